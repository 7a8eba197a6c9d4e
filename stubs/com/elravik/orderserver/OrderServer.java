/*
 * Stand-in for the game's order server, on this machine: it answers each order posted to the
 * developer info's OrderUrl with {"status":"ok","data":{"order_id":...}} and a new order id.
 */
package com.elravik.orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public class OrderServer {
	/** Listens on the url's host and port; stop it with stop(0). */
	public static HttpServer start(String url) throws IOException {
		URL u = new URL(url);
		final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
		HttpServer server = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort()), 0);
		server.createContext(u.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getRequestBody().readAllBytes();
				byte[] body = ("{\"status\":\"ok\",\"data\":{\"order_id\":\"" + lastId.incrementAndGet() + "\"}}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
