package MH.AeroTools.Airfoils;

/**
 * A point or vector in double precision.
 */
public class DoublePoint {
  public double dX;
  public double dY;

  public DoublePoint() {
    dX = 0.0;
    dY = 0.0;
  }

  public DoublePoint(double x, double y) {
    dX = x;
    dY = y;
  }

  public DoublePoint(DoublePoint pt) {
    dX = pt.dX;
    dY = pt.dY;
  }

  /**
   * An array of n new points at the origin.
   */
  public static DoublePoint[] allocateArray(int n) {
    DoublePoint[] pts = new DoublePoint[n];
    for (int i = 0; i < n; i++) {
      pts[i] = new DoublePoint();
    }
    return pts;
  }

  /**
   * Copies the coordinates, not the references, so the copies can be changed without moving the
   * source points.
   */
  public static void arraycopy(DoublePoint[] src, int srcPos, DoublePoint[] dst, int dstPos, int n) {
    for (int i = 0; i < n; i++) {
      dst[dstPos + i] = new DoublePoint(src[srcPos + i]);
    }
  }

  public double getLength() {
    return Math.sqrt(dX * dX + dY * dY);
  }

  public void add(DoublePoint pt) {
    dX += pt.dX;
    dY += pt.dY;
  }

  public void add(double dx, double dy) {
    dX += dx;
    dY += dy;
  }

  public void subtract(DoublePoint pt) {
    dX -= pt.dX;
    dY -= pt.dY;
  }

  public void scale(double f) {
    dX *= f;
    dY *= f;
  }
}
