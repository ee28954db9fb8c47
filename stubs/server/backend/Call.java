/*
 * Part of the backend server stand-in: one request as a handler sees it, with its fields
 * decrypted (or plain, for plain calls) and the account of its token.
 */
package backend;

import java.util.Map;

public class Call {
    public final Account account;
    private final Map<String, String> raw;
    private final FieldCipher cipher;

    Call(Map<String, String> raw, FieldCipher cipher, Account account) {
        this.raw = raw;
        this.cipher = cipher;
        this.account = account;
    }

    /** The field's value, decrypted on encrypted calls; null when absent. */
    public String field(String name) {
        String value = raw.get(name);
        if (value == null || cipher == null) {
            return value;
        }
        return cipher.decrypt(value);
    }

    /** The field as a whole number, or the fallback when absent or not a number. */
    public int intField(String name, int fallback) {
        try {
            return Integer.parseInt(field(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
