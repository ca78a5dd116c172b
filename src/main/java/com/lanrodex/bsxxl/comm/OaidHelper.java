/*
 * Builds a device identifier by hashing the Android ID, the IMEI where readable and an OAID from
 * the MDID SDK with MD5. init must run first: it stores the context every getter uses and starts
 * the SDK. The SDK callback fills in the OAID later, so getMD5Id called before that callback
 * hashes an empty OAID and gives a different value.
 */
package com.lanrodex.bsxxl.comm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.security.MessageDigest;

public class OaidHelper {
    private static Context _ctx;
    /**
     * Volatile so a value written in the SDK callback is visible to readers on any thread. It
     * stays "" until OnSupport gets a non-null IdSupplier.
     */
    private static volatile String _oaid = "";

    public static void init(Context context)
    {
        _ctx = context;
        getDeviceIds(context);
    }

    public static String getMD5Id()
    {
        // A null Android ID or IMEI is joined in as the text "null".
        String arStr = getAndroidID() + getImei();
        String idMD5 = MD5(arStr +getOaid());
        Log.d("OaidHelper",String.format("imei:%s,oaid:%s,androidId:%s",getImei(),getOaid(),getAndroidID()));
        Log.d("OaidHelper","idMD5:"+idMD5);
        return idMD5;
    }

    public static String getOaid() {
        return _oaid;
    }

    public static String getAndroidID() {
        return Settings.System.getString(_ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei()
    {
        String deviceId = "";
        try {
            // From Android Q onward, or without READ_PHONE_STATE, no IMEI is requested and "" is
            // returned.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(_ctx, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED){
                TelephonyManager telephonyManager = (TelephonyManager) _ctx.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId=telephonyManager.getDeviceId();
            }
        }
        catch (Exception localException) { }
        return deviceId;

    }

    /**
     * 获取设备IDs
     */
    private static void getDeviceIds(Context context) {
        initMdidSdk(context);
    }

    private static int initMdidSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (idSupplier != null) {
                    _oaid = idSupplier.getOAID();
                }
            }
        });
    }

    public static String MD5(String s)
    {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF8"));
            byte[] messageDigest = digest.digest();
            // Create Hex String
            String hexString = "";
            for (int i=0; i < messageDigest.length; i++)
            {
                // & binds tighter than |, so the byte is masked to 0..255 and padded with ff
                // bytes. Byte 0x0a becomes "ffffff0a", and substring(6) keeps "0a", so each byte
                // gives two lowercase hex digits and the result is 32 characters.
                String h = Integer.toHexString(0xFF & messageDigest[i] | 0xffffff00);
                hexString += h.substring(6);
            }
            return hexString;

        } catch (Exception e) {
            // Any failure, a null input included, ends with "".
            e.printStackTrace();
        }
        return "";
    }

}
