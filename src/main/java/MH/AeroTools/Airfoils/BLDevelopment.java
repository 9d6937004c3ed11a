/*
 * Marches integral boundary-layer thicknesses along a table of surface arc lengths and edge
 * velocities, then estimates a drag coefficient from the trailing-edge state. Each constructor
 * forwards to doAnalysis, which fills the public result arrays point by point. It seeds a laminar
 * start, then steps through each interval between table points with a midpoint predictor-corrector
 * whose slopes come from one shared Step object, halving the step when the shape factor H32 jumps
 * or leaves its range. Transition to turbulence comes from a forced trigger position, an H32
 * threshold or a TransitionModel check, and turbulent separation stops the march. The helpers
 * interpolate velocity and its slope linearly and assume ArcLength ascends.
 */
package MH.AeroTools.Airfoils;

public class BLDevelopment {
        /**
         * Uses transition model 1 and puts the forced-transition trigger at the last arc length,
         * so the trigger can only act once arc steps past the final table point.
         */
        public BLDevelopment(double[] ArcLength, double[] Velocity, double[] Suction, double ReynoldsNumber,
                    double Roughness, double ArcStep)
        {
            this.doAnalysis(ArcLength, Velocity, Suction, ReynoldsNumber, Roughness, ArcStep, 1, 
                                ArcLength[ArcLength.length-1]);
        }

        /**
         * Same default trigger at the last arc length, with a caller-chosen model number passed to
         * TransitionModel.
         */
        public BLDevelopment(double[] ArcLength, double[] Velocity, double[] Suction, double ReynoldsNumber,
                            double Roughness, double ArcStep, int nTransitionModel) 
        {
            this.doAnalysis(ArcLength, Velocity, Suction, ReynoldsNumber, Roughness, ArcStep, nTransitionModel, 
                                ArcLength[ArcLength.length-1]);
        }

        /**
         * arcTransitionTrigger is the arc beyond which every accepted step is marked turbulent.
         */
        public BLDevelopment(double[] ArcLength, double[] Velocity, double[] Suction, double ReynoldsNumber, 
                            double Roughness, double ArcStep, int nTransitionModel, double arcTransitionTrigger)
        {
            this.doAnalysis(ArcLength, Velocity, Suction, ReynoldsNumber, Roughness, ArcStep, nTransitionModel, 
                            arcTransitionTrigger);                                    
        }

        /**
         * Starts as the trigger position and is overwritten with the arc where a free transition
         * is detected.
         */
        public double arcTransition;
        /**
         * Stays at the last arc length unless a turbulent step gives H32 below 1.460; it also
         * divides the local Reynolds number used by the transition check.
         */
        public double arcSeparation;
        /**
         * Twice the trailing-edge momentum thickness times U_TE raised to (5+H12)/2, then scaled
         * for roughness; stays 0 when there are two or fewer points.
         */
        public double Cd;
        public double[] Delta_1;
        public double[] Delta_2;
        public double[] Delta_3;
        public double[] ReDelta_2;
        /**
         * Holds twice the Step object's Cf after each interval; index 0 is 0 and index 1 is a
         * fixed 1e-4.
         */
        public double[] Cf;
        /**
         * Per-point codes from BoundaryLayer; entries past a separation keep the byte default.
         */
        public byte[] BLMode;

