package com.zalvilix.app.framework.jputh;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the JPush alias that pushes for this user or device are addressed to.
 */
public class TagAliasOperatorHelper {

    /** The sequence number of the latest alias request; callers raise it before each one. */
    public static int sequence = 1;
    private static final int ACTION_SET = 2;
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        }
    }
}
