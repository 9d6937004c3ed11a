/*
 * Computes the inviscid flow around a single- or multi-element airfoil with linear-vorticity
 * panels, then derives surface speeds, pressure coefficients, force and moment coefficients, the
 * critical Mach number and control-path momentum balances. performAnalysis builds and solves one
 * linear system with two right-hand sides, unit onset flow along x and along y. The two
 * node-strength sets it stores are then blended by cos and sin of the angle of attack, so a pure
 * angle change needs no new solve. Geometry, sweep and rotation changes do need one, and so does
 * any angle change once ground or water-surface mirroring is active. Mach number only rescales
 * results after the solve, through the selected MachCorrector.
 */
package MH.AeroTools.Airfoils;

import MH.AeroTools.Util.LEQSolver;

import java.io.PrintStream;
import java.util.Locale;

/**
 * Setters that change the panel geometry or the right-hand side call performAnalysis again;
 * setMach, setMachCorrection and setPivot only change how later results are evaluated.
 */
public class PanelAnalysis {
   private static final boolean DEBUG = false;

   public double Cl;
   public double Cd;
   public double Cm;
   /**
    * Node vortex strengths for unit onset flow along +x. There is one entry per element point,
    * with elements concatenated in order, so element k starts at the sum of the PointCounts of
    * elements 0..k-1.
    */
   private double[] m_gamma_0;
   /**
    * Node vortex strengths for unit onset flow along +y, indexed like m_gamma_0; a result at angle
    * a is cos(a)*gamma_0 + sin(a)*gamma_90.
    */
   private double[] m_gamma_90;
   private double m_Alfa;
   private double m_Mach;
   private MachCorrector m_MachCorrector;
   private double m_CpCrit;
   private double m_VCrit;
   /**
    * Rotation rate about m_ptCenter; it adds omega*(dy, -dx) to the onset flow at a point offset
    * (dx, dy) from the center.
    */
   private double m_dOmega;
   private DoublePoint m_ptCenter;
   private AirfoilGeometry m_Airfoil;
   private static final double TWO_PI = 6.283185307179586;
   private static final double TWO_PI_INV = 0.15915494309189535;
   private static final double FOUR_INV = 0.25;
   private static final double KAPPA = 1.4;
   /**
    * Point the elements are turned about when an angle change is applied as a geometry rotation in
    * ground or water-surface mode.
    */
   private DoublePoint m_ptPivot;
   /**
    * Sweep angle in radians; any magnitude at or below 1e-4 is handled as unswept throughout.
    */
   double m_phi = 0;

   public PanelAnalysis(AirfoilGeometry theAirfoil) {
      m_Alfa = 0;
      m_dOmega = 0;
      m_ptCenter = new DoublePoint(0, 0);
      m_ptPivot = new DoublePoint(0.25, 0);
      // The corrector must exist before setMach, because setMach calls into it; m_Mach is still 0
      // here, so the corrector starts at Mach 0.
      setMachCorrection(1);
      setMach(0);
      m_Airfoil = theAirfoil;
      // The airfoil is solved immediately, so every query is valid right after construction.
      performAnalysis();
   }

   public void setPivot(DoublePoint ptPivot) {
      // The point is copied so later changes by the caller do not move the pivot; no new solve
      // happens here.
      m_ptPivot = new DoublePoint(ptPivot);
   }

