package unnamed;

import android.os.SystemClock;

/**
 * Calls its listener once a delay has passed in resumed time. The owner pauses it by banking the
 * time since resumeTime into elapsed and setting resumeTime to 0, and resumes it by setting
 * resumeTime and running the ticker.
 */
public final class DelayedTimer {
	public boolean running;
	public long resumeTime;
	public long elapsed;
	private long delay;
	private SplashCallback listener;

	public final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!running || resumeTime == 0) {
				return;
			}
			if (elapsed + SystemClock.uptimeMillis() - resumeTime >= delay) {
				running = false;
				if (listener != null) {
					listener.onDelayElapsed();
				}
			} else {
				AppUtil.handler.postDelayed(this, 50);
			}
		}
	};

	public void setListener(final SplashCallback listener) {
		this.listener = listener;
	}

	/** Starts counting the given delay from now. */
	public void schedule(final long delay) {
		this.delay = delay;
		elapsed = 0;
		if (resumeTime != 0) {
			resumeTime = SystemClock.uptimeMillis();
		}
		running = true;
		AppUtil.handler.removeCallbacks(ticker);
		ticker.run();
	}

	public void setDelay(final long delay) {
		this.delay = delay;
	}

	public long getDelay() {
		return delay;
	}
}
