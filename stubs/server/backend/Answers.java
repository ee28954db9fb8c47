/*
 * Part of the backend server stand-in: the answer bodies every path uses, {result, resultInfo,
 * item} with "1001" for success, the ones that carry the outcome in the item, a page of a list,
 * and a small builder for JSON objects.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Answers {

    public static final String OK = "1001";

    private Answers() {
    }

    public static JsonObject ok(Object item) {
        JsonObject answer = fail(OK, "成功");
        if (item != null) {
            answer.add("item", BackendServer.GSON.toJsonTree(item));
        }
        return answer;
    }

    public static JsonObject fail(String result, String resultInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("resultInfo", resultInfo);
        return answer;
    }

    /** The answer whose item carries the result, its text and the pairs (the beans read result from the item). */
    public static JsonObject item(String result, String resultInfo, Object... pairs) {
        JsonObject item = obj(pairs);
        item.addProperty("result", result);
        item.addProperty("resultInfo", resultInfo);
        return ok(item);
    }

    /** The answer with its outcome both outside and in the item (the account and report screens read it there). */
    public static JsonObject outcome(String result, String resultInfo) {
        JsonObject answer = fail(result, resultInfo);
        answer.add("item", fail(result, resultInfo));
        return answer;
    }

    /** An answer sent unencrypted, in the envelope's plaintext mode (the report and resume pages). */
    public static final class Plaintext {
        final JsonObject body;

        Plaintext(JsonObject body) {
            this.body = body;
        }
    }

    public static Plaintext plaintext(JsonObject body) {
        return new Plaintext(body);
    }

    /** A JSON object of name/value pairs: obj("a", 1, "b", list ...). */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            JsonElement element = value instanceof JsonElement ? (JsonElement) value
                    : BackendServer.GSON.toJsonTree(value);
            o.add((String) pairs[i], element);
        }
        return o;
    }

    /** The pageStart/pageSize slice of the list that the call asks for: ok with item and its itemCount. */
    public static JsonObject page(List<?> list, Call call) {
        return page(list, call, "pageSize");
    }

    /** The same slice, its size read from the named field (the news list sends pageLimit). */
    public static JsonObject page(List<?> list, Call call, String sizeField) {
        int start = Math.min(Math.max(0, call.intField("pageStart", 0)), list.size());
        int end = Math.min(start + Math.max(0, call.intField(sizeField, 10)), list.size());
        JsonObject answer = ok(list.subList(start, end));
        answer.addProperty("itemCount", String.valueOf(end - start));
        return answer;
    }
}
