/*
 * Results a screen receives from InfoPresenter, matching InfoLoader.Callback method for method so
 * each one passes through unchanged.
 */
package com.zalvilix.app.ui.activity.info;

import com.zalvilix.app.entity.AppVersionBean;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.MessageCountBean;

public interface ResultListener {

    void onMessageCount(MessageCountBean.MessageCountItem item);
    void onAppVersion(AppVersionBean.AppVersionItem item);
    void onEnterpriseAuthen(EnterpriseAuthenBean.EnterpriseAuthenItem item);
    //在安卓后台,获取控制项是否认证个人信息
    void onPersonAuthen(String personAuthen);
}
