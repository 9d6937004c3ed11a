/*
 * Checks LEQSolver on a 3 by 3 system stored row by row as three coefficients followed by two
 * right-hand sides, whose first diagonal entry is zero.
 */
package MH.AeroTools.Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LEQSolverTest {

  @Test
  void solvesBothRightHandSidesWithAZeroOnTheDiagonal() {
    // 0x + 2y + z = (5, 0); x + y + z = (6, 1); 2x + y + 3z = (14, 2)
    double[] m = {
        0, 2, 1, 5, 0,
        1, 1, 1, 6, 1,
        2, 1, 3, 14, 2};
    LEQSolver s = new LEQSolver(m, 3, 2);
    assertArrayEquals(new double[] {2, 1, 3}, s.getResult(0), 1e-12);
    assertArrayEquals(new double[] {1, 0, 0}, s.getResult(1), 1e-12);
  }
}
