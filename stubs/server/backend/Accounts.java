/*
 * Part of the backend server stand-in: the enterprise accounts, their session tokens, and the SMS
 * gateway, which "sends" a random code by printing it and keeping the last one per mobile.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    private final Map<String, Account> byMobile = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, List<String>> texts = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserCode = 10001;

    public synchronized Account create(String mobile, String password) {
        Account account = new Account("U" + nextUserCode++, mobile, password);
        byMobile.put(mobile, account);
        return account;
    }

    public synchronized Account byMobile(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    public synchronized void changeMobile(Account account, String mobile) {
        byMobile.remove(account.mobile);
        account.mobile = mobile;
        byMobile.put(mobile, account);
    }

    public synchronized Account byUserCode(String userCode) {
        for (Account account : byMobile.values()) {
            if (account.userCode.equals(userCode)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byToken(String token) {
        return byToken.get(token);
    }

    /** Starts a new session for the account; its previous token is no longer known. */
    public synchronized String login(Account account) {
        logout(account);
        account.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(account.token, account);
        return account.token;
    }

    public synchronized void logout(Account account) {
        if (account.token != null) {
            byToken.remove(account.token);
            account.token = null;
        }
    }

    /** Sends a new 6-digit code to the mobile: prints it and keeps it as the mobile's last code. */
    public synchronized String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[server stand-in] SMS to " + mobile + ": " + code);
        return code;
    }

    /** The last code sent to the mobile, or null. Tests read it here. */
    public synchronized String lastSms(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when the code is the mobile's last one; a matched code is used up. */
    public synchronized boolean useSms(String mobile, String code) {
        if (code != null && code.equals(smsCodes.get(mobile))) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    /** Sends a text (an invitation, a reminder) to the mobile: prints it and keeps it in the mobile's inbox. */
    public synchronized void sendText(String mobile, String text) {
        texts.computeIfAbsent(mobile, m -> new ArrayList<>()).add(text);
        System.out.println("[server stand-in] SMS to " + mobile + ": " + text);
    }

    /** The texts sent to the mobile, oldest first. Tests read them here. */
    public synchronized List<String> texts(String mobile) {
        return new ArrayList<>(texts.getOrDefault(mobile, new ArrayList<>()));
    }
}
