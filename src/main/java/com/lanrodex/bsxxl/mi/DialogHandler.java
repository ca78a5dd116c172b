/*
 * Routes UI work by message code. Callers post a Message whose what is one of the int constants
 * here, and handleMessage calls the matching method on XcXxlActivity, either static or on its act
 * instance, on this handler's thread. Codes with an empty case, and codes the switch does not
 * list, are taken and dropped. The update prompt is the only case handled in this class itself.
 * Cases that call through act need that static field to be set before the message is handled.
 */
package com.lanrodex.bsxxl.mi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DialogHandler extends Handler {

    public static final String TAG = "cocos2d-x debug info";
	
	public static final int EXITGAME=10000;

	
	public static final int ADDBANNERDOWN = 1007;

	public static final int REMOVEBANNERDOWN = 1008;

	public static final int ADINTERVALSHOW = 10009;

	public static final int INITJDANDMM = 10010;
	//原生添加到framlayout
	public static final int ADDFRAMELAYOUT = 10011;
	
	public static final int SHOWVIVOLINK = 10012;

	
	public static final int ADDFRAMELAYOUTYSAD = 10013;
	public static final int ADYSINTERVALSHOW = 10015;
	public static final int REMOVEYSAD = 10016;
	public static final int ADSHIPIN = 10017;
	public static final int PLAYVIDEO = 10018;
	public static final int INITAD = 10019;
	public static final int SHOWUPDATEDIALOG = 10020;
	public static final int SHOWVIDEOAD = 10021;
	public static final int SELFADDBANNERDOWN = 10022;
	public static final int SELFREMOVEBANNERDOWN = 10023;
	public static final int SHOWTOAST = 10024;

	public static final int ADDNATIVEFRAMELAYOUT = 10025;
	public static final int SHOWNATIVEAD = 10026;
	public static final int HIDENATIVEAD = 10027;
	public static final int SHOWONESELFNATIVEAD = 10028;
	public static final int HIDEONESELFNATIVEAD = 10029;
	public static final int INITNATIVEAD = 10030;
	public static final int ADDVIVONATIVEFRAMELAYOUT = 10031;
	public static final int SHOWMIVIDEOAD = 10032;
	public static final int SHOWOTHERGAME = 10033;
	public static final int HIDEOTHERGAME = 10034;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * object, so every message runs on that thread; create it on the UI thread for the view and
	 * dialog work it triggers.
	 */
	public DialogHandler() {
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// msg.what picks the action; only SHOWTOAST also reads another Message field.
		switch (msg.what) {

		case ADDBANNERDOWN:	
			XcXxlActivity.act.AddBannerDown();
			break;
			
		case REMOVEBANNERDOWN:
			XcXxlActivity.act.RemoveBanner();	
			break;

		case ADINTERVALSHOW:	
			XcXxlActivity.AddIntervalShow();
			break;
	    case ADYSINTERVALSHOW:	
			break;

			case ADDFRAMELAYOUT:
				XcXxlActivity.adFramelayout();
			break;

		case SHOWTOAST:
			// msg.obj must hold a String or null; any other object type makes this cast throw
			// ClassCastException.
			XcXxlActivity.act.ShowToast((String) msg.obj);
			break;
		// SHOWVIVOLINK, PLAYVIDEO and INITAD, like ADYSINTERVALSHOW above, match empty cases and
		// have no effect.
		case SHOWVIVOLINK:
			break;
		case PLAYVIDEO:
			break;
		case INITAD:
			break;
		case SHOWUPDATEDIALOG:
			shownoticeDialog();
			break;
		case SHOWVIDEOAD:
			XcXxlActivity.RunShowVideo();
			break;
		case SELFADDBANNERDOWN:
			XcXxlActivity.act.SelfAddBannerDown();
			break;
		case SELFREMOVEBANNERDOWN:
			XcXxlActivity.act.SelfRemoveBanner();
			break;
		case ADDNATIVEFRAMELAYOUT:
            XcXxlActivity.addNativeFramelayout();
			break;
		case ADDVIVONATIVEFRAMELAYOUT:
			XcXxlActivity.addVivoNativeFramelayout();
			break;
		case SHOWNATIVEAD:
			XcXxlActivity.AddNativeAdShow();
			break;
		case HIDENATIVEAD:
			XcXxlActivity.HideNativeAd();
			break;
		case SHOWONESELFNATIVEAD:
			XcXxlActivity.AddOneSelfNativeAdShow();
			break;
		case HIDEONESELFNATIVEAD:
			XcXxlActivity.HideOneSelfNativeAd();
			break;
		case INITNATIVEAD:
			XcXxlActivity.initVivoNativeAdFrame();
			break;
		case SHOWMIVIDEOAD:
			XcXxlActivity.showMiVideoAd();
			break;
		case SHOWOTHERGAME://显示新游戏广告
			XcXxlActivity.otherGameShow();
			break;
		case HIDEOTHERGAME://隐藏新游戏广告
			XcXxlActivity.otherGameHide();
			break;

        // Codes without a case, such as EXITGAME or INITJDANDMM, land here and are ignored.
        default:
            break;
		}
	}

    /**
     * Shows a non-cancellable update prompt over XcXxlActivity.act. Its single button is the only
     * way to close it: the button dismisses the dialog and hands off to that activity's
     * ShowGotoVivoStore.
     */
    public void shownoticeDialog(){
        Log.d(TAG,"shownoticeDialog====");
        final AlertDialog.Builder builder = new AlertDialog.Builder(XcXxlActivity.act);
        builder.setTitle("软件版本更新");
        builder.setMessage("检测到游戏有新的版本，为了您的完整游戏体验，建议您更新新的版本");
        builder.setNeutralButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                XcXxlActivity.act.ShowGotoVivoStore();
            }
        });
        //点击空白处不关闭dialog
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
}
