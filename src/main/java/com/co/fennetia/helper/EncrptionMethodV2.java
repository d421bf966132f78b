package com.co.fennetia.helper;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AEPS request encryption: a fresh 256-bit AES session key per request encrypts the capture data,
 * and the session key itself travels encrypted with the AEPS server's RSA public key (the X.509
 * certificate in assets/aeps_public_key.cer; the one shipped is a generated test key). Results
 * are Base64 without line breaks, as they go into headers and JSON.
 */
public class EncrptionMethodV2 {

    private static final String PUBLIC_KEY_FILE = "aeps_public_key.cer";

    /**
     * Returns the 32 raw bytes of a new AES-256 key. Every call gives a different key.
     */
    public static byte[] generateSessionKey() throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        return keyGenerator.generateKey().getEncoded();
    }

    public static String encryptUsingPublicKey(byte[] data, Context context) {
        try {
            // The certificate is read from assets on every call.
            InputStream in = context.getAssets().open(PUBLIC_KEY_FILE);
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            in.close();
            PublicKey publicKey = certificate.getPublicKey();
            // PKCS#1 v1.5 padding limits the data to the key size minus 11 bytes. With a 2048-bit
            // key that is 245 bytes, so a 32-byte session key fits.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptUsingSessionKey(byte[] skey, byte[] data) {
        try {
            // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of input give 32 bytes of
            // ciphertext and 32 bytes give 48, before Base64.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // skey must be 16, 24 or 32 bytes. Any other length makes init throw, and the method
            // returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(skey, "AES"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
