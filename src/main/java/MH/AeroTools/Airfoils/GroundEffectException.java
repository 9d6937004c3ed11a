package MH.AeroTools.Airfoils;

/**
 * Thrown when an element reaches the ground or the water surface at y = 0.
 */
public class GroundEffectException extends Exception {
  public GroundEffectException(String sMessage) {
    super(sMessage);
  }
}
