/*
 * Stand-in for the app's backend servers, which can't be reached here: a small working
 * replacement, JDK only. One process answers every host name the app calls, over http (port 80)
 * and https (port 443), from its own state: users, devices, API keys, points and stock, shares,
 * mails, notifications, store groups and positions, gifts and images. Its starting content is
 * read from data.json beside it.
 *
 * Run: java stubs/server/BackendServer.java <data.json> <keystore.p12> <keystore password>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Builds all state once in the constructor from the parsed data file, turning each notification's
 * relative hours and days into epoch seconds, then serves it through one handler shared by the
 * http and https servers. Each request has its POST form decoded and its X-API-KEY header read,
 * then goes to route while holding this object's lock, so handlers on the pool threads read and
 * change the maps one at a time. Keyed routes answer 401 until /login/getapikey has issued the key
 * they are sent. A RuntimeException becomes a 500 message, and an empty reply body is sent with no
 * body at all.
 */
public class BackendServer {

	private static final String ANONYMOUS_EMAIL = "contact@shop.example";
	private static final Pattern NOTIFICATIONS = Pattern.compile("/api/Notification/[^/]+/(-?\\d+)");
	private static final Pattern PERSONAL = Pattern.compile("/api/PersonalNotification/([^/]+)");
	private static final Pattern POSITIONS = Pattern.compile("/api/positions/getpositiondatabyadv/id/1129/idgroup/([^/]+)/format/json");

	/** Users by email; each is the profile map the app reads, plus password, points and id. */
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	/** API key to the email it was issued for. */
	private final Map<String, String> apiKeys = new HashMap<>();
	/** Devices by XID. */
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
	private final List<Map<String, Object>> notifications = new ArrayList<>();
	private final Map<String, List<Map<String, Object>>> personal = new HashMap<>();
	private final List<Map<String, Object>> groups = new ArrayList<>();
	private final Map<String, List<Map<String, Object>>> positions = new HashMap<>();
	private final List<Map<String, Object>> gifts = new ArrayList<>();
	private final Map<String, Map<String, Object>> images = new HashMap<>();
	private final Set<String> shares = new HashSet<>();
	private final List<Map<String, String>> mails = new ArrayList<>();
	private int nextUserId = 100;

