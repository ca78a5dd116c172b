/*
 * The game's Cocos screen. It publishes itself through the static act and JsToNative.act, starts
 * the ad channels, and keeps a splash image over the game until hideSplash removes it. Calls that
 * change views mostly post a DialogHandler message, and the static methods here (adFramelayout,
 * AddIntervalShow, AddNativeAdShow and others) carry out the view work those messages name. A
 * message carries no arguments, so the caller first stores any argument in a field (iadType,
 * nativeUnitId), and the static method reads it back when it runs.
 */
package com.lanrodex.bsxxl.mi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrodex.bsxxl.AdCommon.BannerAdChannel;
import com.lanrodex.bsxxl.AdCommon.BannerAdOneSelf;
import com.lanrodex.bsxxl.AdCommon.InterstitialAdChannel;
import com.lanrodex.bsxxl.AdCommon.InterstitialAdOneSelf;
import com.lanrodex.bsxxl.AdCommon.NativeAdChannel;
import com.lanrodex.bsxxl.AdCommon.VideoAdChannel;
import com.lanrodex.bsxxl.AdCommon.VideoAdOneSelf;
import com.lanrodex.bsxxl.BuildConfig;
import com.lanrodex.bsxxl.comm.GameCommon;
import com.lanrodex.bsxxl.comm.OaidHelper;
import com.lanrodex.bsxxl.comm.PfuUtils;
import com.lanrodex.libpfugamesdk.PfuGameSdk;
import com.lanrodex.xcxxl.comm.JsToNative;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game screen. The script calls JsToNative on the GL thread; view work goes through
 * dialogHandler to the UI thread, and answers go back with sendToScript.
 */
public class XcXxlActivity extends Cocos2dxActivity {
    public static final String TAG = "cocos2d-x debug info";

    /**
     * This is the instance created last. sendToScript and every static method go through it, so
     * they need onCreate to have run.
     */
    public static XcXxlActivity act;
    /**
     * A new handler is made in each onCreate.
     */
    public static DialogHandler dialogHandler;

    private FrameLayout bannerFrame;
    private FrameLayout nativeFrame;
    /**
     * The static methods read this field when they run, not when the message is posted. Example:
     * initNativeAd("native-unit-1") followed by showNativeAd("native-unit-2") twice, all before
     * the handler runs, means every later read sees "native-unit-2".
     */
    private String nativeUnitId = "";
    private ImageView splashView;
    private PfuGameSdk pfuGameSdk;
    // The interstitial source the script picked with setIadType.
    private String iadType = "";
    private boolean bShowIAd;
    private boolean isShowIAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass's onCreate sets up mFrameLayout, which the splash view below is added to.
        super.onCreate(savedInstanceState);
        act = this;
        JsToNative.act = this;
        GameCommon.init(this);
        PfuUtils.init(this);
        dialogHandler = new DialogHandler();

        // The splash is full-screen and stretched (FIT_XY). It stays on top of the game view until
        // hideSplash.
        splashView = new ImageView(this);
        splashView.setImageResource(R.drawable.bg_app);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        mFrameLayout.addView(splashView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // These frames are built when the handler runs, after onCreate returns, not at this point.
        dialogHandler.sendEmptyMessage(DialogHandler.ADDFRAMELAYOUT);
        dialogHandler.sendEmptyMessage(DialogHandler.ADDNATIVEFRAMELAYOUT);
        InterstitialAdChannel.init(this);
        VideoAdChannel.init(this);
        BannerAdOneSelf.init(this);
        InterstitialAdOneSelf.init(this);
        VideoAdOneSelf.init(this);
        pfuGameSdk = new PfuGameSdk(this, BuildConfig.CHANNEL);
    }

    @Override
    protected void onDestroy() {
        // Only the banner, interstitial, native and OneSelf banner channels are released here.
        BannerAdChannel.destroy();
        InterstitialAdChannel.destroy();
        NativeAdChannel.destroy();
        BannerAdOneSelf.destroy();
        super.onDestroy();
    }

