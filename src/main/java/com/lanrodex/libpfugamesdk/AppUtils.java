/*
 * Each method depends on PfuInstallApk.init having set PfuInstallApk.act and context first.
 * checkAppInstalled asks the package manager about a package. installApk turns a file path into a
 * URI the installer may read, and opens it.
 */
package com.lanrodex.libpfugamesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Helpers on the activity that PfuInstallApk.init was given.
 */
public class AppUtils {

    /** Safe from any thread: the toast shows on the UI thread. */
    public static void showToast(final String msg) {
        // The activity's UI thread is used so that callers on background threads can show a toast
        // without crashing.
        PfuInstallApk.act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PfuInstallApk.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean checkAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            // When the package is not installed this throws NameNotFoundException, which becomes
            // false.
            PfuInstallApk.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system's package installer for the apk file. */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, getRootAppPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The READ grant lets the installer open the content URI. NEW_TASK is needed because the
        // context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static String getRootAppPackageName() {
        return PfuInstallApk.context.getPackageName();
    }
}
