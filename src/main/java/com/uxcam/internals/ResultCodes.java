/*
 * Decides whether a JSON object's "resultCode" marks success; code 6 succeeds unless the caller
 * asks to treat it as failure.
 */
package com.uxcam.internals;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCodes {

	public static boolean isSuccessfulResult(JSONObject object, boolean considerStopRecordingResultCodeAsFailure) {
		if (object == null)
			return false;
		int resultCode;
		try {
			resultCode = object.getInt("resultCode");
		} catch (JSONException e) {
			// A missing or non-integer code becomes 1, which returns false.
			resultCode = 1;
		}
		switch (resultCode) {
			case 2:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 13:
			case 15:
				return true;
			case 6:
				return !considerStopRecordingResultCodeAsFailure;
		}
		return false;
	}
}
