/*
 * Stand-in for random.org's integer generator: GET /integers/?num=&min=&max=&...&format=plain answers num
 * integers from min to max, one per line, drawn from SecureRandom. A test starts it on 127.0.0.1 and points
 * the app at it with the system property backgammon.randomorg.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class RandomOrgServer {
	private static final SecureRandom random = new SecureRandom();

	private RandomOrgServer() {
	}

	/** Started on a free port; the base URL is http://127.0.0.1:&lt;server.getAddress().getPort()&gt;. */
	public static HttpServer start() throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/integers/", RandomOrgServer::answer);
		server.start();
		return server;
	}

	private static void answer(final HttpExchange exchange) throws IOException {
		final Map<String, Integer> query = new HashMap<>();
		for (final String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			final String[] field = pair.split("=", 2);
			if (field.length == 2 && field[1].matches("-?\\d+")) {
				query.put(field[0], Integer.valueOf(field[1]));
			}
		}
		final int min = query.getOrDefault("min", 1), max = query.getOrDefault("max", 6);
		final StringBuilder body = new StringBuilder();
		for (int i = query.getOrDefault("num", 1); i > 0; i--) {
			body.append(min + random.nextInt(max - min + 1)).append('\n');
		}
		final byte[] bytes = body.toString().getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
