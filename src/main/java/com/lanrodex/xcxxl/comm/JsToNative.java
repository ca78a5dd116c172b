/*
 * Static entry points that the JavaScript side calls to reach native features. Each forwards its
 * arguments unchanged to the matching method of the XcXxlActivity stored in act, sometimes logging
 * first. The getters return nothing, so any value must come back through the activity. The shown
 * methods never set act, so it must be assigned before the first call, or every forwarding method
 * throws a NullPointerException.
 */
package com.lanrodex.xcxxl.comm;

import android.util.Log;

import com.lanrodex.bsxxl.mi.XcXxlActivity;

public class JsToNative {

/**
 * Static, so one activity serves every call; if the activity is recreated this must be reassigned,
 * or calls keep reaching the old instance.
 */
public static XcXxlActivity act;



    //安卓和JS进行交互的接口的注册
    public static void GetPackageName(){
        // Forwards to GetPackageNameT; GetIMEI and JumpToBrowser likewise call T-suffixed activity
        // methods, while every other forwarding method calls one of the same name.
        act.GetPackageNameT();

    }
    public static void GetWXAppId(){
        act.GetWXAppId();

    }

    public static void GetIMEI(){
        act.GetIMEIT();

    }

    public static void GetChannel(){
        act.GetChannel();

    }

    public static void GetUMengChannel(){
        act.GetUMengChannel();
    }

    public static void GetSystemModel(){
        act.GetSystemModel();

    }

    public static void GetVersionName(){
        act.GetVersionName();

    }

    public static void GetChannelSource(){
        act.GetChannelSource();

    }

    public static void GetCity(){
        act.GetCity();

    }

    public static void GetVersionCode(){
        act.GetVersionCode();

    }

    public static void GetDecryptResult(String path,String responseInfo){
    }

    public static void GetGncryptionParams(String path,String params){
    }

    public static void clickAgentOnEvent(String eventName,String msg){
     act.clickAgentOnEvent(eventName,msg);
    }


    /**
     * Both video methods log under the same tag before forwarding, so the log shows which of the
     * two was requested.
     */
    public static void showOneselfVideoAd() {
        Log.d("cocos2d-x debug info", "getVideoLBType--showOneselfVideoAd-----");
        act.showOneselfVideoAd();
    }

    public static void showVideoAd() {
        Log.d("cocos2d-x debug info", "getVideoLBType--showVideoAd-----");
        act.showVideoAd();
    }
    public static void showVideoAdByClose() {
    }
    public static void showOneSelfBannerAD() {
        act.showOneSelfBannerAD();
    }
    public static void showBannerAD() {
        act.showBannerAD();
    }
    public static void hideOneSelfBannerAD() {
        act.hideOneSelfBannerAD();
    }
    public static void hideBannerAD() {
        act.hideBannerAD();
    }
    public static void showOtherGame() {
        act.showOtherGame();
    }
    public static void hideOtherGame() {
        act.hideOtherGame();
    }


    public static void refreshOneSelfBannerAD() {
        act.refreshOneSelfBannerAD();
    }

    public static void refreshBannerAD() {
        act.refreshBannerAD();
    }

    public static void showInterstitialAd() {
        act.showInterstitialAd();
    }


    /**
     * unitId is passed through unchecked, so the activity decides what an empty or unknown id
     * means.
     */
    public static void showOneSelfNativeAd(String unitId) {
        act.showOneSelfNativeAd(unitId);
    }

    public static void showNativeAd(String unitId) {
        act.showNativeAd(unitId);
    }

    public static void hideOneSelfNativeAd() {
        act.hideOneSelfNativeAd();
    }

    public static void hideNativeAd() {
        act.hideNativeAd();
    }




    public static void WxLogin()
    {
        act.WxLogin();
    }

    public static void SDKLogin()
    {
        act.SDKLogin();
    }


    public static void GetGameHuoYuePlayer(String  eventName) {
        act.GetGameHuoYuePlayer(eventName);
    }


    public static void ExitGame() {
        act.ExitGame();
    }



    public static void jumpOtherGame( String gameLink,String gameName) {
        Log.d("tag","getFileName---- jumpOtherGame-- url:"+gameLink);
    }
    public static void checkOtherGameInstall( String  packName) {
    }

    public static void NeedUpdateApk(String apktype){
        act.NeedUpdateApk(apktype);
    }


    public static void GoToPingJia(){
        act.GoToPingJia();
    }
    public static void showBuyMoney(){
    }

    public static void hideSplash() {
        act.hideSplash();
    }


    public static void initNativeAd(String admobNativeId) {
        act.initNativeAd(admobNativeId);
    }


    /**
     * The final modifier only keeps type from being reassigned here; the value reaches the
     * activity as is.
     */
    public static void setIadType(final String type) {
        act.setIadType(type);
    }

    public static void JumpToBrowser(String url) {
        act.JumpToBrowserT(url);
    }


    //获取屏的宽度
    public static void GetDisplayWidth() {
        act.GetDisplayWidth();
    }

    public static void ShowPrivacyPolicy(){
    }

}
