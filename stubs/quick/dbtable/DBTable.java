/*
 * Stand-in for the DBTable component of the quick.dbtable library, which no registry here serves.
 * Only what util.setComboField uses: getColumn(int) gives the table column of that index.
 */
package quick.dbtable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DBTable extends JTable {

   public DBTable(int rows, int cols) {
      super(rows, cols);
   }

   public TableColumn getColumn(int col) {
      return getColumnModel().getColumn(col);
   }
}
