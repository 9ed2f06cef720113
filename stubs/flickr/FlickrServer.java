// Stand-in for the Flickr service, which can't be had here: a small server on this machine that
// keeps uploaded photos with their tags, answers flickr.photos.search by tag from what it keeps
// and serves a kept photo's bytes. start() points the JVM's proxy settings (http.proxyHost,
// http.proxyPort) at it, so the requests that name Flickr's hosts reach it; stop() clears them.
package flickr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlickrServer {

	// A kept photo: its bytes and tags; its id is its index in photos
	public static class Photo {
		public final byte[] bytes;
		public final List<String> tags;

		public Photo(byte[] bytes, List<String> tags) {
			this.bytes = bytes;
			this.tags = tags;
		}
	}

	public final List<Photo> photos = Collections.synchronizedList(new ArrayList<Photo>());
	private HttpServer server;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// proxy requests carry the full URL: route on its path
				String path = exchange.getRequestURI().getPath();
				byte[] reply;
				if (path.startsWith("/services/upload"))
					reply = upload(exchange).getBytes(StandardCharsets.UTF_8);
				else if (path.startsWith("/services/rest"))
					reply = search(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
				else // a photo's bytes, at /{server}/{id}_{secret}.jpg
					reply = photos.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.indexOf('_')))).bytes;
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// multipart/form-data: the text part "tags" (space separated) and the file part "photo"
	private String upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> parts = new HashMap<String, String>();
		for (String part : body.split(boundary)) {
			int name = part.indexOf("name=\"");
			int content = part.indexOf("\r\n\r\n");
			if (name >= 0 && content >= 0)
				parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						part.substring(content + 4, part.length() - 2));
		}
		if (parts.get("photo") == null)
			return "<rsp stat=\"fail\"><err code=\"2\" msg=\"No photo specified\"/></rsp>";
		String tags = parts.containsKey("tags") ? parts.get("tags").trim() : "";
		photos.add(new Photo(parts.get("photo").getBytes(StandardCharsets.ISO_8859_1),
				Arrays.asList(tags.split(" +"))));
		return "<rsp stat=\"ok\"><photoid>" + (photos.size() - 1) + "</photoid></rsp>";
	}

	// flickr.photos.search: the kept photos that carry any of the asked tags, at most per_page
	private String search(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String param : query.split("&")) {
			String[] pair = param.split("=", 2);
			params.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
		}
		if (!"flickr.photos.search".equals(params.get("method")))
			return "{\"stat\":\"fail\",\"code\":112,\"message\":\"Method not found\"}";
		List<String> asked = Arrays.asList(params.get("tags").split(","));
		int perPage = Integer.parseInt(params.get("per_page"));
		StringBuilder found = new StringBuilder();
		int count = 0;
		for (int id = 0; id < photos.size() && count < perPage; id++) {
			if (Collections.disjoint(photos.get(id).tags, asked))
				continue;
			found.append(count++ > 0 ? "," : "").append("{\"id\":\"" + id + "\",\"secret\":\"s\",\"server\":\"1\",\"farm\":1,\"title\":\"\"}");
		}
		return "{\"photos\":{\"photo\":[" + found + "]},\"stat\":\"ok\"}";
	}
}
