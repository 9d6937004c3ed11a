package MH.AeroTools.Airfoils;

/**
 * Karman-Tsien: Cp = Cpi / (beta + M² / (1 + beta) · Cpi / 2).
 */
public class MachCorrectorKarmanTsien extends MachCorrector {
  @Override
  public double PressureCorrection(double Cpi) {
    return Cpi / (m_Beta + m_Mach * m_Mach / (1.0 + m_Beta) * Cpi / 2.0);
  }
}
