package com.uxcam.internals;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesStringCipher extends StringCipher {

    private SharedPreferences preferences;
    private SecretKeySpec keySpec;
    private IvParameterSpec ivSpec;

    public AesStringCipher() {
        try {
            Context context = AppContext.context;
            // Without an app context the constructor returns before ready is set true, so encrypt
            // and decrypt hand their input back unchanged.
            if (context == null) return;
            preferences = context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE);
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first block-size bytes of a fixed string: the IV of values stored before each
            // encryption drew its own, read by decrypt when no stored IV comes with the value.
            byte[] iv = new byte[encryptCipher.getBlockSize()];
            System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0,
                    encryptCipher.getBlockSize());
            ivSpec = new IvParameterSpec(iv);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            String secureKey = "";
            // A missing or empty stored key is replaced by a new one and persisted, so later
            // instances derive the same AES key and can read earlier ciphertext.
            if (!preferences.contains("secure_key") || (preferences.getString("secure_key", "").isEmpty())) {
                secureKey = generateSecureKey();
                preferences.edit().putString("secure_key", secureKey).apply();
            } else {
                secureKey = preferences.getString("secure_key", "");
            }
            // AES key is the SHA-256 digest of the persisted random key
            byte[] key = (md.digest(secureKey.getBytes("UTF-8")));
            // SHA-256 yields 32 bytes, so the key is AES-256.
            keySpec = new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            ready = true;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            ready = false;
        }
    }

    @Override
    public final String getName() {
        return "";
    }

    /**
     * doFinal resets the cipher, so the shared instances can be reused. Padding or block errors
     * give an empty array, so bad ciphertext decrypts to an empty string.
     */
    private static byte[] runCipher(Cipher cipher, byte[] data) {
        try {
            return cipher.doFinal(data);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            return new byte[0];
        }
    }

    /**
     * Each call draws a fresh random IV, so equal texts give different ciphertexts. The IV is
     * encryptCipher.getIV(), to be stored beside the value as its "<key>_iv" entry.
     */
    @Override
    public final String encrypt(String text) {
        if (!ready) return text;
        try {
            byte[] iv = new byte[encryptCipher.getBlockSize()];
            new SecureRandom().nextBytes(iv);
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            return Base64.encodeToString(runCipher(encryptCipher, text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            return text;
        }
    }

    @Override
    public final String decrypt(String secureString, byte[] iv) {
        if (!ready) return secureString;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is not caught here.
            byte[] ciphertext = Base64.decode(secureString, Base64.NO_WRAP);
            // The value's stored IV; a value stored without one was encrypted with the fixed IV.
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec,
                    iv.length > 0 ? new IvParameterSpec(iv) : ivSpec);
            byte[] plaintext = runCipher(decryptCipher, ciphertext);
            return new String(plaintext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return secureString;
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            // A stored IV of the wrong length, like bad ciphertext, decrypts to an empty string.
            return "";
        }
    }

    private static String generateSecureKey() {
        SecureRandom generator = new SecureRandom();
        StringBuilder randomStringBuilder = new StringBuilder();
        // 60 picks from 52 letters give about 60 × 5.7 ≈ 342 bits of randomness.
        int randomLength = 60;
        char tempChar;
        for (int i = 0; i < randomLength; i++) {
            tempChar = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                    .charAt(generator.nextInt(52))
            );
            randomStringBuilder.append(tempChar);
        }

        return randomStringBuilder.toString();
    }
}
