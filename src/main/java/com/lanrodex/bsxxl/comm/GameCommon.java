/*
 * Holds the game activity in a static field that init must set before the other methods run.
 * checkNet throws while the field is null, but the telephony methods catch that failure and fall
 * back to defaults. sendPost makes a blocking JSON POST and swallows its failures, returning an
 * empty or partial reply. getProvinceCity reads the SIM serial, then calls mobileState, which
 * sorts the SIM by IMSI, operator code or ICCID prefix into type 1, 2 or 3. A type of 2 or 3
 * replaces the serial-based region with "32".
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

public class GameCommon
{
	/**
	 * Set only by init, and replaced on each call.
	 */
	public static XcXxlActivity context;
	public static void init(XcXxlActivity activity)
	{
        context=activity;
    }
    /**
     * Returns true only when a ConnectivityManager exists and it reports an active network whose
     * isAvailable is true.
     */
    public static boolean  checkNet()
    {
        final ConnectivityManager  connectivityManager=(ConnectivityManager) GameCommon.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return false;
        }

        final NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isAvailable())
        {
            return true;
        }

        return false;
    }

    /**
     * Blocks for up to 50 seconds on connect and again on read, so it belongs off the main thread.
     * Any exception is swallowed, including an error status that makes getInputStream throw, and
     * the method returns "" or the lines read so far.
     */
    public static String sendPost(String url,String param)
    {
        String result = "";
        HttpURLConnection url_con=null;
        DataInputStream dis = null;
        BufferedReader in = null;

        try
        {
            URL localURL = new URL(url);

            url_con = (HttpURLConnection) localURL.openConnection();
            url_con.setConnectTimeout(50000);
            url_con.setReadTimeout(50000);
            url_con.setDoOutput(true);
            url_con.setDoInput(true);
            url_con.setUseCaches(false);
            url_con.setRequestMethod("POST");

            url_con.setRequestProperty("Content-Type", "application/json");
            // Getting the output stream already opens the connection, so the connect call after it
            // changes nothing. The body is written in the platform default charset, while the
            // reply is decoded as UTF-8.
            OutputStreamWriter writer = new OutputStreamWriter(url_con.getOutputStream());
            url_con.connect();

            writer.write(param);
            writer.flush();
            writer.close();

            dis = new DataInputStream(url_con.getInputStream());

            in = new BufferedReader( new InputStreamReader( dis ,"utf-8") );

            String tempStr;
            // readLine drops line terminators, so a reply of "a\nb" comes back as "ab".
            while ( (tempStr = in.readLine()) != null )
            {
                result = result + tempStr;
            }
        }
        catch (Exception e) {}
        finally
        {
            // Each close has its own try, so a failing close still lets the connection be
            // disconnected.
            if (dis != null)
            {  try { dis.close(); }  catch (IOException e) { e.printStackTrace(); } }

            if (in != null)
            {  try { in.close(); }  catch (IOException e) { e.printStackTrace(); } }

            if (url_con != null) { url_con.disconnect(); }
        }

        return result;
    }

    /**
     * Returns a region index taken from the ICCID, or "24" when the ICCID cannot be read or is
     * shorter than 10 characters (positions 8 and 9 are read).
     */
    public static  String getProvinceCity()
    {
        String iccid = "";
        String index = "24";

        try
        {
            TelephonyManager tm = (TelephonyManager)  GameCommon.context.getSystemService(Context.TELEPHONY_SERVICE);
            //权限检查的结果未被使用
            if ((ActivityCompat.checkSelfPermission(GameCommon.context, "android.permission.READ_PHONE_STATE") )!=0 ) { }
            // Any exception here, including a SecurityException when the permission is missing,
            // leaves iccid at "" and so returns "24".
            iccid = tm.getSimSerialNumber();
        }
        catch (Exception e){}

        // Positions 8 and 9 must exist. Position 8 must also be a decimal digit, because parseInt
        // below runs outside the try and a non-digit would escape as NumberFormatException.
        if ((iccid == null) || (iccid.length() < 10)) { return index; }

        switch (GameCommon.mobileState()){
            case 1:
                String first = String.valueOf(iccid.charAt(8));
                String second = String.valueOf(iccid.charAt(9));
                // A leading zero is dropped: characters '0','5' give "5", while '1','3' give "13".
                if ( Integer.parseInt(first)==0) { index = second; }
                else { index = first + second; }
                Log.d("cocos2d-x debug info", "ResultInfo=getMMprovince()=index=" + index);
                break;
            case 2:
            case 3:
                index = "32";
                break;
            default:
                first = String.valueOf(iccid.charAt(8));
                second = String.valueOf(iccid.charAt(9));
                if (Integer.parseInt(first)==0) { index = second; }
                else { index = first + second; }
                break;
        }
        Log.d("cocos2d-x debug info", "ResultInfo=省份   = " + index);
        return index;
    }

    public static int mobileState()
    {
        // Starts at 1, so an IMSI, operator or ICCID that matches none of the listed prefixes
        // still reports 1.
        int state = 1;
        String operator = "";
        String imsi = "";
        String iccid = "";
        try
        {
            // The reads run in order. An exception on the IMSI read leaves the ICCID empty, and
            // one on the operator read leaves all three empty.
            TelephonyManager tm = (TelephonyManager) GameCommon.context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = tm.getSimOperator();
            imsi = tm.getSubscriberId();
            iccid = tm.getSimSerialNumber();
        }
        catch (Exception localException2) {}

        // An absent or empty IMSI falls back to the operator, then to the ICCID.
        if ((imsi != null) && !imsi.isEmpty())
        {
            Log.d("cocos2d-x debug info", "IMSI  = " + imsi);
            // IMSI values are matched by prefix, unlike the exact equals match on the operator
            // below; an IMSI beginning 46001 gives 2.
            if ((imsi.startsWith("46000")) || (imsi.startsWith("46002")) || (imsi.startsWith("46007")) || (imsi.startsWith("46020"))) { state = 1; }
            else if ((imsi.startsWith("46001")) || (imsi.startsWith("46006")) || (imsi.startsWith("46009"))) { state = 2; }
            else if ((imsi.startsWith("46003")) || (imsi.startsWith("46005")) || (imsi.startsWith("46011"))) { state = 3; }
        }
        else
        {
            Log.d("cocos2d-x debug info", "operator222");
            if ((operator != null) && !operator.isEmpty())
            {
                if ( (operator.equals("46000")) || (operator.equals("46002")) || (operator.equals("46007")) || (operator.equals("46020"))) { state = 1; }
                else if ((operator.equals("46001")) || (operator.equals("46006")) || (operator.equals("46009"))) { state = 2; }
                else if ( (operator.equals("46003")) ||(operator.equals("46005")) || (operator.equals("46011"))) { state = 3; }
            }
            else
            {
                Log.d("cocos2d-x debug info", "ccidNum  = ");
                if ((iccid != null) && !iccid.isEmpty())
                {
                    // Prefixes 898600 and 898602 give 1, 898601 gives 2 and 898603 gives 3. Any
                    // other prefix keeps the initial 1.
                    if ( (!iccid.startsWith("898600")) && (!iccid.startsWith("898602"))) {
                        if (iccid.startsWith("898601")) { state = 2; }
                        else if (iccid.startsWith("898603")) { state = 3; }
                    }
                    else { state = 1; }
                }
                else { state = 1; }
            }
        }
        Log.d("cocos2d-x debug info", "mobileState = " + state);
        return state;
    }
}
