/*
 * Reads a stored value by key from the "UXCamPreferences" store and decrypts it with the value's
 * "<key>_iv" entry. The store and the cipher are each created on first use and then reused. With
 * no context or no such key, the result is an empty string.
 */
package com.uxcam.internals;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public final class CipherStore {

	private static StringCipher cipher;
	private static SharedPreferences preferences;

	public static SharedPreferences getPreferences() {
		if (preferences == null) {
			Context context = AppContext.context;
			if (context != null)
				preferences = context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static String getSecureString(String key) {
		SharedPreferences preferences = getPreferences();
		if (preferences == null || !preferences.contains(key))
			return "";
		return getCipher().decrypt(preferences.getString(key, ""), getIvForKey(key));
	}

	public static StringCipher getCipher() {
		// Created once on first call and shared by every later read.
		if (cipher == null)
			cipher = new PlainStringCipher();
		return cipher;
	}

	private static byte[] getIvForKey(String key) {
		String string = getPreferences().getString(key + "_iv", "");
		// An absent or empty IV entry becomes a zero-length array, which the cipher treats as a
		// value stored without its own IV.
		return ((string == null || string.isEmpty()) ?
				new byte[0] : Base64.decode(string, Base64.NO_WRAP));
	}
}
