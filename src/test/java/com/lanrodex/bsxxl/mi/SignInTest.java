/*
 * Checks the two sign-in paths the script can ask for. SDKLogin answers with a digits-only id
 * through a cc.game.Java.SDKLogin call, repeating the same id, and answers empty when the game
 * screen was built without the consent openGame stores. WxLogin shows a toast when no WeChat
 * package is installed, or starts WeChat with a userinfo auth request once a package carrying the
 * SDK's expected signature is; reply feeds WeChat's answer to WXEntryActivity and returns the
 * script call that followed.
 */
package com.lanrodex.bsxxl.mi;

import static com.lanrodex.bsxxl.mi.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.lanrodex.bsxxl.mi.wxapi.WXEntryActivity;
import com.lanrodex.xcxxl.comm.JsToNative;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void xiaomiLoginAnswersTheUidAfterConsent() {
        openGame();
        JsToNative.SDKLogin();
        idle();
        String first = lastScript();
        // The answer must hold digits only, e.g. cc.game.Java.SDKLogin("123").
        assertTrue(first, first.matches("cc\\.game\\.Java\\.SDKLogin\\(\"\\d+\"\\)"));
        JsToNative.SDKLogin();
        idle();
        assertEquals("the same player", first, lastScript());
    }

    @Test
    public void xiaomiLoginFailsWithoutConsent() {
        // Built directly, skipping PermissionActivity, so no consent flag or permission is set
        // before the login.
        Robolectric.buildActivity(XcXxlActivity.class).setup();
        JsToNative.SDKLogin();
        idle();
        assertEquals("cc.game.Java.SDKLogin(\"\")", lastScript());
    }

    @Test
    public void wxLoginWithoutWeChatShowsAToastAndSendsNothing() {
        XcXxlActivity a = openGame().get();
        JsToNative.WxLogin();
        idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wxLoginSendsAnAuthRequestToWeChat() throws Exception {
        XcXxlActivity a = openGame().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat's certificate, as the SDK checks it
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app().getPackageManager()).installPackage(weChat);
        JsToNative.WxLogin();
        idle();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The auth request is rebuilt from the intent's extras to read its scope.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
    }

    /** WeChat's answer, sent to WXEntryActivity as WeChat sends it. */
    private static String reply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // MMessageActV2.send builds the intent addressed to WXEntryActivity; it is caught from the
        // application and used to build that activity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app(), args);
        Intent answer = shadowOf(app()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat adds its token
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // WXEntryActivity finishes after handling the answer, and the script call it made is the
        // last one logged.
        assertTrue(entry.isFinishing());
        return lastScript();
    }

    @Test
    public void weChatReplyHandsTheCodeToTheScript() {
        openGame();
        assertEquals("cc.game.Java.WxLogin(\"auth-code-1\")", reply(BaseResp.ErrCode.ERR_OK, "auth-code-1"));
    }

    @Test
    public void refusedWeChatReplySendsAnEmptyCode() {
        openGame();
        // A refusal with a null code answers the script with an empty string.
        assertEquals("cc.game.Java.WxLogin(\"\")", reply(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
    }
}