    /** Calls cc.game.Java.name("value") in the script, on the GL thread. */
    public static void sendToScript(final String name, final String value) {
        act.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The value is placed between double quotes as it is, so it must hold no double
                // quote, backslash or line break. Example: sendToScript("GetChannel", "mi")
                // evaluates cc.game.Java.GetChannel("mi").
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.game.Java.%s(\"%s\")", name, value));
            }
        });
    }

    public void GetPackageNameT() {
        sendToScript("GetPackageName", getPackageName());
    }

    public void GetWXAppId() {
        sendToScript("GetWXAppId", Constants.WXAPP_ID);
    }

    public void GetIMEIT() {
        sendToScript("GetIMEI", OaidHelper.getMD5Id());
    }

    public void GetChannel() {
        sendToScript("GetChannel", BuildConfig.CHANNEL);
    }

    public void GetUMengChannel() {
        sendToScript("GetUMengChannel", BuildConfig.FLAVOR);
    }

    public void GetSystemModel() {
        sendToScript("GetSystemModel", Build.MODEL);
    }

    public void GetVersionName() {
        sendToScript("GetVersionName", BuildConfig.VERSION_NAME);
    }

    public void GetChannelSource() {
        sendToScript("GetChannelSource", BuildConfig.CHANNEL);
    }

    public void GetCity() {
        sendToScript("GetCity", GameCommon.getProvinceCity());
    }

    public void GetVersionCode() {
        sendToScript("GetVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
    }

    public void GetDisplayWidth() {
        sendToScript("GetDisplayWidth", String.valueOf(getResources().getDisplayMetrics().widthPixels));
    }

    /**
     * It is static and uses act as the context, so callers don't need the instance.
     */
    public static void clickAgentOnEvent(String eventName, String msg) {
        MobclickAgent.onEvent(act, eventName, msg);
    }

    public void GetGameHuoYuePlayer(String eventName) {
        MobclickAgent.onEvent(this, eventName);
    }

    // Banner
    public void showBannerAD() {
        dialogHandler.sendEmptyMessage(DialogHandler.ADDBANNERDOWN);
    }

    public void hideBannerAD() {
        dialogHandler.sendEmptyMessage(DialogHandler.REMOVEBANNERDOWN);
    }

    /** ShowBannerAd clears the frame before it loads, so a refresh replaces the banner. */
    public void refreshBannerAD() {
        dialogHandler.sendEmptyMessage(DialogHandler.ADDBANNERDOWN);
    }

    public void AddBannerDown() {
        BannerAdChannel.ShowBannerAd();
    }

    public void RemoveBanner() {
        BannerAdChannel.removeBanner();
    }

    /**
     * Each call adds a new full-width frame, pinned to the bottom centre, with its height set by
     * its content, and rebinds BannerAdChannel to that frame.
     */
    public static void adFramelayout() {
        act.bannerFrame = new FrameLayout(act);
        act.mFrameLayout.addView(act.bannerFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        BannerAdChannel.init(act, act.bannerFrame);
    }

    // More games
    public void showOtherGame() {
        dialogHandler.sendEmptyMessage(DialogHandler.SHOWOTHERGAME);
    }

    public void hideOtherGame() {
        dialogHandler.sendEmptyMessage(DialogHandler.HIDEOTHERGAME);
    }

    // Interstitial
    public void showInterstitialAd() {
        dialogHandler.sendEmptyMessage(DialogHandler.ADINTERVALSHOW);
    }

    public void setIadType(String type) {
        // null is stored as "", which AddIntervalShow routes to the ad channel like any other type
        // except "oneself".
        iadType = type == null ? "" : type;
    }

    /** The type "oneself" picks the placeholder source; any other type the ad channel. */
    public static void AddIntervalShow() {
        // The comparison ignores case, so "OneSelf" picks the placeholder and "channel" picks the
        // ad channel.
        if ("oneself".equalsIgnoreCase(act.iadType)) {
            InterstitialAdOneSelf.LoadAd();
        } else {
            InterstitialAdChannel.ShowAd();
        }
    }

    public void setbShowIAd(boolean b) {
        bShowIAd = b;
    }

    public void setIsShowIAd(boolean b) {
        isShowIAd = b;
    }

    // Reward video
    public void showVideoAd() {
        dialogHandler.sendEmptyMessage(DialogHandler.SHOWVIDEOAD);
    }

    public static void RunShowVideo() {
        showMiVideoAd();
    }

    public static void showMiVideoAd() {
        VideoAdChannel.playVideoAd();
    }

    // OneSelf placeholders
    public void showOneselfVideoAd() {
        VideoAdOneSelf.playVideoAd();
    }

    public void showOneSelfBannerAD() {
        dialogHandler.sendEmptyMessage(DialogHandler.SELFADDBANNERDOWN);
    }

    public void hideOneSelfBannerAD() {
        dialogHandler.sendEmptyMessage(DialogHandler.SELFREMOVEBANNERDOWN);
    }

    public void refreshOneSelfBannerAD() {
        dialogHandler.sendEmptyMessage(DialogHandler.SELFADDBANNERDOWN);
    }

    public void SelfAddBannerDown() {
        BannerAdOneSelf.showBannerAd();
    }

    public void SelfRemoveBanner() {
        BannerAdOneSelf.removeBanner();
    }

    /**
     * unitId is not used, and the posted message carries no unit.
     */
    public void showOneSelfNativeAd(String unitId) {
        dialogHandler.sendEmptyMessage(DialogHandler.SHOWONESELFNATIVEAD);
    }

    public void hideOneSelfNativeAd() {
        dialogHandler.sendEmptyMessage(DialogHandler.HIDEONESELFNATIVEAD);
    }

    /** There is no OneSelf native source, so these only log. */
    public static void AddOneSelfNativeAdShow() {
        Log.d(TAG, "AddOneSelfNativeAdShow: no OneSelf native source");
    }

    public static void HideOneSelfNativeAd() {
        Log.d(TAG, "HideOneSelfNativeAd: no OneSelf native source");
    }

    // Native (template) ad
    public void initNativeAd(String unitId) {
        nativeUnitId = unitId;
        // The unit is stored before posting because the message cannot carry it.
        dialogHandler.sendEmptyMessage(DialogHandler.INITNATIVEAD);
    }

    public void showNativeAd(String unitId) {
        nativeUnitId = unitId;
        dialogHandler.sendEmptyMessage(DialogHandler.SHOWNATIVEAD);
    }

    public void hideNativeAd() {
        dialogHandler.sendEmptyMessage(DialogHandler.HIDENATIVEAD);
    }

    public static void initVivoNativeAdFrame() {
        addNativeFramelayout();
    }

    /** One native frame serves every frame call; each call inits the channel for the current unit. */
    public static void addNativeFramelayout() {
        // The native frame is created once, centred, and reused. A repeat call only runs init
        // again, which builds a new template even when the unit has not changed.
        if (act.nativeFrame == null) {
            act.nativeFrame = new FrameLayout(act);
            act.mFrameLayout.addView(act.nativeFrame, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        NativeAdChannel.init(act, act.nativeFrame, act.nativeUnitId);
    }

    public static void addVivoNativeFramelayout() {
        addNativeFramelayout();
    }

    public static void AddNativeAdShow() {
        // The current unit is passed along so that ShowNativeAd re-inits whenever it differs from
        // the channel's unit.
        NativeAdChannel.ShowNativeAd(act.nativeUnitId);
    }

    public static void HideNativeAd() {
        NativeAdChannel.removeNativeAd();
    }

    // Sign-in
    public void SDKLogin() {
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo account) {
                Log.d(TAG, "SDKLogin code = " + code);
                // Sign-in counts as successful only when the code is MI_XIAOMI_PAYMENT_SUCCESS and
                // an account is given. In every other case the script gets "", which it can read
                // as a failure.
                if (code == MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS && account != null) {
                    sendToScript("SDKLogin", account.getUid());
                } else {
                    sendToScript("SDKLogin", "");
                }
            }
        });
    }

    /** The reply comes back to wxapi.WXEntryActivity. */
    public void WxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WXAPP_ID, true);
        // The toast goes through the handler because this can run on the GL thread. In this case
        // the script gets no WxLogin callback.
        if (!api.isWXAppInstalled()) {
            dialogHandler.sendMessage(dialogHandler.obtainMessage(DialogHandler.SHOWTOAST, "您还未安装微信客户端"));
            return;
        }
        api.registerApp(Constants.WXAPP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }

    // Screen and app
    public void ShowToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void NeedUpdateApk(String apkType) {
        Log.d(TAG, "NeedUpdateApk type = " + apkType);
        dialogHandler.sendEmptyMessage(DialogHandler.SHOWUPDATEDIALOG);
    }

    public void ShowGotoVivoStore() {
        // The market: scheme opens whichever store app handles it, at this app's own package.
        openUrl("market://details?id=" + getPackageName());
    }

    public void GoToPingJia() {
        ShowGotoVivoStore();
    }

    public void JumpToBrowserT(String url) {
        openUrl(url);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the target app open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the scheme, the call is only logged and nothing is shown to the
            // player.
            Log.d(TAG, "no app opens " + url);
        }
    }

    public void hideSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes any later hideSplash call a no-op.
                if (splashView != null) {
                    mFrameLayout.removeView(splashView);
                    splashView = null;
                }
            }
        });
    }

    /** Ends this screen and every other screen of the app. */
    public void ExitGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This finishes every activity below this one in the same task affinity.
                finishAffinity();
            }
        });
    }

    // More games
    public static void otherGameShow() {
        // pfuGameSdk is set at the end of onCreate, so this needs onCreate to have finished.
        act.pfuGameSdk.show();
    }

    public static void otherGameHide() {
        act.pfuGameSdk.hide();
    }
}
