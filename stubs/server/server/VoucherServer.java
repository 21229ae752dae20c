/*
 * Stand-in for the voucher server (https://www.game-studio.example/CBProxy.php):
 * a local HTTP server on 127.0.0.1 that refuses every code. The app's setting backgammon.voucher
 * takes url().
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoucherServer {
	/** The codes asked for, in order. */
	public final List<String> codes = new CopyOnWriteArrayList<>();
	private HttpServer http;

	public VoucherServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/CBProxy.php", exchange -> {
			final String query = exchange.getRequestURI().getRawQuery();
			codes.add(URLDecoder.decode(query.substring(query.indexOf("code=") + 5), StandardCharsets.UTF_8));
			final byte[] body = "INVALID".getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/CBProxy.php";
	}
}
