/*
 * Models a wing section's lift and drag coefficients as piecewise analytic functions of angle of
 * attack, built from a small set of per-preset parameters. Init picks one of fourteen presets by
 * number. The preset's create method fills the base parameters and a 61-point contour. Init then
 * derives break and stall angles, solves the coefficients of the post-stall curves so the lift
 * curve is continuous and the drag pieces beyond stall meet, and finally calls respline. getCl and
 * getCd convert the angle from degrees and choose a piece by comparing it with stored angle
 * limits, where index 0 holds the negative side and index 1 the positive side. All state lives in
 * instance fields, so every query reflects the preset loaded by the most recent successful Init.
 */
package MH.AeroTools.Airfoils;

/**
 * Class for holding and interpolating analytical section data
 *
 * @see AirfoilModel
 */
public class AnalyticalAirfoil extends AirfoilModel {
  /**
   * Lift slope per radian in the attached-flow piece, where Cl = dLiftGradient·(α − dAlfaZero)
   * with α in radians. Init also divides 0.8·dClStall by it to place the break angle, so it must
   * not be zero.
   */
  private double dLiftGradient;
  /**
   * Zero-lift angle in radians. It shifts both the linear lift line and the |α − dAlfaZero| term
   * of the drag polar.
   */
  private double dAlfaZero;
  /**
   * Drag floor of the three central getCd pieces, reached at α = dAlfaZero before the tilt term is
   * added.
   */
  private double dCdZero;
  /**
   * Power applied to |α − dAlfaZero| (radians) in those pieces; with α − dAlfaZero = 0.1 and
   * exponent 2.2 the added drag is 0.1^2.2 ≈ 0.0063.
   */
  private double dCdExponent;
  /**
   * Amplitude of the dCdTilt·sin(2α) term that getCd adds at every angle. The term is zero at 0°
   * and ±90° and has opposite signs on the two sides, so it skews the polar.
   */
  private double dCdTilt;
  //
  private double[] dAlfaBreak = new double[2];
  /**
   * Per-side arrays: dAlfaBreak above is where the linear lift ends, in radians. dDeltaAlfaStall
   * is the width from break to stall in degrees, converted with Math.toRadians in Init, so side 0
   * holds negative widths to put stall below the break.
   */
  private double[] dDeltaAlfaStall = new double[2];
  /**
   * Signed lift at the stall angle per side, negative on side 0. Init puts the break where the
   * linear line reaches 80 % of it, and getCl blends from there to the full value.
   */
  private double[] dClStall = new double[2];
  /**
   * Drag that the post-stall piece passes through at the stall angle; it feeds only the solution
   * for dB12 and dB22.
   */
  private double[] dCdStall = new double[2];
  //
  private double[] dCl45 = new double[2];
  private double[] dCd45 = new double[2];
  /**
   * Lift subtracted in the outermost getCl piece with weight cos 2α. At ±90° that weight is −1, so
   * getCl gives +dCl90·dBpr there; every preset sets it to 0.
   */
  private double[] dCl90 = new double[2];
  /**
   * Drag at ±90° before scaling: getCd returns dBpr·dCd90 there, which is 0.6·2.0 = 1.2 with the
   * preset values.
   */
  private double[] dCd90 = new double[2];
  /**
   * Angle in radians where the post-stall piece hands over to the 45° piece. The create methods
   * set ±0.56 and Init keeps it, deriving only the recovery lift and drag from it.
   */
  private double[] dAlfaRecovery = new double[2];
  /**
   * Lift and drag at the recovery angle, derived by Init from dCl45, dCd45 and dAlfaRecovery; the
   * two neighbouring pieces are solved to pass through these values.
   */
  private double[] dClRecovery = new double[2];
  private double[] dCdRecovery = new double[2];
  //
  private double[] dA12 = new double[2];
  /**
   * dA12 and dA22 are the coefficients of the lift piece Cl = 2·dA12·sin α cos α + dA22·cos²α /
   * sin α between stall and recovery, one pair per side.
   */
  private double[] dA22 = new double[2];
  /**
   * dB12 and dB22 play the same part for drag, with Cd = dB12·sin³α + dB22·cos α over the same
   * interval.
   */
  private double[] dB12 = new double[2];
  private double[] dB22 = new double[2];
  //
  private double[] dA13 = new double[2];
  /**
   * dA13 above and dA23 give the lift piece from recovery to ±45°: Cl = dA13·sin α cos α + dA23·(1
   * − 2 sin²α), where the bracket equals cos 2α.
   */
  private double[] dA23 = new double[2];
  /**
   * dB13 and dB23 give the matching drag piece, Cd = dB13·sin²α + dB23·cos α.
   */
  private double[] dB13 = new double[2];
  private double[] dB23 = new double[2];
  //
  private double dBpr;


  /**
   * Loads preset 1, so a new object answers getCl and getCd without a further Init call.
   */
  public AnalyticalAirfoil() {
    // The boolean result can be ignored here because 1 is always accepted.
    Init(1);
  }

  /**
   * Initializing function, selects one of the predefined airfoils
   *
   * @param nAirfoil The number of the predefined airfoil (1..14)
   * @return true if successful
   */
  @Override
  public boolean Init(int nAirfoil) {
    // Unknown numbers, including 0, negatives and anything above 14, match no branch and leave
    // bRetVal false. In that case no field changes and the previously loaded preset stays active.
    boolean bRetVal = true;
    //
    // Set correct airfoil
    if (nAirfoil == 1) createAirfoil_1();
    else if (nAirfoil == 2) createAirfoil_2();
    else if (nAirfoil == 3) createAirfoil_3();
    else if (nAirfoil == 4) createAirfoil_4();
    else if (nAirfoil == 5) createAirfoil_5();
    else if (nAirfoil == 6) createAirfoil_6();
    else if (nAirfoil == 7) createAirfoil_7();
    else if (nAirfoil == 8) createAirfoil_8();
    else if (nAirfoil == 9) createAirfoil_9();
    else if (nAirfoil == 10) createAirfoil_10();
    else if (nAirfoil == 11) createAirfoil_11();
    else if (nAirfoil == 12) createAirfoil_12();
    else if (nAirfoil == 13) createAirfoil_13();
    else if (nAirfoil == 14) createAirfoil_14();
    else bRetVal = false;
    // Runs only for a known preset and after its create method. The create method's entries for
    // dCl45, dCd45, dAlfaBreak, dAlfaStall, dClRecovery and dCdRecovery therefore give way to the
    // values computed here, which are what getCl and getCd read.
    if (bRetVal) {
      // The 45° amplitudes are the same for every preset: 1.5 and 1.9 for lift, 1.7 and 1.8 for
      // drag (negative side, positive side). With dBpr 0.6, getCl reaches −0.9 at −45° and 1.14 at
      // 45°.
      dCl45[0] = 1.5;
      dCl45[1] = 1.9;
      dCd45[0] = 1.7;
      dCd45[1] = 1.8;
      // Each side is solved independently; side 0 uses the negative dClStall and dDeltaAlfaStall,
      // so its angles come out below dAlfaZero.
      for (int nSide=0; nSide<2; ++nSide) {
        // The break sits where the linear line reaches 80 % of the stall lift, matching the 0.8
        // factor that getCl uses at the start of the blend. For preset 1 this is 0.8·0.8/6.283185
        // + 0 ≈ 0.1019 rad on side 1.
        dAlfaBreak[nSide] = 0.8*dClStall[nSide]/dLiftGradient + dAlfaZero;
        // Stall follows the break by dDeltaAlfaStall degrees; preset 1 adds 3° (0.0524 rad) to
        // reach ≈ 0.1542 rad.
        dAlfaStall[nSide] = dAlfaBreak[nSide] + Math.toRadians(dDeltaAlfaStall[nSide]);
        //
        dClRecovery[nSide] = 2.0*dCl45[nSide]*Math.sin(dAlfaRecovery[nSide])*Math.cos(dAlfaRecovery[nSide]);
        // Recovery drag likewise comes from 2·dCd45·sin²α; side 1 gives 3.6·0.2822 ≈ 1.016.
        dCdRecovery[nSide] = 2.0*dCd45[nSide]*Math.pow(Math.sin(dAlfaRecovery[nSide]), 2.0);
        //
        dA12[nSide] = dClRecovery[nSide]*Math.pow(Math.cos(dAlfaStall[nSide]), 2) * Math.sin(dAlfaRecovery[nSide])
            - dClStall[nSide]*Math.pow(Math.cos(dAlfaRecovery[nSide]), 2)*Math.sin(dAlfaStall[nSide]);
        // dA12 solves the two-point fit of the post-stall lift piece. Eliminating dA22 from
        // Cl(stall) = dClStall and Cl(recovery) = dClRecovery leaves this ratio, whose denominator
        // is zero when the stall and recovery angles coincide.
        dA12[nSide] /= 2.0*Math.cos(dAlfaStall[nSide])*Math.cos(dAlfaRecovery[nSide]) *
            (Math.pow(Math.sin(dAlfaRecovery[nSide]), 2)*Math.cos(dAlfaStall[nSide])
            - Math.pow(Math.sin(dAlfaStall[nSide]), 2)*Math.cos(dAlfaRecovery[nSide]));
        // With dA12 known, dA22 makes the piece equal dClStall exactly at the stall angle, where
        // the stall blend ends, so getCl has no jump there.
        dA22[nSide] = (dClStall[nSide] - 2.0*dA12[nSide]*Math.sin(dAlfaStall[nSide])*Math.cos(dAlfaStall[nSide])) *
            Math.sin(dAlfaStall[nSide]) / Math.pow(Math.cos(dAlfaStall[nSide]), 2);
        //
        dA13[nSide] = 2.0*dCl45[nSide]*dBpr;
        // dA13 makes the piece reduce to dCl45·dBpr at ±45°, where the cos 2α factor is zero, so
        // it matches the outer piece. dA23 then forces dClRecovery at the recovery angle. Its
        // denominator is cos 2α at recovery: 0.4357 for 0.56 rad, and zero for a recovery angle of
        // 45°.
        dA23[nSide] = (dClRecovery[nSide]- 2.0*dCl45[nSide]*dBpr*Math.sin(dAlfaRecovery[nSide])*Math.cos(dAlfaRecovery[nSide])) /
            (1.0 - 2.0*Math.pow(Math.sin(dAlfaRecovery[nSide]), 2));
        //
        dB12[nSide] = (dCdStall[nSide]*Math.cos(dAlfaRecovery[nSide]) - dCdRecovery[nSide]*Math.cos(dAlfaStall[nSide])) /
            (Math.pow(Math.sin(dAlfaStall[nSide]), 3)*Math.cos(dAlfaRecovery[nSide]) -
                Math.pow(Math.sin(dAlfaRecovery[nSide]), 3)*Math.cos(dAlfaStall[nSide]));
        // dB12 comes from eliminating dB22 between Cd(stall) = dCdStall and Cd(recovery) =
        // dCdRecovery. dB22 is then back-substituted so the piece hits dCdRecovery at the recovery
        // angle.
        dB22[nSide] = (dCdRecovery[nSide] - dB12[nSide] * Math.pow(Math.sin(dAlfaRecovery[nSide]), 3)) /
            Math.cos(dAlfaRecovery[nSide]);
        //
        dB13[nSide] = (dCdRecovery[nSide] - Math.sqrt(2.0)*dCd45[nSide]*dBpr*Math.cos(dAlfaRecovery[nSide])) /
            (Math.pow(Math.sin(dAlfaRecovery[nSide]), 2) - (Math.sqrt(2)/2.0)*Math.cos(dAlfaRecovery[nSide]));
        // dB13 and dB23 make the 45° drag piece pass through dCdRecovery at recovery. At ±45°,
        // sin²α = 0.5 and cos α = √2/2 give dB13/2 + (dCd45·dBpr − dB13/2) = dCd45·dBpr, the value
        // the outer piece returns there.
        dB23[nSide] = (dCd45[nSide]*dBpr - dB13[nSide]/2.0)*Math.sqrt(2.0);
      }
      // respline runs last and only on success, after the coefficients and the preset's contour
      // are all in place.
      respline();
    }
    // True exactly when nAirfoil was in 1..14.
    return bRetVal;
  }

