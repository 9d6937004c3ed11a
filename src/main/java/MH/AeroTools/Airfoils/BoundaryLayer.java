/*
 * Computes the viscous boundary layer on both sides of a closed surface contour from a given
 * surface velocity distribution. Analysis checks the points, derives a reference length and the
 * stagnation point, then hands each side to handleUpperSide and handleLowerSide. Each handler
 * orders its side's points outward from the stagnation point, normalises arc length and runs
 * BLDevelopment. The inner classes convert between x-coordinates, arc length and bracket
 * positions, so transition and separation values can be read off the solver arrays. Results land
 * in the per-point arrays and in the two-entry per-side arrays indexed by UPPER and LOWER.
 */
package MH.AeroTools.Airfoils;

public class BoundaryLayer
{
    /**
     * Indices into every two-entry per-side array: Transition, Separation, DragCoefficient and
     * CfSurface.
     */
    public static final int             UPPER = 0, LOWER = 1;
    /**
     * Codes for the per-point flow state held in BLMode; the values are copied from
     * BLDevelopment's own BLMode array.
     */
    public static final byte            LAMINAR = 1, TURBULENT = 2, SEPARATED = 3;

    /**
     * Handlers overwrite these entries in place and Analysis never resets them, so a side skipped
     * on one call keeps the values of the last call that processed it.
     */
    public        TranSepPoint[]        Transition; // [0]=Upper   [1]=Lower
    public        TranSepPoint[]        Separation; // [0]=Upper   [1]=Lower
    /**
     * Set to -1 at construction and at the start of each Analysis, so -1 remains for any side that
     * was not processed.
     */
    public        double[]              DragCoefficient; //[0]=Upper   [1]=Lower
    /**
     * Per-point results, reallocated to PointCount entries on every Analysis call and indexed like
     * the input points; thicknesses and ReDelta_2 are multiplied back by the reference length,
     * while Cf is stored as the solver gives it.
     */
    public        double[]              Delta_1, Delta_2, Delta_3, ReDelta_2, Cf;
    /**
     * Integrated skin-friction vector per side, built by the trapezoidal sum at the end of each
     * side handler.
     */
    public        DoublePoint[]         CfSurface; // [0]=Upper   [1]=Lower
    /**
     * Per-point flow-state codes, copied from the solver in the same order as the other per-point
     * arrays.
     */
    public        byte[]                BLMode;

    /**
     * Passed to every BLDevelopment run; a change takes effect on the next Analysis call.
     */
    private       int                   m_nTransitionModel=1;

    /**
     * Set by each Analysis that passes the duplicate check; 0 signals that no stagnation point was
     * found.
     */
    private int m_idxStagnationPoint;

    static String sErrorHeader = "*** ERROR: BoundaryLayer.Analysis(): ";

    public void setTransitionModel (int nTransitionModel)
    {
        m_nTransitionModel = nTransitionModel;
    }


    public int getTransitionModel ()
    {
        return m_nTransitionModel;
    }


    public int getStagnationPoint ()
    {
        return m_idxStagnationPoint;
    }


    public BoundaryLayer ()
    {
        // Integral parameters at transition and separation:
        Transition = new TranSepPoint[2];
        Transition[UPPER] = new TranSepPoint ();
        Transition[LOWER] = new TranSepPoint ();

        Separation = new TranSepPoint[2];
        Separation[UPPER] = new TranSepPoint ();
        Separation[LOWER] = new TranSepPoint ();

        DragCoefficient = new double[2];    // [0] Upper   [1] Lower
        DragCoefficient[UPPER] = -1;
        DragCoefficient[LOWER] = -1;

        // Resulting skin friction:
        CfSurface = new DoublePoint[2];
        CfSurface[UPPER] = new DoublePoint ();
        CfSurface[LOWER] = new DoublePoint ();
    }


//===========================================================================
//
// Boundary layer calculation for a given velocity distribution V.
//
// Input:   X, Y           surface geometry points
//          V              surface velocity at the points
//          PointCount     number of points
//          ReynoldsNumber Reynolds number
//          Roughness      surface roughness
//          xTransUpper    specified transition location on upper side
//          xTransLower    specified transition location on lower side
//
//===========================================================================

