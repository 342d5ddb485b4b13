// Stand-in for Twitter's API, a stub server on loopback (see README).
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter's API, which can't be reached here: a small HTTP server on loopback, on a
 * port of its choosing. Sign-in is a plain stand-in (a request token, an authorize page that
 * redirects to the callback with a verifier, an access token for the screen name it was given,
 * "sticker_user" by default); signatures are not checked. Statuses are kept for real, per user,
 * and a repeat is refused as Twitter does: HTTP 403, "Status is a duplicate." (code 187).
 *
 * Run it with: java -cp target/classes twitterapi.TwitterApiStub
 */
public class TwitterApiStub {
	private static final Pattern OAUTH_PARAMETER = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final HttpServer server;
	private final Map<String, String[]> requestTokens = new HashMap<>(); // token: callback, verifier, user
	private final Map<String, String> accessTokens = new HashMap<>(); // token: user
	private final Map<String, List<String>> statuses = new HashMap<>(); // user: texts
	private long nextId = 1;

	private TwitterApiStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				synchronized (TwitterApiStub.this) {
					answer(exchange);
				}
			}
		});
	}

	public static TwitterApiStub start() throws IOException {
		TwitterApiStub stub = new TwitterApiStub();
		stub.server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort();
	}

	/**
	 * twitter4j's settings that point it at this server, as system properties.
	 */
	public Map<String, String> twitter4jProperties() {
		Map<String, String> properties = new HashMap<>();
		properties.put("twitter4j.restBaseURL", baseUrl() + "/1.1/");
		properties.put("twitter4j.oauth.requestTokenURL", baseUrl() + "/oauth/request_token");
		properties.put("twitter4j.oauth.authorizationURL", baseUrl() + "/oauth/authorize");
		properties.put("twitter4j.oauth.authenticationURL", baseUrl() + "/oauth/authenticate");
		properties.put("twitter4j.oauth.accessTokenURL", baseUrl() + "/oauth/access_token");
		return properties;
	}

	public synchronized List<String> statusesOf(String user) {
		List<String> texts = statuses.get(user);
		return texts == null ? Collections.<String>emptyList() : new ArrayList<>(texts);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// twitter4j sends oauth_callback and oauth_verifier in the body, the token in the header
		Map<String, String> form = formParameters(readBody(exchange.getRequestBody()));
		form.putAll(formParameters(exchange.getRequestURI().getRawQuery()));
		form.putAll(oauthParameters(exchange));
		if (path.equals("/oauth/request_token")) {
			String token = UUID.randomUUID().toString();
			requestTokens.put(token, new String[] { form.get("oauth_callback"), null, null });
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize") || path.equals("/oauth/authenticate")) {
			String[] request = requestTokens.get(form.get("oauth_token"));
			if (request == null) {
				send(exchange, 401, "Invalid request token.");
				return;
			}
			request[1] = UUID.randomUUID().toString();
			request[2] = form.containsKey("screen_name") ? form.get("screen_name") : "sticker_user";
			exchange.getResponseHeaders().set("Location", request[0] + "?oauth_token="
					+ form.get("oauth_token") + "&oauth_verifier=" + request[1]);
			send(exchange, 302, "");
		} else if (path.equals("/oauth/access_token")) {
			String[] request = requestTokens.get(form.get("oauth_token"));
			if (request == null || request[1] == null || !request[1].equals(form.get("oauth_verifier"))) {
				send(exchange, 401, "Invalid request token.");
				return;
			}
			requestTokens.remove(form.get("oauth_token"));
			// Each exchange takes a new number here and sends it as user_id, so signing the same
			// screen name in twice gives two user_ids, where Twitter keeps one id per account; the
			// counter is shared with status ids.
			String token = nextId++ + "-" + UUID.randomUUID();
			accessTokens.put(token, request[2]);
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&user_id=" + token.substring(0, token.indexOf('-')) + "&screen_name=" + request[2]);
		} else if (path.equals("/1.1/statuses/update.json")) {
			String user = accessTokens.get(form.get("oauth_token"));
			String text = form.get("status");
			if (user == null) {
				sendError(exchange, 401, 89, "Invalid or expired token.");
			} else if (text == null) {
				sendError(exchange, 400, 170, "Missing required parameter: status.");
			} else if (statusesOf(user).contains(text)) {
				sendError(exchange, 403, 187, "Status is a duplicate.");
			} else {
				statuses.computeIfAbsent(user, k -> new ArrayList<>()).add(text);
				String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
						.format(new Date());
				long id = nextId++;
				// Only these few fields come back, far fewer than a Twitter status object holds.
				send(exchange, 200, "{\"created_at\":\"" + createdAt + "\",\"id\":" + id + ",\"id_str\":\"" + id
						+ "\",\"text\":\"" + json(text) + "\",\"user\":{\"screen_name\":\"" + json(user) + "\"}}");
			}
		} else {
			// Every other path answers 404, including endpoints Twitter serves.
			sendError(exchange, 404, 34, "Sorry, that page does not exist.");
		}
	}

	private static Map<String, String> oauthParameters(HttpExchange exchange) {
		Map<String, String> parameters = new HashMap<>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null) {
			Matcher matcher = OAUTH_PARAMETER.matcher(header);
			while (matcher.find()) {
				parameters.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	private static Map<String, String> formParameters(String encoded) {
		Map<String, String> parameters = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return parameters;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		return body.toString(StandardCharsets.UTF_8);
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void sendError(HttpExchange exchange, int code, int twitterCode, String message)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		send(exchange, code, "{\"errors\":[{\"code\":" + twitterCode + ",\"message\":\"" + message + "\"}]}");
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		TwitterApiStub stub = start();
		System.out.println("Twitter API stub at " + stub.baseUrl() + "; point twitter4j at it with:");
		for (Map.Entry<String, String> property : stub.twitter4jProperties().entrySet()) {
			System.out.println("-D" + property.getKey() + "=" + property.getValue());
		}
	}
}