  /**
   * Preset 14 has the steepest lift slope (6.9115/rad), the only negative dCdTilt and the highest
   * MachNumber. From its stall data Init derives breaks of about −0.0871 and 0.0518 rad and stalls
   * of about −0.1569 and 0.1216 rad.
   */
  private void createAirfoil_14() {
    sName = "MH 120 11.7%";
    ReynoldsNumber = 400000.0;
    MachNumber = 0.75;
    //
    dLiftGradient = 6.9115;
    dAlfaZero = -0.0524;
    dCdZero = 0.015;
    dCdExponent = 2.1;
    dCdTilt = -0.01;
    //
    dAlfaBreak[0] = -0.09;
    dAlfaBreak[1] = 0.05;
    //
    dAlfaStall[0] = -0.16;
    dAlfaStall[1] = 0.12;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 4.0;
    //
    dClStall[0] = -0.3;
    dClStall[1] = 0.9;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetMH120Shape();
  }

  /**
   * Preset 13 pairs a narrow −2° negative stall width with a 6° positive one. Init derives breaks
   * ≈ −0.1636 and 0.1178 rad and stalls ≈ −0.1985 and 0.2226 rad. Its drag exponent of 2.9 keeps
   * the polar flat close to dAlfaZero.
   */
  private void createAirfoil_13() {
    sName = "MH 116 9.8%";
    ReynoldsNumber = 500000.0;
    MachNumber = 0.5;
    //
    dLiftGradient = 5.969;
    dAlfaZero = -0.0698;
    dCdZero = 0.014;
    dCdExponent = 2.9;
    dCdTilt = 0.005;
    //
    dAlfaBreak[0] = -0.16;
    dAlfaBreak[1] = 0.12;
    //
    dAlfaStall[0] = -0.2;
    dAlfaStall[1] = 0.22;
    //
    dDeltaAlfaStall[0] = -2.0;
    dDeltaAlfaStall[1] = 6.0;
    //
    dClStall[0] = -0.7;
    dClStall[1] = 1.4;
    //
    dCdStall[0] = 0.2;
    dCdStall[1] = 0.2;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetMH116Shape();
  }

  /**
   * Preset 12: from dClStall −0.4 and 1.7 with slope 5.6549, Init derives breaks ≈ −0.1962 and
   * 0.1009 rad and, after the −4° and 14° widths, stalls ≈ −0.2660 and 0.3452 rad.
   */
  private void createAirfoil_12() {
    sName = "MH 114 13%";
    ReynoldsNumber = 500000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 5.6549;  // 0.0987 per deg
    dAlfaZero = -0.1396;     // - 8 deg
    dCdZero = 0.015;
    dCdExponent = 2.3;
    dCdTilt = 0.0;
    //
    dAlfaBreak[0] = -0.2;  // = -11.46 deg
    dAlfaBreak[1] = 0.10;  // = 5.73
    //
    dAlfaStall[0] = -0.27;  // = -15.47 deg
    dAlfaStall[1] = 0.35; // = 20.05
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 14.0;
    //
    dClStall[0] = -0.4;
    dClStall[1] = 1.7;
    //
    dCdStall[0] = 0.3;
    dCdStall[1] = 0.32;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetMH114Shape();
  }

  /**
   * Preset 11 has the same slope, zero-lift angle and stall widths as preset 12, but dClStall 1.6,
   * a drag floor of 0.020 and exponent 2.2. Init moves its positive break to ≈ 0.0868 rad and its
   * stall to ≈ 0.3111 rad.
   */
  private void createAirfoil_11() {
    sName = "MH 112 16.2%";
    ReynoldsNumber = 500000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 5.6549;
    dAlfaZero = -0.1396;
    dCdZero = 0.020;
    dCdExponent = 2.2;
    dCdTilt = 0.0;
    //
    dAlfaBreak[0] = -0.2;
    dAlfaBreak[1] = 0.09;
    //
    dAlfaStall[0] = -0.27;
    dAlfaStall[1] = 0.33;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 14.0;
    //
    dClStall[0] = -0.4;
    dClStall[1] = 1.6;
    //
    dCdStall[0] = 0.3;
    dCdStall[1] = 0.32;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetMH112Shape();
  }

  /**
   * Preset 10 has the shallowest lift slope, 3.7699/rad, and the widest stall ranges (−8° and
   * 15°). The low slope pushes the positive break out to ≈ 0.2335 rad and the stall to ≈ 0.4953
   * rad, still below the 0.56 rad recovery angle that getCl's ordering needs.
   */
  private void createAirfoil_10() {
    sName = "MH 126";
    ReynoldsNumber = 500000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 3.7699;
    dAlfaZero = -0.0848;
    dCdZero = 0.027;
    dCdExponent = 2.2;
    dCdTilt = 0.020;
    //
    dAlfaBreak[0] = -0.15;
    dAlfaBreak[1] = 0.25;
    //
    dAlfaStall[0] = -0.29;
    dAlfaStall[1] = 0.51;
    //
    dDeltaAlfaStall[0] = -8.0;
    dDeltaAlfaStall[1] = 15.0;
    //
    dClStall[0] = -0.4;
    dClStall[1] = 1.5;
    //
    dCdStall[0] = 0.25;
    dCdStall[1] = 0.35;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetMH126Shape();
  }

  /**
   * Preset 9 uses a 2π lift slope and a large dCdTilt of 0.050; at 10° (0.1745 rad) the tilt alone
   * adds 0.050·sin 0.349 ≈ 0.017 to Cd. Init gives breaks ≈ −0.1717 and 0.1212 rad and stalls ≈
   * −0.2415 and 0.2434 rad.
   */
  private void createAirfoil_9() {
    sName = "ARA D 6%";
    ReynoldsNumber = 100000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = -0.0698;
    dCdZero = 0.028;
    dCdExponent = 2.1;
    dCdTilt = 0.050;
    //
    dAlfaBreak[0] = -0.17;
    dAlfaBreak[1] = 0.12;
    //
    dAlfaStall[0] = -0.24;
    dAlfaStall[1] = 0.24;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 7.0;
    //
    dClStall[0] = -0.8;
    dClStall[1] = 1.5;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetARAD6Shape();
  }

  /**
   * Preset 8 shares its name string and contour with preset 9, but has half the ReynoldsNumber, a
   * drag floor of 0.033 and a positive dClStall of 1.2. Init therefore places its positive break
   * at ≈ 0.0830 rad and its stall at ≈ 0.1877 rad.
   */
  private void createAirfoil_8() {
    sName = "ARA D 6%";
    ReynoldsNumber = 50000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = -0.0698;
    dCdZero = 0.033;
    dCdExponent = 2.25;
    dCdTilt = 0.050;
    //
    dAlfaBreak[0] = -0.17;
    dAlfaBreak[1] = 0.08;
    //
    dAlfaStall[0] = -0.24;
    dAlfaStall[1] = 0.19;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 6.0;
    //
    dClStall[0] = -0.8;
    dClStall[1] = 1.2;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.90;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetARAD6Shape();
  }