   /**
    * Assembles the row-major matrix of size N x (N+2), where N counts all nodes (panels plus one
    * per element), and hands it to LEQSolver. Each element contributes one normal-flow row per
    * panel and then one Kutta row.
    */
   private void performAnalysis() {
      int nElements = m_Airfoil.getElementCount();
      if (m_Airfoil.IsGroundEffect()) {
         // In ground effect the mirrored elements sit after the real ones in Element and become
         // ordinary unknowns of the system.
         nElements *= 2;
      }
      int[] nIndex = new int[nElements];
      int nTotalPanels = 0;
      for (int nElement = 0; nElement < nElements; nElement++) {
         nTotalPanels += m_Airfoil.Element[nElement].PointCount;
      }
      // Each element has one panel fewer than points. With elements of 61 and 41 points there are
      // 100 panels and N = 102 unknowns.
      nTotalPanels -= nElements;
      this.dSigma = new double[nTotalPanels];
      // Airfoils whose name starts with '*' get a uniform 2e-04 added to every right-hand side;
      // all others get 0.
      if (m_Airfoil.getName().startsWith("*")) {
         for (int i = 0; i < nTotalPanels; i++) {
            this.dSigma[i] = 2e-04;
         }
      } else {
         for (int i = 0; i < nTotalPanels; i++) {
            this.dSigma[i] = 0;
         }
      }
      DoublePoint[] ptStart = DoublePoint.allocateArray(nTotalPanels);
      DoublePoint[] ptEnd = DoublePoint.allocateArray(nTotalPanels);
      DoublePoint[] ptCenter = DoublePoint.allocateArray(nTotalPanels);
      double[] dSinTheta = new double[nTotalPanels];
      double[] dCosTheta = new double[nTotalPanels];
      double[] dLength = new double[nTotalPanels];
      DoublePoint[] ptLength = DoublePoint.allocateArray(nTotalPanels);
      // Each row holds N influence coefficients followed by two right-hand-side columns, so the
      // row stride is N + 2.
      double[] dMatrix = new double[(nTotalPanels + nElements) * (nTotalPanels + nElements + 2)];
      // Column 0 of the right-hand side uses onset (1,0) and column 1 uses (0,1), matching
      // m_gamma_0 and m_gamma_90.
      double[] dSinal = {0, 1};
      double[] dCosal = {1, 0};
      // nIndex[e] ends up as the global index of element e's last panel. For 60 panels then 40
      // panels it holds 59 and 99.
      int nCenter = -1;
      int nOffset = 0;
      for (int nElement = 0; nElement < nElements; nElement++) {
         int nElementPanels = m_Airfoil.Element[nElement].PointCount - 1;
         nCenter += nElementPanels;
         nIndex[nElement] = nCenter;
         DoublePoint.arraycopy(m_Airfoil.Element[nElement].Points, 0, ptStart, nOffset, nElementPanels);
         DoublePoint.arraycopy(m_Airfoil.Element[nElement].Points, 1, ptEnd, nOffset, nElementPanels);
         nOffset += nElementPanels;
      }
      // A swept section is solved with its x coordinates shrunk by cos(phi); y is left unchanged.
      if (Math.abs(m_phi) > 1.0E-4) {
         double cosPhi = Math.cos(m_phi);
         for (int nPanel = 0; nPanel < nTotalPanels; nPanel++) {
            ptStart[nPanel].dX *= cosPhi;
            ptEnd[nPanel].dX *= cosPhi;
         }
      }
      // Panel angle, length and midpoint are derived here; midpoints serve as control points
      // except at element ends.
      for (int nPanel = 0; nPanel < nTotalPanels; nPanel++) {
         ptLength[nPanel] = new DoublePoint(ptEnd[nPanel].dX - ptStart[nPanel].dX, ptEnd[nPanel].dY - ptStart[nPanel].dY);
         double dTheta = Math.atan2(ptLength[nPanel].dY, ptLength[nPanel].dX);
         dSinTheta[nPanel] = Math.sin(dTheta);
         dCosTheta[nPanel] = Math.cos(dTheta);
         dLength[nPanel] = ptLength[nPanel].getLength();
         ptCenter[nPanel].dX = ptStart[nPanel].dX + 0.5 * ptLength[nPanel].dX;
         ptCenter[nPanel].dY = ptStart[nPanel].dY + 0.5 * ptLength[nPanel].dY;
      }
      int nStart = 0;
      double frac = 0.02;
      // The first and last control point of each element are pushed 2% of the panel length beyond
      // the outer panel end. A first panel from (1,0) to (0.9,0.01) gets its control point at
      // (1.002,-0.0002), which keeps it off the trailing edge.
      for (int nElement = 0; nElement < nElements; nElement++) {
         int nElementPanels = m_Airfoil.Element[nElement].PointCount - 1;
         ptCenter[nStart].dX = ptStart[nStart].dX - frac * ptLength[nStart].dX;
         ptCenter[nStart].dY = ptStart[nStart].dY - frac * ptLength[nStart].dY;
         nStart += nElementPanels - 1;
         ptCenter[nStart].dX = ptEnd[nStart].dX + frac * ptLength[nStart].dX;
         ptCenter[nStart].dY = ptEnd[nStart].dY + frac * ptLength[nStart].dY;
         nStart += 1;
      }
      DoublePoint ptREF = new DoublePoint(0.25, 0);
      ptREF.subtract(m_ptCenter);
      // dVTotal normalises onset plus rotation. With omega 0.5 about the origin, the quarter-chord
      // offset (0.25,0) gives a rotation speed of 0.125, so dVTotal is 1.125.
      DoublePoint ptVREF = new DoublePoint(m_dOmega * ptREF.dY, m_dOmega * ptREF.dX);
      double dVTotal = 1.0 + ptVREF.getLength();
      int nMatrix = 0;
      int nDestElement = 0;
      int nRHS = nTotalPanels + nElements;
      // One row per control point; Kutta rows are inserted after the last control point of each
      // element.
      for (nCenter = 0; nCenter < nTotalPanels; nCenter++) {
         int nSourceElement = 0;
         // dTransfer carries the previous panel's end-node coefficient so that it is added to this
         // panel's start-node coefficient, since both refer to the same node.
         double dTransfer = 0.0;
         for (int nPanel = 0; nPanel < nTotalPanels; nPanel++) {
            DoublePoint ptTrans = new DoublePoint(ptCenter[nCenter].dX - ptStart[nPanel].dX, ptCenter[nCenter].dY - ptStart[nPanel].dY);
            DoublePoint ptVec = new DoublePoint(ptTrans.dX * dCosTheta[nPanel] + ptTrans.dY * dSinTheta[nPanel], -ptTrans.dX * dSinTheta[nPanel] + ptTrans.dY * dCosTheta[nPanel]);
            DoublePoint ptLen = new DoublePoint(dLength[nPanel], 0);

            double dRad1 = Math.sqrt(Math.pow(ptVec.dX, 2.0) + Math.pow(ptVec.dY, 2.0));
            double dRad2 = Math.sqrt(Math.pow(ptVec.dX - ptLen.dX, 2.0) + Math.pow(ptVec.dY, 2.0));
            double dTheta1 = Math.atan2(ptVec.dY, ptVec.dX);
            double dTheta2 = Math.atan2(ptVec.dY, ptVec.dX - ptLen.dX);
            DoublePoint dVelo1 = new DoublePoint();
            DoublePoint dVelo2 = new DoublePoint();
            // For a panel's own control point the general formula would take the log of equal
            // radii at an angle jump, so fixed self-influence values are used instead.
            if (nCenter == nPanel) {

               dVelo1.dX = 0.5 * (1.0 - ptVec.dX / ptLen.dX);
               dVelo2.dX = 0.5 * ptVec.dX / ptLen.dX;

               dVelo1.dY = -TWO_PI_INV;
               dVelo2.dY = TWO_PI_INV;
            } else {
               // Velocity induced at the control point by a linearly varying vortex sheet, split
               // into parts proportional to the start-node (dVelo1) and end-node (dVelo2)
               // strengths, in panel-local axes.
               dVelo2.dX = (ptVec.dY * Math.log(dRad2 / dRad1) + ptVec.dX * (dTheta2 - dTheta1))
                       / (TWO_PI * ptLen.dX);
               dVelo1.dX = -(dVelo2.dX - (dTheta2 - dTheta1) / TWO_PI);

               dVelo2.dY = (ptLen.dX - ptVec.dY * (dTheta2 - dTheta1) - ptVec.dX * Math.log(dRad1 / dRad2))
                       / (TWO_PI * ptLen.dX);
               dVelo1.dY = -(dVelo2.dY + Math.log(dRad1 / dRad2) / TWO_PI);
            }

            // Rotates the panel-local velocities back to global axes with the source panel's
            // angle.
            DoublePoint dVeloGlob1 = new DoublePoint(dVelo1.dX * dCosTheta[nPanel] - dVelo1.dY * dSinTheta[nPanel], dVelo1.dX * dSinTheta[nPanel] + dVelo1.dY * dCosTheta[nPanel]);
            DoublePoint dVeloGlob2 = new DoublePoint(dVelo2.dX * dCosTheta[nPanel] - dVelo2.dY * dSinTheta[nPanel], dVelo2.dX * dSinTheta[nPanel] + dVelo2.dY * dCosTheta[nPanel]);
            if (m_Airfoil.IsFroudeEffect()) {
               // add the influence of the panel mirrored at the surface y = 0
               ptTrans = new DoublePoint(ptCenter[nCenter].dX - ptStart[nPanel].dX, ptCenter[nCenter].dY + ptStart[nPanel].dY);
               // For the reflected panel the y offset uses +ptStart.dY and the rotation angle is
               // negated; the resulting velocities are reflected back before being added.
               ptVec = new DoublePoint(ptTrans.dX * dCosTheta[nPanel] - ptTrans.dY * dSinTheta[nPanel], ptTrans.dX * dSinTheta[nPanel] + ptTrans.dY * dCosTheta[nPanel]);

               ptLen = new DoublePoint(dLength[nPanel], 0);

               dRad1 = Math.sqrt(Math.pow(ptVec.dX, 2.0) + Math.pow(ptVec.dY, 2.0));
               dRad2 = Math.sqrt(Math.pow(ptVec.dX - ptLen.dX, 2.0) + Math.pow(ptVec.dY, 2.0));
               dTheta1 = Math.atan2(ptVec.dY, ptVec.dX);
               dTheta2 = Math.atan2(ptVec.dY, ptVec.dX - ptLen.dX);

               dVelo2.dX = (ptVec.dY * Math.log(dRad2 / dRad1) + ptVec.dX * (dTheta2 - dTheta1))
                       / (TWO_PI * ptLen.dX);
               dVelo1.dX = -(dVelo2.dX - (dTheta2 - dTheta1) / TWO_PI);

               dVelo2.dY = (ptLen.dX - ptVec.dY * (dTheta2 - dTheta1) - ptVec.dX * Math.log(dRad1 / dRad2))
                       / (TWO_PI * ptLen.dX);
               dVelo1.dY = -(dVelo2.dY + Math.log(dRad1 / dRad2) / TWO_PI);
               DoublePoint dVeloMirror1 = new DoublePoint(dVelo1.dX * dCosTheta[nPanel] + dVelo1.dY * dSinTheta[nPanel],
                       -dVelo1.dX * dSinTheta[nPanel] + dVelo1.dY * dCosTheta[nPanel]);
               DoublePoint dVeloMirror2 = new DoublePoint(dVelo2.dX * dCosTheta[nPanel] + dVelo2.dY * dSinTheta[nPanel],
                       -dVelo2.dX * dSinTheta[nPanel] + dVelo2.dY * dCosTheta[nPanel]);
               dVeloGlob1.add(dVeloMirror1);
               dVeloGlob2.add(dVeloMirror2);
            }
            // Only the velocity component along the control panel's normal (-sin, cos) enters the
            // matrix, because the row imposes zero normal flow.
            dMatrix[nMatrix++] = -dVeloGlob1.dX * dSinTheta[nCenter] + dVeloGlob1.dY * dCosTheta[nCenter] + dTransfer;
            // At an element's last panel its end node is a separate unknown, so its coefficient
            // gets its own column and no transfer crosses into the next element.
            if (nPanel == nIndex[nSourceElement]) {
               dMatrix[nMatrix++] = -dVeloGlob2.dX * dSinTheta[nCenter] + dVeloGlob2.dY * dCosTheta[nCenter];
               dTransfer = 0.0;
               nSourceElement++;
            } else {
               dTransfer = -dVeloGlob2.dX * dSinTheta[nCenter] + dVeloGlob2.dY * dCosTheta[nCenter];
            }
         }
         {
            double dx = ptCenter[nCenter].dX - m_ptCenter.dX;
            double dy = ptCenter[nCenter].dY - m_ptCenter.dY;
            // Both right-hand sides are the negated onset normal component, with rotation added
            // and normalised when omega is non-zero.
            for (int i = 0; i < 2; i++) {
               double dVx = dCosal[i];
               double dVy = dSinal[i];
               if (Math.abs(m_dOmega) > Double.MIN_VALUE) {
                  dVx = dVx + m_dOmega * dy;
                  dVy = dVy - m_dOmega * dx;
                  if (Math.abs(dVTotal) < Double.MIN_VALUE) {
                     dVx = 0.0;
                     dVy = 0.0;
                  } else {
                     dVx /= dVTotal;
                     dVy /= dVTotal;
                  }
               }
               // dVx*sin - dVy*cos is minus the onset velocity along the normal (-sin, cos), plus
               // the per-panel dSigma value.
               dMatrix[nRHS++] = dVx * dSinTheta[nCenter] - dVy * dCosTheta[nCenter] + dSigma[nCenter];
            }
         }
         // Skips the two right-hand-side columns that nRHS has just filled.
         nMatrix += 2;

         // Kutta row: the element's first and last node strengths must sum to zero; its right-hand
         // sides are zero.
         if (nCenter == nIndex[nDestElement]) {
            // Kutta condition row for this element
            int nKutta = nMatrix + nIndex[nDestElement] + nDestElement + 1;
            for (int nPanel = 0; nPanel < (nTotalPanels + nElements); nPanel++) {
               dMatrix[nMatrix++] = 0.0;
            }
            dMatrix[nKutta] = 1.0;
            // The first node lies PointCount - 1 columns before the last one; with 41 points that
            // is 101 - 40 = 61.
            dMatrix[nKutta + 1 - m_Airfoil.Element[nDestElement].PointCount] = 1.0;

            // Jumps nRHS from the end of the previous row's right-hand sides to the Kutta row's
            // right-hand-side columns.
            nRHS += nTotalPanels + nElements;
            dMatrix[nRHS++] = 0.0;
            dMatrix[nRHS++] = 0.0;

            nMatrix += 2;
            nDestElement++;
         }
         // Moves nRHS to the next row's right-hand-side columns, one full stride of N + 2 after
         // the last write position minus 2.
         nRHS += nTotalPanels + nElements;
      }
      LEQSolver theSolver = new LEQSolver(dMatrix, nTotalPanels + nElements, 2);
      m_gamma_0 = theSolver.getResult(0);
      m_gamma_90 = theSolver.getResult(1);
   }

