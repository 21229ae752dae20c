package com.ixredex.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's view: an ad view that shows no ads. It holds one empty child, so
 * MatchActivity.run() finds no ad web view to widen; configure/pause/resume/destroy do nothing.
 */
public class Advertisement extends FrameLayout
{
	public enum AdSize { INTERSTITIAL }

	public Advertisement(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		this.addView(new View(context));
	}

	public Advertisement(final Activity activity)
	{
		this(activity, null);
	}

	public static void prepare() {}

	public static void noOp2() {}

	public void configure() {}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
