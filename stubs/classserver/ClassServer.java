/*
 * Stand-in for the class server of the larger system, which can't be had here. It speaks the
 * protocol that IOUtils' socket calls use: a request is text ended by '~' and a line break.
 * "getClassData?name=NAME" is answered with the Base64 text of NAME.class from the folder, and
 * the connection is closed; any other message is printed and answered "Received Message~".
 * Start: java classserver.ClassServer PORT FOLDER (listens on localhost).
 */
package classserver;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class ClassServer {

   public static void main(String[] args) throws Exception {
      int port = Integer.parseInt(args[0]);
      File folder = new File(args[1]);
      try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
         System.out.println("Class server on port " + port + " serving " + folder);
         while (true) {
            try (Socket socket = server.accept()) {
               String request = readRequest(socket.getInputStream());
               OutputStream out = socket.getOutputStream();
               if (request.startsWith("getClassData?name=")) {
                  File file = new File(folder, request.substring(18) + ".class");
                  if (file.isFile()) {
                     out.write(Base64.getEncoder().encode(Files.readAllBytes(file.toPath())));
                  }
               } else {
                  System.out.println("Received: " + request);
                  out.write("Received Message~".getBytes(StandardCharsets.US_ASCII));
               }
               out.flush();
            } catch (Exception e) {
               System.out.println("Class server: " + e);
            }
         }
      }
   }

   // reads up to '~', then the line break after it, so that nothing is left unread at close
   private static String readRequest(InputStream in) throws Exception {
      StringBuilder sb = new StringBuilder();
      int c;
      while ((c = in.read()) != -1 && c != '~') {
         sb.append((char) c);
      }
      while (c != -1 && c != '\n') {
         c = in.read();
      }
      return sb.toString();
   }
}