   public void calculateForces(double Alfa, int[] nSelectedElements) throws GroundEffectException {
      // The angle is applied first, which may turn the geometry and re-solve, or may throw before
      // any forces are computed.
      setAlfa(Alfa);
      calculateForces(nSelectedElements);
   }

   public void calculateForces(double alfa) throws GroundEffectException {
      // Only the first getElementCount elements are selected, so mirrored ground-effect elements
      // never contribute to the totals.
      int nElements = m_Airfoil.getElementCount();
      int[] nSelectedElements = new int[nElements];
      for (int i = 0; i < nElements; i++) {
         nSelectedElements[i] = i;
      }
      setAlfa(alfa);
      calculateForces(nSelectedElements);
   }

   public void calculateForces() throws GroundEffectException {
      int nElements = m_Airfoil.getElementCount();
      int[] nSelectedElements = new int[nElements];
      for (int i = 0; i < nElements; i++) {
         nSelectedElements[i] = i;
      }
      calculateForces(nSelectedElements);
   }

   /**
    * Integrates surface pressure over each selected element and stores per-element and total lift,
    * drag and moment coefficients. The totals are reset here, so they cover only the elements
    * listed.
    */
   public void calculateForces(int[] nSelectedElements) {
      double SinAlfa;
      double CosAlfa;
      // In mirrored modes the angle is already built into the rotated geometry, so the onset flow
      // stays along x.
      if (m_Airfoil.IsGroundEffect() || m_Airfoil.IsFroudeEffect()) {
         SinAlfa = 0;
         CosAlfa = 1.0;
      } else {
         SinAlfa = Math.sin(m_Alfa);
         CosAlfa = Math.cos(m_Alfa);
      }
      Cl = 0.0;
      Cd = 0.0;
      Cm = 0.0;
      DoublePoint ptCm = m_Airfoil.ptRef;
      int nElement, nPoint;
      for (int i = 0; i < nSelectedElements.length; i++) {
         nElement = nSelectedElements[i];
         AirfoilElement theElement = m_Airfoil.Element[nElement];
         theElement.Cl = 0.0;
         theElement.Cd = 0.0;
         theElement.Cm = 0.0;
         double Velocity = getVelocityUncorrected(nElement, 0);
         // Cp comes from the uncorrected surface speed; only the pressure coefficient is
         // Mach-corrected.
         double CpPrev = CpCorrection(1.0 - Math.pow(Velocity, 2.0));
         DoublePoint pt1 = theElement.Points[0];
         for (nPoint = 1; nPoint < theElement.PointCount; nPoint++) {
            Velocity = getVelocityUncorrected(nElement, nPoint);
            double Cp = CpCorrection(1.0 - Math.pow(Velocity, 2.0));
            DoublePoint pt2 = theElement.Points[nPoint];
            double dX = pt2.dX - pt1.dX;
            double dY = pt2.dY - pt1.dY;
            double dTheta = Math.atan2(dY, dX);
            double dSinTheta = Math.sin(dTheta);
            double dCosTheta = Math.cos(dTheta);
            // Projecting the panel vector onto its own direction gives its length.
            double dLength = dX * dCosTheta + dY * dSinTheta;
            // The trapezoidal mean Cp times the length is the normal force; it acts along (-sin,
            // cos), and the lift and drag lines rotate it by the angle of attack.
            double dCn = dLength * 0.5 * (Cp + CpPrev);
            double dCx = -dCn * dSinTheta;
            double dCy = dCn * dCosTheta;
            theElement.Cl += dCy * CosAlfa - dCx * SinAlfa;
            theElement.Cd += dCy * SinAlfa + dCx * CosAlfa;
            // For the moment the linear Cp load is split into two triangles. The one from CpPrev
            // acts at one third of the panel, the one from Cp at two thirds, and both are taken
            // about m_Airfoil.ptRef.
            dCn = 0.5 * dLength * CpPrev;
            dCx = -dCn * dSinTheta;
            dCy = dCn * dCosTheta;
            theElement.Cm -= dCy * (pt1.dX + dX * 0.3333333 - ptCm.dX);
            theElement.Cm += dCx * (pt1.dY + dY * 0.3333333 - ptCm.dY);
            dCn = 0.5 * dLength * Cp;
            dCx = -dCn * dSinTheta;
            dCy = dCn * dCosTheta;
            theElement.Cm -= dCy * (pt1.dX + dX * 0.6666666 - ptCm.dX);
            theElement.Cm += dCx * (pt1.dY + dY * 0.6666666 - ptCm.dY);
            CpPrev = Cp;
            pt1 = pt2;
         }
         Cl += theElement.Cl;
         Cd += theElement.Cd;
         Cm += theElement.Cm;
      }
   }

