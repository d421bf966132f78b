package com.co.fennetia.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest of a request, sent as its hash.
 */
public class HashGenerator {

    public byte[] generateSha256Hash(byte[] message) {
        try {
            // Returns the raw 32-byte digest, and callers do their own encoding. A new
            // MessageDigest on each call means no state is shared between calls.
            return MessageDigest.getInstance("SHA-256").digest(message);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
