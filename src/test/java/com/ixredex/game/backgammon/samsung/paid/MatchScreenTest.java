/*
 * Builds the match screen once and checks, through reflection on private fields and methods, how
 * it sets up the cocos2d-x surface, the text field and the renderer. It also checks the ad banner
 * size and how Back interacts with the chat window and the engine.
 */
package com.ixredex.game.backgammon.samsung.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import unnamed.MatchRenderer;

@RunWith(AppTestRunner.class)
public class MatchScreenTest {

	@Test
	public void newMatchOpensOnTheEngine() throws InterruptedException {
		final MatchActivity match = Robolectric.buildActivity(MatchActivity.class).setup().get();
		final Cocos2dxGLSurfaceView gl = match.findViewById(R.id.gl_surfaceview);
		assertTrue(match.findViewById(R.id.textField) instanceof Cocos2dxEditText);
		// the surface came up once and the renderer handed the (absent) match id to the engine
		final MatchRenderer renderer = ReflectionHelpers.getField(gl, "renderer");
		assertTrue(ReflectionHelpers.<Boolean>getField(renderer, "started"));
		// unpaid: the banner is sized for a phone
		final View ads = match.findViewById(R.id.ads);
		// The banner is 320 dp converted to pixels, so at density 2 it is 640 px wide.
		assertEquals(Math.round(320 * match.getResources().getDisplayMetrics().density), ads.getLayoutParams().width);
		final View chat = match.findViewById(R.id.chat_window);
		assertEquals(View.GONE, chat.getVisibility());

		// Back closes an open chat, otherwise goes to the engine; the screen stays
		ReflectionHelpers.callInstanceMethod(match, "showChat");
		// Showing the chat is not immediate; the looper runs until the window appears.
		assertTrue(Screens.idleUntil(() -> chat.getVisibility() == View.VISIBLE));
		assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(match, "getChatOpen"));
		// Both Back presses are consumed: the first hides the chat, the second goes to the engine,
		// and neither closes the screen.
		assertTrue(match.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, chat.getVisibility());
		assertTrue(match.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(match.isFinishing());
		// Only returnToMenu finishes the match screen.
		ReflectionHelpers.callInstanceMethod(match, "returnToMenu");
		assertTrue(match.isFinishing());
	}
}