    public int Analysis (double[] X, double[] Y, double[] V, int PointCount, double ReynoldsNumber)
    {
        // Delegates with zero roughness and -1 for both transition locations, which lies outside
        // [0,1), so each side hands the solver the full arc length of that side as the transition
        // location.
        return Analysis (X, Y, V, PointCount, ReynoldsNumber, 0, -1, -1);
    }


    public int Analysis (double[] X, double[] Y, double[] V, int PointCount, double ReynoldsNumber, double Roughness)
    {
        // Same transition defaults as the shortest overload, with the given roughness.
        return Analysis (X, Y, V, PointCount, ReynoldsNumber, Roughness, -1, -1);
    }


    /**
     * Returns -1 only when two neighbouring points coincide; every other path returns 0, including
     * a missing stagnation point or a side with too few points, which only print to standard
     * error. A skipped side shows up as DragCoefficient -1 or a stagnation index of 0.
     */
    public int Analysis (double[] X, double[] Y, double[] V, int PointCount, double ReynoldsNumber, double Roughness, double xTransUpper, double xTransLower)
    {
        double[]      Suction;
        double        x50;
        double        xmin, xmax;
        double        vstag;
        double        dDistanceSquared, xlen;
        int           i;

        // Reset before any check so a failed or skipped side is recognisable by -1.
        DragCoefficient[UPPER] = -1;
        DragCoefficient[LOWER] = -1;

        // All per-point arrays are replaced before validation, so even the duplicate-point return
        // leaves fresh zeroed arrays; Suction is filled with zeros and no other value is supplied
        // in this class.
        Suction  = new double[PointCount];
        Delta_1  = new double[PointCount];
        Delta_2  = new double[PointCount];
        Delta_3  = new double[PointCount];
        ReDelta_2 = new double[PointCount];
        Cf       = new double[PointCount];
        BLMode   = new byte[PointCount];

        xmin = X[0];
        xmax = X[0];
        xlen = 0.0;
        Suction[0] = 0.0;

        for (i=1; i<PointCount; i++)
        {
            // Check for duplicate point
            if (Math.abs (X[i] - X[i-1]) < 1.0e-24 && Math.abs (Y[i] - Y[i-1]) < 1.0e-24)
            {
                System.err.println (sErrorHeader + "duplicate point.");
                return -1;
            }

            // xlen holds the largest squared distance from point 0 and is rooted after the loop;
            // point 0 at (1,0) with farthest point (0,0.01) gives sqrt(1.0001) ≈ 1.00005. Every
            // arc length is divided by it and every length result multiplied back.
            dDistanceSquared = Math.pow (X[i] - X[0], 2) + Math.pow (Y[i] - Y[0], 2);

            if (dDistanceSquared > xlen) xlen = dDistanceSquared;
            xmin = Math.min (xmin, X[i]);
            xmax = Math.max (xmax, X[i]);
            Suction[i] = 0.0;
        }// for

        xlen = Math.sqrt (xlen);

        // Midpoint of the x range; with x from 0 to 1 it is 0.5, and only points left of it can
        // become the stagnation point.
        x50 = xmin + (xmax - xmin) * 0.5;

        // The start value 1e3 means only velocities below 1000 qualify, and the strict comparison
        // keeps the first index on ties.
        vstag = 1.0e3;
        m_idxStagnationPoint = 0;
        for (i=0; i<PointCount; i++)
        {
            if (X[i] < x50 && V[i] < vstag)
            {
                m_idxStagnationPoint = i;
                vstag = V[i];
            }
        }// for

        // Index 0 is also what remains when no point qualifies, so it is treated as failure even
        // if point 0 itself holds the minimum.
        if (m_idxStagnationPoint == 0)
        {// fail
            System.err.println (sErrorHeader + "no stagnation point found.");
        }
        else
        {
            // Process upper side:
            if (m_idxStagnationPoint > 1)
            {
                // Needs a stagnation index of at least 2, so three or more points from point 0 up
                // to the stagnation point.
                handleUpperSide (X, Y, V, Suction, ReynoldsNumber, Roughness, xTransUpper, m_idxStagnationPoint, xlen);
            }
            else
            {
                System.err.println (sErrorHeader + "upper surface has less than 2 points.");
            }

            // Process lower side:
            int nLowerPoints = PointCount - m_idxStagnationPoint ;
            // The lower side shares the stagnation point with the upper side, so it needs at least
            // one more point after it.
            if (nLowerPoints > 1)
            {
                // Runs after the upper side, so at the shared stagnation index the lower side's
                // per-point values overwrite the upper side's.
                handleLowerSide (X, Y, V, Suction, PointCount, ReynoldsNumber, Roughness, xTransLower, m_idxStagnationPoint, xlen);
            }
            else
            {
                System.err.println (sErrorHeader + "lower surface has less than 2 points.");
            }
        }

        return 0;
    }


