/*
 * Robolectric tests of the main menu's follow and share bubbles, its Facebook login button and its
 * quit prompt. addShareTarget registers fake apps in the shadow package manager that answer
 * plain-text ACTION_SEND. This is what decides which share buttons and chooser entries appear. tap
 * opens a bubble, taps one of its buttons and returns the intent the menu started, unwrapping a
 * chooser. The Facebook session is closed after each test because it is shared state.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
public class MainMenuBubbleTest {
	/**
	 * The text every share channel is expected to carry, mail and Twitter alike.
	 */
	private static final String SHARE_TEXT = "I love playing Backgammon. Join me!\nhttp://www.gamestudio.example/backgammongold-en.html";

	@After
	public void closeFacebook() {
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	/** Installs an app that takes plain-text shares. */
	private static void addShareTarget(final String packageName) {
		// The ResolveInfo needs only a package and an activity name for the shadow package manager
		// to list it.
		final ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		// Each call adds one more app resolving a plain-text ACTION_SEND intent, so repeated calls
		// stack up.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	/** Taps the button in the bubble that the menu button opened; returns the chooser's first intent. */
	private static Intent tap(final MainActivity menu, final int bubble, final int button) {
		menu.findViewById(bubble).performClick();
		Screens.latestDialog().findViewById(button).performClick();
		final Intent started = shadowOf(menu).getNextStartedActivity();
		// A chooser is unwrapped to the intent it offers, so callers see the target intent either
		// way; a tap that starts nothing returns a null intent, and the getAction() call on it
		// then fails.
		return Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void followAndShareBubblesOpenTheirTargets() {
		// Of these four apps, only the messenger survives the exclusion list of the Share other
		// button.
		for (final String target : new String[] {"com.example.messenger", "com.twitter.android", "com.facebook.katana", "com.sina.weibo"}) {
			addShareTarget(target);
		}
		final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("http://www.facebook.com/examplestudio", tap(menu, R.id.follow, R.id.like_facebook).getDataString());
		// Each Follow on Facebook tap adds one to the FAITHFUL_FAN counter in the default
		// preferences, so the first tap gives 1.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(menu).getInt(FBAchievements.FAITHFUL_FAN.link + ":count", 0));
		assertEquals("http://www.twitter.com/examplestudio/", tap(menu, R.id.follow, R.id.like_twitter).getDataString());

		final Intent twitter = tap(menu, R.id.share, R.id.share_twitter);
		assertEquals("com.twitter.android", twitter.getPackage());
		// The Twitter share is typed image/png but still carries the share text.
		assertEquals("image/png", twitter.getType());
		assertEquals(SHARE_TEXT, twitter.getStringExtra(Intent.EXTRA_TEXT));

		final Intent mail = tap(menu, R.id.share, R.id.share_mail);
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Backgammon", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(SHARE_TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));

		// Other apps: Facebook, Twitter and the listed ones are left out of the chooser.
		menu.findViewById(R.id.share).performClick();
		// Idling lets the dialog lay out, so showsWhole can check that the Share other button fits
		// the 640x360 screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.showsWhole(Screens.latestDialog().findViewById(R.id.share_other)));
		Screens.latestDialog().findViewById(R.id.share_other).performClick();
		final Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals("com.example.messenger", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		assertEquals(SHARE_TEXT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// The chooser gets no initial intents, so the messenger is the only app it lists.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

		// Facebook: without a session the share logs in; with one the share dialog needs the
		// Facebook app, and without it the Facebook site opens.
		menu.findViewById(R.id.share).performClick();
		Screens.latestDialog().findViewById(R.id.share_facebook).performClick();
		assertTrue(Session.getActiveSession().isOpened());
		// The first Facebook share only opened a session, so no activity was started.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals("http://www.facebook.com", tap(menu, R.id.share, R.id.share_facebook).getDataString());
	}

	@Test
	public void facebookButtonLogsInAndOutAndBackAsksBeforeQuitting() {
		addShareTarget("com.sina.weibo");
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity menu = controller.get();
		final TextView facebook = menu.findViewById(R.id.facebook);
		// Only excluded share targets: no share button. The premium teaser and the shop stay hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.share).getVisibility());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.teaser_visibility).getVisibility());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.shop).getVisibility());

		assertEquals("Log in", facebook.getText().toString());
		facebook.performClick();
		final Dialog login = Screens.latestDialog();
		login.findViewById(R.id.login_facebook).performClick();
		assertFalse(login.isShowing());
		assertTrue(Session.getActiveSession().isOpened());
		// The button's text is refreshed on resume, so the label changes only after the pause and
		// resume.
		controller.pause().resume();
		assertEquals("Log out", facebook.getText().toString());
		facebook.performClick();
		assertFalse(Session.getActiveSession().isOpened());
		assertEquals("Log in", facebook.getText().toString());

		// Back ends in finish() (the host's Back finishes the activity directly, past the override).
		menu.finish();
		final Dialog quit = Screens.latestDialog();
		assertEquals("Do you really want to quit?", ((TextView) quit.findViewById(R.id.prompt)).getText().toString());
		// finish() on the menu only shows the quit prompt; the activity finishes after Yes is
		// tapped.
		assertFalse(menu.isFinishing());
		quit.findViewById(R.id.yes).performClick();
		assertTrue(menu.isFinishing());
	}
}
