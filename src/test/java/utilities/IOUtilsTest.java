/*
 * Tests the file helpers, the socket calls to the class server and the folder class loader.
 * classServerCalls runs ClassServer.main in a daemon thread on a free port and waits until it
 * accepts connections before calling it.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import classserver.ClassServer;

class IOUtilsTest {
	@TempDir
	File dir;

	static byte[] sampleBytes() throws Exception {
		// The compiled bytes of the empty UserRuleSample class serve as a real class file.
		return UserRuleSample.class.getResourceAsStream("UserRuleSample.class").readAllBytes();
	}

	@Test
	void fileHelpers() throws Exception {
		String f = new File(dir, "a.txt").getPath();
		IOUtils.writeFile(f, "abc\n");
		IOUtils.addToFile(f, "def");
		assertEquals("abc\ndef", IOUtils.readFile(f));
		assertEquals("abc\ndef", IOUtils.readFile(new FileReader(f)));
		// The offset skips the first four characters, abc and the newline.
		assertEquals("def", IOUtils.readFileOffset(new FileReader(f), 4));
		assertArrayEquals("abc\ndef".getBytes(), IOUtils.readBinFile(f));
		assertArrayEquals("abc\ndef".getBytes(), IOUtils.getClassData(f));
		// Counts the process's open file descriptors under Linux /proc; twenty calls must not
		// leave handles open.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) IOUtils.getClassData(f);
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		IOUtils.resetFile(f);
		assertFalse(new File(f).exists());
		// resetFile deletes the file, and readFile gives null for a missing one.
		assertNull(IOUtils.readFile(f));
	}

	@Test
	void classServerCalls() throws Exception {
		byte[] bytes = sampleBytes();
		Files.write(new File(dir, "ServedSample.class").toPath(), bytes);
		int port;
		// Port 0 asks for any free port, and the socket is closed so the server can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String[] args = {String.valueOf(port), dir.getPath()};
		Thread server = new Thread(() -> {
			try {
				ClassServer.main(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		// Up to 50 tries, 100 ms apart, until the server accepts.
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("localhost", port)) {
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}

		File written = new File("ServedSample.class");
		try {
			// The file is made longer than the class first, so the check shows the call replaces
			// it rather than writing over its start.
			Files.write(written.toPath(), new byte[bytes.length + 100]);
			IOUtils.createBinClassFromServer("localhost", port, "ServedSample");
			assertArrayEquals(bytes, Files.readAllBytes(written.toPath()));
			// createClassFromServer writes the Base64 text as received, undecoded.
			IOUtils.createClassFromServer("localhost", port, "ServedSample");
			assertEquals(Base64.getEncoder().encodeToString(bytes), Files.readString(written.toPath()));
		} finally {
			written.delete();
		}
		assertEquals(Base64.getEncoder().encodeToString(bytes), new String(IOUtils.getClassFromServer("localhost", port, "ServedSample")));
		// For a class that is not served, the server closes without data, which gives an empty
		// array.
		assertEquals(0, IOUtils.getClassFromServer("localhost", port, "NotServed").length);

		String seen = Fixture.printed(() -> IOUtils.sendMessageToServer("localhost", port, "hello server"));
		// Server and client run in this JVM, so the server's Received line and the client's
		// confirmation are both captured.
		assertTrue(seen.contains("Received: hello server"), seen);
		assertTrue(seen.contains("Message sended successfully"), seen);
	}

	@Test
	void ruleClassesComeFromTheFolder() throws Exception {
		// Makes sure the settings file exists before the loader is built.
		Fixture.settings();
		// The folder holds the class under its full dotted name plus .class.
		Files.write(new File(dir, "utilities.UserRuleSample.class").toPath(), sampleBytes());
		NGNClassLoader loader = new NGNClassLoader(dir.getPath() + "/");
		Class rule = loader.loadClass("utilities.UserRuleSample");
		assertSame(loader, rule.getClassLoader());
		// The loader defines its own copy rather than returning the one already loaded by the
		// test's loader.
		assertNotSame(UserRuleSample.class, rule);
		// System classes come from the usual parent chain.
		assertSame(String.class, loader.loadClass("java.lang.String"));
		assertThrows(ClassNotFoundException.class, () -> loader.loadClass("utilities.UserRuleMissing"));
	}
}

/**
 * Left empty; only its compiled bytes are used.
 */
class UserRuleSample {
}