    /**
     * Solves the side from point 0 to the stagnation point by reversing it: local index 0 is the
     * stagnation point and the last local index is point 0. Results are then mapped back into
     * input order and into the UPPER entries.
     */
    private void handleUpperSide (double[] X, double[] Y, double[] V, double[] surfaceSuction, double ReynoldsNumber, double Roughness, double xTrans, int idxStagnationPoint, double xlen)
    {
        int           i;
        int           src, dst;
        int           idxFirst, idxLast; // index counts from trailing edge to stagnation point
        int           nUpperPoints;
        double        ArcStep;
        double        dx, dy;

        idxFirst = 0;
        idxLast  = idxStagnationPoint;
        // The stagnation point is included, giving idxStagnationPoint + 1 local points.
        nUpperPoints = idxLast + 1 - idxFirst;
        double[] ArcLength = new double [nUpperPoints];
        double[] Velocity  = new double [nUpperPoints];
        double[] Suction   = new double [nUpperPoints];

        // Pull data from global arrays and compute running arclength
        ArcLength[0] = 0.0;
        Velocity[0]  = V[idxLast];
        Suction[0]   = surfaceSuction[idxLast];

        dst = 1;
        src = idxLast - 1;
        // Walks backward from the stagnation point with src always i - 1, adding each segment
        // length divided by xlen; segments of 0.1 and 0.2 with xlen 1 give arc lengths 0, 0.1,
        // 0.3.
        for (i=idxLast; i>0; i--)
        {
            dx = X[src] - X[i];
            dy = Y[src] - Y[i];
            ArcLength[dst] = ArcLength[dst - 1] + Math.hypot (dx, dy)/xlen;
            Velocity[dst]  = V[src];
            Suction[dst]   = surfaceSuction[src];
            dst++;
            src--;
        }// for i

        // Eliminate streamtube thinning
        for (i=1; i<nUpperPoints; i++)
        {
            // Finds the first point past the stagnation point with velocity above 1e-8, then
            // rewrites the points between it and index 1 so each is half its downstream neighbour;
            // with that point at index 3 and velocity 0.4, indices 2 and 1 become 0.2 and 0.1.
            // Index 0 is left unchanged.
            if (Velocity[i] > 1.0e-8)
            {
                for (int j=i; j>1; j--)
                {
                    Velocity[j-1] = 0.5*Velocity[j];
                }// for j
                break;
            }
        }// for i

        // Compute integration step for viscous flow calculation
        ArcStep = ArcLength[idxLast-1] - ArcLength[0];
        // The smallest segment length bounds the step.
        for (i=1; i<=idxLast; i++) ArcStep = Math.min (ArcStep, ArcLength[i] - ArcLength[i - 1]);
        // One fifth of the smallest segment, kept between 0.0002 and 0.01: a smallest segment of
        // 0.02 gives 0.004, one of 0.1 is capped at 0.01, one of 0.0005 is raised to 0.0002.
        ArcStep = Math.min (ArcStep/5.0, 0.01);
        ArcStep = Math.max (ArcStep, 0.0002);

        // transition location may be specified as x-coordinate instead of arclength coordinate
        if (!(xTrans < 0.0) && !(xTrans >= 1.0))
        {
            // A value in [0,1) is read as an x-coordinate and converted to arc length; anything
            // else, such as the -1 default, becomes the full arc length to point 0.
            PointFromX TU=new PointFromX ();
            // Both the count and the stagnation index are passed as idxLast; the search expects X
            // to fall from point 0 toward the stagnation point.
            TU.UpperPointFromX (xTrans, ArcLength, X, Y, idxLast, idxLast);
            xTrans = TU.Arc;
        }
        else xTrans = ArcLength[idxLast];

        // *** MAIN calculation call ***
        BLDevelopment theUpperSide = new BLDevelopment (ArcLength, Velocity, Suction, ReynoldsNumber*xlen, Roughness, ArcStep, m_nTransitionModel, xTrans);

        // The solver works in normalised arc length, which is why its Reynolds number was
        // multiplied by xlen. Its transition and separation positions are mapped back to surface
        // coordinates plus a bracket index idx and fraction f into the solver arrays.
        PointFromArc TU = new PointFromArc ();
        // The count passed is idxLast, one less than the local array length, so any position at or
        // beyond ArcLength[idxLast-1] maps to point 0 with idx = idxLast-2 and f = 1.
        TU.UpperPointFromArc (theUpperSide.arcTransition, ArcLength, X, Y, idxLast, idxLast);

        PointFromArc SU = new PointFromArc ();
        SU.UpperPointFromArc (theUpperSide.arcSeparation, ArcLength, X, Y, idxLast, idxLast);

        Transition[UPPER].dX = TU.X;
        Transition[UPPER].dY = TU.Y;

        Separation[UPPER].dX = SU.X;
        Separation[UPPER].dY = SU.Y;

        // Multiplied by xlen like the length results.
        DragCoefficient[UPPER] = theUpperSide.Cd * xlen;

        // Each value blends the solver entries at idx and idx+1 and is then multiplied by xlen: f
        // = 0.25 with Delta_1 of 0.002 and 0.004 gives 0.0025 before scaling. ReDelta_3 receives
        // the blend of ReDelta_2, and H_12 and H_32 blend per-point ratios rather than dividing
        // blended thicknesses.
        Transition[UPPER].Delta_1   = (TU.f * theUpperSide.Delta_1[TU.idx+1]   + (1.0 - TU.f) * theUpperSide.Delta_1[TU.idx])  * xlen;
        Transition[UPPER].Delta_2   = (TU.f * theUpperSide.Delta_2[TU.idx+1]   + (1.0 - TU.f) * theUpperSide.Delta_2[TU.idx])  * xlen;
        Transition[UPPER].Delta_3   = (TU.f * theUpperSide.Delta_3[TU.idx+1]   + (1.0 - TU.f) * theUpperSide.Delta_3[TU.idx])  * xlen;
        Transition[UPPER].ReDelta_3 = (TU.f * theUpperSide.ReDelta_2[TU.idx+1] + (1.0 - TU.f) * theUpperSide.ReDelta_2[TU.idx]) * xlen;
        Transition[UPPER].Cf        = (TU.f * theUpperSide.Cf[TU.idx+1]        + (1.0 - TU.f) * theUpperSide.Cf[TU.idx])       * xlen;
        Transition[UPPER].H_12      = (TU.f * (theUpperSide.Delta_1[TU.idx+1] / theUpperSide.Delta_2[TU.idx+1]) + (1.0 - TU.f) * theUpperSide.Delta_1[TU.idx] / theUpperSide.Delta_2[TU.idx]) * xlen;
        Transition[UPPER].H_32      = (TU.f * (theUpperSide.Delta_3[TU.idx+1] / theUpperSide.Delta_2[TU.idx+1]) + (1.0 - TU.f) * theUpperSide.Delta_3[TU.idx] / theUpperSide.Delta_2[TU.idx]) * xlen;

        // Same blending at the separation position.
        Separation[UPPER].Delta_1   = (SU.f * theUpperSide.Delta_1[SU.idx+1]   + (1.0 - SU.f) * theUpperSide.Delta_1[SU.idx])  * xlen;
        Separation[UPPER].Delta_2   = (SU.f * theUpperSide.Delta_2[SU.idx+1]   + (1.0 - SU.f) * theUpperSide.Delta_2[SU.idx])  * xlen;
        Separation[UPPER].Delta_3   = (SU.f * theUpperSide.Delta_3[SU.idx+1]   + (1.0 - SU.f) * theUpperSide.Delta_3[SU.idx])  * xlen;
        Separation[UPPER].ReDelta_3 = (SU.f * theUpperSide.ReDelta_2[SU.idx+1] + (1.0 - SU.f) * theUpperSide.ReDelta_2[SU.idx]) * xlen;
        Separation[UPPER].Cf        = (SU.f * theUpperSide.Cf[SU.idx+1]        + (1.0 - SU.f) * theUpperSide.Cf[SU.idx])       * xlen;
        Separation[UPPER].H_12      = (SU.f * (theUpperSide.Delta_1[SU.idx+1] / theUpperSide.Delta_2[SU.idx+1])   + (1.0 - SU.f) * theUpperSide.Delta_1[SU.idx] / theUpperSide.Delta_2[SU.idx]) * xlen;
        Separation[UPPER].H_32      = (SU.f * (theUpperSide.Delta_3[SU.idx+1] / theUpperSide.Delta_2[SU.idx+1])   + (1.0 - SU.f) * theUpperSide.Delta_3[SU.idx] / theUpperSide.Delta_2[SU.idx]) * xlen;

        dst = idxLast;
        // Reverses the solver output back into input order: input index i takes solver index
        // idxLast - i, so index 0 gets the value at point 0.
        for (i=0; i<=idxLast; i++)
        {
            Delta_1[i]   = theUpperSide.Delta_1[dst]   * xlen;
            Delta_2[i]   = theUpperSide.Delta_2[dst]   * xlen;
            Delta_3[i]   = theUpperSide.Delta_3[dst]   * xlen;
            ReDelta_2[i] = theUpperSide.ReDelta_2[dst] * xlen;
            Cf[i]        = theUpperSide.Cf[dst];
            BLMode[i]    = theUpperSide.BLMode[dst];
            dst--;
        }// for i

        // Compute skin friction coefficient vector
        double  Cfx  = 0.0;
        double  Cfy  = 0.0;
        // Trapezoidal sum of average Cf times each segment's dx and dy. Input order here runs from
        // point 0 toward the stagnation point, against the solver's marching direction, and the
        // minus sign reverses it; the totals are then divided by xlen.
        for (i=1; i<=idxStagnationPoint; i++ )
        {
            double CfAvg = -( Cf[i] + Cf[i-1] )/2;
            dx = X[i] - X[i-1];
            dy = Y[i] - Y[i-1];
            Cfx += CfAvg * dx;
            Cfy += CfAvg * dy;
        }
        Cfx /= xlen;
        Cfy /= xlen;
        CfSurface[UPPER] = new DoublePoint (Cfx, Cfy );
    }


