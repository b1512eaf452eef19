/*
 * Appends lines to a file once setFile names it; active switches the shared static flag on or off.
 */
package utilities;

	public class Arc {
	
	static String fileName=null;
	static boolean flag = false;

	public Arc(){
	}

	public void active(boolean f){
	    flag = f;	
	}

	public static void setFile(String s){
	    fileName=s;
	    flag=true;
	}

	public static void println(String s){
	    if(flag){
		IOUtils.addToFile(fileName, s+"\n");
	    }
	}
    }
