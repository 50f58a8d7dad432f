/*
 * Stand-in for the app's server: HTTP and routing here, the state and the work in Store.
 * The real server is not part of the project; this small replacement serves every
 * ProtocolUrl path the app sends, answering in the envelope the protocols parse
 * ({success, msg, data, encrypt:false, mark}), from an in-memory store seeded by seed.json.
 * SMS codes are printed as "SMS <phone> <code>" (it stands in for the SMS gateway); no payment
 * ever completes, so orders stay unpaid.
 *
 * Start it alone: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer   (port 8080), or
 * java -cp target/classes:<gson jar> server.StandInServer <port>; the app finds it through
 * -Dluxuriant.server=http://127.0.0.1:<port>/
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {
	/** A reply that is not an envelope: a page, a picture or an error. */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		Raw(int status, String type, String body) {
			this(status, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final Store store;
	private final Map<String, byte[]> pictures = new HashMap<>();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String seed;
		try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
			seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		store = new Store(seed, "http://127.0.0.1:" + getPort() + "/");
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a server with its own freshly seeded state on 127.0.0.1; port 0 takes a free port. */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot start on port " + port, e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server at http://127.0.0.1:" + s.getPort() + "/");
	}

	private void serve(HttpExchange ex) throws IOException {
		Raw reply;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			Map<String, String> names = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (type.startsWith("multipart/")) multipart(body, type, params, files, names);
				else form(new String(body, StandardCharsets.UTF_8), params);
			}
			reply = reply(path, params, files, names);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Raw(500, "text/plain", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Raw reply(String path, Map<String, String> params, Map<String, byte[]> files, Map<String, String> names) {
		if (path.startsWith("upload/")) {
			byte[] b;
			synchronized (store) {
				b = store.uploads.get(path.substring(7));
			}
			return b == null ? new Raw(404, "text/plain", "not found") : new Raw(200, path.endsWith(".png") ? "image/png"
					: path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", b);
		}
		if (path.startsWith("img/")) return new Raw(200, "image/png", picture(path));
		Object r = store.handle(path, params, files, names);
		if (r == null) return new Raw(404, "text/plain", "unknown path " + path);
		return r instanceof Raw ? (Raw) r : new Raw(200, "application/json; charset=utf-8", GSON.toJson(r));
	}

	/** The seed's pictures: a plain one-colour PNG whose colour follows from its name. */
	private synchronized byte[] picture(String name) {
		return pictures.computeIfAbsent(name, n -> {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Color c = Color.getHSBColor((n.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					img.setRGB(x, y, c.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}

	private static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) continue;
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts go to params, file parts (with a filename) to files. */
	private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files,
			Map<String, String> names) {
		String boundary = type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int end = indexOf(body, delim, start);
			if (end < 0) break;
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (head > 0 && head < end) {
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				int from = head + 4, to = end - 2; // the part ends with CRLF before the delimiter
				byte[] data = java.util.Arrays.copyOfRange(body, from, Math.max(from, to));
				String name = header(headers, "name"), file = header(headers, "filename");
				if (name != null && file != null) {
					files.put(name, data);
					names.put(name, file);
				} else if (name != null) params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = end;
		}
	}

	private static String header(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j]) continue outer;
			return i;
		}
		return -1;
	}
}