   public void setSweepAngle(double sweepAngle) throws GroundEffectException {
      // The wing's alpha under the old sweep is reapplied under the new sweep before the solve.
      double Alfa = getWingAlfa();
      // With a 30 degree sweep and a 5 degree wing angle, setAlfa stores atan(tan 5 / cos 30),
      // about 5.77 degrees, before the re-solve at the new sweep.
      this.m_phi = sweepAngle;
      setAlfa(Alfa, true);
      performAnalysis();
   }

   // m_Alfa holds the section's alpha; setAlfa takes the wing's.
   private double getWingAlfa() {
      // Inverse of the conversion in setAlfa: a section angle of 5.77 degrees at 30 degrees of
      // sweep maps back to about 5 degrees.
      if (Math.abs(this.m_phi) > 1.0E-4)
         return Math.atan(Math.tan(this.m_Alfa) * Math.cos(this.m_phi));
      return this.m_Alfa;
   }

   public void setAlfa(double Alfa) throws GroundEffectException {
      setAlfa(Alfa, false);
   }

   private void setAlfa(double Alfa, boolean force) throws GroundEffectException {
      // Changes below 1e-12 are ignored unless forced. Without mirroring only m_Alfa changes,
      // because the stored solutions are blended later.
      if ((force) || (Math.abs(this.m_Alfa - Alfa) > 1.0E-12)) {
         if (Math.abs(this.m_phi) > 1.0E-4) {
            Alfa = Math.atan(Math.tan(Alfa) / Math.cos(this.m_phi));
         }
         if (m_Airfoil.IsGroundEffect() || m_Airfoil.IsFroudeEffect()) {
            // In mirrored modes the elements are rotated by the change of section angle. The
            // mirror copies turn the opposite way about the pivot reflected in y = 0, which keeps
            // them reflections of the real ones.
            double DeltaAlfa = Alfa - m_Alfa;
            DoublePoint ptMirrorPivot = new DoublePoint(m_ptPivot.dX, -m_ptPivot.dY);
            int nElements = m_Airfoil.getElementCount();
            for (int i = 0; i < nElements; i++) {
               m_Airfoil.Element[i].Rotate(m_ptPivot, DeltaAlfa);
               if (m_Airfoil.IsGroundEffect()) {
                  m_Airfoil.Element[nElements + i].Rotate(ptMirrorPivot, -DeltaAlfa);
               }
            }
            String sSurface = null;
            if (m_Airfoil.IsGroundEffect()) {
               // If the checked y bound shows the turned geometry touching or crossing the mirror
               // plane, the rotation is undone and the exception names the surface.
               if (m_Airfoil.getBounds(0).dY < 1.0E-8) {
                  sSurface = "ground";
               }
            } else if (m_Airfoil.IsFroudeEffect()) {
               if (m_Airfoil.getBounds(1).dY > -1.0E-8) {
                  sSurface = "water surface";
               }
            }
            if (sSurface != null) {
               // turned back, so the elements keep matching m_Alfa and the last solution
               for (int i = 0; i < nElements; i++) {
                  m_Airfoil.Element[i].Rotate(m_ptPivot, -DeltaAlfa);
                  if (m_Airfoil.IsGroundEffect())
                     m_Airfoil.Element[nElements + i].Rotate(ptMirrorPivot, DeltaAlfa);
               }
               throw new GroundEffectException(sSurface);
            }
            // The turned geometry needs a new solve; m_Alfa is only updated after this succeeds.
            performAnalysis();
         }
         this.m_Alfa = Alfa;
      }
   }

