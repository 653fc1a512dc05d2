package com.adventnet.me.opmanager.server.api;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

/** Stand-in for a probe or the central's store: answers its port and the call, on localhost:args[0]. */
public class ProbeServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"port\":" + port + ",\"uri\":\"" + exchange.getRequestURI() + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
