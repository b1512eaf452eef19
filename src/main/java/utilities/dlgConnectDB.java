/*
 * Shows a small form asking for a database user, password and location, prefilled from the
 * "database" system parameters. Pressing OK builds a JDBC URL whose shape depends on whether the
 * configured URLPrefix contains "mysql" or "oracle". It then loads the configured driver class,
 * opens the connection, stores it in connectpool and hides the dialog. Any connection failure,
 * like pressing Cancel, ends the whole process, so callers continue only once a connection has
 * been stored.
 */
package utilities;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class dlgConnectDB extends JDialog {
   JPanel jPanel1 = new JPanel();
   XYLayout xYLayout1 = new XYLayout();
   JLabel lbUser = new JLabel();
   JLabel lbDatabase = new JLabel();
   JLabel lbPassword = new JLabel();
   JButton btnOK = new JButton();
   JButton btnCancel = new JButton();
   JTextField user = new JTextField();
   JTextField password = new JTextField();
   JTextField database = new JTextField();

   /**
    * pack sizes the dialog from the layout's 364 by 133 size before centering, so centering uses
    * the final size; a setup exception is only printed and the dialog is still returned.
    */
   public dlgConnectDB(Frame parent, String title, boolean modal) {
      super(parent, title, modal);
      try {
         jbInit();
         pack();
         tools.centerDialog(this);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Builds an ownerless, untitled, non-modal dialog.
    */
   public dlgConnectDB() {
      this(null, "", false);
   }

   private void jbInit() throws Exception {
      jPanel1.setLayout(xYLayout1);
      xYLayout1.setHeight(133);
      lbUser.setText("User");
      btnOK.setText("OK");
      btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnOK_actionPerformed(e);
        }
      });
      btnCancel.setText("Cancel");
      btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnCancel_actionPerformed(e);
        }
      });
      // Every default comes from the "database" parameter group, so changing the configuration
      // changes what the user sees without touching this code.
      user.setText(tools.getSysParam("database","defaultUser"));
      password.setText(tools.getSysParam("database","defaultPassword"));
      // The location text must match what btnOK_actionPerformed appends to the prefix:
      // "host/database" for mysql and any unknown prefix, and "host:port:database" for oracle.
      if (tools.getSysParam("database","URLPrefix").indexOf("mysql") != -1){
         database.setText(tools.getSysParam("database","defaultHost")+"/"+
                          tools.getSysParam("database","defaultDatabase"));
      }else{
         if (tools.getSysParam("database","URLPrefix").indexOf("oracle") != -1){
            database.setText(tools.getSysParam("database","defaultHost")+":"+
                             tools.getSysParam("database","port")+":"+
                             tools.getSysParam("database","defaultDatabase"));
         }else{
           database.setText(tools.getSysParam("database","defaultHost")+"/"+
                            tools.getSysParam("database","defaultDatabase"));

         }
      }

      lbDatabase.setText("Database");
      lbPassword.setText("Password");
      xYLayout1.setWidth(364);
      this.getContentPane().add(jPanel1);
      // XYConstraints are x, y, width, height in pixels: labels sit at x 22 and fields at x 99 on
      // rows y 8, 34 and 61, with both buttons on y 97.
      jPanel1.add(lbPassword,  new XYConstraints(22, 34, 84, 17));
      jPanel1.add(lbDatabase,  new XYConstraints(22, 61, 84, 17));
      jPanel1.add(lbUser,  new XYConstraints(22, 8, 84, 17));
      jPanel1.add(btnOK,           new XYConstraints(74, 97, 96, 22));
      jPanel1.add(btnCancel,            new XYConstraints(178, 97, 96, 22));
      jPanel1.add(database,  new XYConstraints(99, 61, 231, 18));
      jPanel1.add(password,  new XYConstraints(99, 34, 231, 18));
      jPanel1.add(user,  new XYConstraints(99, 8, 231, 18));
   }

   void btnOK_actionPerformed(ActionEvent e) {
      try {
         Connection dbConnect = null;
         if (tools.getSysParam("database","URLPrefix").indexOf("mysql") != -1){
            // Loading and instantiating the driver class registers it with DriverManager before
            // getConnection looks up a driver for the URL.
            Class.forName (tools.getSysParam("database","driver")).newInstance();
            dbConnect = DriverManager.getConnection(tools.getSysParam("database","URLPrefix")+"//"+database.getText(),user.getText(),password.getText());
         }else{
            if (tools.getSysParam("database","URLPrefix").indexOf("oracle") != -1){
               Class.forName(tools.getSysParam("database","driver")).newInstance();
               dbConnect = DriverManager.getConnection(tools.getSysParam("database","URLPrefix")+"thin:@"+database.getText(),user.getText(),password.getText());
            }else{
               Class.forName(tools.getSysParam("database","driver")).newInstance();
               dbConnect = DriverManager.getConnection(tools.getSysParam("database","URLPrefix")+"//"+database.getText(),user.getText(),password.getText());
            }
         }
         // Only reached when getConnection returned without throwing, so connectpool never
         // receives a half-opened connection from here.
         connectpool.setConnection(dbConnect);
         this.hide();
      }catch (Exception ex) {
         ex.printStackTrace();
         tools.showMessage(this,"Unable to establish a database conection. Exiting");
         System.exit(0);
      }
   }

   /**
    * Exits the whole process with status 0 instead of just closing the dialog.
    */
   void btnCancel_actionPerformed(ActionEvent e) {
     System.exit(0);
   }
}
