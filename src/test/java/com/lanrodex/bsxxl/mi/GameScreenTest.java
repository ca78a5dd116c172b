/*
 * Drives the game screen that openGame reaches and checks, through Robolectric shadows, what it
 * does for the script bridge and the system. The checks cover the static references set on create,
 * the splash image and its removal, getter answers logged as script calls, toasts, the update
 * dialog, store and browser intents, banner removal on destroy, and the device id built from the
 * oaid. Each test opens the game anew, so consent and permissions are already in place and
 * PermissionActivity has handed over to XcXxlActivity before any check runs.
 */
package com.lanrodex.bsxxl.mi;

import static com.lanrodex.bsxxl.mi.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrodex.bsxxl.comm.GameCommon;
import com.lanrodex.bsxxl.comm.OaidHelper;
import com.lanrodex.bsxxl.comm.PfuUtils;
import com.lanrodex.xcxxl.comm.JsToNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Returns the first child of the content frame, the view the game screen adds; the splash
     * checks count and inspect that view's children.
     */
    private static ViewGroup gameFrame(XcXxlActivity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void createSetsTheStaticsShowsASplashAndHideSplashRemovesIt() {
        XcXxlActivity a = openGame().get();
        assertSame(a, XcXxlActivity.act);
        assertSame(a, JsToNative.act);
        assertSame(a, GameCommon.context);
        assertSame(a, PfuUtils.context);
        // The handler is bound to the main looper, so messages sent to it are handled when idle()
        // drains that looper.
        assertSame(a.getMainLooper(), XcXxlActivity.dialogHandler.getLooper());
        // Right after create the splash ImageView is first of three children; hiding it must
        // remove exactly that view, leaving two.
        assertTrue(gameFrame(a).getChildAt(0) instanceof ImageView);
        assertEquals(3, gameFrame(a).getChildCount());

        JsToNative.hideSplash();
        idle();
        assertEquals(2, gameFrame(a).getChildCount());
        assertFalse(gameFrame(a).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void eachGetterAnswersTheScript() {
        XcXxlActivity a = openGame().get();
        // Each getter answers by evaluating a script call, and the calls are compared below as an
        // ordered list, so the order of these calls matters.
        JsToNative.GetPackageName();
        JsToNative.GetWXAppId();
        JsToNative.GetIMEI();
        JsToNative.GetChannel();
        JsToNative.GetUMengChannel();
        JsToNative.GetSystemModel();
        JsToNative.GetVersionName();
        JsToNative.GetChannelSource();
        JsToNative.GetCity();
        JsToNative.GetVersionCode();
        JsToNative.GetDisplayWidth();
        List<String> expected = new ArrayList<>();
        // Pairs of getter name and expected answer, in call order; the IMEI answer is taken from
        // getMD5Id and the width from the real display metrics, so neither is fixed text.
        String[][] answers = {
                {"GetPackageName", "com.lanrodex.bsxxl.mi"}, {"GetWXAppId", Constants.WXAPP_ID},
                {"GetIMEI", OaidHelper.getMD5Id()}, {"GetChannel", "mifree"}, {"GetUMengChannel", "mifree"},
                {"GetSystemModel", Build.MODEL}, {"GetVersionName", "1.0.9"}, {"GetChannelSource", "mifree"},
                {"GetCity", "24"}, {"GetVersionCode", "1109"},
                {"GetDisplayWidth", String.valueOf(a.getResources().getDisplayMetrics().widthPixels)}};
        for (String[] answer : answers) {
            // Builds the logged text, e.g. the pair GetChannel, mifree gives
            // cc.game.Java.GetChannel("mifree").
            expected.add("cc.game.Java." + answer[0] + "(\"" + answer[1] + "\")");
        }
        // scripts() returns every message logged under the bridge tag, so any extra script call
        // made while opening the game would also break this equality.
        assertEquals(expected, scripts());
    }

    @Test
    public void toastUpdateDialogStorePageAndBrowser() {
        XcXxlActivity a = openGame().get();
        // A SHOWTOAST message carries its text as obj and is shown only once the looper runs it.
        XcXxlActivity.dialogHandler.sendMessage(XcXxlActivity.dialogHandler.obtainMessage(DialogHandler.SHOWTOAST, "你好"));
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        String store = "market://details?id=com.lanrodex.bsxxl.mi";
        // Asking for update "1" opens a dialog; its neutral button closes it and starts the store
        // page of this package.
        JsToNative.NeedUpdateApk("1");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes the intent it returns, so the next check sees only what
        // GoToPingJia starts.
        assertEquals(store, shadowOf(a).getNextStartedActivity().getDataString());

        JsToNative.GoToPingJia();
        assertEquals(store, shadowOf(a).getNextStartedActivity().getDataString());

        // The browser is started with ACTION_VIEW on the given address, unchanged.
        JsToNative.JumpToBrowser("https://h5.studio.example/news.html");
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://h5.studio.example/news.html", browser.getDataString());
    }

    @Test
    public void exitGameEndsTheScreenAndDestroysTheAds() {
        ActivityController<XcXxlActivity> game = openGame();
        JsToNative.showBannerAD();
        idle();
        // countText walks the whole decor view, so exactly one view with the banner text must be
        // present.
        assertEquals(1, countText(game.get().getWindow().getDecorView(), "AD banner"));
        JsToNative.ExitGame();
        idle();
        // ExitGame finishes the activity, but the banner is expected gone only after the
        // controller has run the lifecycle down to destroy.
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        assertEquals(0, countText(game.get().getWindow().getDecorView(), "AD banner"));
    }

    @Test
    public void oaidAnswerChangesTheDeviceId() {
        XcXxlActivity a = openGame().get();
        // The id is the MD5 of android id, imei and oaid joined in that order; the same hash
        // without the oaid differs, which shows the oaid answer reached it.
        String oaid = OaidHelper.getOaid();
        assertFalse(oaid.isEmpty());
        String withoutOaid = OaidHelper.MD5(OaidHelper.getAndroidID() + OaidHelper.getImei());
        assertEquals(OaidHelper.MD5(OaidHelper.getAndroidID() + OaidHelper.getImei() + oaid), OaidHelper.getMD5Id());
        assertNotEquals(withoutOaid, OaidHelper.getMD5Id());
        // Calling init again must keep the oaid already received.
        OaidHelper.init(a);
        assertEquals("the device keeps its id", oaid, OaidHelper.getOaid());
    }
}
