/*
 * Describes each purchasable extra with its store content id, a resource-name stem and an optional
 * trial allowance, and holds its store, unlock and trial logic. initialize must run first, because
 * it fills the static Application, Resources, preferences, package name and tracker that the other
 * members read. Unlock state comes only from whether a tracker is present, while trial-limited
 * products count their used trials in SharedPreferences. Icons, titles and descriptions are looked
 * up by name on first use and kept in soft references.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Locale;

import unnamed.AppUtil;
import unnamed.BaseGameActivity;
import unnamed.CallbackUtil;
import unnamed.TrialEndClickListener;
import unnamed.YesNoDialog;

public enum Product
{
	FULL_VERSION("23100117", "premium"),
	AD_REMOVAL("23100118", "no_promotion"),
	/**
	 * Only EXPERT and TUTOR carry a trial allowance (3 uses) and the two message strings that
	 * enable showTrialWarning and offerTrial.
	 */
	EXPERT("23100119", "expert_level", 3, R.string.You_can_use_the_expert_level_trial_another_number_times, R.string.You_have_used_the_Expert_level_on_a_trial_for_3_times),
	TUTOR("23100120", "tutor", 3, R.string.You_can_use_the_tutor_trial_another_number_times, R.string.You_have_used_the_Tutor_on_a_trial_for_3_times),
	DESIGNS_I("23100121", "designs1b"),
	DESIGNS_II("23100122", "designs2b"),
	ELO_MATCHER("skillmatchmaking", "elo");

	private static Application application;

	private static CallbackUtil purchaseManager;

	private static Resources resources;

	private static SharedPreferences preferences;

	private static String packageName;

	/**
	 * Also clears every product's cached icon, title and description and their resolved ids, so
	 * the next getter looks them up again against the new Resources.
	 */
	public static void initialize(final Context context)
	{
		application = (Application)context.getApplicationContext();
		resources = context.getResources();
		packageName = context.getPackageName();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		purchaseManager = application.getTracker();

		for(final Product product : Product.values())
		{
			product.cachedIcon = null;
			product.iconId = 0;
			product.cachedTitle = null;
			product.titleId = 0;
			product.cachedDescription = null;
			product.descriptionId = 0;
		}
	}

	public static void launchStore(final BaseGameActivity owner)
	{
		// Opens the store only while the full version is not unlocked. A null owner, or no store
		// app to open, skips the launch entirely.
		if(!isFullVersionUnlocked())
		{
			if(owner != null && application.getPaidVersionIntent() != null)
			{
				owner.startActivity(application.getPaidVersionIntent());
			}
		}
	}

	public static boolean canShowStore()
	{
		if(purchaseManager != null && application.getPaidVersionIntent() != null)
		{
			return true;
		}
		return false;
	}

	public static boolean isFullVersionUnlocked()
	{
		// The full version counts as unlocked exactly when initialize found a tracker; each true
		// result also calls Application.unlockFullVersion again.
		final boolean result = purchaseManager != null;

		if(result)
		{
			Application.unlockFullVersion();
		}

		return result;
	}

	public static void showProductList()
	{
		launchStore(null);
	}

	private final String contentId;

	private final String resourceName;

	private final int trials;

	private final int warnId;

	private final int offerId;

	private final String consumedPref;

	private final String offeredPref;

	// Runtime objects
	private transient Reference<Drawable> cachedIcon;

	/**
	 * Zero means not resolved yet; getIdentifier also returns zero for a missing resource, so a
	 * missing one is looked up again on every call.
	 */
	private transient int iconId;

	private transient Reference<CharSequence> cachedTitle;

	private transient int titleId;

	private transient Reference<CharSequence> cachedDescription;

	private transient int descriptionId;

	Product(final String contentId, final String resourceName)
	{
		// Zero trials and zero message ids leave the product without a trial warning or offer.
		this(contentId, resourceName, 0, 0, 0);
	}

	Product(final String contentId, final String resourceName, final int trials, final int warnId, final int offerId)
	{
		// Preference key for the used-trial count, e.g. EXPERT gives "expertTrial".
		this.consumedPref = this.name().toLowerCase(Locale.ENGLISH) + "Trial";
		this.offeredPref = "didShow" + AppUtil.capitalize(this.name(), Locale.ENGLISH) + "TrialPopup";
		this.contentId = contentId;
		// For example EXPERT gets "additional_expert_level", which names its drawable and, with
		// "_title" and "_desc" appended, its two strings.
		this.resourceName = "additional_".concat(resourceName);
		this.trials = trials;
		this.warnId = warnId;
		this.offerId = offerId;
	}

	private int getRemainingTrials()
	{
		// Trials minus the stored used count, e.g. 3 - 1 = 2; products without trials give zero or
		// less.
		return this.trials - this.preferences.getInt(this.consumedPref, 0);
	}

	public final Drawable getIcon()
	{
		// The soft reference can be cleared under memory pressure, and then the drawable is loaded
		// again; the result stays null before initialize or when no drawable has this name.
		Drawable result = AppUtil.dereference(this.cachedIcon);
		if(result == null && application != null)
		{
			if(this.iconId == 0)
			{
				this.iconId = resources.getIdentifier(this.resourceName, "drawable", packageName);
			}
			if(this.iconId != 0)
			{
				this.cachedIcon = new SoftReference<>(result = resources.getDrawable(this.iconId));
			}
		}
		return result;
	}

	public final CharSequence getTitle()
	{
		CharSequence result = AppUtil.dereference(this.cachedTitle);
		if(result == null && application != null)
		{
			if(this.titleId == 0)
			{
				this.titleId = resources.getIdentifier(this.resourceName + "_title", "string", packageName);
			}
			if(this.titleId != 0)
			{
				this.cachedTitle = new SoftReference<>(result = resources.getText(this.titleId));
			}
		}
		return result;
	}

	public final void showTrialWarning(final BaseGameActivity owner)
	{
		if(this.warnId != 0 && !isFullVersionUnlocked())
		{
			// The #number# placeholder is replaced by the remaining trial count.
			new YesNoDialog(owner, resources.getString(this.warnId).replace("#number#", Integer.toString(this.getRemainingTrials()))).show();
		}
	}

	public final CharSequence getDescription()
	{
		CharSequence result = AppUtil.dereference(this.cachedDescription);
		if(result == null && application != null)
		{
			if(this.descriptionId == 0)
			{
				this.descriptionId = resources.getIdentifier(this.resourceName + "_desc", "string", packageName);
			}
			if(this.descriptionId != 0)
			{
				this.cachedDescription = new SoftReference<>(result = resources.getText(this.descriptionId));
			}
		}
		return result;
	}

	public final void offerTrial(final BaseGameActivity owner)
	{
		// The offer appears at most once per product because offeredPref is saved as true right
		// after the dialog is shown, and never while the product is unlocked.
		if(this.offerId != 0 && !this.isUnlocked() && !this.preferences.getBoolean(this.offeredPref, false))
		{
			final TrialEndClickListener listener = new TrialEndClickListener(this, owner);
			final String title = resources.getString(R.string.Trial);
			final String message = resources.getString(this.offerId) + "\n\n" + resources.getString(R.string.fullversion_prompt);
			final YesNoDialog dialog = new YesNoDialog(owner, title, message);
			dialog.setYesListener(listener);
			dialog.setNoListener(listener);
			dialog.show();
			this.preferences.edit().putBoolean(this.offeredPref, true).commit();
		}
	}

	/** Owned: products come with the paid full version. */
	public final boolean isPurchased()
	{
		return isFullVersionUnlocked();
	}

	/** Purchasable: there is a store to buy the paid version from. */
	public final boolean isPurchasable()
	{
		return application.getPaidVersionIntent() != null;
	}

	/** Opens the store page of the paid version. */
	public final void purchase()
	{
		// Precondition: isPurchasable must be true, since the intent is used without a null check;
		// NEW_TASK is required to start an activity from the application context.
		application.startActivity(application.getPaidVersionIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public final boolean isUnlocked()
	{
		// Unlocked by the full version or while at least one trial remains.
		return isFullVersionUnlocked() || this.getRemainingTrials() > 0;
	}

	public final void consumeTrial()
	{
		// Increments the used count with no upper bound, so remaining trials can fall below zero;
		// commit writes synchronously.
		this.preferences.edit().putInt(this.consumedPref, this.preferences.getInt(this.consumedPref, 0) + 1).commit();
	}
}