        private void doAnalysis(double[] ArcLength, double[] Velocity, double[] Suction, double ReynoldsNumber, 
                                double Roughness, double ArcStep, int nTransitionModel, double arcTransitionTrigger) 
        {
            int PointCount = ArcLength.length;
    
            TransitionModel tm = new TransitionModel(nTransitionModel);
    
            int Reduction;
    
            double arc;
            double dArc=0;
            double Delta1=0;
            double Delta2;
            double Delta3;
    
            double H12star;
            double U_sep=-1;
            double U_TE;
            double H12_sep=0;
            double Delta2_sep=0;
            
            Step theStepper;
    
            double Delta2Mid;
            double Delta3Mid;
            double H12;
            double H32;
            double H32Mid;
            double UMid;
            double dUdArc;
            double U1;
            double U2;
            double Re_d2;
            double Delta22;
            double Delta32;
            double H322;

            int nSteps;

            // The arrays are allocated before the early return, so inputs with two or fewer points
            // still get zero-filled arrays of matching length.
            Delta_1 = new double[PointCount];
            Delta_2 = new double[PointCount];
            Delta_3 = new double[PointCount];
            ReDelta_2 = new double[PointCount];
            Cf = new double[PointCount];
            BLMode = new byte[PointCount];

            if (PointCount <= 2) return;
    
            this.arcTransition = arcTransitionTrigger;
            this.arcSeparation = ArcLength[PointCount-1];
    
            // With an interval of 0.01 and ArcStep 0.003 this gives 3 steps of about 0.00333, and
            // never fewer than two steps. Only this first dArc is used, to place the first marched
            // point.
            nSteps = (int)((ArcLength[1]-ArcLength[0])/ArcStep);
            nSteps = Math.max(nSteps,2);
            dArc = (ArcLength[1]-ArcLength[0])/nSteps;
            arc = ArcLength[0];
    
            // Index 0 gets a tiny nonzero laminar seed so that the thickness ratios are defined at
            // the start.
            H32 = 1.619976;
            H12 = 2.236423;
            Delta1 = 1.E-6;
            Delta2 = Delta1/H12;
            Delta3 = H32*Delta2;
    
            Delta_1[0] = Delta1;
            Delta_2[0] = Delta2;
            Delta_3[0] = Delta3;
            ReDelta_2[0] = 0.0;
            Cf[0] = 0.0;
            BLMode[0] = BoundaryLayer.LAMINAR;

            int nInterval = 1;
            arc+=dArc;
            // The starting momentum thickness grows with the square root of arc over Reynolds
            // number times local velocity; U is floored at 1e-12, so the division is finite.
            Delta2 = 0.290042 * Math.sqrt(arc/(ReynoldsNumber*U(arc,ArcLength,Velocity,nInterval)));
            Delta3 = 1.619976*Delta2;
            H32 = Delta3/Delta2;
            H12 = 2.236423;
            Delta1 = Delta2*H12;
    
            Delta_1[1] = Delta1;
            Delta_2[1] = Delta2;
            Delta_3[1] = Delta3;
            ReDelta_2[1] = ReynoldsNumber*U(arc,ArcLength,Velocity,nInterval)*Delta2;
            Cf[1] = 1.E-4;
            BLMode[1] = BoundaryLayer.LAMINAR;
    
            // One Step instance serves the whole march, so its IsTurbulent and IsSeparated flags
            // carry over from interval to interval.
            theStepper = new Step();
    
            intervals:
            while (nInterval < PointCount) {
                Re_d2 = 0.0;
                // Reduction counts halvings over the whole interval, not per step, and is reset
                // only here.
                Reduction = 0;
    
                nSteps = (int)((ArcLength[nInterval]-arc)/ArcStep);
                nSteps = Math.max(nSteps,2);
                dArc = (ArcLength[nInterval]-arc)/nSteps;

                // The gradient is constant within an interval and clamped to ±100, so where the
                // clamp applies U2 follows the clamped slope rather than the table.
                dUdArc = dUdArc(ArcLength, Velocity, nInterval);
                dUdArc = Math.min(dUdArc, 100);
                dUdArc = Math.max(dUdArc, -100);
    
                U1 = U(arc,ArcLength,Velocity,nInterval);
    
                // Marching continues until arc passes the interval end, so the last accepted step
                // can overshoot it, and the next interval starts from that point.
                while (arc <= ArcLength[nInterval]) {
                    // Slope at the current point; the lines below read dDelta2dx, dDelta3dx, H12
                    // and Cf from the stepper's fields.
                    theStepper.NextStep(U1,0.0,dUdArc,Delta2,Delta3,H32,ReynoldsNumber);
    
                    // predictor step
                    Delta2Mid = Delta2+theStepper.dDelta2dx*0.5*dArc;
                    Delta3Mid = Delta3+theStepper.dDelta3dx*0.5*dArc;
                    H32Mid = Delta3Mid/Delta2Mid;
    
                    // The half-step must keep a positive momentum thickness and H32 below 3.33;
                    // otherwise dArc is halved and the step is retried from the same point.
                    if (Delta2Mid>0) {
                        if (H32Mid<3.33) {
                            UMid = U1+dUdArc*0.5*dArc;
                            theStepper.NextStep(UMid,0.0,dUdArc,Delta2Mid,Delta3Mid,H32Mid,ReynoldsNumber);
        
                            // The full step uses the midpoint slopes.
                            Delta22 = Delta2+theStepper.dDelta2dx*dArc;
                            Delta32 = Delta3+theStepper.dDelta3dx*dArc;
                            H322 = Delta32/Delta22;
                            // Accepted only if H32 changes by at most 0.02 and its second
                            // difference over start, mid and end stays within 0.04. For example,
                            // 1.60, 1.61, 1.63 changes by 0.03 and is rejected. A halved dArc is
                            // not enlarged again within the interval.
                            if ((Math.abs(H32-H322)<=0.02) && (Math.abs(H32-2.0*H32Mid+H322)<=0.04)) { 
                                if (H322 < 3.33 && Delta22 > 0.0) {
                                    arc+=dArc;
                                    U2 = U1+dUdArc*dArc;
                                    H12 = theStepper.H12;
                                    Delta1 = H12*Delta22;
                                    Delta2 = Delta22;
                                    Delta3 = Delta32;
                                    H32 = H322;
                                    Re_d2 = ReynoldsNumber*U2*Delta2;
                                    // Forced transition once the accepted arc passes the trigger.
                                    if (arc>arcTransition) theStepper.IsTurbulent = true;
    
                                    // Transition and separation checks are skipped in the first
                                    // interval.
                                    if (nInterval>1) {
                                        if (theStepper.IsTurbulent) {                                    
                                            if (H32 < 1.460) {
                                                arcSeparation = arc;
                                                U_sep = U2;
                                                H12_sep = H12;
                                                Delta2_sep = Delta2;
                                                theStepper.IsSeparated = true;
                                                // separation ends the marching over all intervals
                                                break intervals;
                                            }
                                        }
                                        else {
                                            // While the layer is laminar, arcSeparation still
                                            // equals the last arc length, so with Re 1e6, arc 0.5
                                            // and total 2.0 this gives 2.5e5.
                                            double ArcReynoldsNo = (arc*ReynoldsNumber)/arcSeparation;
                                            // A laminar H32 below 1.51509 switches to turbulent
                                            // directly, without consulting the transition model.
                                            if (H32 < 1.51509) {
                                                theStepper.IsTurbulent = true;
                                                arcTransition = arc;
                                            }
                                            else {
                                                // dK is Re_d2·Delta2·dU/ds. It goes to the chosen
                                                // model together with the step size as a fraction of
                                                // arcTransition.
                                                double dK = Re_d2*Delta2*dUdArc;
                                                if (tm.CheckTransition(Re_d2, H12, H32, Roughness,
                                                                        ArcReynoldsNo,dK,dArc/arcTransition)) {
                                                    theStepper.IsTurbulent = true;
                                                    arcTransition = arc;
                                                }
                                            }
                                        }
                                    }                                
                                    U1=U2;
                                }
                                else {
                                    dArc = dArc/2.0;
                                    Reduction++;
                                }
    
                            }
                            else {
                                dArc = dArc/2.0;
                                Reduction++;
                            }
                        }
                        else {
                            dArc = dArc/2.0;
                            Reduction++;
                        }
                    }
                    else {
                        dArc = dArc/2.0;
                        Reduction++;
                    }
    
                    // At the 26th halving in an interval the state is printed once and dArc is
                    // reset to one 25th of the arc value at the interval end; halving then
                    // continues from that size.
                    if (Reduction>25) {
                        if (Reduction==26) {
                            System.out.println("*** More than 25 Step Reductions in BL analysis...");
                            System.out.print("x     = ");
                            System.out.println(arc);
                            System.out.print("dx    = ");
                            System.out.println(dArc);
                            System.out.print("d2    = ");
                            System.out.println(Delta2);
                            System.out.print("d3    = ");
                            System.out.println(Delta3);
                            System.out.print("u     = ");
                            System.out.println(U1);
                            System.out.print("du/dx = ");
                            System.out.println(dUdArc);
                            System.out.print("turb  = ");
                            System.out.println(theStepper.IsTurbulent);
                            System.out.print("sep   = ");
                            System.out.println(theStepper.IsSeparated);
                            System.out.print("d3Mid  = ");
                            System.out.println(Delta3Mid);
                            System.out.print("d2Mid  = ");
                            System.out.println(Delta2Mid);
                            System.out.print("H32Mid = ");
                            System.out.println(H32Mid);
                            dArc = ArcLength[nInterval]/25;
                            System.out.print("dx = ");
                            System.out.print(dArc);
                            System.out.println(" (new)");
                        }
                        // Only the inner loop exits; the outer loop still moves on to the next
                        // interval with the current state.
                        if (Reduction>=50) {
                            System.out.print("*** More than 50 Step Reductions (");
                            System.out.print(Reduction);
                            System.out.println(") in BL analysis - leaving !");
                            break;
                        }
                    }
    
                }
    
                // The state reached at the end of the finished interval is stored under the
                // incremented index, so entry k+1 holds the values marched up to ArcLength[k].
                // This point is not reached after a separation break.
                nInterval++;
                if (nInterval<PointCount) {
                    Delta_1[nInterval] = Delta1;
                    Delta_2[nInterval] = Delta2;
                    Delta_3[nInterval] = Delta3;
                    ReDelta_2[nInterval] = Re_d2;
                    Cf[nInterval] = 2.0*theStepper.Cf;
                    // Turbulent is tested before separated, so a turbulent layer is recorded as
                    // turbulent even if IsSeparated is set.
                    BLMode[nInterval] = theStepper.IsTurbulent ? BoundaryLayer.TURBULENT :  theStepper.IsSeparated ? BoundaryLayer.SEPARATED : BoundaryLayer.LAMINAR;
                }

            }
             
            // After a separation break nInterval is the interval where it happened (at least 2);
            // after a full march it equals PointCount. Either way this averages the last two
            // stored momentum thicknesses.
            Delta2 = 0.5*(Delta_2[nInterval-1]+Delta_2[nInterval-2]);
            // The trailing-edge velocity averages the interpolated values at 97% and 99% of the
            // final arc length.
            U_TE = 0.5*(U_Search(0.99*ArcLength[PointCount-1],ArcLength,Velocity,PointCount) +
                        U_Search(0.97*ArcLength[PointCount-1],ArcLength,Velocity,PointCount));
    
            // The shape factor in the drag exponent is capped at 2.9.
            H12star = Math.min(H12,2.9);
    
            // For separation before 99% of the arc with U_sep above U_TE, the momentum thickness
            // is carried from separation to the trailing edge. For example, U_sep 1.2, U_TE 1.0
            // and H12_sep 2.0 give a factor of 1.2^3.5 ≈ 1.89.
            if ((arcSeparation < 0.99*ArcLength[PointCount-1]) && (U_sep>U_TE))
                Delta2 = Delta2_sep * Math.pow((U_sep/U_TE),(5.0+H12_sep)/2.0);
    
            // For example, Delta2 0.002, U_TE 0.9 and H12star 1.5 give 2·0.002·0.9^3.25 ≈ 0.00284,
            // and Roughness 0.5 then multiplies this by 1.05.
            Cd = 2.0*Delta2*Math.pow(U_TE,(5.0+H12star)/2.0);
            Cd = Cd*(1.0+Roughness/10.0);            
    
            // Runs only after a separation break. Points past it get the last Delta1 and Delta3,
            // the separation momentum thickness and zero skin friction.
            for (int j=nInterval; j<PointCount; j++) {
                Delta_1[j] = Delta1;
                Delta_2[j] = Delta2_sep;
                Delta_3[j] = Delta3;
                ReDelta_2[j] = ReynoldsNumber*U(ArcLength[j],ArcLength,Velocity,j)*Delta2_sep;
                Cf[j] = 0.0;
            }
        }