    /**
     * Solves the side from the stagnation point to the last input point, which already runs in
     * input order, so no reversal is needed; local index 0 is the shared stagnation point.
     */
    private void handleLowerSide (double[] X, double[] Y, double[] V, double[] surfaceSuction, int PointCount, double ReynoldsNumber, double Roughness, double xTrans, int idxStagnationPoint, double xlen)
    {
        int         i;
        int         dst;
        int         idxFirst, idxLast;
        int         nLowerPoints;
        double      ArcStep;
        double      dx, dy;

        idxFirst = idxStagnationPoint;
        idxLast  = PointCount - 1;
        nLowerPoints = idxLast + 1 - idxFirst;
        double[] ArcLength = new double [nLowerPoints];
        double[] Velocity  = new double [nLowerPoints];
        double[] Suction   = new double [nLowerPoints];

        // Pull data from global arrays and compute running arclength
        ArcLength[0] = 0.0;
        Velocity[0]  = V[idxFirst];
        Suction[0]   = surfaceSuction[idxFirst];

        dst = 1;
        // dst always equals i - idxFirst, so ArcLength[k] belongs to input point idxFirst + k.
        for (i=idxFirst+1; i<PointCount; i++)
        {
            dx = X[i] - X[i-1];
            dy = Y[i] - Y[i-1];
            ArcLength[dst] = ArcLength[dst - 1] + Math.hypot (dx, dy)/xlen;
            Velocity[dst]  = V[i];
            Suction[dst]   = surfaceSuction[i];
            dst++;
        }// for i

        // Eliminate streamtube thinning
        for (i=1; i<nLowerPoints; i++)
        {
            // Same velocity halving as on the upper side.
            if (Velocity[i] > 1.0e-8)
            {
                for (int j=i; j>1; j--)
                {
                    Velocity[j-1] = 0.5*Velocity[j];
                }// for j
                break;
            }
        }// for i

        // Compute integration step for viscous flow calculation
        ArcStep = ArcLength[nLowerPoints-1] - ArcLength[0];
        for (i=1; i<nLowerPoints; i++) ArcStep = Math.min (ArcStep, ArcLength [i] - ArcLength [i - 1]);
        // Same bounds: one fifth of the smallest segment, clamped to [0.0002, 0.01].
        ArcStep = Math.min (ArcStep/5.0, 0.01);
        ArcStep = Math.max (ArcStep, 0.0002);

        // transition location may be specified as x-coordinate instead of arclength coordinate
        if (!(xTrans < 0.0) && !(xTrans >= 1.0))
        {
            // Here the full input count is passed and the search expects X to rise from the
            // stagnation point to the last point; outside [0,1) the transition becomes the full
            // lower arc length.
            PointFromX TL = new PointFromX ();
            TL.LowerPointFromX (xTrans, ArcLength, X, Y, PointCount, idxFirst);
            xTrans = TL.Arc;
        }
        else xTrans = ArcLength[nLowerPoints-1];

        // *** MAIN calculation call ***
        BLDevelopment theLowerSide = new BLDevelopment (ArcLength, Velocity, Suction, ReynoldsNumber*xlen, Roughness, ArcStep, m_nTransitionModel, xTrans);

        PointFromArc TL = new PointFromArc ();
        // Unlike the upper side, the full local count is passed, so only positions at or beyond
        // the last arc length map to the last input point.
        TL.LowerPointFromArc (theLowerSide.arcTransition, ArcLength, X, Y, nLowerPoints, idxFirst);

        PointFromArc SL = new PointFromArc ();
        SL.LowerPointFromArc (theLowerSide.arcSeparation, ArcLength, X, Y, nLowerPoints, idxFirst);

        Transition[LOWER].dX = TL.X;
        Transition[LOWER].dY = TL.Y;

        Separation[LOWER].dX = SL.X;
        Separation[LOWER].dY = SL.Y;

        DragCoefficient[LOWER] = theLowerSide.Cd * xlen;

        // Mirrors the upper-side blending for the LOWER entries, with the same xlen scaling on
        // every value.
        Transition[LOWER].Delta_1   = (TL.f * theLowerSide.Delta_1[TL.idx+1]   + (1.0 - TL.f) * theLowerSide.Delta_1[TL.idx])  * xlen;
        Transition[LOWER].Delta_2   = (TL.f * theLowerSide.Delta_2[TL.idx+1]   + (1.0 - TL.f) * theLowerSide.Delta_2[TL.idx])  * xlen;
        Transition[LOWER].Delta_3   = (TL.f * theLowerSide.Delta_3[TL.idx+1]   + (1.0 - TL.f) * theLowerSide.Delta_3[TL.idx])  * xlen;
        Transition[LOWER].ReDelta_3 = (TL.f * theLowerSide.ReDelta_2[TL.idx+1] + (1.0 - TL.f) * theLowerSide.ReDelta_2[TL.idx]) * xlen;
        Transition[LOWER].Cf        = (TL.f * theLowerSide.Cf[TL.idx+1]        + (1.0 - TL.f) * theLowerSide.Cf[TL.idx])       * xlen;
        Transition[LOWER].H_12      = (TL.f * (theLowerSide.Delta_1[TL.idx+1] / theLowerSide.Delta_2[TL.idx+1]) + (1.0 - TL.f) * theLowerSide.Delta_1[TL.idx] / theLowerSide.Delta_2[TL.idx]) * xlen;
        Transition[LOWER].H_32      = (TL.f * (theLowerSide.Delta_3[TL.idx+1] / theLowerSide.Delta_2[TL.idx+1]) + (1.0 - TL.f) * theLowerSide.Delta_3[TL.idx] / theLowerSide.Delta_2[TL.idx]) * xlen;

        Separation[LOWER].Delta_1   = (SL.f * theLowerSide.Delta_1[SL.idx+1]   + (1.0 - SL.f) * theLowerSide.Delta_1[SL.idx])  * xlen;
        Separation[LOWER].Delta_2   = (SL.f * theLowerSide.Delta_2[SL.idx+1]   + (1.0 - SL.f) * theLowerSide.Delta_2[SL.idx])  * xlen;
        Separation[LOWER].Delta_3   = (SL.f * theLowerSide.Delta_3[SL.idx+1]   + (1.0 - SL.f) * theLowerSide.Delta_3[SL.idx])  * xlen;
        Separation[LOWER].ReDelta_3 = (SL.f * theLowerSide.ReDelta_2[SL.idx+1] + (1.0 - SL.f) * theLowerSide.ReDelta_2[SL.idx]) * xlen;
        Separation[LOWER].Cf        = (SL.f * theLowerSide.Cf[SL.idx+1]        + (1.0 - SL.f) * theLowerSide.Cf[SL.idx])       * xlen;
        Separation[LOWER].H_12      = (SL.f * (theLowerSide.Delta_1[SL.idx+1] / theLowerSide.Delta_2[SL.idx+1])   + (1.0 - SL.f) * theLowerSide.Delta_1[SL.idx] / theLowerSide.Delta_2[SL.idx]) * xlen;
        Separation[LOWER].H_32      = (SL.f * (theLowerSide.Delta_3[SL.idx+1] / theLowerSide.Delta_2[SL.idx+1])   + (1.0 - SL.f) * theLowerSide.Delta_3[SL.idx] / theLowerSide.Delta_2[SL.idx]) * xlen;

        dst = idxFirst;
        // Local index i goes to input index idxFirst + i, overwriting the upper side's entry at
        // the stagnation point.
        for (i=0; i<nLowerPoints; i++)
        {
            Delta_1   [dst] = theLowerSide.Delta_1[i]   * xlen;
            Delta_2   [dst] = theLowerSide.Delta_2[i]   * xlen;
            Delta_3   [dst] = theLowerSide.Delta_3[i]   * xlen;
            ReDelta_2 [dst] = theLowerSide.ReDelta_2[i] * xlen;
            Cf        [dst] = theLowerSide.Cf[i];
            BLMode    [dst] = theLowerSide.BLMode[i];
            dst++;
        }

        // Compute skin friction coefficient vector
        double  Cfx  = 0.0;
        double  Cfy  = 0.0;
        dst = idxFirst + 1;
        // Same trapezoidal sum, but these segments already run with the solver's marching
        // direction, so the average keeps a positive sign; dst tracks i.
        for (i=idxFirst+1; i<PointCount; i++)
        {
            double CfAvg = +( Cf[dst] + Cf[dst-1] )/2;
            dx = X[i] - X[i-1];
            dy = Y[i] - Y[i-1];
            Cfx += CfAvg*dx;
            Cfy += CfAvg*dy;
            dst++;
        }
        Cfx = Cfx/xlen;
        Cfy = Cfy/xlen;
        CfSurface[LOWER] = new DoublePoint( Cfx, Cfy );
    }



//==============================================================================
//
//
//   This section contains functions used to compute boundary layer
//   properties at a chosen location using the output arrays from
//   the boundary layer solver.
//
//
//==============================================================================

