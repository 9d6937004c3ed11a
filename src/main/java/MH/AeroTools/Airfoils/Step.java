package MH.AeroTools.Airfoils;

/**
 * The right-hand side of the integral boundary layer equations (momentum and energy) at one
 * point, with laminar (Drela-Giles) and turbulent (Eppler) closures.
 */
public class Step {
  public boolean IsTurbulent = false;
  public boolean IsSeparated = false;
  public double H12;
  /**
   * Half the skin-friction coefficient.
   */
  public double Cf;
  public double dDelta2dx;
  public double dDelta3dx;

  /**
   * @param U        edge velocity
   * @param Suction  suction velocity through the surface
   * @param dUdx     velocity gradient along the arc
   * @param Delta2   momentum thickness
   * @param Delta3   energy thickness
   * @param H32      energy shape factor Delta3/Delta2
   * @param Re       Reynolds number
   */
  public void NextStep(double U, double Suction, double dUdx, double Delta2, double Delta3, double H32,
                       double Re) {
    double R = Re * U * Delta2;
    double cD;
    if (IsTurbulent) {
      H12 = (11.0 * H32 + 15.0) / (48.0 * H32 - 59.0);
      Cf = 0.045716 * Math.pow((H12 - 1.0) * R, -0.232) * Math.exp(-1.26 * H12);
      cD = 0.0056 * Math.pow(R, -1.0 / 6.0);
    } else {
      // H32 = 1.515 + 0.076 (4 - H)²/H solved for H on the attached branch H <= 4
      double a = Math.max(H32 - 1.515, 0.0) + 0.608;
      H12 = (a - Math.sqrt(Math.max(a * a - 4.0 * 0.076 * 1.216, 0.0))) / (2.0 * 0.076);
      Cf = (-0.067 + 0.01977 * Math.pow(7.4 - H12, 2) / (H12 - 1.0)) / R;
      cD = H32 * (0.207 + 0.00205 * Math.pow(4.0 - H12, 5.5)) / (2.0 * R);
    }
    dDelta2dx = Cf - (2.0 + H12) * Delta2 / U * dUdx + Suction / U;
    dDelta3dx = 2.0 * cD - 3.0 * Delta3 / U * dUdx + Suction / U;
  }
}
