/*
 * getEncryptedJsonString assembles the JSON and passes its text to encrypt. It returns null for a
 * null context, a null or empty partner token, or any exception while building or sealing, so
 * callers get a full header or null.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import velnenix.com.flyy.Flyy;

/**
 * Builds the X-App-Data header: a JSON of who sends the request (package, user, device, time), the
 * request's path and body and, when asked, the app's version, sealed with AES-256-CBC under the
 * SHA-256 of the partner token. The header is Base64(iv || ciphertext); the backend, which knows
 * the partner token, opens it the same way.
 */
public class FlyyEncryptedHeaderString {

    public static String getEncryptedJsonString(Context context, String path, Object body, boolean shouldContainAppInfo) {
        if (context == null) {
            return null;
        }
        String partnerToken = FlyyUtility.getPartnerToken(context);
        if (partnerToken == null || partnerToken.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("package_name", FlyyUtility.getAppPackage(context));
            json.put("ext_uid", FlyyUtility.getExtUid(context));
            json.put("device_id", FlyyUtility.getDeviceId(context));
            json.put("timestamp", System.currentTimeMillis());
            json.put("ip", FlyyUtility.getPublicIp(context));
            if (path != null) {
                json.put("path", path);
            }
            if (body != null) {
                // A String body goes in unchanged, while any other object becomes JSON text
                // through Gson. Either way, "body" is a string field inside the outer JSON, not a
                // nested object.
                json.put("body", body instanceof String ? body : new Gson().toJson(body));
            }
            if (shouldContainAppInfo) {
                json.put("app_version_code", FlyyUtility.getAppVersionCode(context));
                json.put("app_version_name", FlyyUtility.getAppVersionName(context));
                json.put("model", FlyyUtility.getDeviceManufacturer());
            }
            return encrypt(json.toString(), partnerToken);
        } catch (Exception e) {
            Log.e(Flyy.TAG, "getEncryptedJsonString: " + e.getMessage());
            return null;
        }
    }

    static String encrypt(String plain, String partnerToken) throws Exception {
        // SHA-256 always gives 32 bytes, which makes a 256-bit AES key, and the same token always
        // yields the same key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(partnerToken.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        // A fresh random IV on each call means identical input never seals to the same output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // PKCS5 padding adds 1 to 16 bytes to reach a multiple of 16. For example, 100 bytes
        // become 112, giving 128 bytes with the IV and 172 Base64 characters.
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        // NO_WRAP keeps the Base64 on one line, since a header value cannot hold line breaks.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
