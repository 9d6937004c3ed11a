package MH.AeroTools.Util;

/**
 * Solves a linear equation system by Gaussian elimination with partial pivoting. The system is
 * row-major and augmented: n rows, each with n coefficients followed by the right-hand sides.
 */
public class LEQSolver {
  private double[][] m_Result;

  /**
   * The matrix is worked on in place.
   */
  public LEQSolver(double[] dMatrix, int n, int nRHS) {
    int nCols = n + nRHS;
    for (int k = 0; k < n; k++) {
      // the row with the largest coefficient in this column becomes the pivot row
      int nPivot = k;
      for (int i = k + 1; i < n; i++) {
        if (Math.abs(dMatrix[i * nCols + k]) > Math.abs(dMatrix[nPivot * nCols + k])) {
          nPivot = i;
        }
      }
      if (nPivot != k) {
        for (int j = k; j < nCols; j++) {
          double dSwap = dMatrix[k * nCols + j];
          dMatrix[k * nCols + j] = dMatrix[nPivot * nCols + j];
          dMatrix[nPivot * nCols + j] = dSwap;
        }
      }
      double dPivot = dMatrix[k * nCols + k];
      for (int i = k + 1; i < n; i++) {
        double f = dMatrix[i * nCols + k] / dPivot;
        if (f != 0.0) {
          for (int j = k; j < nCols; j++) {
            dMatrix[i * nCols + j] -= f * dMatrix[k * nCols + j];
          }
        }
      }
    }
    m_Result = new double[nRHS][n];
    for (int r = 0; r < nRHS; r++) {
      for (int i = n - 1; i >= 0; i--) {
        double dSum = dMatrix[i * nCols + n + r];
        for (int j = i + 1; j < n; j++) {
          dSum -= dMatrix[i * nCols + j] * m_Result[r][j];
        }
        m_Result[r][i] = dSum / dMatrix[i * nCols + i];
      }
    }
  }

  /**
   * The solution for right-hand side k.
   */
  public double[] getResult(int k) {
    return m_Result[k];
  }
}
