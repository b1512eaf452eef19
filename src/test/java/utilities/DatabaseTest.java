/*
 * Tests the signal helpers of db against the shared H2 fixture: importing XML definitions through
 * DBSignal, cloning and deleting signal trees, sequence ids, the typed field readers and the
 * connection pool. Rows written by one test stay for the others, so each test uses its own signal
 * names and ids.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatabaseTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.database();
	}

	/**
	 * The description uses double quotes so its value can hold an apostrophe, which checks that
	 * the import escapes quotes in its SQL.
	 */
	static String signal(String name, String attrs, String body) {
		return "<signal id='1' name='" + name + "' class='c' description=\"it's\" type='t' xmlcontent='x' ismultiple='N' "
				+ "archivetable='a' classid='3' " + attrs + ">" + body + "</signal>";
	}

	// four sections holding two id rules, one parse rule, one affect and one analysis rule, and a child signal
	static String definition(String name) {
		// Elements inside each rule are named r here, and the test tag of the second id rule is
		// left out.
		return signal(name, "timeout='5'", "<idrules><r><test>T</test><line>2</line><lineidstring>L</lineidstring></r><r><matchstring>M</matchstring></r></idrules>"
				+ "<parserules><r><attribute>A</attribute><align>1</align><lineidstring>L</lineidstring><recordidstring>Q</recordidstring></r></parserules>"
				+ "<affectrules><classpattern>C</classpattern><objectpattern>O</objectpattern></affectrules>"
				+ "<analisysrules><rulecontent>R</rulecontent><ruleclass>B</ruleclass><classname>K</classname></analisysrules>"
				+ "<signals>" + signal(name + "-child", "timeout='5'", "<idrules></idrules><parserules/><affectrules></affectrules><analisysrules/>")
				+ "</signals>");
	}

	/**
	 * Returns the id of the row whose name matches, so names must be unique across tests for this
	 * lookup to hold.
	 */
	static int importSignal(String name) {
		new DBSignal(definition(name), 0);
		return db.getId("signals", "name", name);
	}

	/**
	 * Checks the rule rows of one signal; affectrules links through signalid while the other rule
	 * tables use signal.
	 */
	static void assertRules(int id) {
		assertEquals(2, db.getIntField("idrules", "count(*)", "signal=" + id));
		assertEquals(1, db.getIntField("parserules", "count(*)", "signal=" + id));
		assertEquals(1, db.getIntField("affectrules", "count(*)", "signalid=" + id));
		assertEquals("R", db.getClobField("analisysrules", "rulecontent", "signal=" + id));
		assertEquals("B", db.getBlobField("analisysrules", "ruleclass", "signal=" + id));
		assertEquals("L", db.getField("idrules", "lineidstring", "signal=" + id + " and test='T'"));
		// The concatenation LQ proves both string columns of the parse rule were stored.
		assertEquals("LQ", db.getField("parserules", "lineidstring || recordidstring", "signal=" + id));
	}

	@Test
	void importWritesSignalRulesAndChild() {
		int id = importSignal("imp");
		assertTrue(id > 0);
		assertRules(id);
		assertEquals("it's", db.getString("signals", "description", id));
		assertEquals(id, db.getIntField("signals", "parent", "name='imp-child'"));
		// The id rule without a test element is stored with an empty test rather than null.
		assertEquals("M", db.getField("idrules", "matchstring", "signal=" + id + " and test=''"));

		// A definition with no timeout attribute is not stored at all.
		new DBSignal(signal("notimeout", "", "<idrules/><parserules/><affectrules/><analisysrules/>"), 0);
		assertFalse(db.existRecord("signals", "name", "'notimeout'"));

		// Line breaks and indentation between every pair of tags must not add rules or change
		// values.
		new DBSignal(definition("indented").replace("><", ">\n  <"), 0);
		id = db.getId("signals", "name", "indented");
		assertRules(id);
		assertEquals(id, db.getIntField("signals", "parent", "name='indented-child'"));
		// The child's sections, which hold only whitespace here, must still yield zero id and
		// affect rules.
		assertEquals(0, db.getIntField("signals s", "(select count(*) from idrules where signal=s.id) + "
				+ "(select count(*) from affectrules where signalid=s.id)", "name='indented-child'"));
	}

	@Test
	void cloneCopiesSignalRulesAndChildren() {
		int id = importSignal("orig");
		// A null archivetable on the source must come through the clone as null.
		db.execImmediate("update signals set archivetable = null where id=" + id);
		int copy = db.cloneSignal(0, id);
		assertNotEquals(id, copy);
		assertEquals("orig", db.getString("signals", "name", copy));
		assertRules(copy);
		// The child is copied too, with parent pointing at the copy.
		assertEquals("orig-child", db.getField("signals", "name", "parent=" + copy));
		assertNull(db.getField("signals", "archivetable", "id=" + copy));
		assertNull(db.getField("idrules", "xmlcontent", "signal=" + copy + " and test='T'"));
	}

	@Test
	void deleteRemovesTheWholeTreeOnly() {
		int id = importSignal("gone");
		int other = importSignal("kept");
		db.deleteSignalTree(id);
		// Both the root and its direct children are gone.
		assertEquals(0, db.getIntField("signals", "count(*)", "id=" + id + " or parent=" + id));
		assertEquals(0, db.getIntField("idrules", "count(*)", "signal=" + id));
		assertEquals(0, db.getIntField("analisysrules", "count(*)", "signal=" + id));
		// Another tree imported beside it keeps its rules and child link.
		assertRules(other);
		assertEquals(other, db.getIntField("signals", "parent", "name='kept-child'"));
	}

	@Test
	void idsAndFieldReaders() throws Exception {
		// Seeds sequence t4 at 10: getNextID hands out 10 then 11, and getCurrentID returns the
		// last value handed out.
		db.execImmediate("insert into seq values ('t4', 10)");
		assertEquals(10, db.getNextID("t4"));
		assertEquals(11, db.getNextID("t4"));
		assertEquals(11, db.getCurrentID("t4"));
		// Four threads taking 50 ids each must get 200 distinct values, so getNextID must not hand
		// out the same id twice under concurrency.
		Set<Integer> ids = ConcurrentHashMap.newKeySet();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> { for (int i = 0; i < 50; i++) ids.add(db.getNextID("t4")); });
			threads[t].start();
		}
		for (Thread t : threads) t.join();
		assertEquals(200, ids.size());

		db.execImmediate("insert into nmobject (id, name, reportedas) values (400, 'n400', 'R400')");
		db.execImmediate("insert into analisysrules (id, rulecontent, ruleclass, classname) values (400, 'body', 'bytes', 'K400')");
		assertEquals("n400", db.getField("nmobject", "name", "id=400"));
		// getIntField gives -1 both for a null column (manager was not inserted) and for a missing
		// row.
		assertEquals(-1, db.getIntField("nmobject", "manager", "id=400"));
		assertEquals(-1, db.getIntField("nmobject", "id", "id=401"));
		assertEquals("R400", db.getString("nmobject", "reportedas", 400));
		assertEquals(400, db.getNumber("nmobject", "id", 400).intValue());
		assertEquals(400, db.getId("nmobject", "name", "n400"));
		// The value goes into the SQL as written, so strings need their own quotes, as with
		// 'notimeout' above.
		assertTrue(db.existRecord("nmobject", "id", "400"));
		assertFalse(db.existRecord("nmobject", "id", "401"));
		assertEquals("body", db.getClob("analisysrules", "rulecontent", 400));
		assertEquals("bytes", db.getBlobField("analisysrules", "ruleclass", "id=400"));
		// getClassBytecode finds the ruleclass bytes by classname.
		assertArrayEquals("bytes".getBytes(), db.getClassBytecode("K400"));

		StResultSet rs = db.execQuery("select reportedas from nmobject where id=400");
		assertTrue(rs.next());
		assertEquals("R400", rs.getString(1));
		rs.close();
		assertTrue(db.execQuerySt("select id from nmobject where id=400").next());
	}

	@Test
	void connectionOpensFromSettingsAndReopens() throws Exception {
		// A closed connection is not handed out again; getConnection opens a new one.
		Connection first = connectpool.getConnection();
		first.close();
		Connection second = connectpool.getConnection();
		assertFalse(second.isClosed());
		second.close();
		// setConnection takes the host:database:user:password form, and afterwards a different,
		// open connection is returned.
		connectpool.setConnection(second, "localhost:nm:sa:sa");
		Connection third = connectpool.getConnection();
		assertNotSame(second, third);
		assertFalse(third.isClosed());
	}
}
