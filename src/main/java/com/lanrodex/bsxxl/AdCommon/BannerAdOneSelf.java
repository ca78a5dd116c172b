/*
 * Mirrors the banner class's static entry points, but none of them loads or shows an ad. init only
 * stores the activity and, through createBannerAd, sets isok to false.
 */
package com.lanrodex.bsxxl.AdCommon;

import com.lanrodex.bsxxl.mi.XcXxlActivity;

public class BannerAdOneSelf  
{
	private static XcXxlActivity Aty;
	public static final String TAG = "cocos2d-x debug info";
	
	private static boolean isok;
	
    public static void init(XcXxlActivity app)
    {
        Aty = app;
        
        createBannerAd(false);
    }

	public static void createBannerAd(Boolean bAutoShow)
	{
		isok = false;
	}

	public static void showBannerAd() 
	{
	}
	
	public void HideBanner()
	{

	}
	
	public static void removeBanner()
	{

	}

	public static void destroy()
    {
    }

}
