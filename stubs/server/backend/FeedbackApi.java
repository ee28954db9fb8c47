/*
 * Part of the backend server stand-in: the feedback the accounts send (jobs A57, A58): about the
 * app (feedBackType 0-3) or about a verification report (4-6, or 0), each with its e-mail, text
 * and the URLs of up to three screenshots uploaded before (feedBackImage, a JSON array or "").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class FeedbackApi {

    public static class Feedback {
        public final Account account;
        public final String email;
        public final String type;
        public final String content;
        public final List<String> images = new ArrayList<>();

        Feedback(Account account, String email, String type, String content) {
            this.account = account;
            this.email = email;
            this.type = type;
            this.content = content;
        }
    }

    /** All feedback received, oldest first. */
    public final List<Feedback> received = new ArrayList<>();

    FeedbackApi(BackendServer server) {
        server.on("/save/feedback", call -> {
            Feedback feedback = new Feedback(call.account, call.field("feedBackEmail"), call.field("feedBackType"),
                    call.field("feedBackContent"));
            String images = call.field("feedBackImage");
            if (images != null && !images.trim().isEmpty()) {
                for (JsonElement url : JsonParser.parseString(images).getAsJsonArray()) {
                    feedback.images.add(url.getAsString());
                }
            }
            synchronized (received) {
                received.add(feedback);
            }
            return Answers.item(Answers.OK, "提交成功");
        });
    }
}
