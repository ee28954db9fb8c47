/*
 * Encrypts a JSON answer with DesUtils keyed by Md5Util.md5Short of an id, then checks the
 * cipher's shape, a round trip through both the same and a new instance, and the two ways
 * decryption fails: a different key and input that is not Base64.
 */
package com.zalvilix.app.framework.okHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.zalvilix.app.util.Md5Util;

import org.junit.Test;

/** The field encryption of every request and answer. */
public class DesUtilsTest {

    private static final String TEXT = "{\"result\":\"1001\",\"resultInfo\":\"成功\",\"mobile\":\"13800138000\"}";

    @Test
    public void encryptsToBase64AndDecryptsBack() {
        DesUtils des = new DesUtils(Md5Util.md5Short("device-1"));
        String cipher = des.ebotongEncrypto(TEXT);
        assertNotEquals(TEXT, cipher);
        // Padded Base64 always has a length that is a multiple of 4.
        assertEquals(0, cipher.length() % 4);
        assertEquals(TEXT, des.ebotongDecrypto(cipher));
        // A second instance built from the same key decrypts as well, so nothing but the key
        // carries across instances.
        assertEquals(TEXT, new DesUtils(Md5Util.md5Short("device-1")).ebotongDecrypto(cipher));
    }

    @Test
    public void anotherKeyDoesNotDecrypt() {
        String cipher = new DesUtils(Md5Util.md5Short("token-a")).ebotongEncrypto(TEXT);
        // With the other key the result only has to differ from the plain text; it may be garbage
        // or null.
        assertNotEquals(TEXT, new DesUtils(Md5Util.md5Short("token-b")).ebotongDecrypto(cipher));
        // Malformed input gives null rather than an exception.
        assertNull(new DesUtils(Md5Util.md5Short("token-a")).ebotongDecrypto("not base64 des"));
    }
}
