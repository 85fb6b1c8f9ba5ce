/*
 * Stand-in for the web site http://jkcp.yeekang.com, which can't be reached here. It answers the
 * requests sent to it as an HTTP proxy with the file under its root at the request's path: images
 * as application/octet-stream, anything else as UTF-8 HTML, 404 where there is no such file.
 * Starting it points the JVM's proxy settings at it, so the app keeps its own URLs.
 */
package org.vv.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubSite {
	/** The site's pages and images, kept in the repository. */
	public static final File PAGES = new File("stubs/www");

	private final HttpServer server;

	public StubSite(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png")
					? "application/octet-stream" : "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
