/*
 * Stand-in for the XYLayout of the JDeveloper layout library, which no registry here serves.
 * Only what dlgConnectDB uses: each component is placed at its XYConstraints, and the container's
 * preferred size is the width and height that were set.
 */
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
   private int width;
   private int height;
   private final Map<Component, XYConstraints> constraints = new HashMap<>();

   public void setWidth(int width) {
      this.width = width;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public void addLayoutComponent(Component comp, Object constraint) {
      constraints.put(comp, (XYConstraints) constraint);
   }

   public void addLayoutComponent(String name, Component comp) {
   }

   public void removeLayoutComponent(Component comp) {
      constraints.remove(comp);
   }

   public void layoutContainer(Container parent) {
      Insets in = parent.getInsets();
      for (Component c : parent.getComponents()) {
         XYConstraints xy = constraints.get(c);
         if (xy != null) {
            c.setBounds(in.left + xy.x, in.top + xy.y, xy.width, xy.height);
         }
      }
   }

   public Dimension preferredLayoutSize(Container parent) {
      Insets in = parent.getInsets();
      return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
   }

   public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
   }

   public Dimension maximumLayoutSize(Container parent) {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }

   public float getLayoutAlignmentX(Container parent) {
      return 0.5f;
   }

   public float getLayoutAlignmentY(Container parent) {
      return 0.5f;
   }

   public void invalidateLayout(Container parent) {
   }
}
