/*
 * Holds one shared constant, the app id string.
 */
package com.lanrodex.bsxxl.mi;

public class Constants {

	//微信APPid
	public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";
}
