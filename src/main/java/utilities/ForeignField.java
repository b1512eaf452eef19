/*
 * Table cell renderer that shows, instead of a numeric id, the configured field read from the
 * configured table for that id. A non-numeric value or a failed lookup shows an empty cell, and
 * focus draws a yellow border.
 */
package utilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ForeignField extends DefaultTableCellRenderer {
  String table;
  String field;
  
  public ForeignField (String table,String field) {
    this.table=table;
    this.field=field;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    String name;
    try {
      name=db.getString(this.table,this.field, ((Number)value).intValue());
    } catch (Exception e) {
      name="";
    }
    
    setText(name);
    
    if (hasFocus) {
      setBorder(BorderFactory.createLineBorder(Color.yellow));
    } else {
      setBorder(BorderFactory.createEmptyBorder());
      // Background is set only for unfocused cells, so a focused cell keeps whatever background
      // this shared renderer last had.
      if (isSelected) {
          setBackground(table.getSelectionBackground());
      } else {
          setBackground(Color.white);
      }
    }      
    return this;
  }
}
