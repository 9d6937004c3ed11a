package MH.AeroTools.Airfoils;

/**
 * One element of an airfoil geometry: a closed contour from the trailing edge over the upper
 * surface and the leading edge back along the lower surface to the trailing edge.
 */
public class AirfoilElement {
  public DoublePoint[] Points;
  public int PointCount;
  public double Cl;
  public double Cd;
  public double Cm;

  /**
   * The points are copied, so turning the element leaves the caller's contour alone.
   */
  public AirfoilElement(DoublePoint[] thePoints) {
    PointCount = thePoints.length;
    Points = new DoublePoint[PointCount];
    DoublePoint.arraycopy(thePoints, 0, Points, 0, PointCount);
  }

  /**
   * Turns the element nose-up by dAngle (radians) about ptPivot, as a positive alpha does.
   */
  public void Rotate(DoublePoint ptPivot, double dAngle) {
    double dSin = Math.sin(dAngle);
    double dCos = Math.cos(dAngle);
    for (int i = 0; i < PointCount; i++) {
      double dx = Points[i].dX - ptPivot.dX;
      double dy = Points[i].dY - ptPivot.dY;
      Points[i].dX = ptPivot.dX + dx * dCos + dy * dSin;
      Points[i].dY = ptPivot.dY - dx * dSin + dy * dCos;
    }
  }

  /**
   * The index of the leading edge, the point of least x.
   */
  public int getLEIndex() {
    int iLE = 0;
    for (int i = 1; i < PointCount; i++) {
      if (Points[i].dX < Points[iLE].dX) {
        iLE = i;
      }
    }
    return iLE;
  }
}
