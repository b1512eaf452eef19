/*
 * Parses XML text or files into DOM Documents with one Xerces parser per instance. The parser is
 * configured before first use so that external entities and external DTDs are not loaded, and the
 * last parsed Document is also kept in domDocument.
 */
package utilities;

import java.io.FileReader;
import java.io.StringReader;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLUtil {

	DOMParser domParser = new DOMParser();
	Document domDocument;

	{
		// no se resuelven entidades ni DTD externas
		try {
			domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Document ParseString(String text) throws Exception
	{
		try {
			// Errors are printed and rethrown, which leaves domDocument as it was.
			domParser.parse(new InputSource(new StringReader(text)));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		domDocument = domParser.getDocument();
		return domDocument;
	}

	public Document ParseFile(String sbFile) throws Exception {

		try {
					domParser.parse (new InputSource(new FileReader(sbFile)));
				}

		catch (Exception e){
			e.printStackTrace();
			throw e;
		}

		domDocument  = domParser.getDocument();

		return domDocument;
	}
}