    private class PointFromArc
    {
        public double X; // chord coordinate
        public double Y; // geometry coordinates
        public double f; // interpolation factor where f=0 at the left point and f=1 at the right point
        public int    idx; // array index of left point

        /**
         * Local index k belongs to input point StagnationPoint - k, so the bracket idx..idx+1
         * spans input points j+1 down to j with j = StagnationPoint - i. Positions at or beyond
         * ArcLength[PointCount-1] give point 0 with f = 1; a position inside no bracket leaves the
         * fields as they were.
         */
        void UpperPointFromArc (double    ArcPoint,
                                double[] ArcLength,
                                double[] X, double[] Y,
                                int       PointCount,  // nHalf
                                int       StagnationPoint)
        {
            if (ArcPoint >= ArcLength[PointCount-1])
            {
                idx = PointCount-2;
                f=1.0;
                this.X=X[0];
                this.Y=Y[0];
                return;
            }

            for (int i=1; i<PointCount; i++)
            {
                if( (ArcPoint >= ArcLength[i-1]) && (ArcPoint <= ArcLength[i]) )
                {
                    idx = i-1;
                    // Fraction along the bracket: arc lengths 0.1 and 0.3 with ArcPoint 0.15 give
                    // f = 0.25.
                    f=(ArcPoint - ArcLength[idx])/(ArcLength[idx+1]-ArcLength[idx]);
                    int j=StagnationPoint-i;
                    // Moves from input point j+1 toward j as f goes from 0 to 1, matching the
                    // reversed order.
                    this.X=X[j+1]-f*(X[j+1]-X[j]);
                    this.Y=Y[j+1]-f*(Y[j+1]-Y[j]);
                    return;
                }
            }
        }// UpperPointFromArc


