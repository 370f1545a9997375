/*
 * Stand-in documentation server for JNotePad's Help menu, for machines that can't reach the
 * documentation hosts that the program names.
 *
 * The program runs with the JVM's standard proxy settings pointing here
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). This server answers each proxied GET from
 * the file FOLDER/host/path (a path that ends in "/" gives its index.html), and 404 otherwise.
 *
 * Run from its source file: java stubs/docs/DocServer.java [PORT] [FOLDER]
 * (by default port 8181 and the folder stubs/docs/pages).
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class DocServer
{
	public static void main(final String[] args) throws IOException
	{
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8181;
		final Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/docs/pages");
		final HttpServer server =
			HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

		server.createContext("/", exchange -> {
			final URI uri = exchange.getRequestURI();
			final String host = uri.getHost() != null
				? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			final String path = uri.getPath().endsWith("/") ? uri.getPath() + "index.html" : uri.getPath();
			final Path file = folder.resolve(host + path);
			final boolean found = exchange.getRequestMethod().equals("GET") && Files.isRegularFile(file);
			final byte[] body = found ? Files.readAllBytes(file) : ("Not found: " + uri).getBytes();

			exchange.getResponseHeaders().set("Content-Type", found ? "text/html" : "text/plain");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		System.out.println("Stand-in documentation server on 127.0.0.1:" + port + ", pages from " + folder);
	}
}
