/*
 * Builds the privacy screen and checks that the WebView starts on the privacy_url string. It
 * checks that the client keeps tapped links inside the same WebView by returning true and loading
 * them itself. It also checks that the progress bar shows from a page start until a page finish.
 */
package com.velbezo.bestkrishnabhajan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

	@Test
	public void loadsThePolicyKeepsLinksAndShowsProgressWhileAPageLoads() {
		PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView1);
		View progress = activity.findViewById(R.id.progressBar);
		assertEquals(activity.getString(R.string.privacy_url), shadowOf(webView).getLastLoadedUrl());

		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Returning true means the WebView does not hand the link elsewhere, and the last loaded
		// URL shows the client loaded it itself.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/terms"));
		assertEquals("https://example.com/terms", shadowOf(webView).getLastLoadedUrl());

		client.onPageStarted(webView, "https://example.com/terms", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// A second start before any finish, as with a redirect, must keep the bar visible until
		// the final onPageFinished.
		client.onPageStarted(webView, "https://example.com/redirect", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(webView, "https://example.com/redirect");
		assertEquals(View.GONE, progress.getVisibility());
	}
}
