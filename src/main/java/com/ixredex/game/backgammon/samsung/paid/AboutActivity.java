/*
 * Runs the about screen: onCreate fills the credits template, logs a view event and makes this
 * activity the click listener for eight views, and onClick turns the tapped view into a web link,
 * a support mail, an activity start or an in-app legal dialog. A web link becomes the data of a
 * VIEW intent, and whatever intent results is started at the end of onClick. The mail branch reads
 * the app and preferences fields, which onCreate sets, so clicks depend on onCreate having run.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.DismissClickListener;
import unnamed.BaseGameActivity;
import unnamed.FontApplier;

public final class AboutActivity extends BaseGameActivity implements View.OnClickListener
{
	/**
	 * Set in onCreate; the mail branch uses it to build the support intent.
	 */
	private transient Application app;
	private transient SharedPreferences preferences;

	@Override
	public final void onClick(View view) {
		// url holds a link and intent an explicit intent. After the switch a link becomes the
		// data of a VIEW intent, or of the explicit intent if that is already set.
		Intent intent = null;
		String url = null;

		switch (view.getId()) {
		case R.id.facebook 	:	url = "http://www.facebook.com/gamestudio";											break;
		case R.id.twitter 	: 	url = "http://www.twitter.com/gamestudio";												break;
		// The support intent keeps its own EXTRA_TEXT, and a report of each purchase flag and the
		// current game settings is appended to it, each read with a default for a missing key.
		case R.id.mail		: 	intent = app.buildSupportIntent();
								intent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT)
								+ "\n\n" + getString(R.string.You_current_Settings$)
								+ "\n\nDesign 1 purchased: " 	+ Product.DESIGNS_I.isFullVersionUnlocked()
								+ "\nDesign 2 purchased: " 	+ Product.DESIGNS_II.isFullVersionUnlocked()
								+ "\nNo ads purchased: " 		+ Product.AD_REMOVAL.isFullVersionUnlocked()
								+ "\nExpert AI purchased: " 	+ Product.EXPERT.isFullVersionUnlocked()
								+ "\nFullversion purchased: " 	+ Product.FULL_VERSION.isFullVersionUnlocked()
								+ "\n\nGamemode: " 	+ preferences.getString("mode", "classic")
								+ "\nDifficulty: " 	+ preferences.getFloat("difficulty", 0.0F)
								+ "\nTournament: " 	+ preferences.getInt("tournament", 0)
										
								+ "\nRandomOrg: " 	+ preferences.getBoolean("randomOrgNumbers" , false)
								+ "\nShow moves: " 	+ preferences.getBoolean("showPossibleMovesEnabled" , false)
								+ "\nPlayer1 is Green: " 	+ preferences.getBoolean("player1IsGreenPlayer" , false)
								+ "\nDoublingcube: " + preferences.getBoolean("doublingDiceEnabled" , false)
								+ "\nAutomoves: " + preferences.getBoolean("automaticMovesEnabled" , false)
								+ "\nConfirmTurn: " 	+ preferences.getBoolean("confirmTurnEnabled" , false)
								+ "\nTutor: "		+ preferences.getBoolean("tutorEnabled", false)
								+ "\nLiveroll: " 		+ preferences.getBoolean("liveDiceEnabled", false));								break;
		case R.id.cb 		: 	if(!(Product.AD_REMOVAL.isFullVersionUnlocked() && Product.DESIGNS_I.isFullVersionUnlocked()))
								intent = new Intent(this, ComputerBildActivity.class);									break;
		case R.id.www 		: 	url = "http://www.gamestudio.example"; 													break;
		case R.id.faq 		: 	url = this.getString(R.string.faq_url);													break;
		case R.id.privacy 	: 	Application.isProtected();
								url = "http://www.gamestudio.example/PrivacyPolicy/Backgammon" + "_Premium_Android"; break;
		case R.id.legal 	: 	final Dialog legalDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
								new FontApplier(legalDialog).apply("sui generis rg.ttf");
								legalDialog.setContentView(R.layout.legal_notice);
								// The dimension string must end in "dip" alone, or Float.valueOf
								// throws; for example "300dip" at density 2.0 gives a width of 600
								// pixels.
								legalDialog.getWindow().getAttributes().width  = (int) (Float.valueOf(getString(R.dimen.legal_notice_width).replace("dip", "")) * this.getResources().getDisplayMetrics().density);
								legalDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
								legalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								legalDialog.getWindow().setGravity(Gravity.CENTER);
								legalDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								// The attributes are read again and written back with
								// setAttributes so the dim amount takes effect together with the
								// size set above.
								LayoutParams params = legalDialog.getWindow().getAttributes();
								params.dimAmount = 0.5F; //dimming ratio
								legalDialog.getWindow().setAttributes(params);
								legalDialog.setCanceledOnTouchOutside(true);
								legalDialog.show();
								// The close button is looked up after setContentView, since the
								// dialog has no views before that.
								legalDialog.findViewById(R.id.legal_close).setOnClickListener(new DismissClickListener(legalDialog));
		}

		// A link becomes the data of the explicit intent if one was built, otherwise of a new VIEW
		// intent.
		if (url != null) {
			if (intent == null)
				intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		}

		if (intent != null) {
			// When no app can handle the intent, the exception is swallowed and the tap has no
			// visible effect.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("View", "Info");
		FlurryAgent.logEvent("Views", params);

		this.app = ((Application)getApplication());
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

		TextView creditsView = (TextView)findViewById(R.id.credits);
		creditsView.setText(String.format(String.valueOf(creditsView.getText()), new Object[] { this.app.getAppName(), this.app.getVersionName(), Application.getCopyrightYear() }));

		findViewById(R.id.cb).setOnClickListener(this);
		findViewById(R.id.facebook).setOnClickListener(this);
		findViewById(R.id.twitter).setOnClickListener(this);
		findViewById(R.id.mail).setOnClickListener(this);
		findViewById(R.id.www).setOnClickListener(this);
		findViewById(R.id.faq).setOnClickListener(this);
		findViewById(R.id.privacy).setOnClickListener(this);
		findViewById(R.id.legal).setOnClickListener(this);
	}
}