        /**
         * Local index k belongs to input point StagnationPoint + k, so interpolation runs forward
         * from point j = StagnationPoint + idx; positions at or beyond the last arc length give
         * the last input point.
         */
        void LowerPointFromArc (double    ArcPoint,
                                double[] ArcLength,
                                double[] X, double[] Y,
                                int       PointCount, // nHalf
                                int       StagnationPoint)
        {
            if (ArcPoint >= ArcLength[PointCount-1])
            {
                idx = PointCount-2;
                f=1.0;
                this.X=X[StagnationPoint+PointCount-1];
                this.Y=Y[StagnationPoint+PointCount-1];
                return;
            }

            for (int i=1; i<PointCount; i++)
            {
                if ( (ArcPoint >= ArcLength[i-1]) && (ArcPoint <= ArcLength[i]) )
                {
                    idx = i-1;
                    f=(ArcPoint - ArcLength[idx])/(ArcLength[idx+1]-ArcLength[idx]);
                    int j=StagnationPoint+idx;
                    this.X=X[j]+f*(X[j+1]-X[j]);
                    this.Y=Y[j]+f*(Y[j+1]-Y[j]);
                    return;
                }
            }
        }// LowerPointFromArc
    }



    /**
     * Converts a chord x-coordinate into a normalised arc length on one side by linear
     * interpolation between the bracketing input points, leaving the result in Arc.
     */
    private class PointFromX
    {
        public double Arc; // arclength coordinate

