/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project). It lays a
 * FrameLayout where the engine's GL view would be, for the subclass to add its views to. There is
 * no GL thread here, so runOnGLThread runs the task at once on the calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
