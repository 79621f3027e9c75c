/*
 * Holds the shared text, state, validity window, locations and list data of a wallet pass, and
 * carries it across processes as a SafeParcelable. Each field has a fixed parcel id from 2 to 20,
 * and id 1 is reserved. writeToParcel writes the fields under those ids, and the
 * CommonWalletObjectCreator named in the class annotation rebuilds an instance through the
 * id-matched constructor. For building, zzb() wraps a no-argument instance in a zzb builder, which
 * fills the lists through the getters.
 */
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Defines Common parts of the supported walletobjects.
 * 
 */
@SafeParcelable.Class(creator = "CommonWalletObjectCreator")
@SafeParcelable.Reserved(1)
@KeepName
public class CommonWalletObject extends AbstractSafeParcelable {

	/**
	 * The id in each Field annotation is the wire key. Renumbering or reusing an id breaks reading
	 * of parcels written with the old ids, while the order of the Java fields has no effect.
	 */
	@SafeParcelable.Field(id = 2) public String zza;
	@SafeParcelable.Field(id = 3) public String zzb;
	@SafeParcelable.Field(id = 4) public String zzc;
	@SafeParcelable.Field(id = 5) public String zzd;
	@SafeParcelable.Field(id = 6) public String zze;
	@SafeParcelable.Field(id = 7) public String zzf;
	@SafeParcelable.Field(id = 8) public String zzg;
	@SafeParcelable.Field(id = 9)
	@Deprecated
	public String zzh;
	@SafeParcelable.Field(id = 10) public int zzi;
	/**
	 * The annotation names ArrayUtils.newArrayList() as the default for this list when the parcel
	 * lacks it. Ids 13, 16, 18, 19 and 20 follow the same rule.
	 */
	@SafeParcelable.Field(id = 11, defaultValueUnchecked = "com.google.android.gms.common.util.ArrayUtils.newArrayList()")
	public ArrayList<WalletObjectMessage> zzj;
	@SafeParcelable.Field(id = 12) public TimeInterval zzk;
	@SafeParcelable.Field(id = 13, defaultValueUnchecked = "com.google.android.gms.common.util.ArrayUtils.newArrayList()")
	public ArrayList<LatLng> zzl;
	@SafeParcelable.Field(id = 14)
	@Deprecated
	public String zzm;
	@SafeParcelable.Field(id = 15)
	@Deprecated
	public String zzn;
	@SafeParcelable.Field(id = 16, defaultValueUnchecked = "com.google.android.gms.common.util.ArrayUtils.newArrayList()")
	public ArrayList<LabelValueRow> zzo;
	@SafeParcelable.Field(id = 17) public boolean zzp;
	@SafeParcelable.Field(id = 18, defaultValueUnchecked = "com.google.android.gms.common.util.ArrayUtils.newArrayList()")
	public ArrayList<UriData> zzq;
	@SafeParcelable.Field(id = 19, defaultValueUnchecked = "com.google.android.gms.common.util.ArrayUtils.newArrayList()")
	public ArrayList<TextModuleData> zzr;
	@SafeParcelable.Field(id = 20, defaultValueUnchecked = "com.google.android.gms.common.util.ArrayUtils.newArrayList()")
	public ArrayList<UriData> zzs;

	@RecentlyNonNull
	public static final Creator<CommonWalletObject> CREATOR = new CommonWalletObjectCreator();

	/**
	 * Creates only the six lists and leaves every string and the time interval null, zzi at 0 and
	 * zzp false. The builder needs these lists to exist because it calls add and addAll on them
	 * directly.
	 */
	public CommonWalletObject() {
	    this.zzj = ArrayUtils.newArrayList();
	    this.zzl = ArrayUtils.newArrayList();
	    this.zzo = ArrayUtils.newArrayList();
	    this.zzq = ArrayUtils.newArrayList();
	    this.zzr = ArrayUtils.newArrayList();
	    this.zzs = ArrayUtils.newArrayList();
	}

	/**
	 * Each Param id pairs an argument with the field of the same id, which is how values read from
	 * a parcel come back in. The lists are stored as given, not copied.
	 */
	@Constructor
	public CommonWalletObject(
			@Param(id = 2) String id, 
			@Param(id = 3) String classId, 
			@Param(id = 4) String issuerName, 
			@Param(id = 5) String title, 
			@Param(id = 6) String header,
			@Param(id = 7) String subheader, 
			@Param(id = 8) String body, 
			@Param(id = 9) String legacyTitle, 
			@Param(id = 10) int state,
			@Param(id = 11) ArrayList<WalletObjectMessage> messages, 
			@Param(id = 12) TimeInterval validTimeInterval,
			@Param(id = 13) ArrayList<LatLng> locations, 
			@Param(id = 14) String legacyFieldOne, 
			@Param(id = 15) String legacyFieldTwo, 
			@Param(id = 16) ArrayList<LabelValueRow> labelValueRows, 
			@Param(id = 17) boolean enabled, 
			@Param(id = 18) ArrayList<UriData> linkUris,
			@Param(id = 19) ArrayList<TextModuleData> textModules, 
			@Param(id = 20) ArrayList<UriData> imageUris) {
	    this.zza = id;
	    this.zzb = classId;
	    this.zzc = issuerName;
	    this.zzd = title;
	    this.zze = header;
	    this.zzf = subheader;
	    this.zzg = body;
	    this.zzh = legacyTitle;
	    this.zzi = state;
	    this.zzj = messages;
	    this.zzk = validTimeInterval;
	    this.zzl = locations;
	    this.zzm = legacyFieldOne;
	    this.zzn = legacyFieldTwo;
	    this.zzo = labelValueRows;
	    this.zzp = enabled;
	    this.zzq = linkUris;
	    this.zzr = textModules;
	    this.zzs = imageUris;
	}

