/*
 * Shows a logo and splash animation, then after a delay either opens MainActivity or shows a
 * message dialog whose dismissal ends the activity. pendingTarget holds what comes next: an Intent
 * set by onLoaded, or a message from onFailure or from the unsupported-device check. A
 * DelayedTimer calls onDelayElapsed; taps and most keys set its delay to 7300 ms, and onPause and
 * onResume stop and restart it while keeping the elapsed time.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.DelayedTimer;
import unnamed.InputListener;
import unnamed.LocaleUtil;
import unnamed.SplashCallback;
import unnamed.SplashDrawable;
import unnamed.YesNoDialog;

/**
 * Shows the logo on applicable devices.
 */
public final class SplashActivity extends BaseGameActivity implements DialogInterface.OnDismissListener, SplashCallback, InputListener
{
	private DelayedTimer timer = new DelayedTimer();

	/**
	 * Either an Intent to launch or a CharSequence to show; onDelayElapsed casts it to one or the
	 * other.
	 */
	private Object pendingTarget;

	/**
	 * Set only in the supported-device branch of onCreate.
	 */
	private transient Application application;

	@Override
	public final void onDelayElapsed()
	{
		if(this.pendingTarget instanceof Intent)
		{
			// Launches the main screen only if installEngine succeeds. Otherwise the target
			// becomes an error message and falls through to the dialog.
			if(this.application.installEngine())
			{
				this.finish();
				this.startActivity((Intent)this.pendingTarget);
				return;
			}
			else
			{
				this.pendingTarget = "BGBlitz not installed. Disk full?"; //$NON-NLS-1$
			}
		}

		final YesNoDialog dialog = new YesNoDialog(this, (CharSequence)this.pendingTarget);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public final void onFailure(final CharSequence message)
	{
		// The first message wins; a later failure leaves target and timer alone, while onLoaded
		// replaces the target unconditionally.
		if(this.pendingTarget == null)
		{
			this.pendingTarget = message;

			this.timer.schedule(7_300);
		}
	}

	@Override
	public final void onLoaded()
	{
		this.pendingTarget = new Intent(this, MainActivity.class);

		this.timer.schedule(7_300);
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.splash);

		// Flurry Internet connection check
		try
		{
			final ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			final Map<String, String> params = new HashMap<>(1);
			params.put("gotInternet", networkInfo != null && networkInfo.isConnected() ? "Yes" : "No"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			FlurryAgent.logEvent("Networkcheck", params); //$NON-NLS-1$
		}
		catch(final SecurityException exc)
		{
			// Without permission we can't do the internet check.
		}

		((ImageView)this.findViewById(R.id.ixredex)).setImageDrawable(new SplashDrawable(this));

		this.timer.setListener(this);

		if(!LocaleUtil.isDeviceSupported(this))
		{
			// Unsupported devices skip engine setup and show the message after 1250 ms.
			this.pendingTarget = this.getText(R.string.device_not_supported);
			this.timer.schedule(1_250);
		}
		else
		{
			this.application = (Application)this.getApplication();

			this.application.getHelper().onResult(this);
		}
	}

	@Override
	protected final void onDestroy()
	{
		// Detaches this activity from the timer, zeroes its delay and drops the target before the
		// activity is destroyed.
		this.timer.setListener(null);
		this.timer.running = false;
		this.timer.setDelay(0);

		this.pendingTarget = null;

		super.onDestroy();
	}

	@Override
	public final void onDismiss(final DialogInterface dialog)
	{
		this.finish();
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);
		default:
			// Any key other than Home or Back is consumed and sets the timer delay to 7300 ms.
			this.timer.setDelay(7_300);
			return true;
		}
	}

	@Override
	protected final void onPause()
	{
		// Pause the timer, keeping the time elapsed so far.
		final DelayedTimer timer = this.timer;
		// A resumeTime of 0 means already paused; otherwise the running stretch is added to
		// elapsed and the queued ticker is removed.
		if(timer.resumeTime != 0)
		{
			timer.elapsed += SystemClock.uptimeMillis() - timer.resumeTime;
			timer.resumeTime = 0;
			AppUtil.handler.removeCallbacks(timer.ticker);
		}

		super.onPause();
	}

	@Override
	protected final void onResume()
	{
		super.onResume();

		// The logo fades out after 2500 ms plus the current timer delay, e.g. 2500 + 7300 = 9800
		// ms, and the splash fades in once that fade's duration has also passed.
		long delay = 2_500 + this.timer.getDelay();

		// Fade out company logo.
		Animation anim;
		anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		anim.setStartOffset(delay);
		this.findViewById(R.id.ixredex).startAnimation(anim);

		delay += anim.getDuration();

		// Fade in splash screen.
		anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		anim.setStartOffset(delay);
		this.findViewById(R.id.splash).startAnimation(anim);

		// Resume the timer.
		final DelayedTimer timer = this.timer;
		// Guarded by resumeTime so the ticker restarts only when paused, keeping the time
		// accumulated before onPause.
		if(timer.resumeTime == 0)
		{
			timer.resumeTime = SystemClock.uptimeMillis();
			timer.ticker.run();
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.timer.setDelay(7_300);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
