/*
 * Part of the backend server stand-in: the industry news (jobs A19-A21): the paged list with its
 * banner entries, each article's page views, and the articles' share icons, drawn as small solid
 * PNG images.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NewsApi {

    /** One article, its fields named as the app reads them; banner ones also head the list. */
    public static class News {
        public String cid;
        public String itemType;
        public String title;
        public String description;
        public String imgUrl;
        public String newsUrl;
        public String shareLogo;
        public String pv;
        public String time;
        transient boolean banner;
    }

    private final BackendServer server;
    /** The articles, newest first. */
    public final List<News> news = new ArrayList<>();
    private int nextCid = 1;

    NewsApi(BackendServer server) {
        this.server = server;
        add("人才背景核验的五个要点", "入职前核验学历、工作经历与职业资格", true);
        add("如何读懂职信报告", "报告中一致、不一致与无结果的含义", false);
        server.on("/news/getNewsList", call -> {
            List<News> banners = new ArrayList<>();
            synchronized (this) {
                for (News n : news) {
                    if (n.banner) {
                        banners.add(n);
                    }
                }
                JsonObject answer = Answers.page(news, call, "pageLimit");
                answer.add("banner", BackendServer.GSON.toJsonTree(banners));
                return answer;
            }
        });
        server.onPlain("/news/increaseNewsHits", call -> {
            News hit = byCid(call.field("cid"));
            if (hit == null) {
                return Answers.fail("4001", "资讯不存在");
            }
            synchronized (this) {
                hit.pv = String.valueOf(Integer.parseInt(hit.pv) + 1);
            }
            return Answers.ok(Answers.obj("pv", hit.pv));
        });
        server.onRaw("/img/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/img/".length());
            BackendServer.send(exchange, 200, "image/png", BackendServer.png(64, 64, 0x3F51B5 ^ (name.hashCode() & 0x7F7F7F)));
            return true;
        });
    }

    /** Adds an article at the head of the list, with no page views yet. */
    public synchronized News add(String title, String description, boolean banner) {
        News n = new News();
        n.cid = String.valueOf(nextCid++);
        n.itemType = banner ? "2" : "1";
        n.title = title;
        n.description = description;
        n.imgUrl = server.url() + "/img/news" + n.cid + ".png";
        n.shareLogo = server.url() + "/img/logo" + n.cid + ".png";
        n.newsUrl = server.url() + "/h5/news/" + n.cid + ".html";
        n.pv = "0";
        n.time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        n.banner = banner;
        news.add(0, n);
        return n;
    }

    public synchronized News byCid(String cid) {
        for (News n : news) {
            if (n.cid.equals(cid)) {
                return n;
            }
        }
        return null;
    }
}
