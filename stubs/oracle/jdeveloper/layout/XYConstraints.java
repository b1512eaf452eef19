/*
 * Stand-in for the XYConstraints of the JDeveloper layout library, which no registry here serves:
 * the place and size that XYLayout gives a component.
 */
package oracle.jdeveloper.layout;

public class XYConstraints {
   int x;
   int y;
   int width;
   int height;

   public XYConstraints(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
