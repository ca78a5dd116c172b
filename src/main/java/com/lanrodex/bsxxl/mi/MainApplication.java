/*
 * Sets up analytics only in the app's main process. onCreate compares the current process name
 * with the package name; when they match, it stores the instance in contextApp and runs the Umeng
 * pre-init. UmengInitTask later completes the init from that stored context.
 */
package com.lanrodex.bsxxl.mi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MainApplication extends Application {

    public static final String TAG = "cocos2d-x debug info";
    public static MainApplication contextApp;

    @Override
    public void onCreate() {
        super.onCreate();

        // Other processes stop here, as does a process whose name lookup comes back empty, so
        // contextApp stays null in them.
        if(!getPackageName().equals(getCurrentProcessName())) return;
        contextApp = this;
        Log.d(TAG, "miSdk---debug--xiaomi--init--success---000--");
        UMConfigure.preInit(this, null, null);
    }

    /**
     * Scans the running processes for this pid and returns that process's name, or the empty
     * string when none matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }


    public static class UmengInitTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            printInfo("onPreExecute");
            super.onPreExecute();
			UMConfigure.init(MainApplication.contextApp, null, null, 1, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); // Umeng集成使用页面统计；

        }

        private void printInfo(String type) {

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

    }

}
