package MH.AeroTools.Plot;

import java.util.Locale;

/**
 * Writes the drawing as ASCII DXF: polylines and texts in the ENTITIES section, y upward, in the
 * view's pixels.
 */
public class DXFGraphics extends ExportGraphics {
  private static final double SCALE = 0.001;
  private StringBuilder m_Buffer;
  private StringBuilder m_Vertices;
  private int m_nVertices;
  private int m_ColorIndex;
  private int m_TrueColor;

  /**
   * The drawing space is 1000 times the view's size.
   */
  public DXFGraphics(int width, int height) {
    super(0, 0, width * 1000, height * 1000);
    m_Type = "DXF";
    m_Buffer = new StringBuilder();
    m_ColorIndex = 7;
    m_TrueColor = 0;
  }

  private void group(StringBuilder sb, int nCode, String sValue) {
    sb.append(nCode).append("\n").append(sValue).append("\n");
  }

  private String x(int x) {
    return String.format(Locale.US, "%.3f", SCALE * x);
  }

  private String y(int y) {
    return String.format(Locale.US, "%.3f", SCALE * (m_Sheet.height - y));
  }

  private void entity(String sType) {
    group(m_Buffer, 0, sType);
    group(m_Buffer, 8, "0");
    group(m_Buffer, 62, Integer.toString(m_ColorIndex));
    group(m_Buffer, 420, Integer.toString(m_TrueColor));
  }

  /**
   * DXF readers of the R12 kind know only the colour index: the nearest of red, yellow, green,
   * cyan, blue, magenta and black is written beside the true colour.
   */
  public void selectColor(int Red, int Green, int Blue) {
    m_TrueColor = (Red << 16) | (Green << 8) | Blue;
    int[][] aci = {{255, 0, 0}, {255, 255, 0}, {0, 255, 0}, {0, 255, 255}, {0, 0, 255}, {255, 0, 255}, {0, 0, 0}};
    int nBest = 0;
    for (int i = 1; i < aci.length; i++) {
      if (distance(aci[i], Red, Green, Blue) < distance(aci[nBest], Red, Green, Blue)) {
        nBest = i;
      }
    }
    m_ColorIndex = nBest + 1;
  }

  private static int distance(int[] c, int r, int g, int b) {
    return (c[0] - r) * (c[0] - r) + (c[1] - g) * (c[1] - g) + (c[2] - b) * (c[2] - b);
  }

  void beginPolyline() {
    m_Vertices = new StringBuilder();
    m_nVertices = 0;
  }

  void addVertex(int x, int y) {
    group(m_Vertices, 0, "VERTEX");
    group(m_Vertices, 8, "0");
    group(m_Vertices, 10, x(x));
    group(m_Vertices, 20, y(y));
    group(m_Vertices, 30, "0.0");
    m_nVertices++;
  }

  void endPolyline() {
    if (m_nVertices > 1) {
      entity("POLYLINE");
      group(m_Buffer, 66, "1");
      group(m_Buffer, 10, "0.0");
      group(m_Buffer, 20, "0.0");
      group(m_Buffer, 30, "0.0");
      group(m_Buffer, 70, "0");
      m_Buffer.append(m_Vertices);
      group(m_Buffer, 0, "SEQEND");
      group(m_Buffer, 8, "0");
    }
  }

  public void drawString(String s, int x, int y) {
    entity("TEXT");
    group(m_Buffer, 10, x(x));
    group(m_Buffer, 20, y(y));
    group(m_Buffer, 30, "0.0");
    // the height of capitals, about 0.7 of the font size
    group(m_Buffer, 40, String.format(Locale.US, "%.3f", 0.7 * m_Font.getSize()));
    group(m_Buffer, 1, s);
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    group(sb, 0, "SECTION");
    group(sb, 2, "ENTITIES");
    sb.append(m_Buffer);
    group(sb, 0, "ENDSEC");
    group(sb, 0, "EOF");
    return sb.toString();
  }
}
