package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the update server behind MainActivity.start's address, which can't be had here.
 * It answers a POST with JSON whose "appurl" points at the file that it serves itself on this
 * machine's loopback, and serves that file. It speaks HTTPS with the key in the javax.net.ssl.keyStore
 * that the build makes (target/update.p12). Start:
 * java -Djavax.net.ssl.keyStore=target/update.p12 -Djavax.net.ssl.keyStorePassword=update
 *     stubs/updateserver/UpdateServer.java PORT FILE
 */
public class UpdateServer {

	/**
	 * Listens on the loopback port (0: a free one) and serves file, over HTTPS when https is set,
	 * else over plain HTTP; stop() ends it.
	 */
	public static HttpServer start(int port, File file, boolean https)
			throws IOException, GeneralSecurityException {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		HttpServer server = https ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
		if (https) {
			((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		}
		String path = "/" + file.getName();
		server.createContext("/", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				String appurl = (https ? "https" : "http") + "://127.0.0.1:"
						+ server.getAddress().getPort() + path;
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

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), true);
		System.out.println("update server on https://127.0.0.1:" + server.getAddress().getPort()
				+ "/, serving " + args[1]);
	}
}