   public void setMach(double Mach) {
      // The critical Cp and velocity are cached from the corrector at the new Mach number.
      m_Mach = Mach;
      m_MachCorrector.setMach(Mach);
      m_CpCrit = m_MachCorrector.CriticalCp();
      m_VCrit = m_MachCorrector.CriticalVelocity();
   }

   public void setMachCorrection(int CorrectionType) {
      // Codes 1 to 4 pick a compressibility correction; any other value selects ZeroMachCorrector.
      if (CorrectionType == 1)
         m_MachCorrector = new MachCorrectorPrandtlGlauert();
      else if (CorrectionType == 2)
         m_MachCorrector = new MachCorrectorKarmanTsien();
      else if (CorrectionType == 3)
         m_MachCorrector = new MachCorrectorWeber();
      else if (CorrectionType == 4)
         m_MachCorrector = new MachCorrectorLaitone();
      else
         m_MachCorrector = new ZeroMachCorrector();
      // The new corrector is primed with the current Mach number so its results stay consistent
      // with m_Mach.
      m_MachCorrector.setMach(m_Mach);
   }

   public void setRotation(DoublePoint ptCenter, double dOmega) {
      // A null center means rotation about the origin; the new solve is needed because rotation
      // enters the right-hand sides.
      if (ptCenter == null)
         m_ptCenter = new DoublePoint(0, 0);
      else
         m_ptCenter = new DoublePoint(ptCenter);
      m_dOmega = dOmega;
      performAnalysis();
   }

