/*
 * Keeps one static JDBC connection for the whole process and reopens it whenever it is found null
 * or closed. A "host:name:user:pass" string given to setConnection is stored and reused by
 * openConnectionDBAgain, which fills any missing part from "database" system parameters and builds
 * the URL. getConnection is the normal entry point and returns null when reopening fails. Nothing
 * here is synchronized.
 */
package utilities;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.StringTokenizer;

public class connectpool {
	static Connection connection = null;
	static String connectionParameters = null;

	public static void setConnection(Connection conn) {
		connection = conn;
	}

	public static void setConnection(Connection conn,
			String databaseEntryParameters) {
		// Stored before the closed check, so a reopen here or in a later getConnection uses these
		// parameters.
		connectionParameters = databaseEntryParameters;

		try {
			// A null conn throws here and is only printed by the outer catch, leaving the previous
			// connection in place.
			if ((conn.isClosed() == false)) {
				connection = conn;
				return;
			}

			/*
			 * We have to open a new connection... if it is closed we reopen it!
			 */
			try {
				System.out
						.println("[WARNING] connectpool.setConnection:Trying to reOpen connection to BD");
				connection = openConnectionDBAgain();
				System.out.println("Success");
			} catch (Exception e) {
				System.out
						.println("[ERROR]:connectpool.setConnection reOpenningConnection again :"
								+ e);
				connection = null;
			}
		} catch (Exception e) {
			System.out.println("[ERROR]:connectpool.setConnection:" + e);
		}
	}

	public static Connection getConnection() {
		try {
			// A null or closed connection is replaced by a fresh one; if that fails the field is
			// set to null and null is returned.
			if ((connection != null) && (connection.isClosed() == false)) {
				return connection;
			}

			try {
				System.out
						.println("[WARNING] connectpool.GetConnection:Trying to reOpen connection to BD");
				connection = openConnectionDBAgain();
				System.out.println("Success");
			} catch (Exception e) {
				System.out
						.println("[ERROR]:connectpool.setConnection reOpenningConnection again :"
								+ e);
				connection = null;
			}

		} catch (Exception e) {
			System.out
					.println("[ERROR]: Triying to (re)open database connection :"
							+ e);
			e.printStackTrace();
		}

		return connection;
	}

	/*
	 * We need to reopen a new connection to the original Database
	 */
	public static Connection openConnectionDBAgain() throws Exception {
		try {
			String sbUser = null;
			String sbPass = null;
			String sbHost = null;
			String sbName = null;
			if (connectionParameters != null) {
				// Parts are read in the order host, name, user, password. StringTokenizer skips
				// empty parts, so "h::u:p" has only three tokens and the fourth nextToken throws,
				// ending in the generic exception below.
				StringTokenizer st = new StringTokenizer(connectionParameters,
						":");
				sbHost = st.nextToken();
				sbName = st.nextToken();
				sbUser = st.nextToken();
				sbPass = st.nextToken();
			}

			// The driver class named in system parameters is loaded before DriverManager is asked
			// for a connection.
			String sbDriver = tools.getSysParam("database", "driver");
			String sbURLPrefix = tools.getSysParam("database", "URLPrefix");

			Class.forName(sbDriver).newInstance();

			if (sbHost == null) {
				sbHost = tools.getSysParam("database", "defaultHost");
			}
			if (sbName == null) {
				sbName = tools.getSysParam("database", "defaultDatabase");
			}

			if (sbUser == null) {
				sbUser = tools.getSysParam("database", "defaultUser");
			}

			// A password starting with "*" is treated as masked and replaced by the default
			// password.
			if ((sbPass == null) || (sbPass.startsWith("*"))) {
				sbPass = tools.getSysParam("database", "defaultPassword");
			}

			String cs;

			// Oracle URLs are prefix + "thin:@host:port:name", e.g. prefix "jdbc:oracle:", host
			// db1, port 1521, name orcl give "jdbc:oracle:thin:@db1:1521:orcl"; every other prefix
			// gets prefix + "//host/name".
			if (tools.getSysParam("database", "URLPrefix").indexOf("oracle") != -1) {
				
				cs = sbURLPrefix + "thin:@" + sbHost + ":"
						+ tools.getSysParam("database", "port") + ":" + sbName;
			} else if (tools.getSysParam("database", "URLPrefix").indexOf(
					"mysql") != -1) {
				cs = sbURLPrefix + "//" + sbHost + "/" + sbName;

			} else {
				cs = sbURLPrefix + "//" + sbHost + "/" + sbName;
				
			}

			return DriverManager.getConnection(cs, sbUser, sbPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out
					.println("ERROR: Unable to establish Database Connection.");
			// The cause is only printed; the thrown exception carries just this fixed message.
			throw new Exception(
					"ERROR: Unable to establish Database Connection.");
		}
	}
}
