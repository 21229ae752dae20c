/*
 * Robolectric test of the manual, which loads help-<language>.html from the assets for the default
 * locale. When the WebView reports an error, it falls back to the English page, and links are sent
 * out as ACTION_VIEW intents. The default locale is changed for the test and put back afterwards.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import unnamed.AppUtil;

@RunWith(AppTestRunner.class)
public class ManualTest {
	/**
	 * Taken when the test instance is created, before the test sets German, so restoreLocale can
	 * put it back.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void manualShowsTheHelpPageOfTheLanguageOrEnglishAndOpensLinksOutside() throws Exception {
		Locale.setDefault(Locale.GERMAN);
		final ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
		final WebView page = manual.findViewById(R.id.text);
		assertEquals("file:///android_asset/html/help-de.html", shadowOf(page).getLastLoadedUrl());

		// There is no German page in the assets: the WebView reports the error, the English one loads.
		final WebViewClient client = shadowOf(page).getWebViewClient();
		// The test calls the client's error callback itself with the German page's URL, which
		// makes the manual load the English page.
		client.onReceivedError(page, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", "file:///android_asset/html/help-de.html");
		assertEquals("file:///android_asset/html/help-en.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(AppUtil.readFully(manual.getAssets().open("html/help-en.html")), "UTF-8").contains("How to play"));

		// Returning true tells the WebView not to load the link itself; the manual starts an
		// ACTION_VIEW intent instead.
		assertTrue(client.shouldOverrideUrlLoading(page, "http://www.gamestudio.example/faq"));
		final Intent link = shadowOf(manual).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.gamestudio.example/faq", link.getDataString());
	}
}
