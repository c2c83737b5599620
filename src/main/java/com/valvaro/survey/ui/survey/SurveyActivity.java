/*
 * Shows a web page in a WebView, taking its address from the launching intent's "url" extra, and
 * covers the page with a loading dialog until it settles. findWidget configures the WebView and
 * starts the load. The WebViewClient keeps every link inside the same view, and onPageFinished
 * posts message 1 to handler one second later; handler then hides the dialog, reveals the WebView
 * and sets pagerChangeFlag so that later navigations show the dialog again. A web file input hands
 * its callback to MyWebChromeClient, and onActivityResult answers that callback with a file Uri
 * built from the chosen picture's path.
 */
package com.valvaro.survey.ui.survey;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.dialog.LoadDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SurveyActivity extends BaseActivity implements View.OnClickListener {
	private final String mPageName = "SurveyActivity";
	private WebView webView;
	private String url, title;
	/**
	 * False until the first page has finished. While it is false, onPageStarted skips the dialog,
	 * because findWidget has already shown it for the first load.
	 */
	private boolean pagerChangeFlag;
	/**
	 * Pending file-input callback stored by MyWebChromeClient; onActivityResult sets it back to
	 * null once it has handled a result.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Path from the last gallery pick; the request-code-1 branch of onActivityResult turns this
	 * same field into a Uri.
	 */
	private String  picPath;

	/**
	 * Reads the page address and title before findWidget uses them; getStringExtra yields null for
	 * an extra the caller did not supply.
	 */
	public void loadView() {
		setContentView(R.layout.activity_survey);	
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		dialogLoading = LoadDialog.getLoginDialog(SurveyActivity.this, R.string.prompt_loading);
		pagerChangeFlag = false;
	}

	public void findWidget() {
		webView = findViewById(R.id.webView);
		tv_include_middle = findViewById(R.id.tv_include_middle);
		title_left = findViewById(R.id.title_left);
		tv_include_middle.setVisibility(View.GONE);
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setAllowFileAccess(true); 
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setSupportZoom(true); 
		webSettings.setLoadWithOverviewMode(true);
		// Appends a token to the stock agent, e.g. an agent string A becomes "A mobile".
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " mobile");
		
		// 设置webview缩放  
	    DisplayMetrics metrics = new DisplayMetrics();  
	            getWindowManager().getDefaultDisplay().getMetrics(metrics);  
	    // Picks a default zoom from densityDpi. DENSITY_HIGH, DENSITY_XHIGH and DENSITY_TV get FAR,
	    // DENSITY_MEDIUM gets MEDIUM and DENSITY_LOW gets CLOSE. Any other density falls back to
	    // MEDIUM.
	    int mDensity = metrics.densityDpi;  
	    if (mDensity == DisplayMetrics.DENSITY_HIGH) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
	    } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
	    } else if(mDensity == DisplayMetrics.DENSITY_LOW) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);  
	    }else if(mDensity == DisplayMetrics.DENSITY_XHIGH){
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
	    }else if (mDensity == DisplayMetrics.DENSITY_TV) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
	    }else{  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
	    }  
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
		webView.setWebChromeClient(myWebChromeClient);
		webView.setWebViewClient(new WebViewClient() {

			// Loads every link in this same WebView instead of handing it to another app;
			// returning true marks the navigation as handled here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!isFinishing() && dialogLoading != null &&  !dialogLoading.isShowing() && pagerChangeFlag) {
					dialogLoading.show();
				}	
			}
			
			// The page is uncovered one second after it finishes. Each finish, including those
			// after redirects, posts its own message.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Message message = new Message();
				message.what = 1;
	        	handler.sendMessageDelayed(message, 1000);
			}
		});
		webView.setVisibility(View.GONE);
		if (!isFinishing()&&dialogLoading != null &&  !dialogLoading.isShowing() ) {
			dialogLoading.show();
		}
		
	}

	
	 /**
	  * Created on the main thread, so its messages run there; only message 1 is acted on.
	  */
	 Handler handler = new Handler(){     
		  @Override     
		  public void dispatchMessage(Message msg) {    
			 super.dispatchMessage(msg);
			 if(msg.what == 1){
				 if (!isFinishing()&&dialogLoading != null &&  dialogLoading.isShowing()) {
					 dialogLoading.cancel();
				 }	
				 // From here on onPageStarted shows the dialog for each new navigation, while the
				 // WebView stays visible underneath.
				 pagerChangeFlag = true;
				 webView.setVisibility(View.VISIBLE);
			 }
		  }     
	 };
	
	public void setOnclick() {
		title_left.setOnClickListener(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Leaving by the back key or the title button both report success to the caller.
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			setResult(RESULT_OK);
			finish();			
			break;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	
	/************************************* WebView 单选图片功能 **************************************/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// A cancelled pick answers mUploadMessage with nothing, so the file input works again.
		if (resultCode != Activity.RESULT_OK) {
			if (null != mUploadMessage) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			return;
		}
		// Request code 1 builds the Uri from picPath as already stored. Request code 2 resolves
		// the gallery Uri to a file path through the MediaStore DATA column.
		switch (requestCode) {
		case 1:
			if (null == mUploadMessage)
				return;
			// 解析图片路径，获取到可用的图片Uri
			Uri uri1 = afterChosePic(picPath);
			// 设置文件引用，这样就能上传图片到服务器辣
			mUploadMessage.onReceiveValue(uri1);
			mUploadMessage = null;
			break;
		case 2: {// 从相册单选图片
			if (null == mUploadMessage)
				return;
			if (intent != null) {
				// 此为照片路径
				Uri media = intent.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// 获取游标
				Cursor cursor = getContentResolver().query(media, proj, null,
						null, null);

				if (cursor != null) {
					// 获得用户选择的图片的列索引
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					String path = cursor.getString(column_index);
					// Kept so that a later request-code-1 result can reuse the same path.
					picPath = path;
					cursor.close();
					// 分割出图片的存储路径，为可用的URi路径
					Uri uri = afterChosePic(path);
					// 设置文件引用，这样就能上传图片到服务器辣
					mUploadMessage.onReceiveValue(uri);

				} else {
					// 游标为空

					Toast.makeText(this, R.string.local_picture_error,
							Toast.LENGTH_SHORT)
					.show();
				}
			}
			mUploadMessage = null;
			break;
		}
		}

	}

	/**
	 * 
	 * 功能：解析图库图片的路径
	 * 
	 * @param res
	 * @return
	 */
	private Uri afterChosePic(String res) {
		Uri uri;
		if (res != null) {
			uri = Uri.fromFile(new File(res));
		} else {
			Toast.makeText(this, R.string.local_picture_error, Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		// 返回文件Uri
		return uri;
	}

	/**
	 * Only stores the file-input callback; onActivityResult answers it later.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			// 设置文件引用
			mUploadMessage = uploadMsg;
		}
		
		
	}
	
	
	
	
}