  /**
   * Preset 7: from dClStall −0.8 and 1.15 with a zero-lift angle of −0.054978, Init gives breaks ≈
   * −0.1568 and 0.0914 rad and stalls ≈ −0.2267 and 0.2136 rad.
   */
  private void createAirfoil_7() {
    sName = "E 193";
    ReynoldsNumber = 300000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = -0.054978;
    dCdZero = 0.013;
    dCdExponent = 2.2;
    dCdTilt = 0.020;
    //
    dAlfaBreak[0] = -0.15;
    dAlfaBreak[1] = 0.10;
    //
    dAlfaStall[0] = -0.22;
    dAlfaStall[1] = 0.22;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 7.0;
    //
    dClStall[0] = -0.8;
    dClStall[1] = 1.15;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetE193Shape();
  }

  /**
   * Preset 6 shares its name string and contour with preset 7 at a third of its ReynoldsNumber. It
   * has a higher drag floor, a larger tilt and a 6° positive stall width, so the positive stall
   * lands at ≈ 0.1977 rad from a break at ≈ 0.0930 rad.
   */
  private void createAirfoil_6() {
    sName = "E 193";
    ReynoldsNumber = 100000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = -0.053407;
    dCdZero = 0.0182;
    dCdExponent = 2.25;
    dCdTilt = 0.040;
    //
    dAlfaBreak[0] = -0.14;
    dAlfaBreak[1] = 0.10;
    //
    dAlfaStall[0] = -0.21;
    dAlfaStall[1] = 0.21;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 6.0;
    //
    dClStall[0] = -0.8;
    dClStall[1] = 1.15;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetE193Shape();
  }

  /**
   * Preset 5: at 0° the linear lift is 6.283185·0.0524 ≈ 0.329 and the drag is 0.014 + 0.0524^2.15
   * ≈ 0.0158, since the tilt term is zero there. Init places the positive break at ≈ 0.0877 rad
   * and the stall at ≈ 0.2273 rad.
   */
  private void createAirfoil_5() {
    sName = "Clark Y";
    ReynoldsNumber = 500000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = -0.0524;
    dCdZero = 0.014;
    dCdExponent = 2.15;
    dCdTilt = 0.010;
    //
    dAlfaBreak[0] = -0.15;
    dAlfaBreak[1] = 0.09;
    //
    dAlfaStall[0] = -0.22;
    dAlfaStall[1] = 0.23;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 8.0;
    //
    dClStall[0] = -0.8;
    dClStall[1] = 1.1;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetClarkYShape();
  }

  /**
   * Preset 4 has a cubic drag exponent and a 0.024 floor. Init gives breaks ≈ −0.1240 and 0.1179
   * rad and stalls ≈ −0.1938 and 0.2226 rad.
   */
  private void createAirfoil_4() {
    sName = "Clark Y";
    ReynoldsNumber = 100000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = -0.0349;
    dCdZero = 0.024;
    dCdExponent = 3.0;
    dCdTilt = 0.010;
    //
    dAlfaBreak[0] = -0.12;
    dAlfaBreak[1] = 0.12;
    //
    dAlfaStall[0] = -0.19;
    dAlfaStall[1] = 0.22;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 6.0;
    //
    dClStall[0] = -0.7;
    dClStall[1] = 1.2;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetClarkYShape();
  }

  /**
   * Preset 3 has the lowest ReynoldsNumber and the highest drag floor, 0.080. It otherwise matches
   * preset 4 apart from dClStall 1.1, which lowers the positive break to ≈ 0.1052 rad and the
   * stall to ≈ 0.2099 rad.
   */
  private void createAirfoil_3() {
    sName = "Clark Y";
    ReynoldsNumber = 25000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = -0.0349;
    dCdZero = 0.080;
    dCdExponent = 3.0;
    dCdTilt = 0.010;
    //
    dAlfaBreak[0] = -0.12;
    dAlfaBreak[1] = 0.12;
    //
    dAlfaStall[0] = -0.19;
    dAlfaStall[1] = 0.22;
    //
    dDeltaAlfaStall[0] = -4.0;
    dDeltaAlfaStall[1] = 6.0;
    //
    dClStall[0] = -0.7;
    dClStall[1] = 1.1;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetClarkYShape();
  }

  /**
   * Preset 2 is symmetric: zero dAlfaZero and dCdTilt with mirrored stall data. Init's breaks and
   * stalls are ±0.1019 and ±0.1542 rad, and getCl is odd in α inside that range; drag grows from
   * 0.013 as |α|^1.6.
   */
  private void createAirfoil_2() {
    sName = "Flat Plate";
    ReynoldsNumber = 500000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = 0.0;
    dCdZero = 0.013;
    dCdExponent = 1.6;
    dCdTilt = 0.0;
    //
    dAlfaBreak[0] = -0.10;
    dAlfaBreak[1] = 0.10;
    //
    dAlfaStall[0] = -0.15;
    dAlfaStall[1] = 0.15;
    //
    dDeltaAlfaStall[0] = -3.0;
    dDeltaAlfaStall[1] = 3.0;
    //
    dClStall[0] = -0.8;
    dClStall[1] = 0.8;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetPlateShape();
  }

  /**
   * Preset 1, loaded by the constructor, is identical to preset 2 apart from ReynoldsNumber, a
   * 0.020 drag floor and exponent 1.55. At 5° (0.0873 rad) getCl gives 6.283185·0.0873 ≈ 0.548 and
   * getCd gives 0.020 + 0.0873^1.55 ≈ 0.043.
   */
  private void createAirfoil_1() {
    sName = "Flat Plate";
    ReynoldsNumber = 100000.0;
    MachNumber = 0.0;
    //
    dLiftGradient = 6.283185;
    dAlfaZero = 0.0;
    dCdZero = 0.020;
    dCdExponent = 1.55;
    dCdTilt = 0.0;
    //
    dAlfaBreak[0] = -0.10;
    dAlfaBreak[1] = 0.10;
    //
    dAlfaStall[0] = -0.15;
    dAlfaStall[1] = 0.15;
    //
    dDeltaAlfaStall[0] = -3.0;
    dDeltaAlfaStall[1] = 3.0;
    //
    dClStall[0] = -0.8;
    dClStall[1] = 0.8;
    //
    dCdStall[0] = 0.15;
    dCdStall[1] = 0.15;
    //
    dCl45[0] = 0.85;
    dCl45[1] = 1.0;
    dCd45[0] = 1.0;
    dCd45[1] = 0.6;
    dCl90[0] = 0.0;
    dCl90[1] = 0.0;
    dCd90[0] = 2.0;
    dCd90[1] = 2.0;
    dAlfaRecovery[0] = -0.56;
    dAlfaRecovery[1] = 0.56;
    //
    dClRecovery[0] = -0.76;
    dClRecovery[1] = 0.9;
    dCdRecovery[0] = 0.5616;
    dCdRecovery[1] = 0.337;
    //
    dBpr = 0.6;
    SetPlateShape();
  }

  /**
   * Returns the airfoil lift coefficient
   * @param dAlfaDeg The angle of attack (in degrees)
   * @return The lift coefficient
   */
  @Override
  public double getCl(double dAlfaDeg) {
    // Input is in degrees and every limit compared below is in radians. There is no range check: a
    // NaN input fails every comparison and lands in the final branch, giving NaN.
    double dAlfaRad = Math.toRadians(dAlfaDeg);
    double dCl = 0.0;
    if (dAlfaRad < -Math.PI/4) {
      // Below −45°: the sin 2α curve of amplitude dCl45[0] minus dCl90[0]·cos 2α, with the whole
      // value scaled by dBpr on the next line.
      dCl = 2.0*dCl45[0]*Math.sin(dAlfaRad)*Math.cos(dAlfaRad) - dCl90[0]*(1.0 - 2.0*Math.pow(Math.sin(dAlfaRad), 2));
      dCl *= dBpr;
    }
    else if ((dAlfaRad < dAlfaRecovery[0]) && (dAlfaRad >= -Math.PI/4)) {
      // The branches are tested from the most negative angle upward, so each lower bound repeats
      // the previous test. The chain assumes −π/4 < recovery < stall < break on side 0, mirrored
      // on side 1; otherwise a piece is never reached.
      dCl = dA13[0]*Math.sin(dAlfaRad)*Math.cos(dAlfaRad) + dA23[0]*(1.0 - 2.0*Math.pow(Math.sin(dAlfaRad), 2));
    }
    else if ((dAlfaRad < dAlfaStall[0]) && (dAlfaRad >= dAlfaRecovery[0])) {
      // Post-stall piece on side 0, between recovery and stall. Its cos²α / sin α term is
      // undefined at α = 0, so this interval must not contain zero.
      dCl = 2.0*dA12[0]*Math.sin(dAlfaRad)*Math.cos(dAlfaRad) + dA22[0]*Math.pow(Math.cos(dAlfaRad), 2)/Math.sin(dAlfaRad);
    }
    else if ((dAlfaRad < dAlfaBreak[0]) && (dAlfaRad >= dAlfaStall[0])) {
      // Stall blend: at the break the sine argument is 0 and lift is 0.8·dClStall[0], matching the
      // linear piece; at the stall angle the sine is 1 and lift is dClStall[0]. Preset 1 at
      // −0.1281 rad gives −0.64 − 0.16·sin(π/4) ≈ −0.753.
      dCl = 0.8*dClStall[0] + 0.2*dClStall[0]*Math.sin(Math.PI/2.0*(dAlfaRad - dAlfaBreak[0])/(dAlfaStall[0] - dAlfaBreak[0]));
    }
    else if ((dAlfaRad < dAlfaBreak[1]) && (dAlfaRad >= dAlfaBreak[0])) {
      // Attached flow between the two breaks; preset 1 at 2° (0.0349 rad) gives ≈ 0.219.
      dCl = dLiftGradient*(dAlfaRad - dAlfaZero);
    }
    else if ((dAlfaRad >= dAlfaBreak[1]) && (dAlfaRad < dAlfaStall[1])) {
      // Mirror of the side-0 blend; preset 1 at 0.128 rad, midway between 0.1019 and 0.1542, gives
      // 0.64 + 0.16·sin(π/4) ≈ 0.753.
      dCl = 0.8*dClStall[1] + 0.2*dClStall[1]*Math.sin(Math.PI/2.0*(dAlfaRad - dAlfaBreak[1])/(dAlfaStall[1] - dAlfaBreak[1]));
    }
    else if ((dAlfaRad >= dAlfaStall[1]) && (dAlfaRad < dAlfaRecovery[1])) {
      // Side-1 post-stall piece; dA12[1] and dA22[1] make it start at dClStall[1] and end at
      // dClRecovery[1], so there is no jump at either end.
      dCl = 2.0*dA12[1]*Math.sin(dAlfaRad)*Math.cos(dAlfaRad) + dA22[1]*Math.pow(Math.cos(dAlfaRad), 2)/Math.sin(dAlfaRad);
    }
    else if ((dAlfaRad >= dAlfaRecovery[1]) && (dAlfaRad < Math.PI/4)) {
      // From the positive recovery angle to 45°; at 45° the cos 2α factor is zero and the value is
      // dA13[1]/2 = dCl45[1]·dBpr.
      dCl = dA13[1]*Math.sin(dAlfaRad)*Math.cos(dAlfaRad) + dA23[1]*(1.0 - 2.0*Math.pow(Math.sin(dAlfaRad), 2));
    }
    else { // dAlfaRad >= Math.PI/4.0
      // From 45° upward; at 90° sin 2α is 0 and cos 2α is −1, giving dCl90[1]·dBpr, which is zero
      // for every preset.
      dCl = 2.0*dCl45[1]*Math.sin(dAlfaRad)*Math.cos(dAlfaRad) - dCl90[1]*(1.0 - 2.0*Math.pow(Math.sin(dAlfaRad), 2));
      dCl *= dBpr;
    }
    return dCl;
  }

