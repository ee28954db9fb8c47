/*
 * Drives the news tab, an article's page and its share dialog through Robolectric against the
 * in-test backend reached as server.newsApi. Each test edits that backend's article list before
 * startApp or before a refresh, so the app loads that data. Taps and pull-to-refresh stand in for
 * the user. The checks read the list adapter's counts, the extras of started intents, the latest
 * dialog and toast, and the per-article pv counter the backend keeps.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.NewsApi;

import com.google.gson.Gson;
import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.JsShareBean;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.fragment.news.NewsListFragment;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs A19-A21: the news tab, reading an article and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AppTestSupport {

    @Test
    public void a19TheNewsTabListsTheArticlesPageByPage() throws Exception {
        // With no articles the first load comes back empty, which the tab shows as its empty-list
        // text.
        server.newsApi.news.clear();
        startApp();
        NewsListFragment news = tab(2, NewsListFragment.class);
        idleUntil("the empty list", () -> texts(news.getView()).contains("暂无新闻数据"));

        // Eleven articles, only the last with true as the third argument; the refresh below must
        // then show eleven rows, one of them titled 资讯11.
        for (int i = 1; i <= 11; i++) {
            server.newsApi.add("资讯" + i, "摘要" + i, i == 11);
        }
        server.newsApi.news.get(1).itemType = "3"; // a kind this version doesn't know
        pullToRefresh(news.getView().findViewById(R.id.swipe_refresh_news));
        RecyclerView list = news.getView().findViewById(R.id.recycler_news);
        idleUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.news_loop_view_pager).getVisibility());
        assertTrue(texts(list).contains("资讯11"));
        // A scroll far past the list's height reaches its end, which must load one more row,
        // taking the count from eleven to twelve.
        list.scrollBy(0, 100000);
        idleUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void a20ReadingAnArticleCountsAPageView() throws Exception {
        // An article whose newsUrl is empty, so tapping its row has no page to open; with it added
        // the list holds four rows.
        server.newsApi.add("无链接的资讯", "", false).newsUrl = "";
        startApp();
        NewsListFragment news = tab(2, NewsListFragment.class);
        RecyclerView list = news.getView().findViewById(R.id.recycler_news);
        idleUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        tap(list.getChildAt(0)); // no page to open, but the view is counted
        idleUntil("the page view", () -> "1".equals(server.newsApi.news.get(0).pv));
        assertNull(shadowOf(main).getNextStartedActivity());

        NewsApi.News article = server.newsApi.news.get(1);
        tap(list.getChildAt(1));
        // The second row opens Html5Activity with the article's url and title and sharing on. Its
        // share data is Gson JSON whose invite icon is the article's shareLogo.
        Intent page = started(main, Html5Activity.class);
        assertEquals(article.newsUrl, page.getStringExtra("url"));
        assertEquals(article.title, page.getStringExtra("webTitle"));
        assertTrue(page.getBooleanExtra("shouldShare", false));
        JsShareBean share = new Gson().fromJson(page.getStringExtra("jsShareBean"), JsShareBean.class);
        assertEquals(article.shareLogo, share.getInviteIcon());
        // Opening a page counts its view just as the link-less row did.
        idleUntil("the page view", () -> "1".equals(article.pv));
    }

    /** A21, the same job as V35: the share icon or the page's script opens the share dialog; no WeChat or QQ runs here. */
    @Test
    public void a21SharingAnArticleEndsInTheSharingAppsAnswer() throws Exception {
        NewsApi.News article = server.newsApi.news.get(0);
        // Built by hand from the first article the backend starts with, with sharing on but no
        // jsShareBean yet.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class)
                .putExtra("url", article.newsUrl).putExtra("webTitle", article.title).putExtra("shouldShare", true);
        // A copy of the intent is taken here because page gets the jsShareBean extra below, and
        // this screen must open without it.
        Html5Activity noShare = Robolectric.buildActivity(Html5Activity.class, new Intent(page)).setup().get();
        tap(noShare.findViewById(R.id.app_title_img_right)); // nothing to share
        assertEquals(null, ShadowDialog.getLatestDialog());

        String share = new Gson().toJson(new JsShareBean(article.newsUrl, article.shareLogo, article.description, article.title));
        Html5Activity screen = Robolectric.buildActivity(Html5Activity.class, page.putExtra("jsShareBean", share)).setup().get();
        tap(screen.findViewById(R.id.app_title_img_right));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.custom_share_wechat));
        // No WeChat app is present under Robolectric, so the share ends in the not-installed toast
        // and the dialog is dismissed.
        toastShows(screen.getString(R.string.string_no_install_wechat));
        assertFalse(dialog.isShowing());

        // Cleared so the next toast check cannot pass on the toast just shown.
        ShadowToast.reset();
        // The object the page's script sees as "control" is reached by reflection. setAccessible
        // lets invoke call it even when its class is not public to this package.
        Object control = shadowOf(webView(screen)).getJavascriptInterface("control");
        Method onSumResult = control.getClass().getMethod("onSumResult", String.class);
        onSumResult.setAccessible(true);
        onSumResult.invoke(control, share); // the page's script shares to Moments
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_share_wechat_circle));
        toastShows(screen.getString(R.string.string_no_install_wechat));

        ShadowToast.reset();
        tap(screen.findViewById(R.id.app_title_img_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_share_qq));
        // The main looper is run out so that any toast posted by QQ's answer would already be
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast()); // QQ answers its listener, which shows nothing
    }
}
