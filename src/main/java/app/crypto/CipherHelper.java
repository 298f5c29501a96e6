/*
 * Wraps an AesCipher for the network code: requests go out as raw encrypted bytes and replies come
 * back as Base64 text. The key lives in the wrapped cipher, so setKey changes it for every later
 * encrypt and decrypt, including those made by other holders of the same AesCipher.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The request and reply cipher: encrypt gives raw bytes (the caller Base64-encodes them for the
 * wire), decrypt takes the Base64 text of a reply and gives its plain bytes.
 */
public class CipherHelper {

    private final AesCipher aesCipher;

    public CipherHelper(AesCipher aesCipher) {
        AesCipher cipher = aesCipher;
        // A null cipher is replaced by a new one that holds its default key; a failing constructor
        // surfaces as IllegalStateException.
        if (cipher == null) {
            try {
                cipher = new AesCipher();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        this.aesCipher = cipher;
    }

    public void setKey(String key) {
        aesCipher.setPassword(key);
    }

    public void deriveKey(String key) {
        setKey(key);
    }

    public byte[] encrypt(String plain) {
        try {
            return aesCipher.encryptBytes(plain.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Checked failures become unchecked, so callers of encrypt need no try block.
            throw new IllegalStateException(e);
        }
    }

    public byte[] decrypt(String encrypted) throws Exception {
        return aesCipher.decryptBytes(Base64.decode(encrypted, Base64.NO_WRAP));
    }

    public byte[] decryptToBytes(String encrypted) throws Exception {
        return decrypt(encrypted);
    }
}