   /**
    * Sums the velocity induced at an arbitrary point by every panel, mirrored elements included.
    * It uses the angle-blended node strengths scaled by cos(sweep), then adds the onset flow and,
    * optionally, rotation, and finally applies the Mach correction to the speed.
    */
   private DoublePoint getVelocityAtPoint(DoublePoint ptTarget, boolean bWithRotation) {
      int nElements = m_Airfoil.getElementCount();
      if (m_Airfoil.IsGroundEffect()) {
         nElements *= 2;
      }
      double SinAlfa;
      double CosAlfa;
      if (m_Airfoil.IsGroundEffect() || m_Airfoil.IsFroudeEffect()) {
         SinAlfa = 0;
         CosAlfa = 1.0;
      } else {
         SinAlfa = Math.sin(m_Alfa);
         CosAlfa = Math.cos(m_Alfa);
      }
      DoublePoint VeloAtPoint = new DoublePoint();
      double cosSweep = Math.cos(this.m_phi);
      int nSkip = 0;
      for (int nElement = 0; nElement < nElements; nElement++) {
         AirfoilElement theElement = m_Airfoil.Element[nElement];
         // nSkip indexes the element's first node in the gamma arrays; it advances by PointCount
         // per element.
         double Gamma_0 = m_gamma_0[nSkip];
         double Gamma_90 = m_gamma_90[nSkip];
         double Gamma1 = (CosAlfa * Gamma_0 + SinAlfa * Gamma_90) * cosSweep;
         DoublePoint pt1 = theElement.Points[0];
         DoublePoint ptDelta1 = new DoublePoint(ptTarget);
         ptDelta1.subtract(pt1);
         double r1 = ptDelta1.getLength();
         double Phi1 = Math.atan2(ptDelta1.dY, ptDelta1.dX);
         // All angles are mapped into [0, 2*pi) so the differences Theta2 - Theta1 measured
         // relative to the panel direction stay continuous.
         if (Phi1 < 0.0) {
            Phi1 = Phi1 + TWO_PI;
         }
         for (int nPoint = 1; nPoint < theElement.PointCount; nPoint++) {
            Gamma_0 = m_gamma_0[nSkip + nPoint];
            Gamma_90 = m_gamma_90[nSkip + nPoint];
            double Gamma2 = (CosAlfa * Gamma_0 + SinAlfa * Gamma_90) * cosSweep;
            DoublePoint pt2 = theElement.Points[nPoint];
            DoublePoint ptDelta2 = new DoublePoint(ptTarget);
            ptDelta2.subtract(pt2);
            double r2 = ptDelta2.getLength();
            double Phi2 = Math.atan2(ptDelta2.dY, ptDelta2.dX);
            if (Phi2 < 0.0) {
               Phi2 = Phi2 + TWO_PI;
            }
            DoublePoint ptPanel = new DoublePoint(pt2);
            ptPanel.subtract(pt1);
            double dLength = ptPanel.getLength();
            double Phi0 = Math.atan2(ptPanel.dY, ptPanel.dX);
            if (Phi0 < 0.0) {
               Phi0 = Phi0 + TWO_PI;
            }
            double sinPhi = Math.sin(Phi0);
            double cosPhi = Math.cos(Phi0);
            double Theta1 = Phi1 - Phi0;
            if (Theta1 < 0.0) {
               Theta1 = Theta1 + TWO_PI;
            }
            double Theta2 = Phi2 - Phi0;
            if (Theta2 < 0.0) {
               Theta2 = Theta2 + TWO_PI;
            }
            double y = r1 * Math.sin(Theta1);
            double x = r1 * Math.cos(Theta1);
            // A target that coincides with a panel end would make the log terms infinite, so that
            // panel is left out.
            if ((r1 > 0.0) && (r2 > 0.0)) {
               // up and vp are the panel-local velocity components of a linear vortex sheet whose
               // strength goes from Gamma1 to Gamma2, then rotated to global axes.
               double up = dLength * (Theta2 - Theta1) * Gamma1 + (y * Math.log(r2 / r1) + x * (Theta2 - Theta1)) * (Gamma2 - Gamma1);
               up /= TWO_PI * dLength;

               double vp = (dLength - y * (Theta2 - Theta1) - x * Math.log(r1 / r2)) * (Gamma2 - Gamma1) - dLength * Math.log(r1 / r2) * Gamma1;
               vp /= TWO_PI * dLength;

               VeloAtPoint.dX += up * cosPhi - vp * sinPhi;
               VeloAtPoint.dY += up * sinPhi + vp * cosPhi;
            }
            Gamma1 = Gamma2;
            ptDelta1 = ptDelta2;
            r1 = r2;
            Phi1 = Phi2;
            pt1 = pt2;
         }
         nSkip += m_Airfoil.Element[nElement].PointCount;
      }
      // A swept section gets sin squared of the sweep angle added to its x velocity.
      if (Math.abs(this.m_phi) > 1.0E-4) {
         double sinSweep = Math.sin(this.m_phi);
         VeloAtPoint.dX += sinSweep * sinSweep;
      }
      VeloAtPoint.add(CosAlfa, SinAlfa);
      if (bWithRotation) {
         double dx = ptTarget.dX - m_ptCenter.dX;
         double dy = ptTarget.dY - m_ptCenter.dY;
         VeloAtPoint.add(m_dOmega * dy, -m_dOmega * dx);
      }
      // Rescales the vector so its length becomes the Mach-corrected speed while its direction
      // stays the same.
      VeloAtPoint.scale(VelocityCorrection(VeloAtPoint.getLength()) / VeloAtPoint.getLength());
      return VeloAtPoint;
   }

   public DoublePoint getVelocity(DoublePoint ptTarget) {
      return getVelocityAtPoint(ptTarget, false);
   }

   public DoublePoint getVelocityWithRotation(DoublePoint ptTarget) {
      return getVelocityAtPoint(ptTarget, true);
   }

   public double getVelocity(int nElement, int nPoint) {
      return VelocityCorrection(getVelocityUncorrected(nElement, nPoint));
   }

   /**
    * Returns null for an element index outside Element, otherwise the corrected speed at each
    * point of that element.
    */
   public double[] getVelocity(int nElement) {
      double[] v = null;
      if ((nElement > -1) && (nElement < m_Airfoil.Element.length)) {
         v = new double[m_Airfoil.Element[nElement].PointCount];
         for (int i = 0; i < m_Airfoil.Element[nElement].PointCount; i++) {
            v[i] = getVelocity(nElement, i);
         }
         return v;
      } else {
         return v;
      }
   }

   /**
    * The surface speed at a node is read directly as the blended node vortex strength. A request
    * for an element beyond getElementCount, or for a point beyond PointCount, returns 0.
    */
   private double getVelocityUncorrected(int nElement, int nPoint) {
      int nElements = m_Airfoil.getElementCount();
      double SinAlfa;
      double CosAlfa;
      if (m_Airfoil.IsGroundEffect() || m_Airfoil.IsFroudeEffect()) {
         SinAlfa = 0.0;
         CosAlfa = 1.0;
      } else {
         SinAlfa = Math.sin(m_Alfa);
         CosAlfa = Math.cos(m_Alfa);
      }
      double dVelocity = 0.0;
      int nSkip = 0;
      // skip the points of all elements preceding the requested one
      for (int i = 0; i < nElements; i++) {
         if (i != nElement) {
            nSkip += m_Airfoil.Element[i].PointCount;
            continue;
         }
         if (nPoint < m_Airfoil.Element[nElement].PointCount) {
            dVelocity = CosAlfa * m_gamma_0[nSkip + nPoint] + SinAlfa * m_gamma_90[nSkip + nPoint];
            // Sweep correction keeping the sign. With a 30 degree sweep, a zero wing angle and v =
            // 1.2, d = 0.25 and the result is sqrt(1.44*0.75 + 0.25) = 1.153.
            if (Math.abs(m_phi) > 1.0E-4) {
               double sin2Phi = Math.pow(Math.sin(this.m_phi), 2.0);
               double Alfa = getWingAlfa();
               double cos2Alfa = Math.pow(Math.cos(Alfa), 2.0);
               double d = cos2Alfa * sin2Phi;
               double s = Math.signum(dVelocity);
               dVelocity = s * Math.sqrt(Math.pow(dVelocity, 2.0) * (1 - d) + d);
            }
         }
         break;
      }
      return dVelocity;
   }

   public double getCp(int nElement, int nPoint) {
      double Vi = getVelocityUncorrected(nElement, nPoint);
      // Incompressible Cp from Bernoulli with a unit onset speed, followed by the Mach correction.
      double Cpi = 1.0 - Math.pow(Vi, 2.0);
      return CpCorrection(Cpi);
   }

   public double getMach(int nElement, int nPoint) {
      double MachLocal;
      // Inside the corrected range, local Mach is the corrected speed ratio times the onset Mach;
      // outside it, the speed ratio is returned.
      if ((m_Mach > 0.001) && (m_Mach < 0.999)) {
         double Vc = getVelocity(nElement, nPoint);
         MachLocal = Vc * m_Mach;
      } else {
         MachLocal = getVelocity(nElement, nPoint);
      }
      return MachLocal;
   }

