package com.fenriLia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import net.sourceforge.servestream.service.IMediaPlaybackService;
import net.sourceforge.servestream.service.MediaPlaybackService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webservice.WebServiceStub;

/**
 * The host's part for tests and the start, doing what Android would: the stand-in web service
 * runs, the stations are data sources of Robolectric's MediaPlayer (the device's part), each run
 * starts with the app's static state of a new process, and started or bound services are created
 * and handed their intents while the main looper runs.
 */
public class AppHost {
	private static WebServiceStub server;
	private static Map<String, ServiceController<? extends Service>> services;
	private static String serverPort;
	private static HttpServer gate;

	public static void start() throws Exception {
		if (server == null) {
			server = WebServiceStub.start();
			serverPort = System.getProperty("http.proxyPort");
		}
		reachable();
		JSONObject radio = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/radio.json")), "UTF-8"));
		for (Iterator<String> urls = radio.getJSONObject("streams").keys(); urls.hasNext();) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(urls.next()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		}
		tabRadio.Url_Radio = tabRadio.Url_name = tabRadio.radioid = tabRadio.dbUrl_Radio = tabRadio.dbUrl_name = null;
		tabRadio.position_ofSong = 0;
		tabRadio.counter = 1001;
		tabRadio.listChanel.clear();
		tabRadio.favChannel.clear();
		tabRadio.favChannelid.clear();
		services = new HashMap<String, ServiceController<? extends Service>>();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				service(MediaPlaybackService.class).onBind(new Intent(app, MediaPlaybackService.class)));
	}

	/** Sends the app's http traffic where nothing answers, as when the web service can't be reached. */
	public static void unreachable() throws IOException {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Sends the app's http traffic to the stand-in web service again. */
	public static void reachable() {
		if (gate != null) {
			gate.stop(0);
			gate = null;
		}
		System.setProperty("http.proxyPort", serverPort);
	}

	/**
	 * Passes the app's http traffic on to the stand-in web service, but holds each request for a
	 * path ending in path: arrived counts down when one comes, and it goes on once release does.
	 */
	public static void hold(String path, CountDownLatch arrived, CountDownLatch release) throws IOException {
		Proxy stub = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.parseInt(serverPort)));
		gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gate.setExecutor(Executors.newCachedThreadPool());
		gate.createContext("/", exchange -> {
			try {
				if (exchange.getRequestURI().getPath().endsWith(path)) {
					arrived.countDown();
					release.await();
				}
				HttpURLConnection answer = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(stub);
				byte[] body = answer.getInputStream().readAllBytes();
				exchange.sendResponseHeaders(answer.getResponseCode(), body.length);
				exchange.getResponseBody().write(body);
			} catch (InterruptedException e) {
				throw new IOException(e);
			} finally {
				exchange.close();
			}
		});
		gate.start();
		System.setProperty("http.proxyPort", String.valueOf(gate.getAddress().getPort()));
	}

	/** The running instance of the service, created when first asked for. */
	public static <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		if (controller == null) {
			controller = Robolectric.buildService(type).create();
			services.put(type.getName(), controller);
		}
		return type.cast(controller.get());
	}

	/** MediaPlaybackService's binder, as the app binds it. */
	public static IMediaPlaybackService player() {
		return IMediaPlaybackService.Stub.asInterface(service(MediaPlaybackService.class).onBind(null));
	}

	/** Whether MediaPlaybackService plays that stream, or any stream when url is null. */
	public static boolean plays(String url) {
		try {
			return player().isPlaying() && (url == null || url.equals(player().getPath()));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, handing started services their intents, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
				service(type);
				services.get(type.getName()).withIntent(started).startCommand(0, 1);
			}
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Starts the tab host as Android would and waits for the Radio tab's channel list. */
	public static tabRadio startRadioTab() throws Exception {
		start();
		fenriLiaActivity tabs = Robolectric.buildActivity(fenriLiaActivity.class).setup().get();
		final tabRadio radio = (tabRadio) tabs.getLocalActivityManager().getActivity("Radio");
		waitFor("the channel list", () -> radio.ListChannel.getAdapter() != null);
		return radio;
	}
}
