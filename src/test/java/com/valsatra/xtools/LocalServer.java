/*
 * Runs an in-process HTTP server on a free loopback port. Each request is appended to requests as
 * "METHOD URI BODY" and answered with content, sliced when a Range header asks for it. close()
 * stops it at once.
 */
package com.valsatra.xtools;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/** An HTTP server on 127.0.0.1 for the tests: records each request, serves content honouring Range. */
public class LocalServer implements AutoCloseable {
	/**
	 * Synchronized because handler threads from the cached pool append while the test thread
	 * reads.
	 */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile so that a value the test sets is seen by handler threads; the empty default makes
	 * every answer bodiless.
	 */
	public volatile byte[] content = new byte[0];
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the OS pick a free port, so url() and port() are only meaningful after
		// construction.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
		byte[] out = content;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			// Example: "bytes=2-5" on 10 bytes gives from 2 and to 5, so bytes 2..5 (4 bytes) are
			// sent with 206. "bytes=0-99" on 10 bytes is clamped to to = 9 and sends all 10.
			String[] ends = range.substring(6).split("-");
			int from = Integer.parseInt(ends[0]);
			int to = Math.min(Integer.parseInt(ends[1]), out.length - 1);
			out = Arrays.copyOfRange(out, from, to + 1);
			code = 206;
		}
		// For HttpServer a length of -1 means no body, while 0 would mean chunked encoding; so
		// empty content is sent as -1.
		exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	@Override
	public void close() {
		// A delay of 0 stops the server without waiting for exchanges still in progress.
		server.stop(0);
	}
}