   public double VelocityCorrection(double Velocity) {
      double RetVal = Velocity;
      // Near-zero speeds and Mach numbers outside (0.001, 0.999) pass through unchanged.
      if ((Math.abs(Velocity) > 1.0E-12) && (m_Mach > 0.001) && (m_Mach < 0.999)) {
         RetVal = m_MachCorrector.VelocityCorrection(Velocity);
      }

      return RetVal;
   }

   public double CpCorrection(double Cpi) {
      double Cp = Cpi;
      if ((m_Mach > 0.001) && (m_Mach < 0.999)) {
         Cp = m_MachCorrector.PressureCorrection(Cpi);
      }
      return Cp;
   }

   public double VeloCritical() {
      return MachCorrector.CriticalVelocity(m_Mach);
   }

   public double CpCritical() {
      return MachCorrector.CriticalCp(m_Mach);
   }

   /**
    * Finds the largest surface speed at the given angle, then bisects on Mach for the value where
    * that speed, corrected, reaches the critical velocity. If setAlfa throws, the starting value
    * 1.0 is returned.
    */
   public double MachCritical(double dAlfa) {
      double dMachCritical = 1.0;
      try {
         double dAlfaSave = getWingAlfa();
         setAlfa(dAlfa);
         // Starting at 1.0 means the search never uses a peak speed below the onset speed.
         double dVeloMax = 1.0;
         for (int nElement = 0; nElement < m_Airfoil.Element.length; nElement++) {
            int iLE = m_Airfoil.Element[nElement].getLEIndex();
            int nPts = m_Airfoil.Element[nElement].PointCount;
            // Points near both trailing-edge ends and around the leading-edge index are excluded.
            // With 101 points and the leading edge at 50, points 10..47 and 52..90 are scanned.
            int iSkipTE = nPts / 10;
            int iSkipLE = nPts / 50;
            for (int nPoint = iSkipTE; nPoint < iLE - iSkipLE; nPoint++) {
               double dVelo = Math.abs(getVelocityUncorrected(nElement, nPoint));
               if (dVelo > dVeloMax) {
                  dVeloMax = Math.max(dVeloMax, dVelo);
               }
            }
            for (int nPoint = iLE + iSkipLE; nPoint < nPts - iSkipTE; nPoint++) {
               double dVelo = Math.abs(getVelocityUncorrected(nElement, nPoint));
               if (dVelo > dVeloMax) {
                  dVeloMax = Math.max(dVeloMax, dVelo);
               }
            }
         }
         setAlfa(dAlfaSave);
         double dMachSave = m_Mach;
         double dMachUpper = 0.999;
         double dMachLower = 0.001;
         // A corrected peak above critical means the Mach number is too high. The 0.998 interval
         // halves 11 times before it is at most 0.0005.
         do {
            dMachCritical = 0.5 * (dMachUpper + dMachLower);
            setMach(dMachCritical);
            if (VelocityCorrection(dVeloMax) > VeloCritical())
               dMachUpper = dMachCritical;
            else {
               dMachLower = dMachCritical;
            }
         } while (dMachUpper - dMachLower > 0.0005);
         // The caller's Mach number is restored, so the bisection leaves no lasting change.
         setMach(dMachSave);
      } catch (GroundEffectException e) {
      }
      return dMachCritical;
   }

   /**
    * Scans the same point ranges as MachCritical for the lowest corrected Cp at the given angle,
    * then restores the previous wing angle. 999.99 remains if no point is scanned or setAlfa
    * throws.
    */
   public double CpMin(double dAlfa) {
      double dCpMin = 999.99;
      try {
         double dAlfaSave = getWingAlfa();
         setAlfa(dAlfa);
         for (int nElement = 0; nElement < m_Airfoil.Element.length; nElement++) {
            int iLE = m_Airfoil.Element[nElement].getLEIndex();
            int nPts = m_Airfoil.Element[nElement].PointCount;
            int iSkipTE = nPts / 10;
            int iSkipLE = nPts / 50;
            for (int nPoint = iSkipTE; nPoint < iLE - iSkipLE; nPoint++) {
               double dCp = getCp(nElement, nPoint);
               if (dCp < dCpMin) {
                  dCpMin = Math.min(dCpMin, dCp);
               }
            }
            for (int nPoint = iLE + iSkipLE; nPoint < nPts - iSkipTE; nPoint++) {
               double dCp = getCp(nElement, nPoint);
               if (dCp < dCpMin) {
                  dCpMin = Math.min(dCpMin, dCp);
               }
            }
         }
         setAlfa(dAlfaSave);
      } catch (GroundEffectException e) {
      }
      return dCpMin;
   }

   public Integral integrate(double r) {

      // 721 points at 0.5 degree steps run clockwise from 360 to 0 degrees, so the last point
      // repeats the first and closes the circle around the origin.
      int N = 720;
      DoublePoint[] pt = new DoublePoint[N + 1];
      DoublePoint[] v = new DoublePoint[N + 1];
      double dphi = 360.0 / N;
      for (int i = 0; i < N + 1; i++) {
         double phideg = 360.0 - i * dphi;
         double phi = Math.toRadians(phideg);
         double cosphi = Math.cos(phi);
         double sinphi = Math.sin(phi);
         pt[i] = new DoublePoint(r * cosphi, r * sinphi);
         v[i] = getVelocity(pt[i]);
      }
      return integratePath(pt, v);
   }