  /**
   * Returns the airfoil drag coefficient
   * @param dAlfaDeg The angle of attack (in degrees)
   * @return The drag coefficient
   */
  @Override
  public double getCd(double dAlfaDeg) {
    // Uses the same piece bounds as getCl, so lift and drag switch pieces at the same angles; a
    // change to one chain has to be mirrored in the other.
    double dAlfaRad = Math.toRadians(dAlfaDeg);
    double dCd = 0.0;
    if (dAlfaRad < -Math.PI/4) {
      // Below −45°. At −45° it equals dBpr·dCd45[0] (sin²α = 1/2, cos α = √2/2); at −90° it equals
      // dBpr·dCd90[0] = 1.2.
      dCd = dBpr*(dCd90[0]* Math.pow(Math.sin(dAlfaRad), 2) + (2.0*dCd45[0]-dCd90[0])/Math.sqrt(2.0)*Math.cos(dAlfaRad));
    }
    else if ((dAlfaRad < dAlfaRecovery[0]) && (dAlfaRad >= -Math.PI/4)) {
      // Between −45° and the negative recovery angle, fitted in Init to meet both dCdRecovery[0]
      // and the outer piece.
      dCd = dB13[0]*Math.pow(Math.sin(dAlfaRad), 2) + dB23[0]*Math.cos(dAlfaRad);
    }
    else if ((dAlfaRad < dAlfaStall[0]) && (dAlfaRad >= dAlfaRecovery[0])) {
      // Post-stall drag on side 0, equal to dCdRecovery[0] at recovery and to dCdStall[0] at the
      // stall angle.
      dCd = dB12[0]*Math.pow(Math.sin(dAlfaRad), 3) + dB22[0]*Math.cos(dAlfaRad);
    }
    else if ((dAlfaRad < dAlfaBreak[0]) && (dAlfaRad >= dAlfaStall[0])) {
      // The base polar plus (dAlfaBreak[0] − α)^1.5, which is zero at the break and grows below
      // it; the base is nonnegative throughout this interval, as a fractional power needs. Preset
      // 1 at −0.1281 rad gives 0.020 + 0.0414 + 0.0042 ≈ 0.066.
      dCd = dCdZero  + Math.pow(Math.abs(dAlfaRad-dAlfaZero), dCdExponent) + Math.pow(-dAlfaRad+dAlfaBreak[0],1.5);
    }
    else if ((dAlfaRad < dAlfaBreak[1]) && (dAlfaRad >= dAlfaBreak[0])) {
      // Drag is at its floor at α = dAlfaZero and grows as |α − dAlfaZero|^dCdExponent; Math.abs
      // keeps the fractional power defined on both sides.
      dCd = dCdZero  + Math.pow(Math.abs(dAlfaRad-dAlfaZero), dCdExponent);
    }
    else if ((dAlfaRad >= dAlfaBreak[1]) && (dAlfaRad < dAlfaStall[1])) {
      // Side-1 mirror; α − dAlfaBreak[1] is nonnegative in this interval.
      dCd = dCdZero  + Math.pow(Math.abs(dAlfaRad-dAlfaZero), dCdExponent) + Math.pow(dAlfaRad-dAlfaBreak[1],1.5);
    }
    else if ((dAlfaRad >= dAlfaStall[1]) && (dAlfaRad < dAlfaRecovery[1])) {
      // Side-1 post-stall drag, running from dCdStall[1] at stall to dCdRecovery[1] at recovery.
      dCd = dB12[1]*Math.pow(Math.sin(dAlfaRad), 3) + dB22[1]*Math.cos(dAlfaRad);
    }
    else if ((dAlfaRad >= dAlfaRecovery[1]) && (dAlfaRad < Math.PI/4)) {
      // From recovery to 45° on side 1, reaching dBpr·dCd45[1] at 45°.
      dCd = dB13[1]*Math.pow(Math.sin(dAlfaRad), 2) + dB23[1]*Math.cos(dAlfaRad);
    }
    else { // dAlfaRad >= Math.PI/4.0
      // Beyond 45°; at 90° cos α is 0, so the result is dBpr·dCd90[1].
      dCd = dBpr*(dCd90[1]*  Math.pow(Math.sin(dAlfaRad), 2) + (2.0*dCd45[1]-dCd90[1])/Math.sqrt(2.0)*Math.cos(dAlfaRad));
    }
    // Added after whichever branch ran, so this smooth term leaves the joins between pieces
    // intact; at 45° it adds the full dCdTilt.
    dCd += dCdTilt*Math.sin(2.0*dAlfaRad);
    return dCd;
  }

