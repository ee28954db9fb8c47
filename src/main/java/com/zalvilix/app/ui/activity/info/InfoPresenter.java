/*
 * Sits between a screen and InfoLoader: its load methods start the loader's requests, and as the
 * loader's Callback it relays each result unchanged to the ResultListener given at construction.
 */
package com.zalvilix.app.ui.activity.info;

import android.content.Context;

import com.zalvilix.app.entity.AppVersionBean;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.MessageCountBean;

public class InfoPresenter implements InfoLoader.Callback{

    private Context context;
    private InfoLoader loader;
    private ResultListener listener;

    public InfoPresenter(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // The loader is private and gets this presenter as its listener before any load method can
        // be called, so no loader response can meet a null Callback.
        this.loader = new InfoLoader(context);
        this.loader.setListener(this);
    }

    public void loadMessageCount() {
        loader.loadMessageCount();
    }

    public void loadAppVersion(String versionName) {
        loader.loadAppVersion(versionName);
    }

    public void loadEnterpriseAuthen() {
        loader.loadEnterpriseAuthen();
    }

    public void loadFunctionSwitch() {
        loader.loadFunctionSwitch();
    }

    @Override
    public void onMessageCount(MessageCountBean.MessageCountItem item) {
        // Forwarded as is, so a null ResultListener given to the constructor fails at the first
        // result.
        listener.onMessageCount(item);
    }

    @Override
    public void onAppVersion(AppVersionBean.AppVersionItem item) {
        listener.onAppVersion(item);
    }

    @Override
    public void onEnterpriseAuthen(EnterpriseAuthenBean.EnterpriseAuthenItem item) {
        listener.onEnterpriseAuthen(item);
    }

    @Override
    public void onPersonAuthen(String personAuthen) {
        listener.onPersonAuthen(personAuthen);
    }

}
