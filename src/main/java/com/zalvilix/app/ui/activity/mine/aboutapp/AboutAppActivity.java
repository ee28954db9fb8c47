/*
 * Shows the app version and three tappable rows. Two rows open fixed web pages in Html5Activity
 * with a bundle holding "url" and "webTitle"; the third opens this package's app-store listing.
 * initView registers the activity as each row's click listener, and onClickView picks the action
 * by view id.
 */
package com.zalvilix.app.ui.activity.mine.aboutapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.AppUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5Activity;

/**
 * 关于app
 */

public class AboutAppActivity extends BaseActivity {
    private TextView versionView;
    private TextView appView;
    private TextView phoneView;
    private TextView scoreView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_app;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.string_about_app_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        versionView = (TextView) findViewById(R.id.tv_about_app_version);
        appView = (TextView) findViewById(R.id.tv_about_app);
        phoneView = (TextView) findViewById(R.id.tv_about_phone);
        scoreView = (TextView) findViewById(R.id.tv_about_score);

        appView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        scoreView.setOnClickListener(this);

        // The version name is prefixed with "V"; for example, 2.1.0 is shown as V2.1.0.
        versionView.setText("V" + AppUtils.getVersionName(this));
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.tv_about_app: // 关于APP
                // Both web rows build the same two-key bundle and differ only in page and title.
                Bundle about = new Bundle();
                about.putString("url", "https://api.company.example/about.html");
                about.putString("webTitle", getResources().getString(R.string.string_about_app));
                SkipActivity(this, Html5Activity.class, about);
                break;
            case R.id.tv_about_phone: // 联系我们
                Bundle phone = new Bundle();
                phone.putString("url", "https://api.company.example/contactUs.html");
                phone.putString("webTitle", getResources().getString(R.string.string_about_phone));
                SkipActivity(this, Html5Activity.class, phone);
                break;
            case R.id.tv_about_score: // 应用商店评分
                openMarket();
                break;
            default:
                break;
        }
    }

    /**
     * 应用市场评分页打开
     */
    private void openMarket() {
        try {
            // The market: scheme is handled by whatever store app is installed. If none is,
            // startActivity throws and the catch below shows a toast instead.
            Uri uri = Uri.parse("market://details?id="
                    + getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the store in its own task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (Exception e) {
            // 没有应用市场时提示
            ToastUtil.showToast(this, getResources().getString(R.string.string_about_market_null));
        }
    }
}