	/**
	 * Starts a builder over a new, empty object, passing null for the second constructor argument,
	 * which zzb ignores.
	 */
	public static zzb zzb() {
	    return new zzb(new CommonWalletObject(), null);
	}

	public final int zza() {
		return this.zzi;
	}

	@RecentlyNonNull
	public final TimeInterval zzc() {
		return this.zzk;
	}

	@RecentlyNonNull
	public final String zzd() {
		return this.zze;
	}

	@Deprecated
	@RecentlyNonNull
	public final String zze() {
		return this.zzh;
	}

	@RecentlyNonNull
	public final String zzf() {
		return this.zzf;
	}

	@RecentlyNonNull
	public final String zzg() {
		return this.zzg;
	}

	@RecentlyNonNull
	public final String zzh() {
		return this.zzb;
	}

	@RecentlyNonNull
	public final String zzi() {
		return this.zza;
	}

	@Deprecated
	@RecentlyNonNull
	public final String zzj() {
		return this.zzn;
	}

	@Deprecated
	@RecentlyNonNull
	public final String zzk() {
		return this.zzm;
	}

	@RecentlyNonNull
	public final String zzl() {
		return this.zzd;
	}

	@RecentlyNonNull
	public final String zzm() {
		return this.zzc;
	}

	/**
	 * These list getters return the stored list itself, so adding to the result, as zzb does,
	 * changes this object.
	 */
	@RecentlyNonNull
	public final ArrayList<UriData> zzn() {
		return this.zzq;
	}

	@RecentlyNonNull
	public final ArrayList<LabelValueRow> zzo() {
		return this.zzo;
	}

	@RecentlyNonNull
	public final ArrayList<UriData> zzp() {
		return this.zzs;
	}

	@RecentlyNonNull
	public final ArrayList<LatLng> zzq() {
		return this.zzl;
	}

	@RecentlyNonNull
	public final ArrayList<WalletObjectMessage> zzr() {
		return this.zzj;
	}

	@RecentlyNonNull
	public final ArrayList<TextModuleData> zzs() {
		return this.zzr;
	}

	public final boolean zzt() {
		return this.zzp;
	}

	/**
	 * The false passed to the string, list and parcelable writers means a null value is left out
	 * of the parcel rather than written as an explicit null, so a reader sees that field as
	 * absent.
	 */
	@Override
	public final void writeToParcel(@RecentlyNonNull Parcel out, int flags) {
		 // beginObjectHeader reserves room for the object's size, and finishObjectHeader fills it
		 // in at the end, which lets a reader skip the whole object or any id it does not know.
		 int dataPos = SafeParcelWriter.beginObjectHeader(out);
		    SafeParcelWriter.writeString(out, 2, this.zza, false);
		    SafeParcelWriter.writeString(out, 3, this.zzb, false);
		    SafeParcelWriter.writeString(out, 4, this.zzc, false);
		    SafeParcelWriter.writeString(out, 5, this.zzd, false);
		    SafeParcelWriter.writeString(out, 6, this.zze, false);
		    SafeParcelWriter.writeString(out, 7, this.zzf, false);
		    SafeParcelWriter.writeString(out, 8, this.zzg, false);
		    SafeParcelWriter.writeString(out, 9, this.zzh, false);
		    // The int here and the boolean at id 17 are always written, so a reader gets 0 or
		    // false explicitly rather than an absent entry.
		    SafeParcelWriter.writeInt(out, 10, this.zzi);
		    SafeParcelWriter.writeTypedList(out, 11, this.zzj, false);
		    // The time interval is written as a nested parcelable, and the caller's flags are
		    // passed on to it.
		    SafeParcelWriter.writeParcelable(out, 12, this.zzk, flags, false);
		    SafeParcelWriter.writeTypedList(out, 13, this.zzl, false);
		    SafeParcelWriter.writeString(out, 14, this.zzm, false);
		    SafeParcelWriter.writeString(out, 15, this.zzn, false);
		    SafeParcelWriter.writeTypedList(out, 16, this.zzo, false);
		    SafeParcelWriter.writeBoolean(out, 17, this.zzp);
		    SafeParcelWriter.writeTypedList(out, 18, this.zzq, false);
		    SafeParcelWriter.writeTypedList(out, 19, this.zzr, false);
		    SafeParcelWriter.writeTypedList(out, 20, this.zzs, false);
		    SafeParcelWriter.finishObjectHeader(out, dataPos);
	}
}
