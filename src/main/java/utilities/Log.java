/*
 * Appends log lines to one file shared by the whole program; nothing is written until setFile
 * names the file and turns logging on.
 */
package utilities;

public class Log {
	static String fileName = null;
	static boolean flag = false;

	public void active(boolean flag){
		Log.flag = flag;
	}

	public static void setFile(String filename){fileName = filename; flag = true;}

	public static void println(String line){
		if (flag){
			IOUtils.addToFile(fileName, line+"\n");
		}
	}
}
