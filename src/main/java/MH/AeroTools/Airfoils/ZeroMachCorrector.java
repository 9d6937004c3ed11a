package MH.AeroTools.Airfoils;

/**
 * No correction: the incompressible Cp is kept.
 */
public class ZeroMachCorrector extends MachCorrector {
  @Override
  public double PressureCorrection(double Cpi) {
    return Cpi;
  }
}
