/*
 * Part of the backend server stand-in: one request as a handler sees it, with its fields
 * decrypted (or plain, for plain calls), the account of its token, and its device id.
 */
package backend;

import java.util.Map;

public class Call {
    public final BackendServer server;
    public final Account account;
    public final String deviceId;
    private final Map<String, String> raw;
    private final FieldCipher cipher;

    Call(BackendServer server, Map<String, String> raw, FieldCipher cipher, Account account, String deviceId) {
        this.server = server;
        this.raw = raw;
        this.cipher = cipher;
        this.account = account;
        this.deviceId = deviceId;
    }

    /** The field's value, decrypted on encrypted calls; null when absent. */
    public String field(String name) {
        String value = raw.get(name);
        if (value == null || cipher == null) {
            return value;
        }
        return cipher.decrypt(value);
    }

    /** The field's value as sent, for fields an encrypted call sends in plain text. */
    public String plainField(String name) {
        return raw.get(name);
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
