package MH.AeroTools.Airfoils;

/**
 * Weber: the velocity perturbation grows by 1 / beta, and Cp follows from the corrected velocity
 * by the isentropic relation.
 */
public class MachCorrectorWeber extends MachCorrector {
  @Override
  public double PressureCorrection(double Cpi) {
    double vi = Math.sqrt(1.0 - Cpi);
    double v = 1.0 + (vi - 1.0) / m_Beta;
    return IsentropicCp(v);
  }
}
