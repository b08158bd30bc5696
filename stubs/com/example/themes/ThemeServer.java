package com.example.themes;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's servers: the theme api (api.themes.example), the open log
 * (stats.analytics.example), the version record (updates.example) and the images
 * (img.themes.example). It is the HTTP and HTTPS proxy of the JVM that runs the app: it takes
 * absolute-URI requests and CONNECT tunnels (TLS with server.p12 inside) and answers from
 * catalogue.json and img/ beside it, one request per connection.
 */
public class ThemeServer {
	/** The folder of catalogue.json, img/ and server.p12, relative to the project folder. */
	public static final File DIR = new File("stubs/com/example/themes");
	public static final String PASSWORD = "xianyou";
	private static final Pattern SCALED = Pattern.compile("(.*)/s(\\d+)");

	private final ServerSocket serverSocket;
	private final SSLSocketFactory tls;
	private final Map<String, Object> catalogue;
	private final Map<String, Integer> feedback = new HashMap<String, Integer>();
	private int openLogs;
	private int version;

	private ThemeServer() throws IOException, GeneralSecurityException {
		catalogue = map(new JsonReader(new String(Files.readAllBytes(new File(DIR, "catalogue.json").toPath()),
				StandardCharsets.UTF_8)).value());
		version = ((Long) map(catalogue.get("Version")).get("Version")).intValue();
		KeyStore store = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(new File(DIR, "server.p12"));
		store.load(in, PASSWORD.toCharArray());
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		tls = context.getSocketFactory();
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Starts a server on 127.0.0.1 at a free port. */
	public static ThemeServer start() throws IOException, GeneralSecurityException {
		System.setProperty("java.awt.headless", "true");
		final ThemeServer server = new ThemeServer();
		Thread acceptor = new Thread() {
			public void run() {
				try {
					while (true) {
						final Socket socket = server.serverSocket.accept();
						Thread worker = new Thread() {
							public void run() {
								server.serve(socket);
							}
						};
						worker.setDaemon(true);
						worker.start();
					}
				} catch (IOException e) {
					// stop() closed the server socket
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		return server;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	public synchronized int feedbackCount(String name, String action) {
		Integer count = feedback.get(name + " " + action);
		return count == null ? 0 : count;
	}

	public synchronized int openLogCount() {
		return openLogs;
	}

	public synchronized void setVersion(int version) {
		this.version = version;
	}

	private void serve(Socket socket) {
		try {
			String[] request = readRequest(socket.getInputStream());
			if (request[0].equals("CONNECT")) {
				String host = request[1].substring(0, request[1].indexOf(':'));
				socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				// TLS in server mode over the tunnel; Robolectric's Conscrypt lacks the
				// createSocket(Socket, InputStream, boolean) form.
				SSLSocket tunnel = (SSLSocket) tls.createSocket(socket, host, socket.getPort(), true);
				tunnel.setUseClientMode(false);
				answer(tunnel, host, readRequest(tunnel.getInputStream())[1]);
				tunnel.close();
			} else {
				String url = request[1].substring("http://".length());
				int slash = url.indexOf('/');
				answer(socket, url.substring(0, slash), url.substring(slash));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Reads a request line and its headers; returns the words of the request line. */
	private static String[] readRequest(InputStream in) throws IOException {
		String line = readLine(in);
		while (readLine(in).length() > 0) {
			// headers are not needed
		}
		return line.split(" ");
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	private void answer(Socket socket, String host, String target) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> query = new HashMap<String, String>();
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		byte[] body;
		String type;
		if (host.equals("img.themes.example")) {
			body = image(path);
			type = "image/png";
		} else {
			Object json = json(host + path, query);
			body = json == null ? null : write(new StringBuilder(), json).toString().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		String status = "200 OK";
		if (body == null) {
			status = "404 Not Found";
			body = status.getBytes(StandardCharsets.US_ASCII);
			type = "text/plain";
		}
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	/** The JSON answer for host + path, or null for an unknown one. */
	private synchronized Object json(String url, Map<String, String> query) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (url.equals("api.themes.example/apiv3/themelist") && !query.containsKey("tags")) {
			List<Object> banners = new ArrayList<Object>();
			for (Object item : list(catalogue.get("Banners"))) {
				Map<String, Object> banner = new LinkedHashMap<String, Object>();
				banner.put("Info", find((String) map(item).get("Name")));
				banner.put("Banner_Image", map(item).get("Banner_Image"));
				banners.add(banner);
			}
			List<Object> sections = new ArrayList<Object>();
			for (Object item : list(catalogue.get("Tags"))) {
				Map<String, Object> section = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "Title", "Tag", "Deco_Color", "Templates" }) {
					section.put(key, map(item).get(key));
				}
				sections.add(section);
			}
			answer.put("Banners", banners);
			answer.put("Sections", sections);
		} else if (url.equals("api.themes.example/apiv3/themelist")) {
			List<Object> themes = templates(query.get("tags"));
			if (query.get("sort").equals("new")) {
				Collections.sort(themes, new Comparator<Object>() {
					public int compare(Object a, Object b) {
						return ((String) map(b).get("Date")).compareTo((String) map(a).get("Date"));
					}
				});
			} else {
				Collections.sort(themes, new Comparator<Object>() {
					public int compare(Object a, Object b) {
						return clicks(b) - clicks(a);
					}
				});
			}
			int count = Integer.parseInt(query.get("count"));
			int from = Math.min((Integer.parseInt(query.get("page")) - 1) * count, themes.size());
			answer.put("status", "success");
			answer.put("themes", themes.subList(from, Math.min(from + count, themes.size())));
		} else if (url.equals("api.themes.example/apiv3/theme/feedback")) {
			String key = query.get("name") + " " + query.get("action");
			feedback.put(key, feedbackCount(query.get("name"), query.get("action")) + 1);
			answer.put("status", "success");
		} else if (url.equals("stats.analytics.example/1/openlog")) {
			openLogs++;
			answer.put("status", "success");
		} else if (url.equals("updates.example//public/android/xyzm.json")) {
			answer.put("Version", version);
			answer.put("Download_Url", map(catalogue.get("Version")).get("Download_Url"));
		} else {
			return null;
		}
		return answer;
	}

	/** The templates of a tag in catalogue order; all of them for no tag or "null". */
	private List<Object> templates(String tag) {
		List<Object> templates = new ArrayList<Object>();
		for (Object item : list(catalogue.get("Tags"))) {
			if (tag == null || tag.equals("null") || tag.equals(map(item).get("Tag"))) {
				templates.addAll(list(map(item).get("Templates")));
			}
		}
		return templates;
	}

	private Object find(String name) {
		for (Object template : templates(null)) {
			if (map(template).get("Name").equals(name)) {
				return template;
			}
		}
		return null;
	}

	private int clicks(Object template) {
		return feedbackCount((String) map(template).get("Name"), "click");
	}

	/** The image file at img/path, or for "path/s<width>" that image scaled to the width; null if there is none. */
	private static byte[] image(String path) throws IOException {
		Matcher scaled = SCALED.matcher(path);
		boolean scale = scaled.matches();
		File file = new File(DIR, "img" + (scale ? scaled.group(1) : path));
		if (!file.isFile()) {
			return null;
		}
		if (!scale) {
			return Files.readAllBytes(file.toPath());
		}
		BufferedImage source = ImageIO.read(file);
		int width = Integer.parseInt(scaled.group(2));
		BufferedImage image = new BufferedImage(width, Math.max(1, source.getHeight() * width / source.getWidth()),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.drawImage(source, 0, 0, image.getWidth(), image.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object value) {
		return (Map<String, Object>) value;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object value) {
		return (List<Object>) value;
	}

	/** Writes maps, lists, strings and numbers as JSON text. */
	private static StringBuilder write(StringBuilder out, Object value) {
		if (value instanceof Map) {
			String separator = "{";
			for (Map.Entry<String, Object> entry : map(value).entrySet()) {
				write(out.append(separator), entry.getKey()).append(':');
				write(out, entry.getValue());
				separator = ",";
			}
			out.append(map(value).isEmpty() ? "{}" : "}");
		} else if (value instanceof List) {
			String separator = "[";
			for (Object item : list(value)) {
				write(out.append(separator), item);
				separator = ",";
			}
			out.append(list(value).isEmpty() ? "[]" : "]");
		} else if (value instanceof String) {
			out.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		} else {
			out.append(value);
		}
		return out;
	}

	/**
	 * Reads the catalogue's JSON: objects become LinkedHashMaps, arrays ArrayLists, strings
	 * Strings (escapes of '"' and '\' only) and the other values, integers all, Longs.
	 */
	private static class JsonReader {
		private final String text;
		private int pos;

		JsonReader(String text) {
			this.text = text;
		}

		private char skip() {
			while (Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			return text.charAt(pos);
		}

		Object value() {
			char c = skip();
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				pos++;
				while (skip() != '}') {
					String key = (String) value();
					skip();
					pos++;
					map.put(key, value());
					if (skip() == ',') {
						pos++;
					}
				}
				pos++;
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<Object>();
				pos++;
				while (skip() != ']') {
					list.add(value());
					if (skip() == ',') {
						pos++;
					}
				}
				pos++;
				return list;
			}
			if (c == '"') {
				StringBuilder string = new StringBuilder();
				for (pos++; text.charAt(pos) != '"'; pos++) {
					if (text.charAt(pos) == '\\') {
						pos++;
					}
					string.append(text.charAt(pos));
				}
				pos++;
				return string.toString();
			}
			int start = pos;
			while (",]}".indexOf(text.charAt(pos)) < 0 && !Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			return Long.valueOf(text.substring(start, pos));
		}
	}
}