  /**
   * Fills the 61-point closed contour used by presets 3 to 5. Index 0 and index 60 are both (1, 0)
   * and index 30 is (0, 0). The first half runs along the upper surface toward the nose and the
   * second half back along the lower one, with point i and point 60 − i at the same x.
   */
  private void SetClarkYShape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,0.0);
    ptShape[1] = new DoublePoint(0.9947943351,0.0013745358);
    ptShape[2] = new DoublePoint(0.9858442473,0.0037072381);
    ptShape[3] = new DoublePoint(0.9727343389,0.0070547361);
    ptShape[4] = new DoublePoint(0.954903998,0.0114143298);
    ptShape[5] = new DoublePoint(0.9318202227,0.0168028716);
    ptShape[6] = new DoublePoint(0.902881904,0.0233289071);
    ptShape[7] = new DoublePoint(0.8676900196,0.0309663127);
    ptShape[8] = new DoublePoint(0.8260070072,0.0395974683);
    ptShape[9] = new DoublePoint(0.7778412085,0.0489504227);
    ptShape[10] = new DoublePoint(0.7235546484,0.0586582614);
    ptShape[11] = new DoublePoint(0.6638776505,0.0682929764);
    ptShape[12] = new DoublePoint(0.5998923737,0.0771764286);
    ptShape[13] = new DoublePoint(0.5329991059,0.0845516271);
    ptShape[14] = new DoublePoint(0.4648422695,0.0899334398);
    ptShape[15] = new DoublePoint(0.3972018279,0.0928573095);
    ptShape[16] = new DoublePoint(0.3318619539,0.0931103275);
    ptShape[17] = new DoublePoint(0.2704793524,0.0911641755);
    ptShape[18] = new DoublePoint(0.214464099,0.0870724439);
    ptShape[19] = new DoublePoint(0.1648832898,0.0805059808);
    ptShape[20] = new DoublePoint(0.1224013558,0.0710582234);
    ptShape[21] = new DoublePoint(0.0872939659,0.0604041017);
    ptShape[22] = new DoublePoint(0.0594030068,0.0499449775);
    ptShape[23] = new DoublePoint(0.0381334167,0.0402860359);
    ptShape[24] = new DoublePoint(0.0228500613,0.0315714486);
    ptShape[25] = new DoublePoint(0.0124832611,0.0228949122);
    ptShape[26] = new DoublePoint(0.0060146432,0.0151165859);
    ptShape[27] = new DoublePoint(0.0024210483,0.0084920502);
    ptShape[28] = new DoublePoint(0.0007052026,0.0038323548);
    ptShape[29] = new DoublePoint(0.0001301511,0.0013388224);
    ptShape[30] = new DoublePoint(0.0,0.0);
    ptShape[31] = new DoublePoint(0.0001301511,-0.0011990094);
    ptShape[32] = new DoublePoint(0.0007052026,-0.0030549495);
    ptShape[33] = new DoublePoint(0.0024210483,-0.0057162601);
    ptShape[34] = new DoublePoint(0.0060146432,-0.0097203923);
    ptShape[35] = new DoublePoint(0.0124832611,-0.0149097778);
    ptShape[36] = new DoublePoint(0.0228500613,-0.0188824662);
    ptShape[37] = new DoublePoint(0.0381334167,-0.0218330868);
    ptShape[38] = new DoublePoint(0.0594030068,-0.0249323637);
    ptShape[39] = new DoublePoint(0.0872939659,-0.0267367669);
    ptShape[40] = new DoublePoint(0.1224013558,-0.0279848217);
    ptShape[41] = new DoublePoint(0.1648832898,-0.0282568902);
    ptShape[42] = new DoublePoint(0.214464099,-0.0274314132);
    ptShape[43] = new DoublePoint(0.2704793524,-0.025685132);
    ptShape[44] = new DoublePoint(0.3318619539,-0.0235275148);
    ptShape[45] = new DoublePoint(0.3972018279,-0.0212980191);
    ptShape[46] = new DoublePoint(0.4648422695,-0.0189848342);
    ptShape[47] = new DoublePoint(0.5329991059,-0.0166397413);
    ptShape[48] = new DoublePoint(0.5998923737,-0.0143397844);
    ptShape[49] = new DoublePoint(0.6638776505,-0.0121413591);
    ptShape[50] = new DoublePoint(0.7235546484,-0.0100966395);
    ptShape[51] = new DoublePoint(0.7778412085,-0.0082282517);
    ptShape[52] = new DoublePoint(0.8260070072,-0.0065759674);
    ptShape[53] = new DoublePoint(0.8676900196,-0.0051429226);
    ptShape[54] = new DoublePoint(0.902881904,-0.0039354143);
    ptShape[55] = new DoublePoint(0.9318202227,-0.0029405109);
    ptShape[56] = new DoublePoint(0.954903998,-0.0021374649);
    ptShape[57] = new DoublePoint(0.9727343389,-0.0014033621);
    ptShape[58] = new DoublePoint(0.9858442473,-0.0007713699);
    ptShape[59] = new DoublePoint(0.9947943351,-0.0002910773);
    ptShape[60] = new DoublePoint(1.0,0.0);
  }

  /**
   * Contour for presets 6 and 7, in the same 61-point order from (1, 0) round the nose at index 30
   * and back. Here the x values of points i and 60 − i differ slightly, and the lower-side points
   * 56 to 59 have small positive y.
   */
  private void SetE193Shape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,0.0);
    ptShape[1] = new DoublePoint(0.9947940826,0.0008006744);
    ptShape[2] = new DoublePoint(0.9858481157,0.0023640502);
    ptShape[3] = new DoublePoint(0.9727311407,0.0048952376);
    ptShape[4] = new DoublePoint(0.9549005971,0.0084106183);
    ptShape[5] = new DoublePoint(0.9317922029,0.0128067382);
    ptShape[6] = new DoublePoint(0.9028633183,0.0180320271);
    ptShape[7] = new DoublePoint(0.8676796379,0.0241625555);
    ptShape[8] = new DoublePoint(0.8260003701,0.0312956908);
    ptShape[9] = new DoublePoint(0.7778409763,0.0393704534);
    ptShape[10] = new DoublePoint(0.7235398689,0.0482490055);
    ptShape[11] = new DoublePoint(0.6638566103,0.0576003212);
    ptShape[12] = new DoublePoint(0.5998873415,0.0669700388);
    ptShape[13] = new DoublePoint(0.5330017177,0.0755305201);
    ptShape[14] = new DoublePoint(0.4648506927,0.0820431887);
    ptShape[15] = new DoublePoint(0.3971996479,0.0855917128);
    ptShape[16] = new DoublePoint(0.3318864033,0.0856365491);
    ptShape[17] = new DoublePoint(0.270467399,0.0824198);
    ptShape[18] = new DoublePoint(0.2144868706,0.0766059294);
    ptShape[19] = new DoublePoint(0.1649221285,0.0690008942);
    ptShape[20] = new DoublePoint(0.1224051144,0.0602270956);
    ptShape[21] = new DoublePoint(0.0872991239,0.050833812);
    ptShape[22] = new DoublePoint(0.0594143646,0.0413411764);
    ptShape[23] = new DoublePoint(0.0381973373,0.0322254655);
    ptShape[24] = new DoublePoint(0.0228660066,0.0238888352);
    ptShape[25] = new DoublePoint(0.0124537139,0.0166193244);
    ptShape[26] = new DoublePoint(0.0060138968,0.0106525655);
    ptShape[27] = new DoublePoint(0.0024765201,0.0062842289);
    ptShape[28] = new DoublePoint(0.000732177,0.0032055544);
    ptShape[29] = new DoublePoint(0.0001076313,0.0011627682);
    ptShape[30] = new DoublePoint(0.0,0.0);
    ptShape[31] = new DoublePoint(0.0001328988,-0.0010893339);
    ptShape[32] = new DoublePoint(0.0007206585,-0.0027782219);
    ptShape[33] = new DoublePoint(0.0024426605,-0.0048934711);
    ptShape[34] = new DoublePoint(0.0060457081,-0.0072937338);
    ptShape[35] = new DoublePoint(0.012547109,-0.0100671749);
    ptShape[36] = new DoublePoint(0.0228440166,-0.0130717914);
    ptShape[37] = new DoublePoint(0.038133539,-0.0158926802);
    ptShape[38] = new DoublePoint(0.0593673201,-0.0182934357);
    ptShape[39] = new DoublePoint(0.0872838368,-0.0200482822);
    ptShape[40] = new DoublePoint(0.1224023903,-0.0209984332);
    ptShape[41] = new DoublePoint(0.1649001705,-0.0210404044);
    ptShape[42] = new DoublePoint(0.2145077431,-0.0202361637);
    ptShape[43] = new DoublePoint(0.2705203528,-0.0186912733);
    ptShape[44] = new DoublePoint(0.3318697084,-0.0165805792);
    ptShape[45] = new DoublePoint(0.3971989092,-0.0141220465);
    ptShape[46] = new DoublePoint(0.4648510851,-0.0115444576);
    ptShape[47] = new DoublePoint(0.5330011953,-0.0090452757);
    ptShape[48] = new DoublePoint(0.5998904908,-0.006781939);
    ptShape[49] = new DoublePoint(0.6638793209,-0.0048432521);
    ptShape[50] = new DoublePoint(0.7235401435,-0.0032884548);
    ptShape[51] = new DoublePoint(0.7778039762,-0.0021007421);
    ptShape[52] = new DoublePoint(0.8259613564,-0.001254325);
    ptShape[53] = new DoublePoint(0.8676520638,-0.000694601);
    ptShape[54] = new DoublePoint(0.9028430622,-0.0003405271);
    ptShape[55] = new DoublePoint(0.9317755999,-6.91582e-05);
    ptShape[56] = new DoublePoint(0.9548886727,0.0001784358);
    ptShape[57] = new DoublePoint(0.9727263182,0.0003451384);
    ptShape[58] = new DoublePoint(0.9858490343,0.0003446768);
    ptShape[59] = new DoublePoint(0.9947942963,0.0001944425);
    ptShape[60] = new DoublePoint(1.0,0.0);
  }

  /**
   * Contour for presets 8 and 9. Points i and 60 − i share x, and from index 41 onward the
   * lower-side y values are positive.
   */
  private void SetARAD6Shape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,0.0);
    ptShape[1] = new DoublePoint(0.9945454805,0.001368301);
    ptShape[2] = new DoublePoint(0.9856034179,0.0036169761);
    ptShape[3] = new DoublePoint(0.9727474749,0.0067980371);
    ptShape[4] = new DoublePoint(0.9549085598,0.0110550265);
    ptShape[5] = new DoublePoint(0.9316724743,0.0164548369);
    ptShape[6] = new DoublePoint(0.9028867665,0.0229242302);
    ptShape[7] = new DoublePoint(0.8676221768,0.0302763942);
    ptShape[8] = new DoublePoint(0.8259373119,0.0382784943);
    ptShape[9] = new DoublePoint(0.7777884627,0.0465709032);
    ptShape[10] = new DoublePoint(0.7235171643,0.0547430613);
    ptShape[11] = new DoublePoint(0.6638605449,0.0623573142);
    ptShape[12] = new DoublePoint(0.5998931349,0.0689295934);
    ptShape[13] = new DoublePoint(0.5330016765,0.0739875304);
    ptShape[14] = new DoublePoint(0.464848298,0.0771384161);
    ptShape[15] = new DoublePoint(0.3972000592,0.0781361926);
    ptShape[16] = new DoublePoint(0.3318918104,0.076933525);
    ptShape[17] = new DoublePoint(0.2705221471,0.0738278025);
    ptShape[18] = new DoublePoint(0.2145045148,0.0694081543);
    ptShape[19] = new DoublePoint(0.1649545162,0.0639797319);
    ptShape[20] = new DoublePoint(0.1225815127,0.0576225425);
    ptShape[21] = new DoublePoint(0.0873785414,0.0503891622);
    ptShape[22] = new DoublePoint(0.0594934135,0.0424398375);
    ptShape[23] = new DoublePoint(0.0381477131,0.0343186297);
    ptShape[24] = new DoublePoint(0.0228565063,0.026421307);
    ptShape[25] = new DoublePoint(0.0124885746,0.0192388481);
    ptShape[26] = new DoublePoint(0.006061394,0.0131025561);
    ptShape[27] = new DoublePoint(0.0023973226,0.008025297);
    ptShape[28] = new DoublePoint(0.0008111108,0.0040498783);
    ptShape[29] = new DoublePoint(0.0001437614,0.0013886683);
    ptShape[30] = new DoublePoint(0.0,0.0);
    ptShape[31] = new DoublePoint(0.0001437614,-0.0011130773);
    ptShape[32] = new DoublePoint(0.0008111108,-0.0025702937);
    ptShape[33] = new DoublePoint(0.0023973226,-0.0042465485);
    ptShape[34] = new DoublePoint(0.006061394,-0.00611626);
    ptShape[35] = new DoublePoint(0.0124885746,-0.0079237023);
    ptShape[36] = new DoublePoint(0.0228565063,-0.0091227127);
    ptShape[37] = new DoublePoint(0.0381477131,-0.009362535);
    ptShape[38] = new DoublePoint(0.0594934135,-0.0081895074);
    ptShape[39] = new DoublePoint(0.0873785414,-0.0054871508);
    ptShape[40] = new DoublePoint(0.1225815127,-0.0011798769);
    ptShape[41] = new DoublePoint(0.1649545162,0.0041613781);
    ptShape[42] = new DoublePoint(0.2145045148,0.0097329052);
    ptShape[43] = new DoublePoint(0.2705221471,0.0147308666);
    ptShape[44] = new DoublePoint(0.3318918104,0.0186127694);
    ptShape[45] = new DoublePoint(0.3972000592,0.0213408215);
    ptShape[46] = new DoublePoint(0.464848298,0.0228755104);
    ptShape[47] = new DoublePoint(0.5330016765,0.0231981238);
    ptShape[48] = new DoublePoint(0.5998931349,0.0223821397);
    ptShape[49] = new DoublePoint(0.6638605449,0.0206133356);
    ptShape[50] = new DoublePoint(0.7235171643,0.0181163181);
    ptShape[51] = new DoublePoint(0.7777884627,0.0152966472);
    ptShape[52] = new DoublePoint(0.8259373119,0.0124372996);
    ptShape[53] = new DoublePoint(0.8676221768,0.0097415003);
    ptShape[54] = new DoublePoint(0.9028867665,0.0073291476);
    ptShape[55] = new DoublePoint(0.9316724743,0.0052926179);
    ptShape[56] = new DoublePoint(0.9549085598,0.0035931298);
    ptShape[57] = new DoublePoint(0.9727474749,0.0022275555);
    ptShape[58] = new DoublePoint(0.9856034179,0.0011889664);
    ptShape[59] = new DoublePoint(0.9945454805,0.0004494834);
    ptShape[60] = new DoublePoint(1.0,0.0);
  }

  /**
   * Contour for preset 10. Index 30 is not the origin and index 29 already has negative y, so the
   * nose lies slightly off (0, 0).
   */
  private void SetMH126Shape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,0.0);
    ptShape[1] = new DoublePoint(0.9947896301,0.0012981083);
    ptShape[2] = new DoublePoint(0.9858316254,0.003845082);
    ptShape[3] = new DoublePoint(0.9726959268,0.0081355884);
    ptShape[4] = new DoublePoint(0.9548465222,0.0146844236);
    ptShape[5] = new DoublePoint(0.9317023671,0.0240784426);
    ptShape[6] = new DoublePoint(0.902712105,0.0368843085);
    ptShape[7] = new DoublePoint(0.8674373226,0.053480642);
    ptShape[8] = new DoublePoint(0.8256371556,0.0738616041);
    ptShape[9] = new DoublePoint(0.777345653,0.0973912484);
    ptShape[10] = new DoublePoint(0.722931193,0.122676701);
    ptShape[11] = new DoublePoint(0.6631281605,0.1476151904);
    ptShape[12] = new DoublePoint(0.5990326722,0.169749537);
    ptShape[13] = new DoublePoint(0.5320588981,0.186849432);
    ptShape[14] = new DoublePoint(0.4638582793,0.1974994473);
    ptShape[15] = new DoublePoint(0.3962106602,0.2012486483);
    ptShape[16] = new DoublePoint(0.3308970969,0.1985884558);
    ptShape[17] = new DoublePoint(0.2695716463,0.1903047087);
    ptShape[18] = new DoublePoint(0.2136411365,0.1773550139);
    ptShape[19] = new DoublePoint(0.1641710248,0.1605948265);
    ptShape[20] = new DoublePoint(0.1218225767,0.1411958617);
    ptShape[21] = new DoublePoint(0.0868336229,0.1204965757);
    ptShape[22] = new DoublePoint(0.0590407584,0.0995296166);
    ptShape[23] = new DoublePoint(0.0379311143,0.079269849);
    ptShape[24] = new DoublePoint(0.0227206574,0.0605610646);
    ptShape[25] = new DoublePoint(0.0124468308,0.0439559029);
    ptShape[26] = new DoublePoint(0.0060636929,0.029732266);
    ptShape[27] = new DoublePoint(0.0025207838,0.0199256888);
    ptShape[28] = new DoublePoint(0.0008801029,0.0111688278);
    ptShape[29] = new DoublePoint(0.0003566148,-0.0001476547);
    ptShape[30] = new DoublePoint(0.00028962,-0.00567388);
    ptShape[31] = new DoublePoint(0.0004095278,-0.0093092241);
    ptShape[32] = new DoublePoint(0.0010226405,-0.0135466216);
    ptShape[33] = new DoublePoint(0.0027311513,-0.0172002653);
    ptShape[34] = new DoublePoint(0.0063562829,-0.021775461);
    ptShape[35] = new DoublePoint(0.0128577306,-0.0284429175);
    ptShape[36] = new DoublePoint(0.0232590607,-0.0342896007);
    ptShape[37] = new DoublePoint(0.0386078279,-0.0399516042);
    ptShape[38] = new DoublePoint(0.0598632104,-0.0453760623);
    ptShape[39] = new DoublePoint(0.0878012047,-0.0499828897);
    ptShape[40] = new DoublePoint(0.1229273289,-0.0534546804);
    ptShape[41] = new DoublePoint(0.1653973888,-0.0554822164);
    ptShape[42] = new DoublePoint(0.2149649517,-0.0558929814);
    ptShape[43] = new DoublePoint(0.2709618567,-0.0546440875);
    ptShape[44] = new DoublePoint(0.332318249,-0.0518119092);
    ptShape[45] = new DoublePoint(0.3976229212,-0.0475849741);
    ptShape[46] = new DoublePoint(0.465219183,-0.0422848536);
    ptShape[47] = new DoublePoint(0.533325329,-0.0362895431);
    ptShape[48] = new DoublePoint(0.6001663649,-0.0300014362);
    ptShape[49] = new DoublePoint(0.664100534,-0.0237122718);
    ptShape[50] = new DoublePoint(0.7237274573,-0.0176213125);
    ptShape[51] = new DoublePoint(0.7779667207,-0.0120378584);
    ptShape[52] = new DoublePoint(0.8260977216,-0.0072883951);
    ptShape[53] = new DoublePoint(0.8677611442,-0.0035757738);
    ptShape[54] = new DoublePoint(0.9029268647,-0.0009554667);
    ptShape[55] = new DoublePoint(0.9318354518,0.0006298322);
    ptShape[56] = new DoublePoint(0.9549223462,0.0013248426);
    ptShape[57] = new DoublePoint(0.9727343389,0.0013674308);
    ptShape[58] = new DoublePoint(0.985847726,0.0010082194);
    ptShape[59] = new DoublePoint(0.9947943483,0.0004667767);
    ptShape[60] = new DoublePoint(1.0,0.0);
  }

  /**
   * Contour for preset 11. Its end points use −0.0, which compares equal to 0.0 in double
   * arithmetic, and index 30 lies just below the origin.
   */
  private void SetMH112Shape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,-0.0);
    ptShape[1] = new DoublePoint(0.9947925798,0.0020455875);
    ptShape[2] = new DoublePoint(0.9858430732,0.0058021902);
    ptShape[3] = new DoublePoint(0.9727217709,0.0114487826);
    ptShape[4] = new DoublePoint(0.9548894742,0.0187933688);
    ptShape[5] = new DoublePoint(0.9317774429,0.0277114882);
    ptShape[6] = new DoublePoint(0.9028435162,0.0383784902);
    ptShape[7] = new DoublePoint(0.8676528344,0.0509420109);
    ptShape[8] = new DoublePoint(0.8259489507,0.0652792605);
    ptShape[9] = new DoublePoint(0.7777429572,0.0809636491);
    ptShape[10] = new DoublePoint(0.7234368308,0.0972764847);
    ptShape[11] = new DoublePoint(0.6637711435,0.113228199);
    ptShape[12] = new DoublePoint(0.5997686612,0.1274671406);
    ptShape[13] = new DoublePoint(0.5328686611,0.1389248481);
    ptShape[14] = new DoublePoint(0.4647141705,0.1467725867);
    ptShape[15] = new DoublePoint(0.3970721158,0.1504785879);
    ptShape[16] = new DoublePoint(0.3317310739,0.1496764082);
    ptShape[17] = new DoublePoint(0.2703663124,0.1445664739);
    ptShape[18] = new DoublePoint(0.2143297968,0.1359586384);
    ptShape[19] = new DoublePoint(0.1648160782,0.1241619447);
    ptShape[20] = new DoublePoint(0.1223248382,0.1100121307);
    ptShape[21] = new DoublePoint(0.08721143,0.0944109924);
    ptShape[22] = new DoublePoint(0.0593514384,0.0782887219);
    ptShape[23] = new DoublePoint(0.0381559227,0.0625384427);
    ptShape[24] = new DoublePoint(0.0228519455,0.0478872819);
    ptShape[25] = new DoublePoint(0.0124797353,0.0347806824);
    ptShape[26] = new DoublePoint(0.0059779623,0.0235814599);
    ptShape[27] = new DoublePoint(0.0024121319,0.0145390402);
    ptShape[28] = new DoublePoint(0.0007417696,0.0070517113);
    ptShape[29] = new DoublePoint(0.0001451238,0.0017408394);
    ptShape[30] = new DoublePoint(1.242e-05,-0.00096463);
    ptShape[31] = new DoublePoint(0.0001199492,-0.0030345814);
    ptShape[32] = new DoublePoint(0.000706285,-0.0067530972);
    ptShape[33] = new DoublePoint(0.0024001923,-0.0114560441);
    ptShape[34] = new DoublePoint(0.0060068502,-0.0152616981);
    ptShape[35] = new DoublePoint(0.0124770117,-0.0185401233);
    ptShape[36] = new DoublePoint(0.0228556699,-0.0218218114);
    ptShape[37] = new DoublePoint(0.0382442994,-0.0247305973);
    ptShape[38] = new DoublePoint(0.0594986793,-0.0268689335);
    ptShape[39] = new DoublePoint(0.0874160691,-0.0279020361);
    ptShape[40] = new DoublePoint(0.1225154936,-0.0275749831);
    ptShape[41] = new DoublePoint(0.1649524296,-0.0257649497);
    ptShape[42] = new DoublePoint(0.2144882584,-0.0224985863);
    ptShape[43] = new DoublePoint(0.2704931721,-0.0179504538);
    ptShape[44] = new DoublePoint(0.3318986762,-0.0124148121);
    ptShape[45] = new DoublePoint(0.397243122,-0.0062697644);
    ptShape[46] = new DoublePoint(0.4648653581,9.89397e-05);
    ptShape[47] = new DoublePoint(0.5330027559,0.0061983153);
    ptShape[48] = new DoublePoint(0.5998874928,0.0113621611);
    ptShape[49] = new DoublePoint(0.6638650242,0.0151447314);
    ptShape[50] = new DoublePoint(0.7235297064,0.0174070916);
    ptShape[51] = new DoublePoint(0.7778067157,0.0182065377);
    ptShape[52] = new DoublePoint(0.8259793377,0.0177364584);
    ptShape[53] = new DoublePoint(0.8676872231,0.0162663052);
    ptShape[54] = new DoublePoint(0.9028815791,0.0140950143);
    ptShape[55] = new DoublePoint(0.931781449,0.0114697436);
    ptShape[56] = new DoublePoint(0.9548594172,0.0086050458);
    ptShape[57] = new DoublePoint(0.9726970232,0.0057783467);
    ptShape[58] = new DoublePoint(0.9858454933,0.0032547864);
    ptShape[59] = new DoublePoint(0.9947943451,0.0012635611);
    ptShape[60] = new DoublePoint(1.0,-0.0);
  }

  /**
   * Contour for preset 12, with −0.0 end points and index 30 a hair above the origin.
   */
  private void SetMH114Shape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,-0.0);
    ptShape[1] = new DoublePoint(0.9947942833,0.0020146839);
    ptShape[2] = new DoublePoint(0.9858472471,0.0056898836);
    ptShape[3] = new DoublePoint(0.9727373819,0.0111038262);
    ptShape[4] = new DoublePoint(0.9549207046,0.0179332401);
    ptShape[5] = new DoublePoint(0.9318243031,0.0259810848);
    ptShape[6] = new DoublePoint(0.9029032405,0.035410357);
    ptShape[7] = new DoublePoint(0.8677137523,0.0463133767);
    ptShape[8] = new DoublePoint(0.8260035375,0.0585391109);
    ptShape[9] = new DoublePoint(0.7778205043,0.0717146603);
    ptShape[10] = new DoublePoint(0.7235544454,0.0852470989);
    ptShape[11] = new DoublePoint(0.6638991681,0.0982933651);
    ptShape[12] = new DoublePoint(0.5999063442,0.1097650805);
    ptShape[13] = new DoublePoint(0.5330230083,0.1188455491);
    ptShape[14] = new DoublePoint(0.4648792539,0.1248203886);
    ptShape[15] = new DoublePoint(0.3972311979,0.1274240177);
    ptShape[16] = new DoublePoint(0.3319026721,0.1264453877);
    ptShape[17] = new DoublePoint(0.2705167168,0.1219645818);
    ptShape[18] = new DoublePoint(0.2144844998,0.1142350231);
    ptShape[19] = new DoublePoint(0.1649489326,0.1037003496);
    ptShape[20] = new DoublePoint(0.1224335341,0.0912000453);
    ptShape[21] = new DoublePoint(0.0873150206,0.0775420565);
    ptShape[22] = new DoublePoint(0.059435554,0.0635534842);
    ptShape[23] = new DoublePoint(0.0382191853,0.0500070397);
    ptShape[24] = new DoublePoint(0.022898079,0.0375371439);
    ptShape[25] = new DoublePoint(0.0125110354,0.0266166494);
    ptShape[26] = new DoublePoint(0.0059921599,0.0175419717);
    ptShape[27] = new DoublePoint(0.0024288784,0.0104697979);
    ptShape[28] = new DoublePoint(0.000709964,0.0052589218);
    ptShape[29] = new DoublePoint(0.0001065138,0.0019755022);
    ptShape[30] = new DoublePoint(1.28e-06,0.0002063);
    ptShape[31] = new DoublePoint(0.0001015767,-0.0017201922);
    ptShape[32] = new DoublePoint(0.0006907238,-0.0041594257);
    ptShape[33] = new DoublePoint(0.0023824046,-0.006346592);
    ptShape[34] = new DoublePoint(0.0059825808,-0.0086570397);
    ptShape[35] = new DoublePoint(0.0124585596,-0.0112087579);
    ptShape[36] = new DoublePoint(0.022926934,-0.0137082941);
    ptShape[37] = new DoublePoint(0.0382399641,-0.0158546009);
    ptShape[38] = new DoublePoint(0.0594434005,-0.0173202049);
    ptShape[39] = new DoublePoint(0.087353108,-0.0178193935);
    ptShape[40] = new DoublePoint(0.1224746882,-0.0171621694);
    ptShape[41] = new DoublePoint(0.1649502075,-0.0152830494);
    ptShape[42] = new DoublePoint(0.2145147729,-0.0122410415);
    ptShape[43] = new DoublePoint(0.2704960778,-0.0082201389);
    ptShape[44] = new DoublePoint(0.3318530465,-0.0034982005);
    ptShape[45] = new DoublePoint(0.3972078441,0.0015944898);
    ptShape[46] = new DoublePoint(0.4648564987,0.0066639955);
    ptShape[47] = new DoublePoint(0.5330043255,0.0113219363);
    ptShape[48] = new DoublePoint(0.599890707,0.0151968017);
    ptShape[49] = new DoublePoint(0.6638789222,0.017990954);
    ptShape[50] = new DoublePoint(0.7235599815,0.0195313726);
    ptShape[51] = new DoublePoint(0.7778456966,0.0198107954);
    ptShape[52] = new DoublePoint(0.8260157952,0.0189804164);
    ptShape[53] = new DoublePoint(0.8677078377,0.01725115);
    ptShape[54] = new DoublePoint(0.9028809292,0.014885248);
    ptShape[55] = new DoublePoint(0.9317788521,0.0120980127);
    ptShape[56] = new DoublePoint(0.9548682648,0.0090758027);
    ptShape[57] = new DoublePoint(0.9727113923,0.0060823347);
    ptShape[58] = new DoublePoint(0.9858504786,0.0034045352);
    ptShape[59] = new DoublePoint(0.9947950859,0.0013117497);
    ptShape[60] = new DoublePoint(1.0,-0.0);
  }

  /**
   * Contour for preset 13, in the same order, with the nose point at (0, 4.6e-06).
   */
  private void SetMH116Shape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,0.0);
    ptShape[1] = new DoublePoint(0.9947937704,0.0011990478);
    ptShape[2] = new DoublePoint(0.9858464323,0.0034234734);
    ptShape[3] = new DoublePoint(0.9727347356,0.0067732616);
    ptShape[4] = new DoublePoint(0.9549115379,0.011126534);
    ptShape[5] = new DoublePoint(0.9318080266,0.0164077868);
    ptShape[6] = new DoublePoint(0.9028831185,0.022729111);
    ptShape[7] = new DoublePoint(0.867702008,0.0301702686);
    ptShape[8] = new DoublePoint(0.8260103439,0.038655103);
    ptShape[9] = new DoublePoint(0.7778211897,0.047921786);
    ptShape[10] = new DoublePoint(0.7235256702,0.0575391928);
    ptShape[11] = new DoublePoint(0.6638691785,0.0669205132);
    ptShape[12] = new DoublePoint(0.5998920285,0.0753188633);
    ptShape[13] = new DoublePoint(0.5329992219,0.0819933133);
    ptShape[14] = new DoublePoint(0.4648415553,0.086370721);
    ptShape[15] = new DoublePoint(0.3972213819,0.0879200423);
    ptShape[16] = new DoublePoint(0.331863663,0.0867711793);
    ptShape[17] = new DoublePoint(0.2704883042,0.0832053419);
    ptShape[18] = new DoublePoint(0.2144983067,0.0775322661);
    ptShape[19] = new DoublePoint(0.1648743625,0.0701807877);
    ptShape[20] = new DoublePoint(0.1224271462,0.0615799224);
    ptShape[21] = new DoublePoint(0.0873552136,0.0522724036);
    ptShape[22] = new DoublePoint(0.0594443919,0.0427626524);
    ptShape[23] = new DoublePoint(0.0382120977,0.0335022094);
    ptShape[24] = new DoublePoint(0.0228969988,0.0249094457);
    ptShape[25] = new DoublePoint(0.0125261837,0.0173584284);
    ptShape[26] = new DoublePoint(0.0060010283,0.0111438859);
    ptShape[27] = new DoublePoint(0.0024074192,0.0064110184);
    ptShape[28] = new DoublePoint(0.0006862629,0.0030458025);
    ptShape[29] = new DoublePoint(9.89469e-05,0.0009845227);
    ptShape[30] = new DoublePoint(0.0,4.6e-06);
    ptShape[31] = new DoublePoint(9.88022e-05,-0.0008736239);
    ptShape[32] = new DoublePoint(0.0006882181,-0.0020227095);
    ptShape[33] = new DoublePoint(0.0023871791,-0.0037223732);
    ptShape[34] = new DoublePoint(0.0059951497,-0.006116235);
    ptShape[35] = new DoublePoint(0.0125389101,-0.0090304142);
    ptShape[36] = new DoublePoint(0.0229168475,-0.0121575715);
    ptShape[37] = new DoublePoint(0.0382076066,-0.0151398153);
    ptShape[38] = new DoublePoint(0.0594224867,-0.0175588536);
    ptShape[39] = new DoublePoint(0.0873469004,-0.0191193688);
    ptShape[40] = new DoublePoint(0.1224769943,-0.0196180816);
    ptShape[41] = new DoublePoint(0.1649483404,-0.0189946796);
    ptShape[42] = new DoublePoint(0.2144965847,-0.0173152763);
    ptShape[43] = new DoublePoint(0.2704703014,-0.0147691051);
    ptShape[44] = new DoublePoint(0.3318626078,-0.0116375629);
    ptShape[45] = new DoublePoint(0.3972243499,-0.0082335033);
    ptShape[46] = new DoublePoint(0.4648578805,-0.0048226368);
    ptShape[47] = new DoublePoint(0.5330021724,-0.00163859);
    ptShape[48] = new DoublePoint(0.5998903209,0.0011189937);
    ptShape[49] = new DoublePoint(0.6638594999,0.0033225484);
    ptShape[50] = new DoublePoint(0.7235175812,0.0049058676);
    ptShape[51] = new DoublePoint(0.7777925555,0.005868699);
    ptShape[52] = new DoublePoint(0.8259599603,0.0062467754);
    ptShape[53] = new DoublePoint(0.8676533515,0.0061142628);
    ptShape[54] = new DoublePoint(0.902840473,0.005577292);
    ptShape[55] = new DoublePoint(0.931767657,0.0047435872);
    ptShape[56] = new DoublePoint(0.9548807351,0.0037127525);
    ptShape[57] = new DoublePoint(0.9727234701,0.0025986919);
    ptShape[58] = new DoublePoint(0.9858491567,0.0015239385);
    ptShape[59] = new DoublePoint(0.9947942233,0.0006138799);
    ptShape[60] = new DoublePoint(1.0,0.0);
  }

  /**
   * Contour for preset 14, whose nose point at index 30 is (0, 0.00075) rather than the origin.
   */
  private void SetMH120Shape() {
    ptShape = new DoublePoint[61];
    ptShape[0] = new DoublePoint(1.0,0.0);
    ptShape[1] = new DoublePoint(0.9947966907,0.0013799554);
    ptShape[2] = new DoublePoint(0.9858527823,0.0039793633);
    ptShape[3] = new DoublePoint(0.9727408752,0.0077399486);
    ptShape[4] = new DoublePoint(0.9549273352,0.0121304036);
    ptShape[5] = new DoublePoint(0.9318340775,0.0168530431);
    ptShape[6] = new DoublePoint(0.9029129856,0.0221242111);
    ptShape[7] = new DoublePoint(0.8677278015,0.0281033064);
    ptShape[8] = new DoublePoint(0.8260375176,0.0347269228);
    ptShape[9] = new DoublePoint(0.7778724091,0.0417636661);
    ptShape[10] = new DoublePoint(0.7235925846,0.0486058783);
    ptShape[11] = new DoublePoint(0.6639200427,0.0544007058);
    ptShape[12] = new DoublePoint(0.5999367494,0.0585062132);
    ptShape[13] = new DoublePoint(0.5330445036,0.0608197166);
    ptShape[14] = new DoublePoint(0.4648872426,0.0614800306);
    ptShape[15] = new DoublePoint(0.397242769,0.0605696956);
    ptShape[16] = new DoublePoint(0.3318954906,0.058226777);
    ptShape[17] = new DoublePoint(0.270504446,0.0545686983);
    ptShape[18] = new DoublePoint(0.214482479,0.0498789522);
    ptShape[19] = new DoublePoint(0.1649003636,0.0444401752);
    ptShape[20] = new DoublePoint(0.122426419,0.0385295902);
    ptShape[21] = new DoublePoint(0.0873063764,0.0324370248);
    ptShape[22] = new DoublePoint(0.059382831,0.026448005);
    ptShape[23] = new DoublePoint(0.0381484936,0.0208049421);
    ptShape[24] = new DoublePoint(0.0228240496,0.0156892652);
    ptShape[25] = new DoublePoint(0.0124499257,0.0111921245);
    ptShape[26] = new DoublePoint(0.0059815589,0.0072041575);
    ptShape[27] = new DoublePoint(0.0023796584,0.004435333);
    ptShape[28] = new DoublePoint(0.0006900725,0.0025787836);
    ptShape[29] = new DoublePoint(9.98279e-05,0.0014089296);
    ptShape[30] = new DoublePoint(0.0,0.00075);
    ptShape[31] = new DoublePoint(9.84695e-05,1.28567e-05);
    ptShape[32] = new DoublePoint(0.0006853721,-0.0015528971);
    ptShape[33] = new DoublePoint(0.0023732889,-0.0036301129);
    ptShape[34] = new DoublePoint(0.00597224,-0.0054906918);
    ptShape[35] = new DoublePoint(0.0124357945,-0.0077311748);
    ptShape[36] = new DoublePoint(0.0228044094,-0.0104775418);
    ptShape[37] = new DoublePoint(0.0381229606,-0.0132099339);
    ptShape[38] = new DoublePoint(0.0593510815,-0.0158693911);
    ptShape[39] = new DoublePoint(0.0872682575,-0.0183823287);
    ptShape[40] = new DoublePoint(0.122382056,-0.0206202422);
    ptShape[41] = new DoublePoint(0.1648502251,-0.0224106219);
    ptShape[42] = new DoublePoint(0.2144274268,-0.0235229011);
    ptShape[43] = new DoublePoint(0.2704457587,-0.0236844566);
    ptShape[44] = new DoublePoint(0.3318350483,-0.0223637219);
    ptShape[45] = new DoublePoint(0.3971829179,-0.0192292541);
    ptShape[46] = new DoublePoint(0.4648301581,-0.0146343624);
    ptShape[47] = new DoublePoint(0.5329918614,-0.0093710965);
    ptShape[48] = new DoublePoint(0.5998896638,-0.0042761234);
    ptShape[49] = new DoublePoint(0.6638793499,0.0001476706);
    ptShape[50] = new DoublePoint(0.7235588141,0.0035830332);
    ptShape[51] = new DoublePoint(0.7778455328,0.0059304517);
    ptShape[52] = new DoublePoint(0.8260168758,0.0072084971);
    ptShape[53] = new DoublePoint(0.8677123693,0.0075341407);
    ptShape[54] = new DoublePoint(0.9029017215,0.0071141881);
    ptShape[55] = new DoublePoint(0.9318260439,0.006150083);
    ptShape[56] = new DoublePoint(0.9549218628,0.0048383088);
    ptShape[57] = new DoublePoint(0.9727376023,0.0033766411);
    ptShape[58] = new DoublePoint(0.9858512654,0.0019567078);
    ptShape[59] = new DoublePoint(0.9947962479,0.0007897399);
    ptShape[60] = new DoublePoint(1.0,0.0);
  }

  /**
   * A thin symmetric plate, 1 % thick, in the 61-point layout of the other contours: an ellipse
   * over cosine-spaced x, so points i and 60 − i share x and the edges stay round.
   */
  private void SetPlateShape() {
    ptShape = new DoublePoint[61];
    // Each pass writes a mirrored pair, so 31 passes fill all 61 slots. At i = 30 both writes hit
    // slot 30 and the second one, with −y, wins.
    for (int i = 0; i <= 30; i++) {
      double dTheta = Math.PI * i / 30.0;
      // Cosine spacing crowds points toward both edges; i = 15 gives θ = π/2 and x = 0.5, the
      // point of largest thickness.
      double x = 0.5 * (1.0 + Math.cos(dTheta));
      // Half-thickness is 0.005, so point 15 and its mirror 45 sit at y = ±0.005.
      double y = 0.005 * Math.sin(dTheta);
      ptShape[i] = new DoublePoint(x, y);
      ptShape[60 - i] = new DoublePoint(x, -y);
    }
    // exact edges, as the other contours have them
    ptShape[0] = new DoublePoint(1.0, 0.0);
    ptShape[30] = new DoublePoint(0.0, 0.0);
    ptShape[60] = new DoublePoint(1.0, 0.0);
  }

  /**
   * Sets ptShape to null, leaving the object with no contour.
   */
  private void SetShape() {
    ptShape = null;
  }
}