        /**
         * Values at or left of the stagnation point give arc 0, values at or past the last point
         * give the last arc length; a bracket between input points i-1 and i maps to local entries
         * j-1 and j with j = i - StagnationPointIndex.
         */
        void LowerPointFromX (double    XPoint,
                              double[] ArcLength,
                              double[] X, double[] Y,
                              int       PointCount,
                              int       StagnationPointIndex)
        {
            int i, j ;
            double f;

            if (XPoint <= X[StagnationPointIndex])
            {
                Arc = ArcLength[0];
                return ;
            }

            if (XPoint >= X[PointCount - 1])
            {
                Arc = ArcLength[PointCount - 1 - StagnationPointIndex];
                return ;
            }

            for (i=StagnationPointIndex+1; i<PointCount; i++)
            {
                if ( (XPoint >= X[i-1]) && (XPoint <= X[i]) )
                {
                    // X of 0.2 and 0.4 with XPoint 0.25 give f = 0.25, so Arc lies a quarter of
                    // the way from ArcLength[j-1] to ArcLength[j].
                    f=(XPoint - X[i-1])/(X[i]-X[i-1]);
                    j=i-StagnationPointIndex;
                    Arc=ArcLength[j-1]-f*(ArcLength[j-1]-ArcLength[j]);
                    return;
                }
            }
        }// LowerPointFromX


