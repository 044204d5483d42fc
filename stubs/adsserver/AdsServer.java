// Stand-in for the PW Leagues ads server, which can't be had here: it answers
// GET /pw/frontend/new/ads.php?pais=XX&app=YY with {"publishNetwork":"<network>"} for a country in
// its table, and with {} for any other, on 127.0.0.1.
// Run on its own: java stubs/adsserver/AdsServer.java 8080 DE=MADVERTISE_DE IT=MADVERTISE_IT
package adsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdsServer {

	public static final String PATH = "/pw/frontend/new/ads.php";

	private final HttpServer server;

	/** Listens on the port (0 for any free one), answering for the COUNTRY=NETWORK pairs. */
	public AdsServer(int port, String... pairs) throws IOException {
		final Map<String, String> networks = new HashMap<String, String>();
		for (String pair : pairs) {
			String[] parts = pair.split("=", 2);
			networks.put(parts[0], parts[1]);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, exchange -> {
			String network = networks.get(parameter(exchange.getRequestURI().getRawQuery(), "pais"));
			String json = network == null ? "{}" : "{\"publishNetwork\":\"" + network + "\"}";
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	private static String parameter(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && parts[0].equals(name)) {
				return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** The address to put in PWLConfiguration.ADS_SERVER_URL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		String[] pairs = new String[args.length - 1];
		System.arraycopy(args, 1, pairs, 0, pairs.length);
		System.out.println("ads server at " + new AdsServer(Integer.parseInt(args[0]), pairs).url());
	}
}
