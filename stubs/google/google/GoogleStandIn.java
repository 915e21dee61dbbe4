// Stand-in for the Google web services that the cloud screens call, on 127.0.0.1 over plain HTTP
// (the settings URL_GOOGLE_APIS and URL_GOOGLE_ACCOUNTS point here). Compiled for the tests, not
// into the app. Written from the app's requests only:
// - OAuth token (POST /oauth2/v3/token, /o/oauth2/token; the sign-in service is not rebuilt): a
//   refresh_token or code gets a fresh access token with expires_in.
// - Drive v2 over a folder of files: its sub-folders are Drive folders and its files Drive files.
//   files?q=... (title/fullText contains, mimeType=, modifiedDate> and <, '<id>' in parents, and,
//   brackets) with maxResults, pageToken/nextLink, orderBy and fields; files/<id>?alt=media gives
//   the bytes, DELETE files/<id> removes the file; about gives the quota from the folder's size.
//   Every Drive request needs "Authorization: Bearer <token>" issued here and not expired, or 401.
// - YouTube liveBroadcasts?part=snippet (POST or PUT; the streaming service is not rebuilt):
//   answers with the broadcast's id and the snippet it was given, and keeps it in broadcasts.
package google;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleStandIn implements AutoCloseable {
	static final String FOLDER = "application/vnd.google-apps.folder";
	/** Seconds an issued access token lives. */
	private static final long TOKEN_LIFETIME = 3600;
	private static final Pattern TOKEN = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'|[()=<>]|and|\\w+");

	private final HttpServer server;
	private final File root;
	private final long quotaBytes;
	/** Issued access tokens and the time (ms) each expires. */
	private final Map<String, Long> tokens = new ConcurrentHashMap<>();
	/** Live broadcasts by id: their snippet as last given. */
	public final Map<String, JSONObject> broadcasts = new ConcurrentHashMap<>();

	public GoogleStandIn(File root, int port, long quotaBytes) throws IOException {
		this.root = root;
		this.quotaBytes = quotaBytes;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			route(ex);
		}
		catch (JSONException | IllegalArgumentException e) {
			error(ex, 400, String.valueOf(e.getMessage()));
		}
		finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex) throws IOException, JSONException {
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		if (path.equals("/oauth2/v3/token") || path.equals("/o/oauth2/token")) {
			token(ex);
		}
		else if (!authorized(ex)) {
			error(ex, 401, "Invalid Credentials");
		}
		else if (path.equals("/drive/v2/about")) {
			long used = 0;
			for (File f : all()) used += f.isFile() ? f.length() : 0;
			reply(ex, 200, fields(new JSONObject().put("kind", "drive#about").put("quotaBytesTotal", String.valueOf(quotaBytes))
					.put("quotaBytesUsedAggregate", String.valueOf(used)), query.get("fields")));
		}
		else if (path.equals("/drive/v2/files")) {
			list(ex, query);
		}
		else if (path.startsWith("/drive/v2/files/")) {
			File f = byId(path.substring("/drive/v2/files/".length()));
			if (f == null) {
				error(ex, 404, "File not found");
			}
			else if (ex.getRequestMethod().equals("DELETE")) {
				Files.walk(f.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				ex.sendResponseHeaders(204, -1);
			}
			else if ("media".equals(query.get("alt"))) {
				send(ex, 200, mimeType(f), Files.readAllBytes(f.toPath()));
			}
			else {
				reply(ex, 200, fields(item(ex, f), query.get("fields")));
			}
		}
		else if (path.equals("/youtube/v3/liveBroadcasts")) {
			JSONObject given = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String id = given.optString("id", UUID.randomUUID().toString().substring(0, 11));
			broadcasts.put(id, given.getJSONObject("snippet"));
			reply(ex, 200, new JSONObject().put("kind", "youtube#liveBroadcast").put("id", id).put("snippet", given.getJSONObject("snippet")));
		}
		else {
			error(ex, 404, "Not Found");
		}
	}

	/** A refresh token or an authorization code gets a fresh access token. */
	private void token(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String grant = body.containsKey("refresh_token") ? body.get("refresh_token") : body.get("code");
		if (!ex.getRequestMethod().equals("POST") || grant == null || grant.isEmpty()) {
			reply(ex, 400, new JSONObject().put("error", "invalid_grant"));
			return;
		}
		String access = "ya29." + UUID.randomUUID();
		tokens.put(access, System.currentTimeMillis() + TOKEN_LIFETIME * 1000L);
		reply(ex, 200, new JSONObject().put("access_token", access).put("token_type", "Bearer").put("expires_in", TOKEN_LIFETIME));
	}

	private boolean authorized(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		Long expiry = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
		return expiry != null && expiry > System.currentTimeMillis();
	}

	private void list(HttpExchange ex, Map<String, String> query) throws IOException, JSONException {
		Predicate<File> match = query.containsKey("q") ? parse(query.get("q")) : f -> true;
		List<File> found = new ArrayList<>();
		for (File f : all()) if (match.test(f)) found.add(f);
		found.sort(Comparator.comparing(File::getName));
		int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
		int max = Integer.parseInt(query.getOrDefault("maxResults", "100"));
		JSONArray items = new JSONArray();
		for (int i = from; i < found.size() && i < from + max; i++) items.put(item(ex, found.get(i)));
		JSONObject page = new JSONObject().put("kind", "drive#fileList").put("items", items);
		if (from + max < found.size()) {
			String rest = ex.getRequestURI().getRawQuery().replaceAll("&?pageToken=[^&]*", "");
			page.put("nextLink", base(ex) + "/drive/v2/files?" + rest + "&pageToken=" + (from + max));
		}
		reply(ex, 200, fields(page, query.get("fields")));
	}

	private JSONObject item(HttpExchange ex, File f) throws JSONException {
		JSONObject item = new JSONObject().put("kind", "drive#file").put("id", id(f)).put("title", f.getName())
				.put("mimeType", mimeType(f)).put("createdDate", date(f.lastModified())).put("modifiedDate", date(f.lastModified()))
				.put("parents", new JSONArray().put(new JSONObject().put("id", id(f.getParentFile()))));
		if (f.isFile()) {
			item.put("fileSize", String.valueOf(f.length())).put("downloadUrl", base(ex) + "/drive/v2/files/" + id(f) + "?alt=media");
		}
		return item;
	}

	/** Every file and folder under the root. */
	private List<File> all() throws IOException {
		List<File> all = new ArrayList<>();
		Files.walk(root.toPath()).skip(1).forEach(p -> all.add(p.toFile()));
		return all;
	}

	private String id(File f) {
		String relative = root.toPath().relativize(f.toPath()).toString();
		return relative.isEmpty() ? "root" : Base64.getUrlEncoder().withoutPadding().encodeToString(relative.getBytes(StandardCharsets.UTF_8));
	}

	private File byId(String id) {
		try {
			File f = new File(root, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
			return f.exists() && f.toPath().normalize().startsWith(root.toPath()) ? f : null;
		}
		catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String mimeType(File f) {
		String name = f.getName().toLowerCase();
		if (f.isDirectory()) return FOLDER;
		if (name.endsWith(".mp4")) return "video/mp4";
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
		return "application/octet-stream";
	}

	private static String date(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	private static String base(HttpExchange ex) {
		return "http://" + ex.getRequestHeaders().getFirst("Host");
	}

	// ---- the search query: terms joined by "and", in brackets or not ----

	private Predicate<File> parse(String q) {
		List<String> tokens = new ArrayList<>();
		Matcher m = TOKEN.matcher(q);
		while (m.find()) tokens.add(m.group());
		int[] at = {0};
		Predicate<File> p = expression(tokens, at);
		if (at[0] != tokens.size()) throw new IllegalArgumentException("Invalid query: " + q);
		return p;
	}

	private Predicate<File> expression(List<String> t, int[] at) {
		Predicate<File> p = term(t, at);
		while (at[0] < t.size() && t.get(at[0]).equals("and")) {
			at[0]++;
			p = p.and(term(t, at));
		}
		return p;
	}

	private Predicate<File> term(List<String> t, int[] at) {
		if (at[0] < t.size() && t.get(at[0]).equals("(")) {
			at[0]++;
			Predicate<File> p = expression(t, at);
			if (at[0] >= t.size() || !t.get(at[0]++).equals(")")) throw new IllegalArgumentException("Invalid query");
			return p;
		}
		if (at[0] + 3 > t.size()) throw new IllegalArgumentException("Invalid query");
		String a = t.get(at[0]++), op = t.get(at[0]++), b = t.get(at[0]++);
		if (op.equals("in") && b.equals("parents")) {
			String parent = literal(a);
			return f -> id(f.getParentFile()).equals(parent);
		}
		String value = literal(b);
		switch (a + " " + op) {
		case "title contains":
			return f -> f.getName().contains(value);
		case "fullText contains":
			return f -> f.getName().contains(value) || f.isFile() && content(f).contains(value);
		case "title =":
			return f -> f.getName().equals(value);
		case "mimeType =":
			return f -> mimeType(f).equals(value);
		case "modifiedDate >":
			return f -> f.lastModified() > instant(value);
		case "modifiedDate <":
			return f -> f.lastModified() < instant(value);
		default:
			throw new IllegalArgumentException("Invalid query: " + a + " " + op);
		}
	}

	private static String literal(String token) {
		if (!token.startsWith("'")) throw new IllegalArgumentException("Invalid query: " + token);
		return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
	}

	/** A date of the query; without a zone it is UTC. */
	private static long instant(String value) {
		return Instant.parse(value.matches(".*(Z|[+-]\\d\\d:\\d\\d)$") ? value : value + "Z").toEpochMilli();
	}

	private static String content(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		}
		catch (IOException e) {
			return "";
		}
	}

	// ---- fields, forms and replies ----

	/** Keeps the fields asked for: "a,b(c,d)" keeps a, and b's (or each of b's items') c and d. */
	static JSONObject fields(JSONObject o, String fields) throws JSONException {
		if (fields == null) return o;
		JSONObject kept = new JSONObject();
		int depth = 0, start = 0;
		for (int i = 0; i <= fields.length(); i++) {
			char c = i < fields.length() ? fields.charAt(i) : ',';
			if (c == '(') depth++;
			if (c == ')') depth--;
			if (c != ',' || depth > 0) continue;
			String part = fields.substring(start, i).trim();
			start = i + 1;
			int open = part.indexOf('(');
			String name = open < 0 ? part : part.substring(0, open);
			Object v = o.opt(name);
			if (v == null) continue;
			if (open >= 0 && v instanceof JSONArray) {
				JSONArray each = new JSONArray();
				for (int k = 0; k < ((JSONArray) v).length(); k++) each.put(fields(((JSONArray) v).getJSONObject(k), part.substring(open + 1, part.length() - 1)));
				v = each;
			}
			else if (open >= 0 && v instanceof JSONObject) {
				v = fields((JSONObject) v, part.substring(open + 1, part.length() - 1));
			}
			kept.put(name, v);
		}
		return kept;
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) return m;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void error(HttpExchange ex, int code, String message) throws IOException {
		send(ex, code, "application/json; charset=UTF-8", ("{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, JSONObject body) throws IOException {
		send(ex, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
