package MH.AeroTools.Airfoils;

/**
 * Laitone: Cp = Cpi / (beta + M² · (1 + (kappa - 1) / 2 · M²) / (2 · beta) · Cpi).
 */
public class MachCorrectorLaitone extends MachCorrector {
  @Override
  public double PressureCorrection(double Cpi) {
    double M2 = m_Mach * m_Mach;
    return Cpi / (m_Beta + M2 * (1.0 + (KAPPA - 1.0) / 2.0 * M2) / (2.0 * m_Beta) * Cpi);
  }
}
