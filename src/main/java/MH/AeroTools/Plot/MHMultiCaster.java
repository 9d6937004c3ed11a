package MH.AeroTools.Plot;

/**
 * Joins two XYActionListeners into one that passes each event on to both; chained, it holds any
 * number of them.
 */
public class MHMultiCaster implements XYActionListener {
  private final XYActionListener a;
  private final XYActionListener b;

  private MHMultiCaster(XYActionListener a, XYActionListener b) {
    this.a = a;
    this.b = b;
  }

  public void xyActionPerformed(XYCanvasEvent theEvent) {
    a.xyActionPerformed(theEvent);
    b.xyActionPerformed(theEvent);
  }

  /**
   * The listener a with b added; either may be null.
   */
  public static XYActionListener add(XYActionListener a, XYActionListener b) {
    if (a == null) {
      return b;
    }
    if (b == null) {
      return a;
    }
    return new MHMultiCaster(a, b);
  }

  /**
   * The listener l without oldl.
   */
  public static XYActionListener remove(XYActionListener l, XYActionListener oldl) {
    if (l == oldl || l == null) {
      return null;
    }
    if (l instanceof MHMultiCaster) {
      MHMultiCaster m = (MHMultiCaster) l;
      XYActionListener a2 = remove(m.a, oldl);
      XYActionListener b2 = remove(m.b, oldl);
      return (a2 == m.a && b2 == m.b) ? l : add(a2, b2);
    }
    return l;
  }
}
