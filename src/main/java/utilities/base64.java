/*
 * Strips the line separator (a newline unless set), then decodes with the JDK basic decoder, which
 * throws on other characters outside the Base64 alphabet.
 */
package utilities;

import java.util.Base64;

/**
 * Decodes the Base64 text that the class server sends (see IOUtils.createBinClassFromServer).
 */
public class base64 {
	String lineSeparator = "\n";

	public void setLineSeparator(String separator){
		lineSeparator = separator;
	}

	public byte[] decode(String data){
		if (lineSeparator.length() > 0) data = data.replace(lineSeparator, "");
		return Base64.getDecoder().decode(data);
	}
}
