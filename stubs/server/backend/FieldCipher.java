/*
 * Part of the backend server stand-in: the protocol's field encryption as the server does it.
 * DES/ECB/PKCS5Padding, the key being the 8 characters the protocol takes from the MD5 hex of the
 * token or device id (characters 0, 2, 3, 6, 10, 20, 29, 30); UTF-8 text; standard Base64.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FieldCipher {

    private final SecretKeySpec key;

    public FieldCipher(String keyText) {
        key = new SecretKeySpec(keyText.getBytes(StandardCharsets.UTF_8), 0, 8, "DES");
    }

    public static String md5Short(String seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
        String hex = String.format("%032x", new BigInteger(1, digest));
        int[] picks = {0, 2, 3, 6, 10, 20, 29, 30};
        StringBuilder sb = new StringBuilder();
        for (int i : picks) {
            sb.append(hex.charAt(i));
        }
        return sb.toString();
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The plain text, or null when the value wasn't encrypted under this key. */
    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
