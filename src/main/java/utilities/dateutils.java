/*
 * Formats the current time with the given SimpleDateFormat pattern, or "dd/MMM/yyyy HH:mm:ss" when
 * null.
 */
package utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class dateutils {
	public static String getDate(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format == null ? "dd/MMM/yyyy HH:mm:ss"
				: format);
		return formatter.format(new Date());
	}
}
