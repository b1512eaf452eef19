/*
 * Sets up, once per test JVM, a settings file in a temp folder and an H2 TCP server loaded with
 * the schema. It also captures console output for tests.
 */
package utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Files;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/** The tests' own settings file and H2 server (on H2's default port, which connectpool's host:db:user:pass form reaches). */
class Fixture {
	static File dir;
	/**
	 * Guards database() so the server start and schema script run only once.
	 */
	static boolean started;

	static synchronized File settings() throws Exception {
		if (dir == null) {
			dir = Files.createTempDirectory("utilities").toFile();
			File ini = new File(dir, "settings.ini");
			IOUtils.writeFile(ini.getPath(), "[database]\ndriver=org.h2.Driver\nURLPrefix=jdbc:h2:tcp:\n"
					+ "defaultHost=localhost\ndefaultDatabase=nm\ndefaultUser=sa\ndefaultPassword=sa\nport=9092\n\n"
					+ "[general]\nReloadClasses=YES\n\n[netexplorer]\nuserrulesprefix=utilities.UserRule\n\n");
			// getSysParam reads this property, so every later lookup uses the test file.
			System.setProperty("utilities.settings", ini.getPath());
		}
		return dir;
	}

	static synchronized void database() throws Exception {
		if (started) return;
		// -ifNotExists lets the first remote connection create the database nm in the temp folder.
		Server.createTcpServer("-tcpPort", "9092", "-baseDir", settings().getPath(), "-ifNotExists").start();
		RunScript.execute(connectpool.getConnection(), new FileReader("src/main/resources/schema.sql"));
		started = true;
	}

	/** What the call prints on System.out. */
	static String printed(Runnable call) {
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// Autoflush keeps nothing buffered, and finally restores System.out even when the call
		// throws.
		System.setOut(new PrintStream(seen, true));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return seen.toString();
	}
}
