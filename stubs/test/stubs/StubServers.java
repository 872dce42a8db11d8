// Stand-ins for the servers the code names, run in the test JVM only: the game server
// (https://api.gameservice.example), the pay gateway (https://pay-gateway.example) and Xiaomi's login check
// (https://mis.migc.xiaomi.com). stubs/hosts points those names at 127.0.0.1; stubs/servers.p12 is the HTTPS key.
// They answer from what they are sent.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.OpenSSLProvider;
import org.json.JSONObject;

public class StubServers {
	interface Answer {
		JSONObject answer(String body) throws Exception;
	}

	private static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
	private static final AtomicInteger ids = new AtomicInteger(1000);
	private static boolean started;

	/** Starts the three stand-ins; a second call does nothing. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		char[] password = "stubpass".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/servers.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS", new OpenSSLProvider());
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		serve(secure, "/user/quickReg", body -> quickReg());
		serve(secure, "/user/login", StubServers::login);
		serve(secure, "/user/updateUser", StubServers::updateUser);
		serve(secure, "/game/getAllParam", body -> {
			JSONObject request = new JSONObject(body);
			return status(1).put("day_count", request.getInt("day_count")).put("reg_count", request.getInt("reg_count"));
		});
		serve(secure, "/game/versionCheck", body -> status(1).put("versionCode", new JSONObject(body).getString("versionCode"))
				.put("update", 0));
		serve(secure, "/single_xiaomi/order", body -> form(body).containsKey("CHARGE_POINT")
				? status(1).put("data", new JSONObject().put("orderId", UUID.randomUUID().toString())) : status(0));
		serve(secure, "/api/biz/service/loginvalidate", StubServers::loginValidate);
		secure.start();
		started = true;
	}

	private static void serve(HttpServer server, String path, Answer answer) {
		server.createContext(path, exchange -> {
			int code = 200;
			byte[] out;
			try {
				out = answer.answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
						.toString().getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				code = 400;
				out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(code, out.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(out);
			}
		});
	}

	private static JSONObject status(int status) throws Exception {
		return new JSONObject().put("status", status);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	private static JSONObject quickReg() throws Exception {
		int id = ids.incrementAndGet();
		JSONObject account = new JSONObject().put("id", id).put("username", "guest" + id).put("nickname", "Guest " + id)
				.put("token", UUID.randomUUID().toString()).put("regTime", now());
		accounts.put(account.getString("token"), account);
		return answerAccount(account);
	}

	/** the account whose token or username is sent under "username" */
	private static JSONObject login(String body) throws Exception {
		String name = new JSONObject(body).optString("username");
		for (JSONObject account : accounts.values()) {
			if (name.equals(account.getString("token")) || name.equals(account.getString("username"))) {
				return answerAccount(account);
			}
		}
		return status(0).put("msg", "unknown account");
	}

	private static JSONObject answerAccount(JSONObject account) throws Exception {
		return new JSONObject(account.toString()).put("status", 1).put("time", now());
	}

	private static JSONObject updateUser(String body) throws Exception {
		JSONObject request = new JSONObject(body);
		JSONObject account = accounts.get(request.optString("token"));
		if (account == null) {
			return status(0).put("msg", "unknown token");
		}
		account.put("nickname", request.getString("nickname")).put("phone", request.optString("phone", account.optString("phone")));
		return status(1).put("nickname", account.getString("nickname")).put("phone", account.getString("phone"));
	}

	/** checks the HMAC-SHA1 signature over appId, session and uid with the app's secret */
	private static JSONObject loginValidate(String body) throws Exception {
		Map<String, String> request = form(body);
		String secret = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/payment_res/joy_payment_mi.txt")),
				StandardCharsets.UTF_8)).getJSONObject("miConfig").getString("appSecret");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String signed = "appId=" + request.get("appId") + "&session=" + request.get("session") + "&uid=" + request.get("uid");
		String signature = String.format("%040x", new BigInteger(1, mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))));
		if (!signature.equals(request.get("signature"))) {
			return new JSONObject().put("errcode", 1525).put("errMsg", "signature error");
		}
		return new JSONObject().put("errcode", 200).put("adult", 407).put("age", 18);
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> map = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) {
				map.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
			}
		}
		return map;
	}
}
