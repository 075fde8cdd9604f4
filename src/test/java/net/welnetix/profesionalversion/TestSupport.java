package net.welnetix.profesionalversion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement server (stubs/server) once per JVM, and waits for the app's
 * background work.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static synchronized void startBackend() throws Exception {
		if (listening()) {
			return;
		}
		new File("target/backend").mkdirs();
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/BackendServer.java", "stubs/server/data.json", "target/backend/server.p12", "changeit")
				.redirectErrorStream(true).redirectOutput(new File("target/backend/server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 600 && !listening(); i++) {
			assertTrue("backend server stopped, see target/backend/server.log", server.isAlive());
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
