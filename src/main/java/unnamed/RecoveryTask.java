/*
 * Runs on the main handler after a failed Google token fetch. An error the user can fix launches
 * the recovery intent from the task's activity. Any other error goes to the login callback.
 */
package unnamed;

import com.google.android.gms.auth.UserRecoverableAuthException;

final class RecoveryTask implements Runnable {

	private TokenFetchTask task;
	private Exception error;

	RecoveryTask(TokenFetchTask task, Exception error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public final void run() {
		if (error instanceof UserRecoverableAuthException) {
			task.activity.startActivityForResult(((UserRecoverableAuthException) error).getIntent(), 6293119);
		} else {
			task.network.callback.onError(error);
		}
	}
}
