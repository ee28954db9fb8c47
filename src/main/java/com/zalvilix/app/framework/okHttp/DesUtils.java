package com.zalvilix.app.framework.okHttp;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Field encryption of the request protocol. Scheme: "DES/ECB/PKCS5Padding"; the key is the first
 * 8 bytes of the UTF-8 key text (Md5Util.md5Short gives exactly 8); the plain text is UTF-8; the
 * cipher text is standard Base64 (RFC 4648 alphabet, with "=" padding, no line breaks), so it
 * travels as a JSON string. ebotongDecrypto returns null when the text doesn't decrypt under the
 * key.
 */
public class DesUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final String key;

    public DesUtils(String key) {
        this.key = key;
    }

    public String ebotongEncrypto(String text) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String ebotongDecrypto(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
        return cipher;
    }
}