   public Integral integrate(double xLength, double yLength) {
      int N = 720;
      // The segment length splits the perimeter into about 720 pieces. For 2 by 1, ds = 6/720,
      // giving NX = 240 and NY = 120 and 721 points.
      double ds = 2 * (xLength + yLength) / N;
      int NX = (int) Math.round(xLength / ds);
      int NY = (int) Math.round(yLength / ds);
      double dx = xLength / NX;
      double dy = yLength / NY;
      DoublePoint[] pt = new DoublePoint[2 * (NX + NY) + 1];
      DoublePoint[] v = new DoublePoint[2 * (NX + NY) + 1];
      // The rectangle is centered on (0.5, 0). Starting one dy below the bottom edge makes the
      // first step land on it; the path then runs up, right, down and left back to the start.
      double x = 0.5 - xLength / 2;
      double y = -yLength / 2 - dy;
      int j = 0;
      for (int i = 0; i <= NY; i++) {
         y += dy;
         pt[j] = new DoublePoint(x, y);
         v[j] = getVelocity(pt[j]);
         j++;
      }
      for (int i = 0; i < NX; i++) {
         x += dx;
         pt[j] = new DoublePoint(x, y);
         v[j] = getVelocity(pt[j]);
         j++;
      }
      for (int i = 0; i < NY; i++) {
         y -= dy;
         pt[j] = new DoublePoint(x, y);
         v[j] = getVelocity(pt[j]);
         j++;
      }
      for (int i = 0; i < NX; i++) {
         x -= dx;
         pt[j] = new DoublePoint(x, y);
         v[j] = getVelocity(pt[j]);
         j++;
      }
      return integratePath(pt, v);
   }

   private double[] dSigma;

   public class Integral {

      protected DoublePoint pI;
      protected DoublePoint mI;
      protected DoublePoint I;
      protected double pM;
      protected double mM;
      protected double M;

      public void dump(PrintStream ps) {
         dump(ps, Double.POSITIVE_INFINITY);
      }

      /**
       * An infinite angle means only the x-y components are printed; any other value adds
       * aerodynamic coefficients for that angle.
       */
      public void dump(PrintStream ps, double alfa) {
         ps.print(toString(alfa));
      }

      public Integral() {
         pI = new DoublePoint();
         mI = new DoublePoint();
         I = new DoublePoint();
      }

      @Override
      public String toString() {
         return toString(Double.POSITIVE_INFINITY);
      }

      public String toString(double alfa) {
         return toString(alfa, Locale.US);
      }

      public String toString(double alfa, Locale theLocale) {
         StringBuffer sb = new StringBuffer();
         sb.append("x-y system\n");
         sb.append(String.format(theLocale, "           momentum   +   pressure   =     total\n"));
         sb.append(String.format(theLocale, "| Fx | = | % 8.4f | + | % 8.4f | = | % 8.4f |\n", mI.dX, pI.dX, I.dX));
         sb.append(String.format(theLocale, "| Fy | = | % 8.4f | + | % 8.4f | = | % 8.4f |\n", mI.dY, pI.dY, I.dY));
         sb.append(String.format(theLocale, "| Mz | = | % 8.4f | + | % 8.4f | = | % 8.4f |\n", mM, pM, M));
         if (!Double.isInfinite(alfa)) {
            double L = -I.dX * Math.sin(alfa) + I.dY * Math.cos(alfa);
            double D = I.dX * Math.cos(alfa) + I.dY * Math.sin(alfa);
            sb.append(String.format(theLocale, " \naerodynamic system (\u03b1 = %.1f\u00ba)\n", Math.toDegrees(alfa)));
            // With density 1 and unit onset speed the dynamic pressure is 0.5, so coefficients are
            // twice the forces and the moment.
            sb.append(String.format(theLocale, "| Cl | = % 8.4f\n", 2.0 * L));
            sb.append(String.format(theLocale, "| Cd | = % 8.4f\n", 2.0 * D));
            sb.append(String.format(theLocale, "| Cm | = % 8.4f\n", 2.0 * M));
         }
         return sb.toString();
      }
   }

   /**
    * Applies the momentum theorem on a closed polyline using trapezoidal segment averages of
    * pressure and velocity; moments are taken about m_Airfoil.ptRef.
    */
   private Integral integratePath(DoublePoint[] pt, DoublePoint[] v) {
      Integral ret = new Integral();
      double rho = 1.0;
      DoublePoint pIntegral = new DoublePoint();
      DoublePoint mIntegral = new DoublePoint();
      DoublePoint tIntegral = new DoublePoint();
      double[] p = new double[v.length];
      for (int i = 0; i < v.length; i++) {
         // Gauge pressure relative to the onset flow from Bernoulli, with density 1 and unit onset
         // speed.
         p[i] = rho * 0.5 * (1.0 - (v[i].dX * v[i].dX + v[i].dY * v[i].dY));
      }
      double pM = 0.0;
      double mM = 0.0;
      int j = 0;
      for (int i = 1; i < pt.length; i++) {
         double dx = pt[i].dX - pt[j].dX;
         double dy = pt[i].dY - pt[j].dY;
         double dxMid = 0.5 * (pt[i].dX + pt[j].dX);
         double dyMid = 0.5 * (pt[i].dY + pt[j].dY);

         double pa = 0.5 * (p[i] + p[j]);
         // (dy, -dx) is the segment normal scaled by its length; on the clockwise paths built by
         // the integrate methods it points away from the enclosed area.
         double dpx = pa * dy;
         double dpy = -pa * dx;
         pIntegral.dX += dpx;
         pIntegral.dY += dpy;
         // The moment uses x-force times the y lever arm minus y-force times the x lever arm, both
         // measured from ptRef at the segment midpoint.
         pM += dpx * (dyMid - this.m_Airfoil.ptRef.dY);
         pM -= dpy * (dxMid - this.m_Airfoil.ptRef.dX);

         double vxa = 0.5 * (v[i].dX + v[j].dX);
         double vya = 0.5 * (v[i].dY + v[j].dY);
         // dm is the mass flux through the segment along that normal; carried with the mean
         // velocity it gives the momentum flux.
         double dm = rho * (dy * vxa - dx * vya);
         double dmx = dm * vxa;
         double dmy = dm * vya;
         mIntegral.dX += dmx;
         mIntegral.dY += dmy;
         mM += dmx * (dyMid - this.m_Airfoil.ptRef.dY);
         mM -= dmy * (dxMid - this.m_Airfoil.ptRef.dX);

         j = i;
      }
      tIntegral.dX = pIntegral.dX + mIntegral.dX;
      tIntegral.dY = pIntegral.dY + mIntegral.dY;
      ret.pI = pIntegral;
      ret.mI = mIntegral;
      ret.I = tIntegral;
      ret.M = pM + mM;
      ret.mM = mM;
      ret.pM = pM;

      return ret;
   }
}
