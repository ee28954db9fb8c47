/*
 * Part of the backend server stand-in: the paths the app calls as it starts (jobs A2-A6): the
 * latest app version and its download (a placeholder package it makes), the unread-message
 * counts, the Android feature switch, the account's authentication status, the remote log level
 * and the log upload.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StartApi {

    /** The newest app version, its update priority (0 none, 1 optional, 2 forced) and its notes. */
    public String latestVersion = "1.0";
    public int priority = 1;
    public String[] options = {"修复已知问题"};
    /** The feature switch: "1" when personal authentication is offered. */
    public String personAuthen = "0";
    /** The remote log level: "1" when the app is to upload its error logs. */
    public String logError = "1";
    /** Uploaded logs: each one the fields logContent, mode and type, and the device. */
    public final List<Map<String, String>> logs = new ArrayList<>();
    /** Unread messages per account and message type (11001 system, 11002 verify, 11003 account). */
    private final Map<String, Integer> unread = new LinkedHashMap<>();

    StartApi(BackendServer server) {
        server.on("/get/android/version", call -> {
            boolean newer = compareVersions(call.field("channel"), latestVersion) < 0;
            return Answers.ok(Answers.obj("downloadUrl", newer ? server.url() + "/download/zalvilix-" + latestVersion + ".apk" : "",
                    "priority", newer ? priority : 0, "options", options));
        });
        server.onRaw("/download/", this::serveDownload);
        server.on("/get/message/count", call -> {
            int account = unread(call.account, "11003");
            int verify = unread(call.account, "11002");
            int system = unread(call.account, "11001");
            return Answers.ok(Answers.obj("result", Answers.OK, "accountMessageCount", String.valueOf(account),
                    "verifyMessageCount", String.valueOf(verify), "systemMessageCount", String.valueOf(system),
                    "messageCount", String.valueOf(account + verify + system)));
        });
        server.on("/get/android/switch", call -> Answers.ok(Answers.obj("personAuthen", personAuthen)));
        server.on("/get/enterprise/authen", call -> Answers.item(Answers.OK, "成功",
                "enterpriseAuthen", call.account.enterpriseAuthen, "userRole", call.account.userRole));
        server.on("/get/log/level", call -> Answers.ok(Answers.obj("error", logError)));
        server.onPlain("/save/log", call -> {
            Map<String, String> log = new LinkedHashMap<>();
            for (String name : new String[]{"logContent", "mode", "type", "deviceId"}) {
                log.put(name, call.field(name));
            }
            synchronized (logs) {
                logs.add(log);
            }
            return Answers.ok(null);
        });
    }

    /** The package the version answer advertises: a zip (as a package is) holding one placeholder entry. */
    private boolean serveDownload(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/download/zalvilix-" + latestVersion + ".apk")) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write(("placeholder package, version " + latestVersion).getBytes(StandardCharsets.UTF_8));
        }
        BackendServer.send(exchange, 200, "application/vnd.android.package-archive", bytes.toByteArray());
        return true;
    }

    public synchronized void addUnread(Account account, String messageType, int count) {
        unread.merge(account.userCode + "/" + messageType, count, Integer::sum);
    }

    public synchronized void clearUnread(Account account, String messageType) {
        unread.remove(account.userCode + "/" + messageType);
    }

    private synchronized int unread(Account account, String messageType) {
        return unread.getOrDefault(account.userCode + "/" + messageType, 0);
    }

    /** Compares dotted version names part by part as numbers ("1.10" is after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
