/*
 * Converts invitation status text to constants and back; each label is the constant's lowercase
 * name, except NOT_FOUND, which uses a phrase.
 */
package com.ixredex.game.backgammon.samsung.paid.net;

import java.util.Locale;

public enum InvitationState {
	NOT_FOUND("Invite not found"),
	OPEN,
	CANCELLED,
	BUSY,
	REJECTED,
	ACCEPTED;

  private String label;

  private InvitationState() {
    this.label = name().toLowerCase(Locale.ENGLISH);
  }

  private InvitationState(String label) {
    this.label = label;
  }

  /**
   * Matching ignores case, so "Open" gives OPEN; unmatched or null text gives null.
   */
  public static InvitationState fromString(String text) {
    for (InvitationState state : values()) {
    	if (state.label.equalsIgnoreCase(text)) {
        return state;
      }
    }
    return null;
  }

  @Override
  public final String toString() {
    return this.label;
  }
}
