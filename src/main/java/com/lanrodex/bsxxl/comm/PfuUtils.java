/*
 * Carries a second copy of the connectivity, POST and SIM-region helpers, with its own static
 * context that PfuUtils.init must set separately. It adds lenient JSON readers that turn a missing
 * or malformed value into 0 or "". getProvinceCity reads the SIM serial and asks mobileState for
 * type 1, 2 or 3. Here mobileState reads only the operator code, so an unreadable or unlisted
 * operator gives type 1.
 */
package com.lanrodex.bsxxl.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lanrodex.bsxxl.mi.XcXxlActivity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PfuUtils {
    /**
     * Log tag used by every message in this class.
     */
    public final static String TAG = "cocos2d-x debug info";
    public static XcXxlActivity context;
    public static void init(XcXxlActivity activity){
        context = activity;
    }
    /**
     * Throws while context is null. Otherwise it is true only for an active network that reports
     * isAvailable.
     */
    public static boolean checkNet() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) PfuUtils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }

        return false;
    }

    /**
     * Blocks for up to 50 seconds on connect and again on read, so it belongs off the main thread.
     * Every exception is swallowed, and it returns "" or the lines received before the failure,
     * joined without their line breaks.
     */
    public static String sendPost(String url, String param) {
        String result = "";
        HttpURLConnection url_con = null;
        DataInputStream dis = null;
        BufferedReader in = null;
        try {
            URL localURL = new URL(url);
            url_con = (HttpURLConnection) localURL.openConnection();
            url_con.setConnectTimeout(50000);//创建连接超时时间
            url_con.setReadTimeout(50000);//读取超时时间
            url_con.setDoOutput(true);//向服务器写入请求体
            url_con.setDoInput(true);//从服务器得到返回数据
            url_con.setUseCaches(false);
            url_con.setRequestMethod("POST");
            url_con.setRequestProperty("Content-Type", "application/json");
            // The output stream opens the connection, so connect afterwards changes nothing. The
            // body is written in the platform default charset.
            OutputStreamWriter writer = new OutputStreamWriter(url_con.getOutputStream());
            url_con.connect();
            writer.write(param);
            writer.flush();
            writer.close();
            dis = new DataInputStream(url_con.getInputStream());
            in = new BufferedReader(new InputStreamReader(dis,"utf-8"));
            String tempStr;
            while ((tempStr = in.readLine()) != null) {
                result+= tempStr;
            }
        } catch (Exception e) { }
        finally {
            // Closes are guarded separately, so a failing close still reaches disconnect.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (url_con != null) {
                url_con.disconnect();
            }
        }
        return result;
    }

    /**
     * Parses the value's text form, so both 12 and "12" give 12. A missing key, or text that is
     * not an integer such as "1.5", gives 0, which callers cannot tell apart from a stored 0. obj
     * must not be null.
     */
    public static  int getInt(JSONObject obj,String key){
        if (obj.has(key)){
            try {
                return Integer.parseInt(obj.get(key).toString());
            } catch (NumberFormatException ex) {
                Log.d(PfuUtils.TAG, "parse json error"+ex.toString());
            } catch (JSONException ex) {
                Log.d(PfuUtils.TAG, "parse json error"+ex.toString());
            }
        }
        return 0;
    }

    /**
     * Any present value comes back in its text form, so 5 becomes "5". A missing key gives "". obj
     * must not be null, because has is called on it unguarded.
     */
    public static  String getString(JSONObject obj,String key){
        if (obj.has(key)){
            try {
                return obj.get(key).toString();
            } catch (NumberFormatException ex) {
                Log.d(PfuUtils.TAG, "parse json error"+ex.toString());
            } catch (JSONException ex) {
                Log.d(PfuUtils.TAG, "parse json error"+ex.toString());
            }
        }
        return "";
    }

    /**
     * Region index from ICCID characters 8 and 9. It falls back to "24" when the ICCID is
     * unreadable or shorter than 10 characters.
     */
    public static  String getProvinceCity() {
        String iccid = "";
        String index = "24";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //权限检查的结果未被使用
            if ((ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") )!=0 )
            {
            }
            iccid = tm.getSimSerialNumber();
        } catch (Exception e) {
        }

        // Position 8 must be a digit, because parseInt below is outside the try. For example
        // '0','7' give "7" and '2','1' give "21".
        if ((iccid == null) || (iccid.length() < 10)) {
            return index;
        }

        // Types 2 and 3 replace the serial digits with "32".
        switch (mobileState()){
            case 1:
                String first = String.valueOf(iccid.charAt(8));
                String second = String.valueOf(iccid.charAt(9));
                if ( Integer.parseInt(first)==0) {
                    index = second;
                }
                else {
                    index = first + second;
                }
                Log.d(TAG, "ResultInfo=getMMprovince()=index=" + index);
                break;
            case 2:
            case 3:
                index = "32";
                break;
            default:
                first = String.valueOf(iccid.charAt(8));
                second = String.valueOf(iccid.charAt(9));
                if (Integer.parseInt(first)==0) {
                    index = second;
                }
                else {
                    index = first + second;
                }
                break;
        }
        Log.d(TAG, "ResultInfo=省份   = " + index);
        return index;
    }

    public static int mobileState(){
        // This default is returned whenever the operator is unreadable or matches none of the
        // listed codes.
        int state = 1;
        String operator = "";
        // IMSI 与 ICCID 不读取，始终为空
        String imsi = "";
        String iccid = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = tm.getSimOperator();
        }
        catch (Exception localException2){ }
        // imsi is the literal "" here, so this branch is always taken.
        if ((imsi == null)|| (imsi == "")){
            Log.d(PfuUtils.TAG, "operator222");
            // An empty or unreadable operator falls through to the ICCID check. iccid is always "",
            // so that path returns 1.
            if ((operator == null)|| (operator == "")) {
                Log.d(PfuUtils.TAG, "ccidNum  = "+iccid);
                if ( (iccid == null)|| (iccid == "")) { return state; }
                if ( (!iccid.startsWith("898600")) && (!iccid.startsWith("898602"))) {
                    if (iccid.startsWith("898601")) { state = 2; }
                    else if (iccid.startsWith("898603")) { state = 3; }
                }
                else { state = 1; }
            }
            else {
                // Codes are compared whole, so 46001 gives 2 and 46003 gives 3.
                if ( (operator.equals("46000")) || (operator.equals("46002")) || (operator.equals("46007")) || (operator.equals("46020")) ) { state = 1; }
                else if ((operator.equals("46001")) || (operator.equals("46006")) || (operator.equals("46009"))) { state = 2; }
                else if ( (operator.equals("46003")) || (operator.equals("46005")) || (operator.equals("46011"))) { state = 3; }
            }
        } else {
            Log.d(PfuUtils.TAG, "IMSI  = "+imsi);
            if ( (imsi.startsWith("46000")) || (imsi.startsWith("46002")) || (imsi.startsWith("46007")) || (imsi.startsWith("46020")) ) { state = 1; }
            else if ((imsi.startsWith("46001")) || (imsi.startsWith("46006")) || (imsi.startsWith("46009")) ) { state = 2; }
            else if ( (imsi.startsWith("46003")) || (imsi.startsWith("46005")) || (imsi.startsWith("46011"))) { state = 3; }
        }
        Log.d(PfuUtils.TAG, "mobileState = " + state);
        return state;
    }
}
