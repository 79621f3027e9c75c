/*
 * Builds a CommonWalletObject by writing straight into one wrapped instance, whose lists must
 * already exist, as the no-argument constructor ensures. Setters assign a field, and adders append
 * through the object's list getters, which return the stored lists. Every method returns this so
 * calls can chain, and zzz hands back the same instance, not a copy.
 */
package com.google.android.gms.wallet.wobs;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public final class zzb {

	public final CommonWalletObject zza;

	/**
	 * The second argument is ignored; CommonWalletObject.zzb() passes null for it.
	 */
	public zzb(CommonWalletObject walletObject, zza unused) {
		this.zza = walletObject;
	}

	/**
	 * Duplicates are kept, because the target is a plain ArrayList that accepts repeats.
	 */
	public final zzb zza(UriData linkUri) {
		this.zza.zzn().add(linkUri);
		return this;
	}

	/**
	 * addAll on a null collection throws NullPointerException before anything is added.
	 */
	public final zzb zzb(Collection<UriData> linkUris) {
		this.zza.zzn().addAll(linkUris);
		return this;
	}

	public final zzb zzc(LabelValueRow labelValueRow) {
		this.zza.zzo().add(labelValueRow);
		return this;
	}

	public final zzb zzd(Collection<LabelValueRow> labelValueRows) {
		this.zza.zzo().addAll(labelValueRows);
		return this;
	}

	public final zzb zze(UriData imageUri) {
		this.zza.zzp().add(imageUri);
		return this;
	}

	public final zzb zzf(Collection<UriData> imageUris) {
		this.zza.zzp().addAll(imageUris);
		return this;
	}

	public final zzb zzg(LatLng location) {
		this.zza.zzq().add(location);
		return this;
	}

	public final zzb zzh(Collection<LatLng> locations) {
		this.zza.zzq().addAll(locations);
		return this;
	}

	public final zzb zzi(WalletObjectMessage message) {
		this.zza.zzr().add(message);
		return this;
	}

	public final zzb zzj(Collection<WalletObjectMessage> messages) {
		this.zza.zzr().addAll(messages);
		return this;
	}

	public final zzb zzk(TextModuleData textModule) {
		this.zza.zzs().add(textModule);
		return this;
	}

	public final zzb zzl(Collection<TextModuleData> textModuleData) {
		this.zza.zzs().addAll(textModuleData);
		return this;
	}

	/**
	 * Setters overwrite the previous value. Passing null clears the field, and writeToParcel then
	 * leaves it out of the parcel.
	 */
	public final zzb zzm(String header) {
		this.zza.zze = header;
		return this;
	}

	@Deprecated
	public final zzb zzn(String legacyTitle) {
		this.zza.zzh = legacyTitle;
		return this;
	}

	public final zzb zzo(String subheader) {
		this.zza.zzf = subheader;
		return this;
	}

	public final zzb zzp(String body) {
		this.zza.zzg = body;
		return this;
	}

	public final zzb zzq(String classId) {
		this.zza.zzb = classId;
		return this;
	}

	public final zzb zzr(String id) {
		this.zza.zza = id;
		return this;
	}

	@Deprecated
	public final zzb zzs(String legacyFieldTwo) {
		this.zza.zzn = legacyFieldTwo;
		return this;
	}

	@Deprecated
	public final zzb zzt(String legacyFieldOne) {
		this.zza.zzm = legacyFieldOne;
		return this;
	}

	public final zzb zzu(boolean enabled) {
		this.zza.zzp = enabled;
		return this;
	}

	public final zzb zzv(String title) {
		this.zza.zzd = title;
		return this;
	}

	public final zzb zzw(String issuerName) {
		this.zza.zzc = issuerName;
		return this;
	}

	public final zzb zzx(int state) {
		this.zza.zzi = state;
		return this;
	}

	public final zzb zzy(TimeInterval validTimeInterval) {
		this.zza.zzk = validTimeInterval;
		return this;
	}

	/**
	 * Calls made on this builder after zzz still change the returned object, since both refer to
	 * the same instance.
	 */
	public final CommonWalletObject zzz() {
		return this.zza;
	};
}
