/*
 * Fills a game tile with an icon and title from a store page, caching both on external storage.
 * doInBackground reads a three-line text cache, refetching the page when the language changed and
 * clearing the folder when the entry is stale. It then decodes a cached PNG, or else fetches the
 * page, cuts the title and image URL from its HTML, downloads the image and writes both cache
 * files. onPostExecute shows the result only when an icon was produced.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixredex.app.MoreGames2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * An async worker that loads icons from url, buffers the icons to the cache and writes a png for later use
 */
public final class IconLoadTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Set on the background thread and read in onPostExecute; it stays null when loading fails,
	 * which leaves the tile untouched.
	 */
	private Drawable icon = null;
	private String gameId;
	private ViewGroup container;
	private TextView titleView;
	private String imageUrl;
	private String title;
	private String pageHtml;
	private MoreGames2 games;
	
	public IconLoadTask(final MoreGames2 games, final String gameId, final ViewGroup container, final TextView titleView) {
		super();
		this.games = games;
		this.gameId = gameId;
		this.container = container;
		this.titleView = titleView;
		// A page without the title marker keeps the label's text.
		this.title = titleView.getText().toString();
	}
	
	/**
	 * Requires imageUrl to be set; a null URL makes the URL constructor throw, and
	 * doInBackground's outer catch turns that into no icon.
	 */
	private Bitmap downloadImage() throws IOException {
		Bitmap bitmap = null;
		Object content = null;
		try {
			content = new URL(this.imageUrl).getContent();	
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		InputStream in = (InputStream)content; 
		final BufferedInputStream bis = new BufferedInputStream(in);
		try {
			this.icon = Drawable.createFromStream(bis, "src");
			this.icon.setDither(true);
			bitmap =	((BitmapDrawable)this.icon).getBitmap();
			bitmap.setDensity(1);
		} finally {
			in.close();
			bis.close();
		}
		return bitmap;
	}
	
	/**
	 * Writes the format that doInBackground reads back: the title, the current time in
	 * milliseconds, then the default language code.
	 */
	private void writeCache(final File cacheFile) throws IOException {
		final FileWriter fw = new FileWriter(cacheFile);
		fw.append(this.title);
		fw.append("\n" + Calendar.getInstance().getTimeInMillis());
		fw.append("\n" + Locale.getDefault().getLanguage());
		fw.flush();
		fw.close();
	}
	
	private void fetchPage(final String gameId) throws IOException {
		HttpClient client = new DefaultHttpClient();
		// The store URL prefix can be overridden by the backgammon.storepage system property, and
		// the game id is appended to it.
		HttpGet get = new HttpGet(System.getProperty("backgammon.storepage", "https://play.google.com/store/apps/details?id=") + gameId);
		get.addHeader("Accept-Language", Locale.getDefault().getLanguage());	
		// BasicResponseHandler returns the body as a string and throws for error statuses, so
		// pageHtml is set only on a successful response.
		pageHtml = client.execute(get, new BasicResponseHandler());
	}
	private void parseTitle() {
		try {	
			// Takes the text between the title marker and the next closing divs. If the marker is
			// missing, indexing [1] throws and the catch keeps the previous title.
			this.title = this.pageHtml.split("<div class=\"document-title\" itemprop=\"name\"> <div>")[1].split("</div> </div>")[0];
		} catch (Exception e) {
		}
	}
	@Override
	protected final Object doInBackground(final Object... args) {
		File cacheDir = new File(this.games.getContext().getExternalCacheDir(), "moregames");
		File iconFile = new File(cacheDir + File.separator + this.gameId + ".png");
		File cacheFile = new File(cacheDir + File.separator +this.gameId + ".txt");
		if (cacheFile.exists()) {
			FileReader reader = null;
			try {
				reader = new FileReader(cacheFile);
				BufferedReader br = new BufferedReader(reader);
				this.title = br.readLine();
				// A missing or non-numeric second line throws NumberFormatException, which is
				// caught below and skips both the language check and eviction.
				Long lastAccess = Long.valueOf(br.readLine());
				// When the language differs, the title is refetched and the cache rewritten with a
				// new timestamp, but lastAccess still holds the old one for the eviction test.
				if (!Locale.getDefault().getLanguage().equals(br.readLine())) {
					fetchPage(gameId);
					parseTitle();
					writeCache(cacheFile);
				}				
				br.close();
				// 2592000000 milliseconds is 30 days. An older entry deletes every file in the
				// cache folder, so the icon check below misses and a fresh download follows.
				final Long evictInterval = Long.valueOf("2592000000");
				//evict cache
				if (Calendar.getInstance().getTimeInMillis()-lastAccess > evictInterval) {
					if (cacheDir.isDirectory()) {
				        String[] children = cacheDir.list();
				        for (int i = 0; i < children.length; i++) {
				            new File(cacheDir, children[i]).delete();
				        }
				    }
				} 
			} catch(IOException | NumberFormatException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}	
		if (iconFile.exists()) {
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(iconFile));
				icon = Drawable.createFromStream(in, "src");
				return null;
			} catch (FileNotFoundException e) {
				// shall not happen as we check exists
				e.printStackTrace();
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}			
		} else {
			try {
				fetchPage(this.gameId);
				parseTitle();
				try {
				    // If the image marker is absent, imageUrl stays null and downloadImage fails,
				    // ending the task without an icon.
				    imageUrl = pageHtml.split("<div class=\"cover-container\"> <img class=\"cover-image\" src=\"")[1].split("\"")[0];
				} catch (Exception e) {
				}
				final Bitmap bitmap = downloadImage();
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				writeCache(cacheFile);
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(iconFile));
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
						}
					}				
				}        	
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	@Override	
	protected final void onPostExecute(final Object res) {
		if (icon != null) {
			// Relies on the container's first two children: the first is hidden and the icon
			// becomes the second's background.
			container.getChildAt(0).setVisibility(View.GONE);
			container.getChildAt(1).setBackgroundDrawable(icon);
			// The title is cut raw from HTML, so the "&amp;" entity is turned back into "&".
			title = title.replace("&amp;", "&");
			titleView.setText(title);
		}
	}
}
