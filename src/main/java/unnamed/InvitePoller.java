/*
 * A background thread that polls a per-user Amazon SQS queue for game-invitation messages and
 * reacts to them on the device. startPolling stores the context, the preferences, the poll flag
 * and the user id in static fields, then starts the single poller thread if none is alive.
 * updatePollState switches polling on or off and stores that choice in preferences. On each pass,
 * run checks that polling is on and the screen is on, binds a queue to the current user when that
 * user has changed, and then receives messages. It deletes each message, parses its JSON and
 * dispatches on its "type": it shows a notification, starts a game, cancels an invite or reports a
 * rejection. Every pass ends with a two-second sleep, and stopPolling ends the loop through an
 * interrupt.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.CreateQueueRequest;
import com.amazonaws.services.sqs.model.DeleteMessageRequest;
import com.amazonaws.services.sqs.model.Message;
import com.amazonaws.services.sqs.model.ReceiveMessageRequest;
import com.amazonaws.services.sqs.model.SetQueueAttributesRequest;
import com.ixredex.game.backgammon.samsung.paid.InvitationResponseActivity;
import com.ixredex.game.backgammon.samsung.paid.LobbyActivity;
import com.ixredex.game.backgammon.samsung.paid.MatchActivity;
import com.ixredex.game.backgammon.samsung.paid.MatchCourseActivity;
import com.ixredex.game.backgammon.samsung.paid.R;
import com.ixredex.game.backgammon.samsung.paid.net.InvitationState;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class InvitePoller extends Thread {
	private static AmazonSQSClient sqsClient;
	private static InvitePoller instance;
	private static Context appContext;
	/**
	 * Stays null until the first startPolling reads the "poll" preference. While it is null,
	 * unboxing it in run throws, the catch swallows that, and the pass only sleeps.
	 */
	private static Boolean pollEnabled;
	private static PowerManager powerManager;
	private static SharedPreferences prefs;
	/**
	 * Copied from AppState.currentUser on each startPolling. run compares it with its own
	 * lastUserId to know when to look up the queue again.
	 */
	private static int userId;

	private InvitePoller() {
	}

	public static void startPolling(Context context) {
		if (appContext == null || context != null) {
			appContext = context.getApplicationContext();
			powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
		}

		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			// Only the first call reads the stored flag. Later values come from updatePollState
			// and outlive restarts of the thread, because the field is static.
			if (pollEnabled == null)
				pollEnabled = prefs.getBoolean("poll", false);
			// If currentUser is null, the exception lands in the catch below, and no thread is
			// started on this call.
			userId = AppState.currentUser.userId;

			// Keeps at most one live poller. A thread that has ended or been stopped is replaced
			// by a new one.
			if (instance == null || !instance.isAlive()) {
				instance = new InvitePoller();
				instance.start();
			}
		} catch (Exception e) {
			// ignore all exceptions
		}
	}

	/** Ends the poller; startPolling starts a new one. */
	public static void stopPolling() {
		if (instance != null) {
			instance.interrupt();
			instance = null;
		}
	}

	/**
	 * Turns polling on if any argument is a non-null, non-empty collection. For example, (null,
	 * empty list, list of one) gives true, and a call with no arguments gives false. The result is
	 * saved under "poll" only once startPolling has set prefs.
	 */
	public static void updatePollState(Collection<?>... collections) {
		pollEnabled = false;

		for (Collection<?> collection : collections)
			if (collection != null && collection.size() > 0) {
				pollEnabled = true;
				break;
			}

		if (prefs != null)
			prefs.edit().putBoolean("poll", pollEnabled).commit();
	}

	@Override
	public final void run() {
		// Starting at 0 makes the first pass with a nonzero userId look up the queue before
		// receiving.
		int lastUserId = 0;
		ReceiveMessageRequest request = null;
		String queueUrl = null;

		while (!interrupted()) {
			try {
				if (pollEnabled && powerManager.isScreenOn()) {
					// The client is built once and kept in a static field, so poller threads
					// started later reuse it.
					if (sqsClient == null) {
						AmazonSQSClient client = new AmazonSQSClient(new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY"));
						client.setRegion(Region.getRegion(Regions.EU_WEST_1));
						// The system property backgammon.sqs (e.g. http://127.0.0.1:9324) points the
						// client at a local queue service instead of the region's own.
						String endpoint = System.getProperty("backgammon.sqs");
						if (endpoint != null) {
							client.setEndpoint(endpoint);
						}
						sqsClient = client;
					}

					// Each user has one queue named "backgammonmp" plus the id. Matching on the
					// suffix with a leading slash makes user 42 match ".../backgammonmp42" but not
					// ".../backgammonmp420".
					if (lastUserId != userId) {
						String queueName = "backgammonmp" + userId;
						String suffix = '/' + queueName;
						queueUrl = null;

						for (String url : sqsClient.listQueues().getQueueUrls())
							if (url.endsWith(suffix)) {
								queueUrl = url;
								break;
							}

						// A new queue gets these settings: messages are hidden for 30 s while
						// being handled, kept for 120 s, and capped at 2048 bytes. Delivery has no
						// delay, and a receive call waits up to 20 s for messages.
						if (queueUrl == null) {
							queueUrl = sqsClient.createQueue(new CreateQueueRequest(
									queueName)).getQueueUrl();
							Map<String, String> attributes = new HashMap<String, String>(
									5);
							attributes.put("VisibilityTimeout", "30");
							attributes.put("MessageRetentionPeriod", "120");
							attributes.put("MaximumMessageSize", "2048");
							attributes.put("DelaySeconds", "0");
							attributes.put("ReceiveMessageWaitTimeSeconds",
									"20");
							sqsClient.setQueueAttributes(new SetQueueAttributesRequest(queueUrl,
									attributes));
						}

						request = new ReceiveMessageRequest(queueUrl);
						lastUserId = userId;
					}

					// Each message is deleted before its JSON is parsed, so a malformed body is
					// lost rather than delivered again. Its exception also skips the rest of the
					// batch.
					for (Message message : sqsClient.receiveMessage(request).getMessages()) {
						String messageBody = message.getBody();
						sqsClient.deleteMessage(new DeleteMessageRequest(queueUrl, message
								.getReceiptHandle()));

						JSONObject json = new JSONObject(messageBody);
						String type = json.getString("type");

						// The sender's name is the "msg" text with " challenged you to a game"
						// removed. The notification id is the inviteId, so a repeated invite
						// replaces its earlier notification.
						if ("gameInvite".equals(type)) {
							String userName = json.getString("msg").replace(
									" challenged you to a game", "");
							int inviteId = json.getInt("inviteId");
							String text = AppState.context
									.getString(R.string._wants_to_play_Backgammon_with_you_Start_a_game_now);
							Notification notification = new Notification();
							notification.icon = R.drawable.ic_stat_notify;
							notification.tickerText = text.replace("%@", userName);
							// The request codes differ by invitation state, so the REJECTED delete
							// intent and the OPEN content intent stay separate PendingIntents.
							// FLAG_CANCEL_CURRENT replaces an older one that has the same code.
							int requestCode = InvitationState.REJECTED
									.ordinal();
							Intent intent = new Intent(AppState.context,
									InvitationResponseActivity.class);
							intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.id", inviteId);
							intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.state",
									InvitationState.REJECTED);
							notification.deleteIntent = PendingIntent.getActivity(
									AppState.context, requestCode, intent,
									PendingIntent.FLAG_CANCEL_CURRENT);
							// The name goes into the title, so the body text drops the placeholder
							// and trims the leftover spaces.
							String contentText = text.replace("%@", "").trim();
							requestCode = InvitationState.OPEN.ordinal();
							intent = new Intent(AppState.context,
									InvitationResponseActivity.class);
							intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.id", inviteId);
							intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.state",
									InvitationState.OPEN);
							PendingIntent pendingIntent = PendingIntent
									.getActivity(AppState.context,
											requestCode, intent,
											PendingIntent.FLAG_CANCEL_CURRENT);
							notification.setLatestEventInfo(AppState.context, userName,
									contentText, pendingIntent);
							AppState.notificationManager.notify(inviteId, notification);
							BaseGameActivity currentActivity = AppState.foregroundActivity;

							// The app answers BUSY by itself in three cases: the lobby is in
							// front, a match whose matchID string has at least 11 characters is in
							// front, or this user has a pending invite. A missing matchID becomes
							// "null", whose length is 4, so it counts as short. In any other case
							// with an activity in front, the OPEN intent fires at once. With no
							// activity in front, only the notification is shown.
							if (currentActivity != null)
								if (currentActivity instanceof LobbyActivity
										|| (currentActivity instanceof MatchActivity && String
												.valueOf(
														currentActivity
																.getIntent()
																.getStringExtra(
																		"matchID"))
												.length() >= 11)
										|| AppState.pendingInvite != null) {
									intent = new Intent(currentActivity,
											InvitationResponseActivity.class);
									intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.id", inviteId);
									intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.state",
											InvitationState.BUSY);
									currentActivity.startActivity(intent);
								} else
									try {
										notification.contentIntent.send();
									} catch (PendingIntent.CanceledException e) {
									}
						} else if ("gameInviteAccept".equals(type)) {
							// Acts only when the accepted id equals this user's pending invite. It
							// starts that game, then closes the match-course screen if it is in
							// front and closes the lobby.
							int inviteId = json.getInt("inviteId");
							GameInviteBase invite = AppState.pendingInvite;

							if (invite != null && invite.id == inviteId) {
								BaseGameActivity currentActivity = AppState.foregroundActivity;
								AppState.startGame(invite.gameName);

								if (currentActivity instanceof MatchCourseActivity)
									currentActivity.finish();
								BaseGameActivity lobbyActivity = AppState.lobbyActivity;
								if (lobbyActivity != null)
									lobbyActivity.finish();
							}
						} else if ("gameInviteCancel".equals(type)) {
							int inviteId = json.getInt("inviteId");
							AppState.cancelInvite(inviteId);
						} else if ("gameInviteReject".equals(type)) {
							// A status of "rejected" opens the response screen without a state
							// extra and closes the lobby. A status of "busy" shows a message in
							// the lobby's status view. Any other status is ignored.
							int inviteId = json.getInt("inviteId");
							String status = json.getString("status");
							GameInviteBase invite = AppState.pendingInvite;

							if (invite != null && invite.id == inviteId)
								if ("rejected".equals(status)) {
									BaseGameActivity currentActivity = AppState.foregroundActivity;
									if (currentActivity != null) {
										Intent intent = new Intent(currentActivity,
												InvitationResponseActivity.class);
										intent.putExtra("com.ixredex.game.backgammon.samsung.paid.intent.extra.id",
												inviteId);
										currentActivity.startActivity(intent);
									}
									BaseGameActivity lobbyActivity = AppState.lobbyActivity;
									if (lobbyActivity != null)
										lobbyActivity.finish();
								} else if ("busy".equals(status)) {
									BaseGameActivity lobbyActivity = AppState.lobbyActivity;

									if (lobbyActivity != null) {
										View statusView = lobbyActivity
												.findViewById(R.id.status);

										// View.post runs the update on the view's UI thread, since
										// this code runs on the poller thread.
										if (statusView instanceof TextView)
											statusView.post(new OpponentBusyMessage(statusView));
									}
								}
						}
					}
				}
			} catch (Exception e) {
				// shield against all exceptions
			}

			try {
				// This pause comes on top of the queue's own wait of up to 20 s inside
				// receiveMessage.
				sleep(2000);
			} catch (InterruptedException e) {
				// Keeps the interrupt, which ends the loop.
				interrupt();
			}
		}
	}
}
