/*
 * Consent gate that runs before the game. It shows agreement and privacy text with two links, and
 * on agreement requests runtime permissions through PermissionHelper before starting
 * XcXxlActivity. A consent flag and an open counter in the "permissdata" preferences let later
 * launches skip straight to the game, though the screen is still built behind it. Every route to
 * the game goes through JumpGameActivity, which initializes the SDKs and starts the game activity
 * from the ad SDK callback, on success or failure alike. Links open in a WebView laid over the
 * window, and the back key closes it step by step.
 */
package com.lanrodex.bsxxl.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrodex.bsxxl.comm.OaidHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class PermissionActivity extends Activity {
	public static final String TAG = "cocos2d-x debug info";
	private PermissionActivity _activity;
	private Button surebtn;
	private PermissionHelper mPermissionHelper;
	private Button cancelbtn;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * m_layout also marks a web page as open in this activity. ShowWebPage does nothing while it
	 * is non-null, and closing the page with the back key clears it.
	 */
	private FrameLayout m_layout = null;
	/**
	 * The single WebView that ShowWebPage shows; it is reused while set and cleared when the back
	 * key removes it.
	 */
	private WebView webView;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_permission);

		_activity = this;

		//创建基础信息本地存储文件
		sharedPreferences =getSharedPreferences("permissdata", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// isshowed is written true only once consent is complete: on agreeing below API 23, or
		// when all requested permissions are granted.
		boolean isshowed = sharedPreferences.getBoolean("isshowed",false);
		// Even with consent stored, the rest of onCreate still builds the screen, because
		// JumpGameActivity only starts the game later, from the ad SDK callback.
		if (isshowed){
			Log.d(TAG, "---debug---PermissionActivety--0000--");
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "miSdk---debug--miUserAgreement---1111--");
					// runOnUiThread runs this at once when called on the main thread, as in
					// onCreate, so the agreement is reported before the jump.
					MiCommplatform.getInstance().onUserAgreed(_activity);
				}
			});
			Log.d(TAG, "---debug---PermissionActivety--aaaa----1111--");
			JumpGameActivity();
		}else {
			Log.d(TAG, "---debug---PermissionActivety--11111--");
			//1.首先查看，当前配置的iOpenIndex的值，
			int iOpenIndex = sharedPreferences.getInt("openIndex",0);
			Log.d(TAG, "PermissionActivety---iOpenIndex："+iOpenIndex);
			// Any stored count other than zero counts as prior agreement and skips to the game,
			// the same as isshowed.
			if (iOpenIndex != 0){
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "miSdk---debug--miUserAgreement---1111--");
						MiCommplatform.getInstance().onUserAgreed(_activity);
					}
				});

				Log.d(TAG, "---debug---PermissionActivety--aaaa----22222--");
				//2.用来启动游戏
				JumpGameActivity();
			}
			//达到阈值时归零
			if (iOpenIndex >= 3){
				iOpenIndex = 0;
			}
			// The count is written back unchanged unless it has reached 3, in which case it is
			// reset. A stored 4 starts the game and becomes 0; a stored 0 stays 0 and the screen
			// waits for a choice.
			editor.putInt("openIndex",iOpenIndex);
			editor.commit();
		}
		TextView textView = findViewById(R.id.contentTextTitle);
		textView.setText(getString(R.string.tips_content_0));
		//设置可点击文本
		SpannableString agreementLink = new SpannableString(getString(R.string.tips_content_6));
		// Each span covers its whole string, so every character of the link text opens the page.
		agreementLink.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ShowWebPage(_activity,"https://h5.studio.example/proto/agreement.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The link colour is set here by hand because this override replaces the default
				// link drawing.
				ds.setColor(Color.parseColor("#78a9de"));
				//去掉下划线
				ds.setUnderlineText(false);
			}
		},0,agreementLink.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString privacyLink = new SpannableString(getString(R.string.tips_content_8));
		privacyLink.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ShowWebPage(_activity,"https://h5.studio.example/proto/privacy.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#78a9de"));
				//去掉下划线
				ds.setUnderlineText(false);
			}
		},0,privacyLink.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView textContentView = findViewById(R.id.contentTextView);
		textContentView.setText(getString(R.string.tips_content_1));
		textContentView.append(getString(R.string.tips_content_2));
		textContentView.append(getString(R.string.tips_content_3));
		textContentView.append(getString(R.string.tips_content_4));

		TextView titleText = findViewById(R.id.permissionexplainTextView1);
		titleText.setText(getString(R.string.tips_content_4_1));

		TextView permissionTitleText1= findViewById(R.id.permissionTitleTextView1);
		permissionTitleText1.setText(getString(R.string.tips_content_4_2));
		TextView permissionMsgText1= findViewById(R.id.permissionMsgTextView1);
		permissionMsgText1.setText(getString(R.string.tips_content_4_3));

		TextView permissionTitleText2= findViewById(R.id.permissionTitleTextView2);
		permissionTitleText2.setText(getString(R.string.tips_content_4_4));
		TextView permissionMsgText2= findViewById(R.id.permissionMsgTextView2);
		permissionMsgText2.setText(getString(R.string.tips_content_4_5));


		TextView textUrlView = findViewById(R.id.contentUrl);
		// Returning true consumes long presses on the link line, so nothing further happens on a
		// long press there.
		textUrlView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		textUrlView.setText(getString(R.string.tips_content_5));
		textUrlView.append(agreementLink);
		textUrlView.append(getString(R.string.tips_content_7));
		textUrlView.append(privacyLink);
		// LinkMovementMethod is what routes taps to the ClickableSpans; without it the links stay
		// plain text.
		textUrlView.setMovementMethod(LinkMovementMethod.getInstance());

		//权限申请完成后的回调
		mPermissionHelper = new PermissionHelper(this);
		// When this callback runs, consent is stored only if every requested permission was
		// granted, but the game starts either way. After a denial, isshowed therefore stays false.
		mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
			@Override
			public void onAfterApplyAllPermission() {
				Log.d(TAG, "---debug---PermissionActivety--aaaa----9999--");
				if(mPermissionHelper.isAllRequestedPermissionGranted()){
					surebtn.setEnabled(false);
					editor.putBoolean("isshowed",true);
					editor.commit();
				}
				JumpGameActivity();
			}
		});

		surebtn		= findViewById(R.id.sure_bn);
		cancelbtn	= findViewById(R.id.cancel_bn);
		// With consent stored the game is already starting, so agree must not start it again.
		surebtn.setEnabled(!isshowed);

		// Declining only shows a toast; the screen stays open and nothing is stored.
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(_activity, "您需要阅读并同意后才可以使用本应用", Toast.LENGTH_SHORT).show();
			}
		});

		surebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "miSdk---debug--miUserAgreement---1111--");
						MiCommplatform.getInstance().onUserAgreed(_activity);
					}
				});
				// Below API 23, permissions are granted at install time, so agreeing stores
				// consent and starts the game directly.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
					MobclickAgent.onEvent(_activity,"PermissionActivity","step3");

					surebtn.setEnabled(false);
					editor.putBoolean("isshowed",true);
					editor.commit();
					JumpGameActivity();
				}else {

					//点击同意后，设置背景，隐藏当前的布局
					RelativeLayout background	= findViewById(R.id.native_ad_container);
					// From API 23, the prompt is hidden behind the app background first, so the
					// permission request appears over a plain screen.
					background.setBackgroundResource(R.drawable.bg_app);
					RelativeLayout prompt = findViewById(R.id.relatvebg);
					prompt.setVisibility(View.GONE);

					if(mPermissionHelper.isAllRequestedPermissionGranted()){
						surebtn.setEnabled(false);
						editor.putBoolean("isshowed",true);
						editor.commit();
						JumpGameActivity();
					}else {
						MobclickAgent.onEvent(_activity,"PermissionActivity","step6");

						// Nothing is stored here; storing consent and starting the game are left
						// to the listener set above.
						mPermissionHelper.applyPermissions();
					}
				}
			}
		});
	}

	/**
	 * Initializes OaidHelper and runs UmengInitTask, whose onPreExecute does the Umeng init on
	 * this thread. It then pre-inits Umeng and starts MiMoNewSdk.init. Both of that call's
	 * callbacks open XcXxlActivity, log the same event and finish this activity, so the game
	 * starts whether or not the ad SDK comes up. Each call repeats the whole sequence.
	 */
	public void JumpGameActivity(){
		OaidHelper.init(getApplicationContext());
        
        new MainApplication.UmengInitTask().execute();

        UMConfigure.preInit(this, null, null);
        MiMoNewSdk.init(PermissionActivity.this,
                 "YOUR_MIMO_APP_ID",
                 "宝石消消乐",
                 new MIMOAdSdkConfig.Builder()// 配置功能
                         .setDebug(false)
                         .build(), new IMediationConfigInitListener() {
                     @Override
                     public void onSuccess() {
                         Log.d(TAG, "xiaomi ad init success...");
                         Intent intent=new Intent(PermissionActivity.this,XcXxlActivity.class);
                         PermissionActivity.this.startActivity(intent);
                         MobclickAgent.onEvent(_activity,"PermissionActivityToSplash2");
                         PermissionActivity.this.finish();
                     }

                     @Override
                     public void onFailed(int code) {
                         Log.d(TAG, "xiaomi ad init onFailed code = " + code);
                         Intent intent=new Intent(PermissionActivity.this,XcXxlActivity.class);
                         PermissionActivity.this.startActivity(intent);
                         MobclickAgent.onEvent(_activity,"PermissionActivityToSplash2");
                         PermissionActivity.this.finish();
                     }
                 });
	}

	/**
	 * Applies the agree button's decision without the agreement call or the layout change. Below
	 * API 23, or when all permissions are held, it stores consent and jumps; otherwise it requests
	 * the permissions.
	 */
	public void fetchSplashAd() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			surebtn.setEnabled(false);
			editor.putBoolean("isshowed",true);
			editor.commit();
			JumpGameActivity();
		}else if(mPermissionHelper.isAllRequestedPermissionGranted()){
					surebtn.setEnabled(false);
					editor.putBoolean("isshowed",true);
					editor.commit();
					JumpGameActivity();
		}else {
			mPermissionHelper.applyPermissions();
		}
	}

	/**
	 * Forwarded so mPermissionHelper receives the results of the requests it started.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		mPermissionHelper.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Lays a WebView over the whole window for the given URL. m_layout is set before the UI work
	 * is posted, so a second tap is ignored while a page is open or opening.
	 */
	public void ShowWebPage(Context context, final String webUrl) {
		if (m_layout == null) {
			// The decor view is cast to FrameLayout so the page sits above all existing content.
			m_layout = (FrameLayout) _activity.getWindow().getDecorView();

			_activity.runOnUiThread(new Runnable() {
				public void run() {

					if ( webView == null) {
						webView = new WebView(_activity);
					}
					webView.loadUrl(webUrl);
					WebSettings settings = webView.getSettings();
					//设置支持JS
					settings.setJavaScriptEnabled(true);
					settings.setDefaultTextEncodingName("UTF-8");
					webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);
					settings.setDefaultFontSize(40);
					//设置可以支持缩放
					webView.getSettings().setBuiltInZoomControls(true);

					//使用当前WebView处理跳转
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// Every link loads in this same view and is reported as handled, so
							// pages never move out to an external browser.
							view.loadUrl(url);
							return true;
						}
					});

					//WebChromeClient主要处理解析，渲染网页等浏览器做的事情
					webView.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int newProgress) {
							super.onProgressChanged(view, newProgress);
						}

						@Override
						public void onReceivedTitle(WebView view, String title) {
							super.onReceivedTitle(view, title);
						}
					});

					FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					m_layout.addView(webView,frameLayoutParams);

				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so it never closes this activity. With a page
		// open, it steps back through the page history; at the first page it removes the view and
		// clears webView and m_layout so that a link can open again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { // 监听按键
			if (webView != null) {
				if (webView.canGoBack()) {
					webView.goBack(); // 返回前一个页面
				} else {
					// 不能返回,移除
					if (m_layout != null) {
						m_layout.removeView(webView);
						webView = null;
						m_layout = null;
					}
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
