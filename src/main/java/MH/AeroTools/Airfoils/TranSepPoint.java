package MH.AeroTools.Airfoils;

/**
 * Position and integral boundary layer values at a transition or separation point.
 */
public class TranSepPoint {
  public double dX;
  public double dY;
  public double Delta_1;
  public double Delta_2;
  public double Delta_3;
  public double ReDelta_3;
  public double Cf;
  public double H_12;
  public double H_32;
}