	@SuppressWarnings("unchecked")
	BackendServer(Map<String, Object> data) {
		for (Object o : (List<Object>) data.get("users")) {
			Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) o);
			user.putIfAbsent("idUserDevice", String.valueOf(nextUserId++));
			users.put((String) user.get("email"), user);
		}
		long now = System.currentTimeMillis() / 1000;
		for (Object o : (List<Object>) data.get("notifications")) {
			notifications.add(dated((Map<String, Object>) o, now));
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("personalNotifications")).entrySet()) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Object o : (List<Object>) e.getValue()) {
				list.add(dated((Map<String, Object>) o, now));
			}
			personal.put(e.getKey(), list);
		}
		for (Object o : (List<Object>) data.get("groups")) {
			groups.add((Map<String, Object>) o);
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("positions")).entrySet()) {
			positions.put(e.getKey(), (List<Map<String, Object>>) (Object) e.getValue());
		}
		for (Object o : (List<Object>) data.get("gifts")) {
			gifts.add(new LinkedHashMap<>((Map<String, Object>) o));
		}
		for (Object o : (List<Object>) data.get("images")) {
			Map<String, Object> image = (Map<String, Object>) o;
			images.put((String) image.get("path"), image);
		}
	}

	/** Dates in the data are given relative to now: startHoursAgo and endDaysAhead (negative: past). */
	private static Map<String, Object> dated(Map<String, Object> item, long now) {
		Map<String, Object> n = new LinkedHashMap<>(item);
		n.put("startDate", now - 3600L * ((Number) n.remove("startHoursAgo")).longValue());
		n.put("endDate", now + 86400L * ((Number) n.remove("endDaysAhead")).longValue());
		return n;
	}

	// ---------------------------------------------------------------- routing

	private static final class Reply {
		final int status;
		final byte[] body;
		final String type;

		Reply(int status, String body) {
			this(status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		}

		Reply(int status, byte[] body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}
	}

	private static Reply message(int status, String text) {
		return new Reply(status, Json.write(text));
	}

	void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = "POST".equals(exchange.getRequestMethod())
					? parseForm(new String(exchange.getRequestBody().readAllBytes(), formCharset(exchange)))
					: new HashMap<>();
			String key = exchange.getRequestHeaders().getFirst("X-API-KEY");
			synchronized (this) {
				reply = route(exchange.getRequestMethod(), path, form, key);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = message(500, "Error interno");
		}
		System.out.println(exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange ? "https://" : "http://")
				+ exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " -> " + reply.status);
		if (reply.body.length == 0) {
			exchange.sendResponseHeaders(reply.status, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			exchange.sendResponseHeaders(reply.status, reply.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.body);
			}
		}
		exchange.close();
	}

	private Reply route(String method, String path, Map<String, String> form, String key) {
		Matcher m;
		if (path.equals("/api/points/dologin/format/json")) {
			return doLogin(form, key);
		} else if (path.equals("/api/regdevice")) {
			return registerDevice(form);
		} else if (path.equals("/login/getapikey")) {
			return apiKey(form);
		} else if (path.equals("/login/regdevice")) {
			return registerUser(form);
		} else if ((m = NOTIFICATIONS.matcher(path)).matches()) {
			return notificationsSince(notifications, Long.parseLong(m.group(1)));
		} else if ((m = PERSONAL.matcher(path)).matches()) {
			return notificationsSince(personal.getOrDefault(m.group(1), new ArrayList<>()), Long.MIN_VALUE);
		} else if (path.equals("/api/mailing/sendmail/format/json")) {
			return sendMail(form, key);
		} else if (path.equals("/api/points/sharenotification/format/json")) {
			return share(form, key);
		} else if (path.equals("/api/positions/getlistofgroupsbyadv/id/1129/format/json")) {
			return validKey(key) ? new Reply(200, Json.write(Map.of("groups", groups))) : message(401, "Invalid API key");
		} else if ((m = POSITIONS.matcher(path)).matches()) {
			if (!validKey(key)) {
				return message(401, "Invalid API key");
			}
			List<Map<String, Object>> list = positions.get(m.group(1));
			return list == null ? message(404, "Grupo desconocido") : new Reply(200, Json.write(Map.of("positions", list)));
		} else if (path.equals("/api/points/getitemstoexchange/idAdvertiser/1129/format/json")) {
			return giftCatalogue(key);
		} else if (path.equals("/api/points/purchaseitem/format/json")) {
			return purchase(form, key);
		} else if ("GET".equals(method) && images.containsKey(path)) {
			return image(images.get(path));
		}
		return message(404, "Not found");
	}

	// ---------------------------------------------------------------- users and keys

	private boolean validKey(String key) {
		return key != null && apiKeys.containsKey(key);
	}

	private Map<String, Object> userById(String id) {
		for (Map<String, Object> user : users.values()) {
			if (user.get("idUserDevice").equals(id)) {
				return user;
			}
		}
		return null;
	}

	private String issueKey(String email) {
		String key = UUID.randomUUID().toString().replace("-", "");
		apiKeys.put(key, email);
		return key;
	}

	private Reply apiKey(Map<String, String> form) {
		String email = form.getOrDefault("email", "");
		if (email.equals(ANONYMOUS_EMAIL) && !form.containsKey("password")) {
			return new Reply(200, Json.write(Map.of("key", issueKey(email))));
		}
		Map<String, Object> user = users.get(email);
		if (user == null || !user.get("password").equals(form.get("password"))) {
			return message(401, "Usuario o contraseña incorrectos");
		}
		return new Reply(200, Json.write(Map.of("key", issueKey(email), "idUserDevice", user.get("idUserDevice"))));
	}

	private Reply doLogin(Map<String, String> form, String key) {
		if (!validKey(key)) {
			return message(401, "Clave de acceso no válida");
		}
		Map<String, Object> user = users.get(form.getOrDefault("email", ""));
		if (user == null || !user.get("password").equals(form.get("password"))) {
			return message(401, "Usuario o contraseña incorrectos");
		}
		Map<String, Object> profile = new LinkedHashMap<>(user);
		profile.remove("password");
		profile.put("idAdvertiser", "1129");
		profile.put("currentPoints", String.valueOf(user.get("points")));
		return new Reply(200, Json.write(profile));
	}

	private Reply registerUser(Map<String, String> form) {
		for (String field : new String[] { "name", "email", "password" }) {
			if (form.getOrDefault(field, "").isEmpty()) {
				return message(400, "Falta el campo " + field);
			}
		}
		String email = form.get("email");
		if (users.containsKey(email)) {
			return message(401, "El usuario ya existe");
		}
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("email", email);
		user.put("password", form.get("password"));
		user.put("name", form.get("name"));
		user.put("surname", form.getOrDefault("surname", ""));
		user.put("phone_number", form.getOrDefault("phone_number", ""));
		user.put("cp", form.getOrDefault("cp", ""));
		user.put("locality", form.getOrDefault("locality", ""));
		user.put("address", form.getOrDefault("address", ""));
		user.put("city", form.getOrDefault("city", ""));
		user.put("points", 0);
		user.put("idUserDevice", String.valueOf(nextUserId++));
		users.put(email, user);
		recordDevice(form);
		return new Reply(200, Json.write(Map.of("result", Map.of("idUserDevice", user.get("idUserDevice")))));
	}

	private Reply registerDevice(Map<String, String> form) {
		if (form.getOrDefault("name", "").isEmpty() || form.getOrDefault("email", "").isEmpty()) {
			return message(400, "Faltan datos del dispositivo");
		}
		recordDevice(form);
		return message(201, "Dispositivo registrado");
	}

	private void recordDevice(Map<String, String> form) {
		String xid = form.getOrDefault("XID", "");
		devices.put(xid.isEmpty() ? form.get("email") : xid, new HashMap<>(form));
	}

	// ---------------------------------------------------------------- notifications

	private Reply notificationsSince(List<Map<String, Object>> source, long versionCode) {
		long now = System.currentTimeMillis() / 1000;
		List<Map<String, Object>> fresh = new ArrayList<>();
		for (Map<String, Object> n : source) {
			if (((Number) n.get("versionCode")).longValue() > versionCode && ((Number) n.get("endDate")).longValue() > now) {
				fresh.add(n);
			}
		}
		return fresh.isEmpty() ? new Reply(204, new byte[0], null) : new Reply(200, Json.write(Map.of("notifications", fresh)));
	}

	private Reply sendMail(Map<String, String> form, String key) {
		if (!validKey(key)) {
			return message(401, "Clave de acceso no válida");
		}
		if (form.getOrDefault("destinatary", "").isEmpty() || form.getOrDefault("subject", "").isEmpty()) {
			return message(400, "Faltan datos del correo");
		}
		mails.add(form);
		System.out.println("MAIL to " + form.get("destinatary") + " from " + form.get("sender") + ": " + form.get("subject"));
		return new Reply(200, Json.write(Map.of("status", "sent", "mails", mails.size())));
	}

	private Reply share(Map<String, String> form, String key) {
		if (!validKey(key)) {
			return message(401, "Clave de acceso no válida");
		}
		String network = form.containsKey("TW_shared") ? "TW" : form.containsKey("FB_shared") ? "FB" : null;
		if (network == null) {
			return message(400, "Falta la red social");
		}
		if (!shares.add(form.get("idUserDevice") + "/" + form.get("idVersionCode") + "/" + network)) {
			return message(405, "Ya se ha compartido en esta red social");
		}
		return new Reply(200, Json.write(Map.of("status", true)));
	}

	// ---------------------------------------------------------------- gifts and points

	private Reply giftCatalogue(String key) {
		if (!validKey(key)) {
			return message(401, "Clave de acceso no válida");
		}
		Map<String, Object> catalogue = new LinkedHashMap<>();
		for (int i = 0; i < gifts.size(); i++) {
			Map<String, Object> gift = new LinkedHashMap<>(gifts.get(i));
			gift.put("stock", String.valueOf(gift.get("stock")));
			gift.put("points", String.valueOf(gift.get("points")));
			catalogue.put(String.valueOf(i), gift);
		}
		return new Reply(200, Json.write(catalogue));
	}

	private Reply purchase(Map<String, String> form, String key) {
		if (!validKey(key)) {
			return message(401, "Clave de acceso no válida");
		}
		Map<String, Object> user = userById(form.getOrDefault("idUserDevice", ""));
		Map<String, Object> gift = null;
		for (Map<String, Object> g : gifts) {
			if (g.get("id").equals(form.get("idItemToExchange"))) {
				gift = g;
			}
		}
		if (user == null || gift == null) {
			return message(404, "Usuario o producto desconocido");
		}
		int stock = ((Number) gift.get("stock")).intValue();
		int cost = ((Number) gift.get("points")).intValue();
		int points = ((Number) user.get("points")).intValue();
		if (stock <= 0) {
			return message(409, "Producto sin existencias");
		}
		if (points < cost) {
			return message(401, "No tiene puntos suficientes");
		}
		user.put("points", points - cost);
		gift.put("stock", stock - 1);
		return new Reply(200, Json.write(Map.of("status", true, "currentPoints", String.valueOf(points - cost))));
	}

	// ---------------------------------------------------------------- images

	/** Draws the image the data describes: a solid colour of the given size, as PNG. */
	private static Reply image(Map<String, Object> spec) {
		int width = ((Number) spec.get("width")).intValue();
		int height = ((Number) spec.get("height")).intValue();
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode((String) spec.get("color")).getRGB();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				picture.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(picture, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Reply(200, png.toByteArray(), "image/png");
	}

	// ---------------------------------------------------------------- forms

	private static String formCharset(HttpExchange exchange) {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
		return type.contains("charset=utf-8") ? "UTF-8" : "ISO-8859-1";
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	// ---------------------------------------------------------------- start

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		BackendServer backend = new BackendServer((Map<String, Object>) Json.parse(Files.readString(Paths.get(args[0]))));
		char[] password = args[2].toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[1])) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", backend::handle);
			server.setExecutor(Executors.newFixedThreadPool(8));
			server.start();
		}
		System.out.println("BackendServer ready on 127.0.0.1:80 and :443");
	}

	// ---------------------------------------------------------------- JSON

	/** The JSON the data file and the answers need: objects, arrays, strings, numbers, booleans, null. */
	static final class Json {
		private final String text;
		private int at;

		private Json(String text) {
			this.text = text;
		}

		static Object parse(String text) {
			Json json = new Json(text);
			Object value = json.value();
			json.space();
			if (json.at != text.length()) {
				throw new IllegalArgumentException("trailing text at " + json.at);
			}
			return value;
		}

		private void space() {
			while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
				at++;
			}
		}

		private Object value() {
			space();
			char c = text.charAt(at);
			if (c == '{') {
				Map<String, Object> object = new LinkedHashMap<>();
				at++;
				space();
				if (text.charAt(at) == '}') {
					at++;
					return object;
				}
				do {
					space();
					String name = string();
					space();
					expect(':');
					object.put(name, value());
					space();
				} while (text.charAt(at++) == ',');
				if (text.charAt(at - 1) != '}') {
					throw new IllegalArgumentException("expected } at " + (at - 1));
				}
				return object;
			} else if (c == '[') {
				List<Object> array = new ArrayList<>();
				at++;
				space();
				if (text.charAt(at) == ']') {
					at++;
					return array;
				}
				do {
					array.add(value());
					space();
				} while (text.charAt(at++) == ',');
				if (text.charAt(at - 1) != ']') {
					throw new IllegalArgumentException("expected ] at " + (at - 1));
				}
				return array;
			} else if (c == '"') {
				return string();
			} else if (text.startsWith("true", at)) {
				at += 4;
				return Boolean.TRUE;
			} else if (text.startsWith("false", at)) {
				at += 5;
				return Boolean.FALSE;
			} else if (text.startsWith("null", at)) {
				at += 4;
				return null;
			}
			int start = at;
			while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
				at++;
			}
			String number = text.substring(start, at);
			if (number.isEmpty()) {
				throw new IllegalArgumentException("unexpected " + c + " at " + start);
			}
			return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
		}

		private void expect(char c) {
			if (text.charAt(at++) != c) {
				throw new IllegalArgumentException("expected " + c + " at " + (at - 1));
			}
		}

		private String string() {
			expect('"');
			StringBuilder out = new StringBuilder();
			for (char c; (c = text.charAt(at++)) != '"';) {
				if (c == '\\') {
					c = text.charAt(at++);
					switch (c) {
					case 'n': out.append('\n'); break;
					case 't': out.append('\t'); break;
					case 'r': out.append('\r'); break;
					case 'b': out.append('\b'); break;
					case 'f': out.append('\f'); break;
					case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
					default: out.append(c);
					}
				} else {
					out.append(c);
				}
			}
			return out.toString();
		}

		/** Compact JSON ("id":1, no spaces), as the app's parsers expect. */
		static String write(Object value) {
			StringBuilder out = new StringBuilder();
			write(value, out);
			return out.toString();
		}

		@SuppressWarnings("unchecked")
		private static void write(Object value, StringBuilder out) {
			if (value instanceof Map) {
				out.append('{');
				String separator = "";
				for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
					out.append(separator);
					write(e.getKey(), out);
					out.append(':');
					write(e.getValue(), out);
					separator = ",";
				}
				out.append('}');
			} else if (value instanceof List) {
				out.append('[');
				String separator = "";
				for (Object item : (List<Object>) value) {
					out.append(separator);
					write(item, out);
					separator = ",";
				}
				out.append(']');
			} else if (value instanceof String) {
				out.append('"');
				for (char c : ((String) value).toCharArray()) {
					if (c == '"' || c == '\\') {
						out.append('\\').append(c);
					} else if (c < 0x20) {
						out.append(String.format("\\u%04x", (int) c));
					} else {
						out.append(c);
					}
				}
				out.append('"');
			} else {
				out.append(value);
			}
		}
	}
}
