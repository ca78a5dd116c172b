/*
 * Turns a click on a promoted game into an APK install. onGameItemClick reports the click and
 * skips games that are already installed. It then either downloads a direct .apk link, or resolves
 * the real link on a worker thread and posts it to PfuGameSdk.MyHandler. prepareDownload installs
 * a file already at the shared download path, or queues it with the system DownloadManager, whose
 * completion broadcast triggers installApkO. All state is static and shared across calls, and init
 * must run first because act, context and agent are read on every download path.
 */
package com.lanrodex.libpfugamesdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

public class PfuInstallApk {
    /**
     * init sets both fields to the same activity; context is used for installs, act for the
     * download service, receivers and the permission screen.
     */
    public static Context context;
    public static Activity act;

    private static String TAG = "PfuSdk";

    /**
     * Fetched again on every backDownload and only used to enqueue; the receiver queries its own
     * DownloadManager from the broadcast context.
     */
    private static DownloadManager mManager;

    /**
     * Set by prepareDownload before a download starts; the completion receiver reads these instead
     * of the downloaded URI, so they must still describe the current download when it finishes.
     */
    public static String downloadApkPath = "";
    public static String apkName = "";

    /**
     * Refuses a second click: true while a download is queued or a real URL is being resolved,
     * cleared when resolution returns or a completion broadcast arrives.
     */
    private static boolean isDownloading = false;

    private static String jumpPackageName = "";

    public static PfuGameSdk agent;

    /**
     * Must be called before any other method here, since the stored activity and SDK object are
     * read on every download path.
     */
    public static void init(Activity a, PfuGameSdk s) {
        act = a;
        context = a;
        agent = s;
    }

