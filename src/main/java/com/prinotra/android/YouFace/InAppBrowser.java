/*
 * Shows a web page inside the app, in a screen with a title, a progress bar, an error line and
 * back and close controls. onCreate sets the static instance, builds the views through initViews,
 * then picks the page from the "WebUrl" intent extra: two fixed keys map to set titles and
 * addresses, and any other value is loaded as given. PageWebViewClient drives the rest of the
 * screen. It toggles the progress bar through the show and hide tasks as pages start and finish,
 * shows load errors in the message view, and routes each link the page follows.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.instaface.makeup.R;

public class InAppBrowser extends Activity {
	
	/**
	 * Set in onCreate before initViews runs, because initViews builds the WebView from it.
	 */
	private static InAppBrowser instance = null;
	private static String logTag="InAppBrowser"; 

	private WebView webView;
	private TextView titleView;
	private ProgressBar progressBar; 
	private TextView messageView; 
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle); 
		setContentView(R.layout.inapp_browser);
		// Must come before initViews, since the WebView is constructed with this static reference;
		// swapping the two lines would pass null to the WebView constructor.
		instance = this;
        initViews();
        
        // If the intent carries no extras, the get call throws and the catch prints it, so the
        // page stays blank; a missing "WebUrl" extra returns early with the same result.
        try {
        	Bundle extras = getIntent().getExtras();
            String webUrl = (String)extras.get("WebUrl");
            if (webUrl==null) 
            	return;
            
            // Only these two exact strings set a title; for any other value the title view keeps
            // its layout text and the string is loaded as a URL.
            if (webUrl.equals("LegalNotices")) {
        		titleView.setText("Legal Notices");
        		webView.loadUrl("http://www.appmaker.example/legal_notices.php");
        	} else if (webUrl.equals("PrivacyPolicy")) {
        		titleView.setText("Privacy Policy");
        		webView.loadUrl("http://www.appmaker.example/privacy_policy.php");
        	} else {
        		webView.loadUrl(webUrl);
        	}
        } catch (Exception e) { e.printStackTrace(); }
	}
	
	public void initViews() {
		// Any exception, such as from a missing view id, is printed and stops the rest of the
		// setup.
		try {
            
            ViewGroup backView = (ViewGroup)findViewById(R.id.vBack);
            backView.setOnClickListener(new BackClickListener(this));
            
            Button closeButton = (Button)findViewById(R.id.btClose);
            closeButton.setOnClickListener(new CloseClickListener(this));
            
            titleView = (TextView)findViewById(R.id.tvTitle);
            progressBar = (ProgressBar)findViewById(R.id.vPrgBar);
            messageView = (TextView)findViewById(R.id.tvMessage);
           

        	webView = new WebView(instance);
        	webView.getSettings().setAppCacheEnabled(false);
        	webView.getSettings().setSupportZoom(true);
        	webView.getSettings().setBuiltInZoomControls(true);
        	webView.getSettings().setDefaultTextEncodingName("utf-8");
        	webView.getSettings().setLightTouchEnabled(true);
        	webView.getSettings().setLoadsImagesAutomatically(true);
        	webView.setWebViewClient(new PageWebViewClient(this));
            
        	LinearLayout webLayout = (LinearLayout)findViewById(R.id.webLayout);
        	// The WebView is created in code rather than in the layout, and is added here so that
        	// it fills webLayout.
        	webLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            
		} catch (Exception e) { e.printStackTrace(); }
	}
		
	@Override
	protected void onDestroy() {
		 System.gc();
		 super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void showLoading(String message) {
		// runOnUiThread runs the task at once when already on the UI thread, and otherwise queues
		// it there.
		runOnUiThread(new ShowProgressTask(this));
	}
	
	private void hideLoading() {
		runOnUiThread(new HideProgressTask(this));
	}
	
	class PageWebViewClient extends WebViewClient {
		final InAppBrowser browser;
		PageWebViewClient(InAppBrowser browser) {
			this.browser = browser;
		}
		
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        { 
			browser.showLoading("Loading..."); 
        }
		
		@Override 
        public void onPageFinished(WebView view, String url) 
        { 
			browser.hideLoading();  
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        
        	Log.d(logTag, "## shouldOverrideUrlLoading..." + url);
        	if (url.startsWith("play:")) {
        		// Strips the scheme and any query, so "play:com.example.game?src=x" gives
        		// "com.example.game".
        		String packageId = url.replace("play:", "").split("[?]")[0];
            	try {
                    // getLaunchIntentForPackage returns null for a package that is not installed,
                    // so addCategory throws and the catch loads the package's store page instead.
                    Intent intent = browser.getPackageManager().getLaunchIntentForPackage(packageId); 
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    browser.startActivity(intent);
            	} catch (Exception e) {
            		Log.d(logTag, "The game was not found on the device, proceeding to download page");
            		view.loadUrl("https://play.google.com/store/apps/details?id=" + packageId);
            	}
            } else if (url.startsWith("market://")) {
            	return true; // market links are not loaded in the web view
            } else {
            	view.loadUrl(url);
            }
            // Returning true tells the WebView the URL was handled here, so it does not load the
            // URL again after the loadUrl calls above.
            return true; 
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) 
        { 
        	// The message view is made visible with the error text, and nothing in this class
        	// hides it again, even when a later page loads.
        	browser.runOnUiThread(new Runnable() {
                PageWebViewClient client = PageWebViewClient.this;
                @Override
                public void run() {
                    client.browser.messageView.setVisibility(View.VISIBLE);
                	client.browser.messageView.setText("Error: " + description);
                }
            });
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
		        SslError error) {
		    // Hands the error to the default handling, which cancels the load.
		    super.onReceivedSslError(view, handler, error);
		}
	}
	
	class ShowProgressTask implements Runnable {
		final InAppBrowser browser;
		ShowProgressTask(InAppBrowser browser) {
			this.browser = browser;
		}
		@Override
		public void run() { browser.progressBar.setVisibility(View.VISIBLE); }
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so the bar takes no layout space once a page finishes.
	 */
	class HideProgressTask implements Runnable {
		final InAppBrowser browser;
		HideProgressTask(InAppBrowser browser) {
			this.browser = browser;
		}
		@Override
		public void run() { browser.progressBar.setVisibility(View.GONE); }
	}
	
	/**
	 * Back and close behave the same way: both end the activity rather than stepping back through
	 * the WebView history.
	 */
	class BackClickListener implements View.OnClickListener { 
		final InAppBrowser browser;
		BackClickListener(InAppBrowser browser) {
			this.browser = browser;
		}
		@Override
		public void onClick(View v) { browser.finish(); }
	}
	
	class CloseClickListener implements View.OnClickListener { 
		final InAppBrowser browser;
		CloseClickListener(InAppBrowser browser) {
			this.browser = browser;
		}
		@Override
		public void onClick(View v) { browser.finish(); }
	}
}
