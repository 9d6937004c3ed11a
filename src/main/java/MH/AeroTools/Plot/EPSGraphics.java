/*
 * Collects PostScript operators in a buffer as the ExportGraphics primitives are called, and
 * toString wraps them in an EPS header with a bounding box and a trailer. Coordinates arrive in a
 * space 1000 times the view, are scaled back by 0.001 and are flipped so that y grows upward. A
 * polyline becomes newpath, moveto, lineto and stroke, with a fill before the stroke while
 * m_Filled is set. Strings are cut into runs that each share one font.
 */
package MH.AeroTools.Plot;

import java.util.Locale;

/**
 * Writes the drawing as Encapsulated PostScript, in points, one point a pixel of the view. Strings
 * go through PSTranslateTable: Helvetica, with the Greek letters and the degree sign in Symbol.
 */
public class EPSGraphics extends ExportGraphics {
  /**
   * Undoes the factor of 1000 in the constructor: x = 25000 is written as 25.000 points.
   */
  private static final double SCALE = 0.001;
  private StringBuilder m_Buffer;
  /**
   * True from beginPolyline until the first addVertex, so that the path's first vertex becomes a
   * moveto.
   */
  private boolean m_FirstPoint;

  /**
   * The drawing space is 1000 times the view's size.
   */
  public EPSGraphics(int width, int height) {
    super(0, 0, width * 1000, height * 1000);
    m_Type = "EPS";
    m_Buffer = new StringBuilder();
  }

  private String point(int x, int y) {
    // The y axis is flipped. With a view height of 300 the sheet is 300000 high, so y = 0 gives
    // 300.000 and y = 300000 gives 0.000. Locale.US keeps a period as the decimal point.
    return String.format(Locale.US, "%.3f %.3f", SCALE * x, SCALE * (m_Sheet.height - y));
  }

  public void selectColor(int Red, int Green, int Blue) {
    m_Buffer.append(String.format(Locale.US, "%.3f %.3f %.3f setrgbcolor\n", Red / 255.0, Green / 255.0, Blue / 255.0));
  }

  void beginPolyline() {
    m_Buffer.append("newpath\n");
    m_FirstPoint = true;
  }

  void addVertex(int x, int y) {
    m_Buffer.append(point(x, y)).append(m_FirstPoint ? " moveto\n" : " lineto\n");
    m_FirstPoint = false;
  }

  void endPolyline() {
    // gsave and grestore keep the path alive after fill, so that stroke still draws the outline.
    m_Buffer.append(m_Filled ? "gsave fill grestore stroke\n" : "stroke\n");
  }

  public void drawString(String theString, int x, int y) {
    PSTranslateTable uniToPS = new PSTranslateTable();
    m_Buffer.append(point(x, y)).append(" moveto\n");
    // No character has font 0, so the first character always calls showRun with an empty run,
    // which writes nothing.
    int currentFont = 0;
    StringBuilder run = new StringBuilder();
    for (int i = 0; i < theString.length(); i++) {
      char c = theString.charAt(i);
      // A character not in the table keeps font 1 and is written unchanged.
      int newFont = 1;
      String r = Character.toString(c);
      for (PSTranslateTable.Entry e : uniToPS.translationTable) {
        if (e.c == c) {
          newFont = e.font;
          r = e.t;
          break;
        }
      }
      // For "α=5" the run "a" is shown in Symbol, then "=5" in Helvetica.
      if (newFont != currentFont) {
        showRun(run, currentFont);
        currentFont = newFont;
      }
      run.append(r);
    }
    showRun(run, currentFont);
  }

  private void showRun(StringBuilder run, int nFont) {
    if (run.length() > 0) {
      m_Buffer.append(nFont == 2 ? "/Symbol" : "/Helvetica").append(" findfont ")
          .append(m_Font.getSize()).append(" scalefont setfont (").append(run).append(") show\n");
      run.setLength(0);
    }
  }

  public String toString() {
    // Rounded up, so a 640-pixel view (640000 units) gives a box 640 wide.
    int w = (int) Math.ceil(SCALE * m_Sheet.width);
    int h = (int) Math.ceil(SCALE * m_Sheet.height);
    StringBuilder sb = new StringBuilder();
    sb.append("%!PS-Adobe-3.0 EPSF-3.0\n");
    sb.append("%%BoundingBox: 0 0 ").append(w).append(' ').append(h).append('\n');
    if (getName() != null) {
      sb.append("%%Title: ").append(getName()).append('\n');
    }
    if (getCreator() != null) {
      sb.append("%%Creator: ").append(getCreator()).append('\n');
    }
    sb.append("%%Pages: 1\n%%EndComments\n");
    sb.append(m_Buffer);
    sb.append("showpage\n%%EOF\n");
    return sb.toString();
  }
}
