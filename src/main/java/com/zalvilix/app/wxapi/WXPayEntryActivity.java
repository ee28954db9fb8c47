/*
 * Overrides the share handling: only pay responses are passed on, to Cache.MESSAGE_WX_BIND, as
 * enabledInt on ERR_OK and disabledInt otherwise. The share listener is never called.
 */
package com.zalvilix.app.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.util.Constants;

/**
 * 微信支付回调页面：把支付结果交给充值页面
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Cache.notifyChanged(Cache.MESSAGE_WX_BIND, resp.errCode == BaseResp.ErrCode.ERR_OK ? Constants.enabledInt : Constants.disabledInt);
        }
    }
}
