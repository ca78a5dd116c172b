package com.lanrodex.bsxxl.mi;

import static com.lanrodex.bsxxl.mi.GameTestSupport.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrodex.xcxxl.comm.JsToNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Umeng keeps the first application it was given, so this is the only test of its JVM (each test
 * class runs in a JVM of its own). Umeng stores each event in its ua.db once the screen stops.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengEventTest {

    @Test
    public void eventsReachUmeng() throws Exception {
        ActivityController<XcXxlActivity> game = openGame();
        JsToNative.clickAgentOnEvent("levelStart", "3");
        JsToNative.GetGameHuoYuePlayer("huoyue_player");
        game.pause().stop();
        idle();
        List<String> stored = new ArrayList<>();
        for (int tries = 0; tries < 50 && !stored.contains("huoyue_player"); tries++) {
            Thread.sleep(100);
            stored.clear();
            if (!app().getDatabasePath("ua.db").exists()) continue;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("ua.db").getPath(), null, 0);
            try (Cursor c = db.rawQuery("select __e from __et", null)) {
                while (c.moveToNext()) stored.add(c.getString(0));
            }
            db.close();
        }
        assertTrue(stored.toString(), stored.contains("levelStart"));
        assertTrue(stored.toString(), stored.contains("huoyue_player"));
    }

}
