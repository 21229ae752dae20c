/*
 * Lets the user enter an unlock code, checks it against a web service and stores a successful
 * result in the default shared preferences under "cb". While no check is running, run re-posts
 * itself every 100 ms on AppUtil.handler and enables or disables the button to match the input. A
 * click stops that polling, shows the spinner and reruns run on the background handler for the
 * HTTP request; that pass then posts run again so the result can be shown. A non-null spinner
 * marks that a check has started, and a null codeInput marks success.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.AppUtil;
import unnamed.BaseGameActivity;

public final class ComputerBildActivity extends BaseGameActivity implements View.OnClickListener, TextView.OnEditorActionListener, Runnable {
	@Override
	public final void onClick(final View v) {
		// The first click starts the check; once spinner is set, any later click only closes the
		// screen.
		if (this.spinner == null) {
			this.button.setVisibility(View.INVISIBLE);
			AppUtil.handler.removeCallbacks(this);
			findViewById(R.id.prompt).setVisibility(View.INVISIBLE);
			this.codeInput.setEnabled(false);
			this.spinner = findViewById(R.id.spinner);
			this.spinner.setVisibility(View.VISIBLE);
			AppUtil.backgroundHandler.post(this);
		}
		else {
			finish();
		}
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.computerbild);
		this.button = (TextView) findViewById(R.id.button);
		this.button.setOnClickListener(this);
		// Runs before codeInput is assigned, so a first disabling animation uses the instant
		// variant; this call also starts the 100 ms polling.
		this.run();
		this.codeInput = (TextView) findViewById(R.id.code);
		this.codeInput.setOnEditorActionListener(this);
	}

	@Override
	protected final void onDestroy() {
		// With button null, any run that is still posted returns without touching views.
		this.button = null;
		super.onDestroy();
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// Any editor action, such as the keyboard's done key, acts like a button click, including
		// closing the screen once a result is shown.
		this.onClick(this.button);
		return true;
	}

	@Override
	public final void run() {
		if (this.button != null) {
			if (this.spinner == null) {
				final boolean enabled = AppUtil.isValidInput((Object) this.codeInput);
				if (this.button.isEnabled() != enabled) {
					this.button.setEnabled(enabled);
					this.button.startAnimation(AnimationUtils.loadAnimation(this,
							enabled ? R.anim.enable : this.codeInput != null ? R.anim.disable : R.anim.disable_instantly));
				}
				// Re-posting keeps the button state current; onClick removes this post before the
				// network call starts.
				AppUtil.handler.postDelayed(this, 100);
			}
			else if (Looper.myLooper() != Looper.getMainLooper()) {
				try {
					final InputStream stream = new DefaultHttpClient().execute(
							new HttpGet(System.getProperty("backgammon.voucher", "https://www.game-studio.example/CBProxy.php") + "?app=Backgammon&code=" + Uri.encode(AppUtil.getText(this.codeInput))))
							.getEntity().getContent();
					try {
						// Only a body that starts with the five bytes V, A, L, I, D counts as
						// success; any other body, or an IOException, leaves codeInput set, and
						// the failure text is shown.
						if (stream.read() == 'V' && stream.read() == 'A' && stream.read() == 'L' && stream.read() == 'I' && stream.read() == 'D') {
							PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("cb", true).commit();
							this.codeInput = null;
						}
					}
					finally {
						stream.close();
					}
				}
				catch (final IOException e) {
					// ignored
				}
				// Posts run again; on the main looper it skips this branch and reaches the one
				// below, which shows the outcome.
				AppUtil.handler.post(this);
			}
			else {
				this.spinner.setVisibility(View.INVISIBLE);
				final TextView message = (TextView) this.findViewById(R.id.message);
				if (this.codeInput == null) {
					message.setText("Der Freischalt-Code wurde erfolgreich aktiviert.");
				}
				else {
					message.setText("Der Freischalt-Code konnte leider nicht erfolgreich aktiviert werden.");
				}
				this.button.setText("OK");
				this.button.setVisibility(View.VISIBLE);
			}
		}
	}

	private transient TextView button, codeInput;
	private transient View spinner;
}
