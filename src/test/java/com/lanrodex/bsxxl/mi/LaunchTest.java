/*
 * Covers PermissionActivity, the launcher screen. A first launch shows the agreement texts and two
 * links; cancel keeps the user there with a toast, and agree hides the dialog and asks for
 * permissions, after which the permission answer decides whether consent is stored before the game
 * screen starts. The tests also check that a launch after consent starts the game once and ignores
 * a later tap, that each link opens its page in a WebView that back closes again, and that
 * MainApplication keeps the application context.
 */
package com.lanrodex.bsxxl.mi;

import static com.lanrodex.bsxxl.mi.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Reads a TextView's text by id as a plain String.
     */
    private static String text(PermissionActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchShowsTheAgreementAndCancelStays() {
        PermissionActivity a = launch().get();
        assertEquals(a.getString(R.string.tips_content_0), text(a, R.id.contentTextTitle));
        assertTrue(text(a, R.id.contentTextView).startsWith(a.getString(R.string.tips_content_1)));
        assertEquals(a.getString(R.string.tips_content_4_2), text(a, R.id.permissionTitleTextView1));
        assertEquals(a.getString(R.string.tips_content_4_5), text(a, R.id.permissionMsgTextView2));
        // The links line holds both document titles, the privacy one last.
        assertTrue(text(a, R.id.contentUrl).contains("《用户协议》"));
        assertTrue(text(a, R.id.contentUrl).endsWith("《隐私政策》"));

        // Cancel only shows a toast: the activity stays open and nothing is started.
        a.findViewById(R.id.cancel_bn).performClick();
        assertEquals("您需要阅读并同意后才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreeAsksForPermissionsThenKeepsConsentAndOpensTheGame() {
        PermissionActivity a = launch().get();
        a.findViewById(R.id.sure_bn).performClick();
        // Agree hides the consent layout at once, but consent is stored only after the permission
        // answer arrives, so the flag is still false here.
        assertEquals(View.GONE, a.findViewById(R.id.relatvebg).getVisibility());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        assertFalse(a.getSharedPreferences("permissdata", 0).getBoolean("isshowed", false));

        // The grant is made in the package manager as well as in the result passed below, so a
        // check made either way sees it.
        shadowOf(app()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The answer is delivered by hand with the request code the activity used, as the system
        // would deliver it.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked, granted);

        assertTrue(a.getSharedPreferences("permissdata", 0).getBoolean("isshowed", false));
        assertNotNull(startNext(a, XcXxlActivity.class));
        // The launcher finishes itself after starting the game screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedPermissionsStillOpenTheGameButKeepNoConsent() {
        PermissionActivity a = launch().get();
        a.findViewById(R.id.sure_bn).performClick();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked,
                new int[asked.length]);
        // The package was granted nothing in this case; consent stays unstored while the game
        // screen is still started.
        assertFalse(a.getSharedPreferences("permissdata", 0).getBoolean("isshowed", false));
        assertNotNull(startNext(a, XcXxlActivity.class));
    }

    @Test
    public void launchAfterConsentGoesStraightToTheGame() {
        // openGame leaves consent stored and the permissions granted, so the second launch starts
        // the game during setup, and that intent is consumed here.
        assertNotNull(openGame());
        PermissionActivity a = launch().get();
        assertNotNull(shadowOf(a).getNextStartedActivity());
        View agree = a.findViewById(R.id.sure_bn);
        // A tap is sent as touch events rather than performClick and the looper drained
        // afterwards, so any click it produces has run before the check.
        agree.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        agree.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertNull("the game is not started twice", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void linkOpensItsPageAndBackClosesIt() {
        PermissionActivity a = launch().get();
        TextView links = a.findViewById(R.id.contentUrl);
        // The links are ClickableSpans inside one TextView; two are expected, and they are clicked
        // directly below as a tap on them would.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Opening and closing the second link twice shows that back removes the page completely,
        // so it can be opened again.
        for (int round = 0; round < 2; round++) {
            spans[1].onClick(links);
            idle();
            // The page is added as the last child of the decor view.
            WebView page = (WebView) decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("privacy.html"));
            // Back detaches the WebView from its parent.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertNull(page.getParent());
        }
        spans[0].onClick(links);
        idle();
        WebView page = (WebView) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("agreement.html"));

        // A new instance, as after a rotation, opens its own page.
        PermissionActivity b = launch().get();
        // Uses the second activity's own views, so the first link must open a WebView in that
        // activity's decor.
        links = b.findViewById(R.id.contentUrl);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        idle();
        decor = (ViewGroup) b.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof WebView);
    }

    @Test
    public void applicationKeepsItsContextInTheMainProcess() {
        // The application object must be the one stored in the static contextApp.
        assertSame(app(), MainApplication.contextApp);
    }
}
