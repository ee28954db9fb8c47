/*
 * Part of the backend server stand-in: authentication (jobs V22-V25) and the Aliyun OSS object
 * store that the app's OSS SDK uploads to. /get/stsToken hands the account temporary credentials;
 * the store takes an object PUT made with them (the SDK addresses an IP endpoint path style,
 * /<bucket>/<key>), keeps it, and serves it back at /<key>, the URL the app then saves. The
 * enterprise and staff saves keep the account's authentication record (a field the account's
 * profile also has, such as enterpriseName, on the account itself) and put the account under
 * review as an enterprise (role 1) or as an HR person (role 2), the enterprise's industry
 * categories kept by CategoryApi; /get/enterprise/info answers the record with those categories
 * and the cooperation-protocol template, an object of the store.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthenApi {

    public static final String BUCKET = "zalvilix";
    /** The status a saved record puts the account in (Account.enterpriseAuthen): under review. */
    public static final String UNDER_REVIEW = "2";
    public static final String PROTOCOL_MODEL_KEY = "protocol/model.png";
    static final String[] ENTERPRISE_FIELDS = {"enterpriseCorporationName", "enterpriseCertificateCode",
            "enterpriseCharteredAddress", "enterpriseCorporationMobile", "enterpriseName", "enterpriseCharteredImage",
            "educationSchoolName", "educationGrade", "educationStartTime", "enterpriseHrJob", "companyProtocolImage"};
    static final String[] STAFF_FIELDS = {"identityName", "identityMobile", "identityIdCard", "enterpriseName",
            "identityImageUp", "identityImageDown"};

    private final BackendServer server;
    /** Objects by key, and the security token of each STS credential handed out with its key id. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> stsTokens = new ConcurrentHashMap<>();

    AuthenApi(BackendServer server) throws IOException {
        this.server = server;
        objects.put(PROTOCOL_MODEL_KEY, BackendServer.png(160, 100, 0xE8F0FE));
        server.on("/get/stsToken", call -> {
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
            String securityToken = UUID.randomUUID().toString();
            stsTokens.put(securityToken, keyId);
            return Answers.ok(Answers.obj("result", 1001, "stsTokenNew", Answers.obj("accessKeyId", keyId,
                    "accessKeySecret", UUID.randomUUID().toString(), "securityToken", securityToken)));
        });
        server.on("/save/enterprise/info", call -> {
            StringBuilder codes = new StringBuilder();
            for (JsonElement category : JsonParser.parseString(call.field("companyCategory")).getAsJsonArray()) {
                codes.append(category.getAsJsonObject().get("categoryCode").getAsString()).append(',');
            }
            if (!server.categoryApi.choose(call.account, codes.toString())) {
                return Answers.fail("1002", "所属行业有误");
            }
            return save(call, ENTERPRISE_FIELDS, "1");
        });
        server.on("/save/staff/info", call -> save(call, STAFF_FIELDS, "2"));
        server.on("/get/enterprise/info", call -> {
            JsonObject item = new JsonObject();
            synchronized (call.account) {
                for (String[] fields : new String[][]{ENTERPRISE_FIELDS, STAFF_FIELDS}) {
                    for (String name : fields) {
                        item.addProperty(name, field(call.account, name));
                    }
                }
            }
            item.addProperty("companyCategory", BackendServer.GSON.toJson(server.categoryApi.chosen(call.account)));
            item.addProperty("companyProtocolModelImage", url(PROTOCOL_MODEL_KEY));
            return Answers.ok(item);
        });
        server.onRaw("/", this::serveObject);
    }

    /** The URL the app saves for an uploaded object: the OSS endpoint setting and the key. */
    public String url(String key) {
        return server.url() + "/" + key;
    }

    /** The stored object that the URL (or key) names, or null. Tests read uploads here. */
    public byte[] object(String urlOrKey) {
        return objects.get(urlOrKey.startsWith(server.url()) ? urlOrKey.substring(server.url().length() + 1) : urlOrKey);
    }

    private JsonObject save(Call call, String[] fields, String role) {
        synchronized (call.account) {
            for (String name : fields) {
                String value = call.field(name);
                if (value != null) {
                    try {
                        Account.class.getField(name).set(call.account, value);
                    } catch (ReflectiveOperationException e) {
                        call.account.authenRecord.put(name, value);
                    }
                }
            }
            call.account.enterpriseAuthen = UNDER_REVIEW;
            call.account.userRole = role;
        }
        return Answers.item(Answers.OK, "成功");
    }

    /** A saved field: the account's own (the profile that MineApi also edits) or the record's. */
    private static String field(Account account, String name) {
        try {
            return (String) Account.class.getField(name).get(account);
        } catch (ReflectiveOperationException e) {
            return account.authenRecord.get(name);
        }
    }

    private boolean serveObject(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String bucketPrefix = "/" + BUCKET + "/";
        if ("PUT".equals(exchange.getRequestMethod()) && path.startsWith(bucketPrefix)) {
            String securityToken = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            String keyId = securityToken == null ? null : stsTokens.get(securityToken);
            if (keyId == null || !authorization.startsWith("OSS " + keyId + ":")) {
                BackendServer.send(exchange, 403, "application/xml", ("<Error><Code>InvalidAccessKeyId</Code>"
                        + "<Message>unknown STS credentials</Message></Error>").getBytes(StandardCharsets.UTF_8));
                return true;
            }
            byte[] body = BackendServer.readAll(exchange.getRequestBody());
            objects.put(path.substring(bucketPrefix.length()), body);
            exchange.getResponseHeaders().set("ETag", "\"" + UUID.nameUUIDFromBytes(body) + "\"");
            BackendServer.send(exchange, 200, "application/xml", new byte[0]);
            return true;
        }
        byte[] object = "GET".equals(exchange.getRequestMethod()) ? objects.get(path.substring(1)) : null;
        if (object == null) {
            return false;
        }
        BackendServer.send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", object);
        return true;
    }
}
