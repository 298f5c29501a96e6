/*
 * Symmetric encryption of text and bytes, used by the request code and by stored settings. One
 * object keeps a mutable key and a single Cipher instance. Every encrypt or decrypt re-initializes
 * that cipher with the current key, so a caller must set the key it needs right before each call.
 * One object must not be used by two threads at once. The extra setters and decode are plain
 * aliases.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS5 padding. The key is the first 16 bytes of the SHA-256 of the password; a
 * random IV is put before each cipher text. encrypt returns Base64 text, decrypt takes it back.
 */
public class AesCipher {

    private final Cipher cipher;
    private final SecureRandom random = new SecureRandom();
    /**
     * Always 16 bytes, so the cipher runs AES-128; each setter replaces it whole.
     */
    private byte[] key;

    public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Gives the object a usable key before any password is set.
        key = deriveKey(new byte[0]);
    }

    public void setPassword(String password) {
        key = deriveKey(password.getBytes(StandardCharsets.UTF_8));
    }

    public void setKey(String password) {
        setPassword(password);
    }

    public void prepare(String password) {
        setPassword(password);
    }

    /** The key for stored preferences: the default key hashed once more. */
    public void useSecondDefaultKey() {
        // Applies deriveKey to the 16-byte default key, giving a second key derived from the
        // first.
        key = deriveKey(deriveKey(new byte[0]));
    }

    public byte[] encryptBytes(byte[] plain) throws Exception {
        // A fresh random 16-byte IV per call, matching the AES block size, so the same text
        // encrypts differently each time.
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        // The output is the IV followed by the cipher text, the layout decryptBytes reads back.
        // Example: a 5-byte input pads to 16 bytes, so the output is 32 bytes.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    public byte[] decryptBytes(byte[] data) throws Exception {
        // The IV comes from the first 16 bytes and the remainder is decrypted; input shorter than
        // 16 bytes makes this throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    public String encrypt(String plain) throws Exception {
        return Base64.encodeToString(encryptBytes(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Empty text stays empty. */
    public String decrypt(String encrypted) throws Exception {
        // An empty input returns at once, without Base64 decoding or touching the cipher.
        if (encrypted.isEmpty()) {
            return "";
        }
        return new String(decryptBytes(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public String decode(String encrypted) throws Exception {
        return decrypt(encrypted);
    }

    private static byte[] deriveKey(byte[] password) {
        try {
            // SHA-256 gives 32 bytes and the first 16 become the key; every Java platform must
            // provide SHA-256, so the catch only turns the checked exception into an unchecked
            // one.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password);
            byte[] key = new byte[16];
            System.arraycopy(hash, 0, key, 0, key.length);
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
