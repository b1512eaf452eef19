/*
 * Reads and writes local files as text or bytes, and exchanges text messages over plain TCP
 * sockets, where a '~' character marks the end of a message. Most methods catch their own
 * exceptions, print a stack trace and return null or do nothing, so callers must check for null
 * rather than expect exceptions; only readBinFile throws. The server helpers open a socket, send a
 * request through printSocket, read the reply with readSocket or readSocketFull, and close the
 * socket, so each request uses its own connection.
 */
package utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.Socket;

public class IOUtils {
	
	public static String readFile(String filename){

		try {
			// Opening the reader can fail before the overload is reached; that failure, like any
			// read failure, yields null.
			return readFile(new FileReader(filename));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static byte[] readBinFile(String filename) throws IOException
	{
		byte[] result;
		RandomAccessFile raf =  new RandomAccessFile(filename,"r");
		// A Java array is indexed by int, so a file longer than Integer.MAX_VALUE bytes cannot fit
		// in one array and is rejected before allocation.
		if (raf.length() > Integer.MAX_VALUE)
			throw new IOException("El archivo "+ filename +" es demasiado grande");
		result = new byte[(int)raf.length()];
		raf.read(result);
		raf.close();
		return result;
	}

	public static String readFile(FileReader file){
		StringBuffer buffer = new StringBuffer();
		String result = null;
		char data[]= new char[1];

		// Reads one character at a time until end of stream. The reader is closed on both success
		// and failure, so the caller must not reuse it afterwards.
		try {
			while (file.read(data) != -1) buffer = buffer.append(data);
			result = buffer.toString();
			file.close();
		}

		catch (Exception e) {
			e.printStackTrace();
			result = null;
			try { file.close(); } catch (Exception e1) {}
		}

		return result;
	}
	public static String readFileOffset(FileReader file, long offset){
		StringBuffer buffer = new StringBuffer();
		String result = null;
		char data[]= new char[1];

		try {
			// skip counts characters, not bytes, so for a multi-byte encoding the offset does not
			// match a byte position in the file.
			file.skip(offset);
			while (file.read(data) != -1) buffer = buffer.append(data);
			result = buffer.toString();
			file.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			result = null;
			try { file.close(); } catch (Exception e1) {}
		}

		return result;
	}
	public static void resetFile(String filename){
		File file = new File(filename);
		// Deletes the file so that a following addToFile starts from an empty file; a missing file
		// is ignored because the result of delete is not checked.
		file.delete();

	}

	public static void writeFile(String filename,String data){
		try {
			// The FileWriter(String) constructor truncates an existing file, unlike addToFile,
			// which opens in append mode and creates the file if it is absent.
			FileWriter fw = new FileWriter(filename);
			fw.write(data);
			fw.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addToFile(String filename,String data){
		try {
			FileWriter fw = new FileWriter(filename,true);
			fw.write(data);
			fw.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readSocket(Socket socket){
		StringBuffer dataBuffer = new StringBuffer();
		char data[]= new char[1];
		String sbMessage = null;
		try {
			// The '~' terminator is consumed but not added to the result; end of stream also ends
			// the message, and any read error returns null.
			InputStreamReader msg = new InputStreamReader(socket.getInputStream());
			while (msg.read(data) != -1 && data[0] != '~') dataBuffer = dataBuffer.append(data);
			sbMessage = dataBuffer.toString();
		}
		catch (Exception e) {
		}

		return sbMessage;
	}
	public static String readSocketFull(Socket socket){
		StringBuffer dataBuffer = new StringBuffer();
		char data[]= new char[1];
		try {
			InputStreamReader msg = new InputStreamReader(socket.getInputStream());
			// Reads until the peer closes its side, so this blocks while the connection stays
			// open; on error the text read so far is returned.
			while (msg.read(data) != -1)
				dataBuffer = dataBuffer.append(data);
		}
		catch (Exception e) {
		}
		return dataBuffer.toString();
	}
	public static byte[] getClassData(String classname){

		int len = 0;
		byte[] data = null;
		try {
			FileInputStream fins = new FileInputStream(classname);
			BufferedInputStream bins = new BufferedInputStream(fins);
			len = bins.available();
			data = new byte[len];
			bins.read(data,0,len);
			bins.close();
			return data;
		}
		catch (Exception e){
		}

		// Returned when the file cannot be opened or read.
		return null;
	}

	public static byte[] getClassFromServer(String addr,int port, String classname){
		// The request ends with '~' and printSocket also appends a line separator; the whole
		// reply, up to connection close, is returned as bytes in the platform default charset.
		String command = "getClassData?name=" + classname + "~";
		try{
			Socket socket = new Socket(addr, port);
			printSocket( socket,command, true );
			String responseBuffer = readSocketFull(socket);
			socket.close();
			return responseBuffer.getBytes();
		}
		catch (Exception ex){
		}
		return null;
	}

	public static void createBinClassFromServer(String addr,int port, String classname){
		base64 b64 = new base64();
		b64.setLineSeparator("");
		try {
			// A null reply from getClassFromServer makes this String constructor throw, which is
			// caught below, so no class file is written.
			String sData = new String( getClassFromServer(addr,port,classname));
			byte[] bData = b64.decode(sData);
			RandomAccessFile raf = new RandomAccessFile(classname+".class","rw");
			raf.write( bData );
			// "rw" mode does not truncate an existing file, so setLength cuts off bytes left over
			// from a longer earlier file.
			raf.setLength( bData.length );
			raf.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void createClassFromServer(String addr,int port, String classname){
		String command = "getClassData?name=" + classname + "~";
		BufferedReader br = null;
		BufferedWriter bw = null;
		int data = 0;
		Socket socket = null;
		try{
			socket = new Socket(addr, port);
			printSocket( socket,command, true );
			br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			bw = new BufferedWriter(new FileWriter(classname+".class"));
			// Copies the reply character by character into the .class file until the server closes
			// the connection.
			while ((data = br.read())!=-1){
				bw.write(data);
			}
			bw.flush();
			br.close();
			bw.close();
			socket.close();
		}
		catch (Exception e){
			e.printStackTrace();
			try { if (br != null) br.close(); if (bw != null) bw.close(); if (socket != null) socket.close(); } catch (Exception e1) {}
		}
	}

	public static void printSocket(Socket socket, String message, boolean flush)
	{
		PrintWriter pw;
		try
		{
			// The PrintWriter is not closed, because closing it would close the socket's output
			// stream and with it the socket.
			pw = new PrintWriter(socket.getOutputStream());
			pw.println(message);

			if( flush )
				pw.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void writeToSocket(Socket socket, String message, boolean flush)
	{
		PrintWriter pw;
		try{
			pw = new PrintWriter(socket.getOutputStream());
			// Unlike printSocket, no line separator is added, and errors are ignored silently.
			pw.print(message);
			if( flush ) pw.flush();
		}
		catch (Exception e)
		{
			;
		}
	}

	public static void sendMessageToServer(String address, int port, String message){
		String responseBuffer;
		try{
			Socket socket = new Socket(address,port);
			// The appended '~' marks the end of the message for the server; the reply is read up
			// to its own '~' and is logged only when it starts with "Received Message".
			message += "~";
			printSocket(socket,message,true);
			responseBuffer = readSocket(socket);
			if (responseBuffer != null && responseBuffer.startsWith("Received Message"))
				System.out.println("Message sended successfully");
			socket.close();
		}
		catch (Exception ex) {
		}
	}
	public static String readSockStream(InputStreamReader msg){
		StringBuffer dataBuffer = new StringBuffer();
		char data[]= new char[1];
		String sbMessage = null;
		try {
			// Reads only characters that are already available without blocking, so a message
			// still in transit may come back partial; reading stops at '~', which is dropped.
			while (msg.ready()) {
				if ( msg.read(data) == -1 ){
					System.out.println("llego -1");
					continue;
				}
				if(data[0]=='~')
					break;
				dataBuffer = dataBuffer.append(data);
			}
			sbMessage = dataBuffer.toString();
		}
		catch (Exception e){
			sbMessage=null;
			System.out.println("Excepcion:"+e);
		}
		return sbMessage;
	}


}
