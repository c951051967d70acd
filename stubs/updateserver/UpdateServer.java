package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the update server behind MainActivity.start's address, which can't be had here.
 * It answers a POST with JSON whose "appurl" points at the file that it serves itself on this
 * machine's loopback, and serves that file. Start: java stubs/updateserver/UpdateServer.java PORT FILE
 */
public class UpdateServer {

	/** Listens on the loopback port (0: a free one) and serves file; stop() ends it. */
	public static HttpServer start(int port, File file) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String path = "/" + file.getName();
		server.createContext("/", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				String appurl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
				answer(exchange, 200, ("{\"appurl\":\"" + appurl + "\"}").getBytes("UTF-8"));
			} else if (exchange.getRequestURI().getPath().equals(path)) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("update server on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/, serving " + args[1]);
	}
}
