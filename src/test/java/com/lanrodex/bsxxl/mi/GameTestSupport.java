/*
 * Helpers shared by the Robolectric tests. launch builds PermissionActivity from the package's own
 * launcher intent; openGame grants the permissions and stores consent first, so that launch hands
 * straight over to XcXxlActivity, which startNext then builds from the intent the launcher
 * started. idle drains the main looper, countText searches a view tree, and scripts and lastScript
 * read back the script calls the cocos bridge logged under its tag.
 */
package com.lanrodex.bsxxl.mi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does, and reads what reached the script. */
public class GameTestSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ActivityController<PermissionActivity> launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Fails at once if the manifest's launcher entry is not PermissionActivity, since every
        // other helper builds on that entry.
        assertEquals(PermissionActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, launcher).setup();
    }

    /** A launch after consent: the launcher goes on to the game screen, which is returned. */
    public static ActivityController<XcXxlActivity> openGame() {
        // The permissions and the "isshowed" flag are set before launch, so PermissionActivity
        // finds consent already given and starts the game during its setup.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app().getSharedPreferences("permissdata", 0).edit().putBoolean("isshowed", true).commit();
        PermissionActivity permission = launch().get();
        return startNext(permission, XcXxlActivity.class);
    }

    public static <T extends android.app.Activity> ActivityController<T> startNext(android.app.Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start yields nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(type, next).setup();
        System.out.println("started " + type.getSimpleName());
        // Drains the main looper so work the new screen posted during setup has run before the
        // caller checks it.
        idle();
        return started;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many views under root show exactly this text. */
    public static int countText(android.view.View root, String text) {
        // A view counts 1 when it is a TextView whose text equals the given text exactly; children
        // of a group are added recursively, e.g. a root holding two matching labels gives 2.
        int n = root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString()) ? 1 : 0;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) n += countText(group.getChildAt(i), text);
        }
        return n;
    }

    public static List<String> scripts() {
        List<String> texts = new ArrayList<>();
        // Each message logged under the bridge's tag is one evaluated script, kept in the order it
        // was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            texts.add(item.msg);
        }
        return texts;
    }

    public static String lastScript() {
        List<String> texts = scripts();
        // Gives null when nothing was logged, rather than an index error on the empty list.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }
}
