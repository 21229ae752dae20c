/*
 * Fills a 1000-byte buffer with dice values from 1 to 6, fetched as plain-text integers from a web
 * service on the background handler. The constructor starts the first fetch, and start can be
 * called again to top up. Each run asks only for the free slots after filled and appends there.
 * The used field is not changed here. running stays true while a fetch is queued or in progress.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class RandomOrgDiceFetcher implements Runnable {

	public final byte[] buffer;
	public transient FetchListener listener;

	public transient boolean running = false;
	public int used = 0, filled = 0;
	private final String userAgent;

	public RandomOrgDiceFetcher(String userAgent) {
		this.userAgent = userAgent;
		buffer = new byte[1000];
		start();
	}

	public final void start() {
		running = true;
		// Cleared only when the post fails: a fetch that already ended must not be marked running again.
		if (!AppUtil.backgroundHandler.post(this)) {
			running = false;
		}
	}

	@Override
	public final void run() {
		try {
			// The backgammon.randomorg system property can override the host. num is the number of
			// empty slots, so a full buffer asks for 0.
			HttpGet request = new HttpGet(System.getProperty("backgammon.randomorg", "http://www.random.org") + "/integers/?num=" + (buffer.length - filled) + "&min=1&max=6&col=1&base=10&format=plain&rnd=new");
			request.addHeader("User-Agent", userAgent);
			HttpResponse response = new DefaultHttpClient().execute(request);
			InputStream is = response.getEntity().getContent();
			try {
				//fill buffer
				int pos = filled, count = buffer.length - filled;
				// Raw text is read into the free tail. Only the bytes '1' to '6' are kept, turned
				// into 1 to 6 by ch & 0xF, and shifted down to filled, while newlines are dropped.
				// Writes never get ahead of reads because filled grows only on kept bytes. The
				// loop ends at end of stream or when count reaches 0 because the buffer is full.
				while ((count = is.read(buffer, pos, count)) > 0) {
					//parse ascii digits 1-6 to dice values, compacting in place
					int end = pos + count;
					for (; pos < end; ++pos) {
						int ch = buffer[pos] & 0xFF;
						if (ch >= '1' && ch <= '6') {
							buffer[filled++] = (byte) (ch & 0xF);
						}
					}
					pos = filled;
					//are we full yet?
					count = buffer.length - filled;
				}
			} finally {
				is.close();
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Errors are swallowed, so filled keeps whatever arrived before the failure, and
			// running is always cleared.
			running = false;
		}
	}
}
