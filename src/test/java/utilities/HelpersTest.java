/*
 * Tests the text, token, XML, queue, file log and date helpers, none of which touch the database.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpersTest {
	@TempDir
	File dir;

	@Test
	void textHelpers() {
		// REPLACE_ONCE changes only the first match and REPLACE_ALL every one; a missing pattern
		// leaves the text alone.
		assertEquals("a+b-c", util.replace("a-b-c", "-", "+", util.REPLACE_ONCE));
		assertEquals("a+b+c", util.replace("a-b-c", "-", "+", util.REPLACE_ALL));
		assertEquals("a-b-c", util.replace("a-b-c", "*", "+", util.REPLACE_ALL));
		// The replacement contains the searched text, so the timeout fails the test if replace
		// keeps rescanning what it inserted.
		assertEquals("it''s", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> util.replace("it's", "'", "''", util.REPLACE_ALL)));
		assertEquals("xay", util.replace("xaby", "ab", "a", util.REPLACE_ALL));
		// parseParams returns the values of the name=value pairs split at $, in order. The array
		// is longer than the pairs, with the extra slot null.
		String[] values = util.parseParams("a=1$b=2");
		assertEquals("1", values[0]);
		assertEquals("2", values[1]);
		assertNull(values[2]);
		// An empty value comes back as an empty string.
		assertEquals("", util.parseParams("a=$b=2")[0]);
		// %^n% becomes the character with code n: 65 gives A and 37 gives %, so a literal percent
		// sign survives.
		assertEquals("xAy", util.replaceEscapeChar("x%^65%y"));
		assertEquals("100% and A", util.replaceEscapeChar("100%^37% and %^65%"));
	}

	@Test
	void paramParser() {
		// A backslash before a comma keeps the comma in the token, so three tokens come out.
		ParamParser p = new ParamParser("a,b\\,c\\,d,e");
		assertEquals(3, p.countTokens());
		assertEquals("a", p.nextToken());
		assertEquals("b,c,d", p.nextToken());
		assertEquals("e", p.nextToken());
		assertFalse(p.hasMoreTokens());
		// toString puts each token on its own line, and the second argument sets the delimiter.
		assertEquals("x\ny\n", new ParamParser("x;y", ";").toString());

		// main prints each token of its first argument after Se obtuvo:.
		assertEquals("Se obtuvo:a\nSe obtuvo:b,c\n", Fixture.printed(() -> ParamParser.main(new String[] {"a,b\\,c"})));
	}

	@Test
	void xmlHelpers() throws Exception {
		assertEquals("a", new XMLUtil().ParseString("<a><b>1</b></a>").getDocumentElement().getNodeName());
		String f = new File(dir, "x.xml").getPath();
		IOUtils.writeFile(f, "<root/>");
		XMLUtil xml = new XMLUtil();
		assertEquals("root", xml.ParseFile(f).getDocumentElement().getNodeName());
		assertThrows(Exception.class, () -> xml.ParseFile(f + ".missing"));

		attributeList list = new attributeList();
		// Names are case-insensitive, and values survive the XML round trip even when they contain
		// <.
		list.set("Name", "v1");
		list.set("other", "x<y");
		attributeList back = new attributeList(list.genXMLString());
		assertEquals(2, back.getCount());
		assertEquals("v1", back.getValue("name"));
		assertEquals("x<y", back.getValue("OTHER"));
		back.modifyValue("name", "v2");
		// modifyValue changes only existing names and never adds one.
		back.modifyValue("absent", "z");
		assertEquals("v2", back.getValue("NAME"));
		assertFalse(back.existsAttr("absent"));
		attributeList extra = new attributeList();
		extra.set("k", "1");
		back.importData(extra);
		assertTrue(back.existsAttr("K"));
		// An empty list still produces the ctx and attributes wrapper.
		assertEquals("<ctx><attributes/></ctx>", new attributeList().genXMLString());

		outXML out = new outXML();
		out.openRoot("r");
		out.openParentNode("p", "a='1'");
		out.insertEndNode("e", "1");
		out.insertEmptyNode("m");
		out.insertCDATANode("c", "v");
		// A null CDATA value gives an empty element, and insertNotNullNode treats the text null
		// the same way.
		out.insertCDATANode("n", null);
		out.insertNotNullNode("x", "null");
		out.insertNotNullNode("y", "2");
		out.closeParentNode("p");
		out.closeParentNode("r");
		assertEquals("<r><p a='1'><e>1</e><m/><c><![CDATA[v]]></c><n/><x/><y>2</y></p></r>", out.getDocument());
	}

	@Test
	void fifoHandsObjectsInOrder() throws Exception {
		Fifo fifo = new Fifo();
		List<Object> got = new ArrayList<>();
		Thread reader = new Thread(() -> {
			try {
				// get blocks until an object is added, then returns the objects in arrival order.
				for (int i = 0; i < 3; i++) got.add(fifo.get());
			} catch (InterruptedException e) {
			}
		});
		reader.start();
		// Gives the reader time to block in get before anything is added.
		Thread.sleep(100);
		fifo.add("a");
		fifo.add("b");
		fifo.add("c");
		reader.join(5000);
		assertEquals(List.of("a", "b", "c"), got);
	}

	@Test
	void fileLogsWriteOnlyWhenOn() {
		// Before setFile, println writes nowhere and must not fail.
		Arc.println("nowhere");
		Log.println("nowhere");
		String arc = new File(dir, "arc.log").getPath(), log = new File(dir, "log.log").getPath();
		Arc.setFile(arc);
		Log.setFile(log);
		Arc.println("one");
		Log.println("one");
		// active is called on a new instance yet changes what the static println does, so the
		// switch is shared by the class.
		new Arc().active(false);
		new Log().active(false);
		Arc.println("off");
		Log.println("off");
		new Arc().active(true);
		new Log().active(true);
		Arc.println("two");
		Log.println("two");
		assertEquals("one\ntwo\n", IOUtils.readFile(arc));
		assertEquals("one\ntwo\n", IOUtils.readFile(log));
		// Switched off again so other tests leave the temp files alone.
		new Arc().active(false);
		new Log().active(false);
	}

	@Test
	void dates() {
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), dateutils.getDate("yyyy"));
		// getDate(null) uses a default day/month/year time pattern; the month is matched loosely
		// since its text depends on the locale.
		assertTrue(dateutils.getDate(null).matches("\\d\\d/\\S+/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
	}
}