        /**
         * Binary search for the smallest i in 1..PointCount-1 with ArcValue < ArcLength[i]; values
         * at or past the last point give PointCount-1. For example, {0,1,2,3} with 1.5 returns 2.
         */
        private int FindInterval(double ArcValue, double[] ArcLength, int PointCount)
        {
            int ilo = 1;
            int ihi = PointCount-1;
            int imid;

            while (ihi>ilo) {
                imid = (ihi+ilo)/2;
                if (ArcValue<ArcLength[imid])
                    ihi = imid;
                else
                    ilo = imid+1;
            }
            return ilo;
        }

        /**
         * Linear interpolation within the given interval, extrapolating when ArcValue lies outside
         * it; the 1e-12 floor keeps velocity positive.
         */
        private double U(double ArcValue, double[] ArcLength, double[] Value, int Interval)
        {
            double uu;

            uu = Value[Interval-1]  + (Value[Interval]-Value[Interval-1]) *
                    (ArcValue-ArcLength[Interval-1])/(ArcLength[Interval]-ArcLength[Interval-1]);
            return Math.max(uu, 1.e-12);
        }

        /**
         * Locates the interval by search and interpolates without the floor, so the result can be
         * zero or negative.
         */
        private double U_Search(double ArcValue, double[] ArcLength, double[] Value, int PointCount)
        {
            int i;
            double uu;
            
            i = FindInterval(ArcValue,ArcLength,PointCount);
            uu = Value[i-1] + (Value[i]-Value[i-1]) * 
                (ArcValue-ArcLength[i-1])/(ArcLength[i]-ArcLength[i-1]);
            return uu;
        }

        /**
         * Constant table slope over the interval ending at index Interval; equal arc values divide
         * by zero.
         */
        private double dUdArc(double[] ArcLength, double[] Value, int Interval)
        {
            double uu;
            
            uu = (Value[Interval]-Value[Interval-1]) /(ArcLength[Interval]-ArcLength[Interval-1]);
            return uu;
        }

        /**
         * Slope of the interval that the search finds for ArcValue.
         */
        private double dUdArc_Search(double ArcValue, double[] ArcLength, double[] Value, int PointCount)
        {
            int i;
            double uu;

            i = FindInterval(ArcValue,ArcLength,PointCount);
            uu = (Value[i]-Value[i-1])/(ArcLength[i]-ArcLength[i-1]);
            return uu;
            
        }

   
}
