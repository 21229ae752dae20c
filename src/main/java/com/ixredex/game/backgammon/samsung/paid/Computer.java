/*
 * Defines the four computer strengths, each with a noise value stored as difficulty and an Elo
 * rating, and converts between noise, stored player names and shown labels. init must run before
 * getLocalizedLabel, which reads the static resources.
 */
package com.ixredex.game.backgammon.samsung.paid;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import unnamed.AppUtil;

public enum Computer {
	EASY(1.00F, 1450), MEDIUM(0.80F, 1600), HARD(0.60F, 1750), EXPERT(0.00F, 2000);

	private static Resources resources;
	private static String packageName;
	/**
	 * Holds the device model until init replaces it with the localized computer name.
	 */
	private static String displayName = Build.MODEL;
	
	private final float noise;
	private final int elo;
	
	/**
	 * Noise in [0.9, 1] gives EASY, [0.7, 0.9) MEDIUM, [0.3, 0.7) HARD and [0, 0.3) EXPERT; above
	 * 1, negative or NaN gives null. Each constant's own noise maps back to itself.
	 */
	public static Computer fromNoise(float noise) {
		
		Computer result = null;
		
		if(!(noise > 1.0f)) {
		
			if(noise >= 0.9) {
				result = EASY;
			}
			else if(noise >= 0.7) {
				result = MEDIUM;
			}
			else if(noise >= 0.3) {
				result = HARD;
			}
			else if(noise >= 0.0f) {
				result = EXPERT;
			}
		}
		
		return result;
	}

	public static Computer fromString(String storageString) {
		// Reverses toStorageString; a string without the U+007F prefix gives null, and an unknown
		// name makes valueOf throw.
		return storageString.charAt(0) == '\u007F' ? valueOf(storageString.substring(1).toUpperCase(Locale.ENGLISH)) : null; 
	}

	static void init(Context context) {

		resources = context.getResources();
		packageName = context.getPackageName();
		displayName = resources.getString(R.string.Computer);
	}
	
	public static String getDisplayName() {
		return displayName;
	}

	private Computer(float noise, int elo)	{
		this.noise = noise;
		this.elo = elo;
	}

	public final float getNoise() {
		return noise;
	}

	public final int getElo() {
		return elo;
	}
	
	public final String toStorageString() {
		return '\u007F' + AppUtil.toLowerCase(name(), Locale.ENGLISH);
	}

	public final String getLocalizedLabel()
	{
		String resourceName = AppUtil.toLowerCase(name(), Locale.ENGLISH);
		// The label string is found by the lowercase constant name, so HARD needs a string
		// resource named "hard".
		return displayName + " (" + resources.getString(resources.getIdentifier(resourceName, "string", packageName)) + ')';
	}

}
