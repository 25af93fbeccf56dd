/*
 * Shows the page named by the privacy_url string resource in a WebView, keeps followed links
 * inside that WebView, and shows a progress bar while a page loads.
 */
package com.velbezo.bestkrishnabhajan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PrivacyPolicyActivity extends Activity {

	ProgressBar progressBar;
	boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privacy);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl(getString(R.string.privacy_url));

	}

	private class CustomWebViewClient extends WebViewClient {

		/*
		 * An URL is about to be loaded
		 */

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this view and returning true keeps navigation in the activity
			// instead of handing links to another app.
			view.loadUrl(url);
			return true;
		}
		
		
		public void onPageStarted(WebView view, String url, Bitmap favorite) {
			// isShow stops repeat page starts, such as redirects, from setting the bar again.
			if (!isShow) {
				progressBar.setVisibility(View.VISIBLE);
			}
			isShow = true;
		}

		public void onPageFinished(WebView view, String url) {
			// The bar is hidden only while the activity is not finishing.
			if (!isFinishing()) {
				progressBar.setVisibility(View.GONE);
			}
			isShow = false;
		}

	}
}
