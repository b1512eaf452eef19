/*
 * Table cell renderer that colors every cell of a row by the severity text in column 1 of that
 * row, and marks the focused cell with a yellow border.
 */
package utilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

	public class ColorCell extends DefaultTableCellRenderer 
	{		    
	    String severity=null;	    
	    public Component getTableCellRendererComponent    (JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {			
		// Forgets the last severity color, so the superclass chooses the table's colors again.
		setBackground(null);
		JLabel label=(JLabel)super.getTableCellRendererComponent(jtable,value,isSelected,hasFocus,row,column);		
				
		// Column 1 must hold String values, as the cast requires; a null there leaves the table's
		// own colors and border.
		String severity = (String)jtable.getValueAt(row,1);
		if(severity==null) return label; 

		if(severity.startsWith("Critical")) 
		  label.setBackground(Color.red);

		if (hasFocus)				    			  
		  label.setBorder(BorderFactory.createLineBorder(Color.yellow));
		else			     
		  label.setBorder(BorderFactory.createEmptyBorder());

		// Matched by prefix, e.g. "Major alarm" gives orange; any other text, including "", gives
		// green. The severity color also replaces the selection color of a selected row.
		if(severity.startsWith("Critical"))         
		  label.setBackground(Color.red);		
		else if(severity.startsWith("Major"))         
		  label.setBackground(Color.orange);		
		else if(severity.startsWith("Minor"))
		  label.setBackground(Color.yellow);		
		else if(severity.startsWith("Warning"))		
		  label.setBackground(Color.blue);		
		else			   
		  label.setBackground(Color.green);		

		return label;	     
		}	
	    }
