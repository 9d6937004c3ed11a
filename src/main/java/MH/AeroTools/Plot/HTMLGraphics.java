package MH.AeroTools.Plot;

/**
 * Writes the drawing as an HTML page that shows it in a browser, as inline SVG.
 */
public class HTMLGraphics extends SVGGraphics {

  public HTMLGraphics(int width, int height) {
    super(width, height);
    m_Type = "HTML";
  }

  public String toString() {
    String sTitle = (getName() != null) ? escape(getName()) : "";
    return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>" + sTitle + "</title>\n"
        + "</head>\n<body>\n" + toSVGElement() + "</body>\n</html>\n";
  }
}
