package utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class dateutils {
	public static String getDate(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format == null ? "dd/MMM/yyyy HH:mm:ss"
				: format);
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString;
	}
}
