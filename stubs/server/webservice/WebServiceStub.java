/*
 * Stand-in for the servers the app reaches over http, which can't be had here: the radio portal's
 * web service (app.radio-portal.example/webservice/...), the news service
 * (news.example/fenrilia/webservice/news.php), the news feeds and the radio stations' streams.
 * It serves them from the files in stubs/server/data on 127.0.0.1 and points the JVM's standard
 * proxy settings at itself, so the app's URLs stay as they are written.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebServiceStub {
	/** Audio bytes between two ICY metadata blocks. */
	static final int METAINT = 8192;
	/** A stream ends after this many blocks, for a client that never hangs up. */
	static final int STREAM_BLOCKS = 32;

	private final File dataDir;
	private final HttpServer server;

	/** Starts the server on a free port of 127.0.0.1 and sends the JVM's http traffic to it. */
	public static WebServiceStub start() throws IOException {
		WebServiceStub stub = new WebServiceStub(new File("stubs/server/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
		return stub;
	}

	WebServiceStub(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "web service stub");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private JSONObject json(String name) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + uri.getPath();
			Map<String, String> query = new HashMap<String, String>();
			if (uri.getQuery() != null) {
				for (String pair : uri.getQuery().split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(kv[0], kv.length > 1 ? kv[1] : "");
				}
			}
			String fn = String.valueOf(query.get("fn"));
			JSONObject radio = json("radio.json");
			JSONObject news = json("news.json");
			JSONObject files = json("files.json");
			if (url.equals("http://app.radio-portal.example/webservice/channel.php") && fn.equals("getChannelList")) {
				list(exchange, radio.getJSONArray("channels"), "radio_category_id", query.get("rc_id"),
						"channel_id", "channel_title", "channel_url");
			} else if (url.equals("http://app.radio-portal.example/webservice/radiocategory.php") && fn.equals("getRadioCategoryList")) {
				list(exchange, radio.getJSONArray("categories"), null, null, "radio_category_id", "radio_name");
			} else if (url.equals("http://app.radio-portal.example/webservice/system.php") && fn.equals("getConfigDetails")
					&& radio.getJSONObject("config").has(String.valueOf(query.get("config_key")))) {
				list(exchange, radio.getJSONObject("config").getJSONArray(query.get("config_key")), null, null,
						"facebook_key", "fan_page_url", "posting_message");
			} else if (url.equals("http://news.example/fenrilia/webservice/news.php") && fn.equals("getNewsCategoryList")) {
				list(exchange, news.getJSONArray("categories"), null, null, "category_id", "category_name");
			} else if (url.equals("http://news.example/fenrilia/webservice/news.php") && fn.equals("getNewsList")) {
				list(exchange, news.getJSONArray("items"), "cid", query.get("cid"), "rss_title", "rss_desc", "rss_url");
			} else if (radio.getJSONObject("streams").has(url)) {
				stream(exchange, radio.getJSONObject("streams").getString(url));
			} else if (files.has(url)) {
				JSONArray file = files.getJSONArray(url);
				send(exchange, 200, file.getString(1), Files.readAllBytes(new File(dataDir, file.getString(0)).toPath()));
			} else {
				send(exchange, 404, "text/plain", ("Not found: " + url).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/**
	 * Answers {"success":..., "data":[...]} with the given keys of each row whose filterKey holds
	 * filterValue (every row when filterValue is null); "false" when no row is left.
	 */
	private void list(HttpExchange exchange, JSONArray rows, String filterKey, String filterValue, String... keys)
			throws Exception {
		JSONArray data = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (filterValue == null || filterValue.equals(row.optString(filterKey))) {
				JSONObject out = new JSONObject();
				for (String key : keys) {
					out.put(key, row.getString(key));
				}
				data.put(out);
			}
		}
		JSONObject body = new JSONObject();
		body.put("success", data.length() > 0 ? "true" : "false");
		body.put("data", data);
		send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	/**
	 * Sends silent MPEG audio frames; a client that asks with "Icy-MetaData: 1" gets a metadata
	 * block after every METAINT bytes, carrying the station's StreamTitle. The stream runs until
	 * the client hangs up or STREAM_BLOCKS blocks are sent.
	 */
	private void stream(HttpExchange exchange, String title) throws IOException {
		boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		if (icy) {
			exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
		}
		exchange.sendResponseHeaders(200, 0);
		byte[] audio = new byte[METAINT];
		// MPEG-1 layer III frames of 417 bytes (128 kbit/s, 44.1 kHz) holding silence
		for (int i = 0; i + 4 <= audio.length; i += 417) {
			audio[i] = (byte) 0xFF;
			audio[i + 1] = (byte) 0xFB;
			audio[i + 2] = (byte) 0x90;
			audio[i + 3] = (byte) 0x64;
		}
		byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
		byte[] meta = new byte[1 + (text.length + 15) / 16 * 16];
		meta[0] = (byte) ((meta.length - 1) / 16);
		System.arraycopy(text, 0, meta, 1, text.length);
		OutputStream out = exchange.getResponseBody();
		try {
			for (int block = 0; block < STREAM_BLOCKS; block++) {
				out.write(audio);
				if (icy) {
					out.write(meta);
				}
			}
		} catch (IOException hungUp) {
			// the client has what it wanted
		}
	}
}
