package MH.AeroTools.Plot;

/**
 * One axis of an XYCanvas: its range in world units, tick and grid steps, the fraction digits of
 * its tick labels, its label and what is shown.
 */
public class Axis {
  public double Min = 0.0;
  public double Max = 1.0;
  public double TickStep = 0.1;
  public double GridStep = 0.1;
  public int Digits = 1;
  public String Label = "";
  public boolean AxisVisible = true;
  public boolean GridVisible = false;

  /**
   * 1 when the axis runs from Min up to Max, -1 when it runs down.
   */
  public int getDirection() {
    return (Max < Min) ? -1 : 1;
  }

  /**
   * A round tick and grid step (1, 2 or 5 times a power of ten) for about ten ticks over
   * Min..Max, and the digits that step needs.
   */
  public void autoScale() {
    double dRange = Math.abs(Max - Min);
    if (dRange > 0.0) {
      double dRaw = dRange / 10.0;
      double dMagnitude = Math.pow(10.0, Math.floor(Math.log10(dRaw)));
      double dNorm = dRaw / dMagnitude;
      double dStep = (dNorm <= 1.0) ? 1.0 : (dNorm <= 2.0) ? 2.0 : (dNorm <= 5.0) ? 5.0 : 10.0;
      TickStep = dStep * dMagnitude;
      GridStep = TickStep;
      Digits = Math.max(0, (int) -Math.floor(Math.log10(TickStep) + 1.0e-9));
    }
  }
}