        /**
         * XPoint at or right of X[0] gives the full arc length and at or left of the stagnation
         * point gives 0; a bracket between input points i-1 and i maps to local entries j+1 and j
         * with j = StagnationPointIndex - i, because the local arrays run reversed.
         */
        void UpperPointFromX (double    XPoint,
                              double[] ArcLength,
                              double[] X, double[] Y,
                              int       PointCount,    // nHalf
                              int       StagnationPointIndex)
        {
            int i, j ;
            double f;

            if (XPoint >= X[0])
            {
                Arc = ArcLength[StagnationPointIndex];
                return ;
            }

            if (XPoint <= X[StagnationPointIndex])
            {
                Arc = ArcLength[0];
                return ;
            }

            for (i=1; i<=StagnationPointIndex; i++ )
            {
                if ( (XPoint <= X[i-1]) && (XPoint >= X[i]) )
                {
                    // f is still 0 at point i-1 and 1 at point i although X falls along the loop,
                    // since numerator and denominator are both zero or negative.
                    f=(XPoint - X[i-1])/(X[i]-X[i-1]);
                    j=StagnationPointIndex-i;
                    Arc=ArcLength[j+1]-f*(ArcLength[j+1]-ArcLength[j]);
                    return;
                }
            }
        }// UpperPointFromX
    }
}
