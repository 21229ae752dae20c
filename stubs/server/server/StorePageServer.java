/*
 * Stand-in for the store's app pages (https://play.google.com/store/apps/details?id=<pkg>):
 * a local HTTP server on 127.0.0.1 serving, for each app added, a page with
 * the title and icon markers IconLoadTask reads (no title marker for an empty title), and the icon
 * as a one-colour PNG. Unknown apps
 * get 404. The app's setting backgammon.storepage takes url().
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class StorePageServer {
	private final Map<String, String> titles = new ConcurrentHashMap<>();
	private HttpServer http;

	public StorePageServer addApp(final String packageName, final String title) {
		titles.put(packageName, title);
		return this;
	}

	public StorePageServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			final String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
			final String app = path.startsWith("/icon/") ? path.substring(6) : query != null && query.startsWith("id=") ? query.substring(3) : "";
			byte[] body = new byte[0];
			if (titles.containsKey(app) && path.startsWith("/icon/")) {
				final BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				icon.setRGB(0, 0, 48, 48, new int[48 * 48], 0, 0);
				final ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(icon, "png", png);
				body = png.toByteArray();
				// Not image/png: the desktop JVM would hand URL.getContent() an image producer, not the stream.
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			} else if (titles.containsKey(app)) {
				body = ("<html><body><div class=\"cover-container\"> <img class=\"cover-image\" src=\"" + url().replace("/store/apps/details?id=", "/icon/")
						+ app + "\"></div>" + (titles.get(app).isEmpty() ? "" : "<div class=\"document-title\" itemprop=\"name\"> <div>" + titles.get(app) + "</div> </div>") + "</body></html>")
						.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			}
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The prefix of an app's page URL; the package name follows. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/store/apps/details?id=";
	}
}
