package com.dalvonix.lockscreen;

import com.dalvonix.lockscreen.activity.ProcessActivity;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateSortType;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.example.themes.ThemeServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the theme server stand-in as this JVM's HTTP and HTTPS proxy, with its certificate
 * trusted by HttpsURLConnection, and stops it again.
 */
public class TestServer {
	private static final String[] PROXY_KEYS = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };
	private static ThemeServer server;
	private static SSLSocketFactory defaultFactory;

	public static ThemeServer start() throws Exception {
		server = ThemeServer.start();
		String port = String.valueOf(server.getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		KeyStore store = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(new File(ThemeServer.DIR, "server.p12"));
		store.load(in, ThemeServer.PASSWORD.toCharArray());
		in.close();
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return server;
	}

	/**
	 * Opens the editor, as a grid click does, on the served XianYouWeb<n> of the tag "love", laid
	 * out and drawn.
	 */
	public static ProcessActivity openEditor(int n) {
		TemplateManager manager = TemplateManager.getInstance();
		if (manager.getCacheTemplates(TemplateSortType.SortHot, "love").isEmpty()) {
			manager.loadMore(RuntimeEnvironment.getApplication(), TemplateSortType.SortHot, "love", 15);
		}
		manager.setCurTemplate((Template) manager.getCacheTemplates(TemplateSortType.SortHot, "love").get(n - 1));
		ProcessActivity editor = Robolectric.buildActivity(ProcessActivity.class).setup().windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper();
		return editor;
	}

	/**
	 * Runs the main looper until the condition holds, while the app's threads work; fails after
	 * ten seconds.
	 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	public static void stop() throws IOException {
		server.stop();
		for (String key : PROXY_KEYS) {
			System.clearProperty(key);
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
	}
}
