package MH.AeroTools.Plot;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes the drawing as HP-GL: one pen a colour (SP, its colour set by the HP-GL/2 PC command),
 * PU and PD moves, LB labels. Ten plotter units (0.25 mm) a pixel of the view, y upward.
 */
public class HPGLGraphics extends ExportGraphics {
  private static final double SCALE = 0.01;
  private static final char LABEL_END = 3;
  private StringBuilder m_Buffer;
  private ArrayList<Integer> m_Pens;
  private boolean m_FirstPoint;

  /**
   * The drawing space is 1000 times the view's size.
   */
  public HPGLGraphics(int width, int height) {
    super(0, 0, width * 1000, height * 1000);
    m_Type = "HPGL";
    m_Buffer = new StringBuilder();
    m_Pens = new ArrayList<Integer>();
    selectColor(0, 0, 0);
  }

  private String point(int x, int y) {
    return Math.round(SCALE * x) + "," + Math.round(SCALE * (m_Sheet.height - y));
  }

  public void selectColor(int Red, int Green, int Blue) {
    Integer rgb = (Red << 16) | (Green << 8) | Blue;
    if (!m_Pens.contains(rgb)) {
      m_Pens.add(rgb);
    }
    m_Buffer.append("SP").append(m_Pens.indexOf(rgb) + 1).append(";\n");
  }

  void beginPolyline() {
    m_FirstPoint = true;
  }

  void addVertex(int x, int y) {
    m_Buffer.append(m_FirstPoint ? "PU" : "PD").append(point(x, y)).append(";\n");
    m_FirstPoint = false;
  }

  void endPolyline() {
    m_Buffer.append("PU;\n");
  }

  public void drawString(String s, int x, int y) {
    // character height in cm: the capitals, about 0.7 of the font size, at 0.025 cm a pixel
    double dHeight = 0.7 * m_Font.getSize() * 0.025;
    m_Buffer.append(String.format(Locale.US, "SI%.3f,%.3f;", 0.6 * dHeight, dHeight));
    m_Buffer.append("PU").append(point(x, y)).append(";LB").append(s).append(LABEL_END).append(";\n");
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("IN;\nNP").append(m_Pens.size()).append(";\n");
    for (int i = 0; i < m_Pens.size(); i++) {
      int rgb = m_Pens.get(i);
      sb.append("PC").append(i + 1).append(',').append((rgb >> 16) & 255).append(',').append((rgb >> 8) & 255)
          .append(',').append(rgb & 255).append(";\n");
    }
    sb.append(m_Buffer).append("SP0;\n");
    return sb.toString();
  }
}