    public static void onGameItemClick(final GameApkInfo gameInfo) {
        if (gameInfo == null) {
            AppUtils.showToast("下载信息错误");
            return;
        }
        print("点击了游戏:" + gameInfo.jumpurl);

        if (isDownloading) {
            AppUtils.showToast("正在下载");
            return;
        }

        jumpPackageName = gameInfo.jumppkname;

        // The click is reported before the installed check, so clicks on installed games are sent
        // too; both callbacks ignore the outcome.
        HttpUtils.sendStatic(PfuGameSdk.packageName, gameInfo.jumppkname, PfuGameSdk.channel, 1, new HttpUtils.PFUHttpCallBack() {
            @Override
            public void successCallback(String responseJson) {

            }

            @Override
            public void failureCallback(String responseText) {

            }
        });

        if (AppUtils.checkAppInstalled(gameInfo.jumppkname)) {
            AppUtils.showToast("这个游戏已经安装了哦～");
            return;
        }

        // A URL containing .apk is taken as a direct file link; anything else is resolved on a new
        // thread so this caller does not block, and the result goes to PfuGameSdk.MyHandler as a
        // message with what 1.
        if (gameInfo.jumpurl.contains(".apk")) {
            prepareDownload(gameInfo.jumpurl);
        } else {
            isDownloading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String gotRealUrl = HttpUtils.getRealApkUrl(gameInfo.jumpurl);
                    // Cleared as soon as resolution returns, before the message is posted, so it
                    // only blocks clicks during resolution.
                    isDownloading = false;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = gotRealUrl;
                    PfuGameSdk.MyHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    public static void prepareDownload(String downloadurl) {
        // The query string is cut off and the last path segment kept, e.g. host/dir/game.apk?v=2
        // gives game.apk, and with package com.foo apkName becomes com.foo_game.apk.
        String[] strArray = downloadurl.split("\\?")[0].split("/");
        String apkfilename = strArray[strArray.length - 1];

        apkName = PfuGameSdk.packageName + "_" + apkfilename;

        downloadApkPath = getDownloadPath(apkName);
        print("prepareDownload:" + downloadApkPath);

        File apkFile = new File(downloadApkPath);
        print(apkFile.toString() + ",是否存在:" + apkFile.exists());

        // A file already at the path is installed without downloading again.
        if (apkFile.exists()) {
            AppUtils.showToast("开始安装");

            installApkO(context, apkFile.toString());
        } else {
            AppUtils.showToast("开始下载");

            backDownload(downloadurl);
        }
    }

    /**
     * Null or empty paths return before the SDK is notified, so HandleDownloadFinish runs only for
     * a real path, including files that were already on disk.
     */
    public static void installApkO(Context ctx, String apkPath) {
        print("开始安装:" + apkPath);
        if (apkPath == null) return;
        if (apkPath.isEmpty()) return;

        agent.HandleDownloadFinish();

        // Saved before the permission check, so the path is kept even when the user is sent to the
        // settings screen instead of installing now.
        agent.getSharedData().edit().putString("installingApk", apkPath).apply();

        // From Android 8.0 an app needs the user's permission to install unknown apps. Without it,
        // the user is sent to that settings page for the root app package, the result comes back
        // through the activity's onActivityResult with request code 10086, and no install is
        // attempted here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ctx.getPackageManager().canRequestPackageInstalls()) {
                Log.i(TAG, "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApk(ctx, apkPath);
            } else {
                Uri packageURI = Uri.parse("package:" + AppUtils.getRootAppPackageName());
                //注意这个是8.0新API
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                act.startActivityForResult(intent, 10086);
            }

        } else {
            AppUtils.installApk(ctx, apkPath);
        }

    }

    private static void backDownload(String DownloadUrl) {
        print("开始后台下载...");

        isDownloading = true;

        mManager = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(DownloadUrl);
        // Downloads over Wi-Fi or mobile data but not while roaming, into
        // Download/PfuDownload/apkName in public storage. That is the file getDownloadPath builds,
        // so a later click finds it and installs directly.
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        //下载到公共 Download/PfuDownload 目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "PfuDownload/" + apkName);

        // 将下载任务加入下载队列，否则不会进行下载
        mManager.enqueue(request);

        // Registered for each download; the receiver unregisters itself on the first completion
        // broadcast it gets.
        act.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        agent.StartDownload();
    }

    /**
     * On completion, the flag is cleared and the receiver removed whatever the status. Only a
     * successful download whose name ends in .apk is installed, from downloadApkPath rather than
     * the reported local URI.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                isDownloading = false;

                print("后台下载完成");

                act.unregisterReceiver(receiver);

                DownloadManager.Query query = new DownloadManager.Query();
                //在广播中取出下载任务的id
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                query.setFilterById(id);
                //查询下载任务
                Cursor c = downloadManager.query(query);

                // moveToFirst is false when the id matches no row, so an unknown or unsuccessful
                // download is skipped; the cursor is still closed below.
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {

                    //获取下载任务的文件的存放地址，对应字段 local_uri
                    String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    print("下载文件:" + Uri.parse(fileName).getPath());

                    File apkFile = new File(downloadApkPath);

                    //安装程序 ,判断是否以.apk结尾的
                    String fileType = apkName.substring(apkName.length() - 4, apkName.length());
                    if (fileType.equals(".apk")) {
                        installApkO(ctx, apkFile.toString());
                    }

                }
                c.close();
            }
        }
    };

    //注册 SD安装包监听事件
    private static void registerSDCardListener() {
        //动态注册监听
        IntentFilter intentFilter = new IntentFilter();
        // 接收 SD 卡挂载信息
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme for them
        // to match.
        intentFilter.addDataScheme("package");
        //注册接收广播
        act.registerReceiver(apkInstallListener, intentFilter);
    }

    /**
     * Removes itself after the first package-added broadcast for any package; removals and
     * replacements are only logged and leave it registered.
     */
    private static BroadcastReceiver apkInstallListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                act.unregisterReceiver(apkInstallListener);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                Log.d(TAG, "安装包监听---ACTION_PACKAGE_REMOVED");
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                Log.d(TAG, "安装包监听---ACTION_PACKAGE_REPLACED");
            }
        }
    };

    /**
     * Builds the absolute path in the public Downloads folder, e.g. com.foo_game.apk gives
     * Downloads/PfuDownload/com.foo_game.apk; it must match the destination set in backDownload.
     */
    public static String getDownloadPath(String apkName) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator;

        path += "PfuDownload"
                + File.separator
                + apkName;
        return path;
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }
}
