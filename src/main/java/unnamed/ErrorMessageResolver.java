/*
 * Turns an exception into a message for the user. A null exception or null message gives a fixed
 * fallback, and without a Context the raw message is returned. Otherwise network exception types,
 * and numeric codes at the end of the message written as a space and a number in parentheses,
 * select a localized string resource. Any other message is returned as it is.
 */
package unnamed;

import android.content.Context;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;

public final class ErrorMessageResolver {

	private final Context context;

	public ErrorMessageResolver(final Context context) {
		this.context = context;
	}

	/**
	 * Tests run in order and the first match wins; for example "Login failed (2001)" ends with "
	 * (2001)" and yields the wrong-password string.
	 */
	public final String resolve(final Throwable throwable) {
		final String result;
		
		if (throwable == null) {
			result = "Unknown error";
		} else {
			String message = throwable.getMessage();
			// This is checked before the exception type, so an UnknownHostException without a
			// message still yields "Unknown error".
			if (message == null) {
				result = "Unknown error";
			} else if (this.context == null) {
				result = message;
			} else if ((throwable instanceof UnknownHostException) || (throwable instanceof HttpHostConnectException)
					|| message.endsWith(" (1)")) {
				result = this.context.getString(R.string.Server_Unreachable_Are_you_connected_to_the_internet);
			} else if (message.endsWith(" (1000)")) {
				result = this.context.getString(R.string.Missing_nickname_Please_enter_a_nickname);
			} else if (message.endsWith(" (1001)")) {
				result = this.context
						.getString(R.string.Missing_EMail_Please_enter_a_valid_email_address);
			} else if (message.endsWith(" (1003)")) {
				result = this.context.getString(R.string.Missing_Password_Please_enter_a_password);
			} else if (message.endsWith(" (1004)")) {
				result = this.context
						.getString(R.string.Password_too_short_Please_use_a_password_with_at_least_6_characters);
			} else if (message.endsWith(" (1005)")) {
				result = this.context
						.getString(R.string.A_User_with_that_email_address_already_exists);
			} else if (message.endsWith(" (1002)")) {
				result = this.context.getString(R.string.Not_a_valid_email_address);
			} else if (message.endsWith(" (1006)")) {
				result = this.context
						.getString(R.string.A_User_with_that_nickname_already_exists);
			} else if (message.endsWith(" (1008)")) {
				result = this.context
						.getString(R.string.Nickname_contains_invalid_characters);
			} else if (message.endsWith(" (2000)")) {
				result = this.context.getString(R.string.User_not_found);
			} else if (message.endsWith(" (2001)")) {
				result = this.context
						.getString(R.string.You_entered_a_wrong_password);
			} else if (message.endsWith(" (2002)")) {
				result = this.context.getString(R.string.Please_login_again);
			} else if (message.endsWith(" (3001)")) {
				result = this.context
						.getString(R.string.This_is_a_new_account_please_enter_a_nickname_you_want_to_use);
			} else if (message.endsWith(" (4003)")) {
				result = this.context
						.getString(R.string.Can_not_a_find_a_user_with_that_nickname_or_email_address);
			} else if (message.endsWith(" (4001)")) {
				result = this.context.getString(R.string.User_is_already_your_friend);
			} else if (message.endsWith(" (5006)")) {
				// Codes 5006 and 5002 both map to the same cancelled-invite text.
				result = this.context.getString(R.string.Invite_has_been_cancelled);
			} else if (message.endsWith(" (5002)")) {
				result = this.context.getString(R.string.Invite_has_been_cancelled);
			} else if (message.endsWith(" (5007)")) {
				result = this.context
						.getString(R.string.Opponent_is_playing_with_a_different_version_of_Backgammon_Gold_Please_make_sure_both_of_you_are_using_the_latest_version);
			} else if (message.endsWith(" (5008)")) {
				result = this.context
						.getString(R.string.Opponent_already_invited_you);
			} else if (message.endsWith(" (2003)")) {
				result = this.context
						.getString(R.string.Email_needs_to_be_validated);
			} else {
				result = message;
			}
		}
		return result;
	}

}
