/*
 * This activity exists only to receive WeChat's callback intent. It hands each intent to the SDK,
 * which calls onResp with the auth result. The code is then forwarded to the script through
 * XcXxlActivity.sendToScript, which depends on the game screen's static act.
 */
package com.lanrodex.bsxxl.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrodex.bsxxl.mi.Constants;
import com.lanrodex.bsxxl.mi.XcXxlActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers the auth request of XcXxlActivity.WxLogin here. The auth code, or "" when the
 * player refused or cancelled, goes to the script as cc.game.Java.WxLogin("code").
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WXAPP_ID, false);
        // When the SDK cannot read the intent there is nothing to show, so the screen closes at
        // once. onNewIntent below does the same.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that WeChat starts are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(XcXxlActivity.TAG, "WxLogin errCode = " + resp.errCode);
        String code = "";
        // Only a successful auth response carries a code. Any other error code or response type
        // leaves it as "".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp) resp).code;
        }
        XcXxlActivity.sendToScript("WxLogin", code);
        finish();
    }
}
