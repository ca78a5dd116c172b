/*
 * Bridge object whose @JavascriptInterface methods can be called from page JavaScript once it is
 * added to a WebView; three of them forward to the WebviewListener passed in, and onLogin only
 * prints.
 */
package com.lanrodex.libpfugamesdk;

import android.util.Log;
import android.webkit.JavascriptInterface;

//实现回调机制的js原生交互协议 (使用二次接口回调机制)
public class WebviewInterface {
    /**
     * Must be non-null, because three bridge methods call it; bridge calls arrive on a WebView
     * background thread, not the UI thread.
     */
    private WebviewListener mListener;

    public WebviewInterface(WebviewListener listener){
        mListener = listener;
    }

    @JavascriptInterface
    public void onLogin(String msg){
        System.out.println("onLogin:"+msg);
    }

    @JavascriptInterface
    public void onGameItemClick(final String url) {
        System.out.println("onGameItemCLick:" + url);
        mListener.onGameItemClick(url);
    }

    @JavascriptInterface
    public void onGetApkList(String apkListJson){
        Log("OnGetApkList:"+apkListJson);
        mListener.onGetApkList(apkListJson);
    }

    @JavascriptInterface
    public void	onBackClick(){
        mListener.onBackClick();
    }

    public interface WebviewListener {
        void onGameItemClick(String url);
        void onGetApkList(String apkListJson);
        void onBackClick();
    }

    void Log(String msg){
        Log.e("PfuSdk",msg);
    }
}
