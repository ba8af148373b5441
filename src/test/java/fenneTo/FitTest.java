package fenneTo;

import junit.framework.TestCase;

/**
 * A test case for the Fit class. Compare method output with precomputed data.
 *
 */
public class FitTest extends TestCase {

    /**The default tolerance when comparing to important double array matrix elements.*/
    final double TOLERANCE = 1e-8;

    public FitTest() {
    }

    /**Set up initial (test-)coordinate data structure.
     @return double[2] (refcoords(Xf,Yf,Zf), coords(Xi,Yi,Zi)), for
     
     Xf = [   1,1,1;
     2,1,0;
     3,0,1;
     -1,1,1];
     
     and Xi = Xf rotated by 90 degrees about the line through [0,0,1] with direction [0,0,1].
     
     */
    public static double[][][] setupCoords() {
        double[][] refcoords = new double[4][3];
        refcoords[0][0] = 1.0d;  refcoords[0][1] = 1.0d;  refcoords[0][2] = 1.0d;
        refcoords[1][0] = 2.0d;  refcoords[1][1] = 1.0d;  refcoords[1][2] = 0.0d;
        refcoords[2][0] = 3.0d;  refcoords[2][1] = 0.0d;  refcoords[2][2] = 1.0d;
        refcoords[3][0] = -1.0d; refcoords[3][1] = 1.0d;  refcoords[3][2] = 1.0d;
        // Copies the reference so that rotating coords does not alter refcoords. Both are returned
        // and compared.
        double[][] coords = BLA.copy(refcoords);
        double angle = Math.PI/2.0; //=90 degrees
        double[] origin = {0,0,1.0};
        double[] dir    = {0,0,1.0};
        double[][] rotationMatrix = Geometry.lineRotationMatrix(origin,dir,angle);
        // A 90-degree rotation about the z-parallel axis through (0,0,1), e.g. (1,1,1) becomes
        // (-1,1,1).
        coords=Geometry.rotate(rotationMatrix, coords);
        double[][][] out = new double[2][4][3];
        out[0] = refcoords; out[1] = coords;
        return out;

    }

    /**
     * Test of fit method, of class Fit. Fitting the rotated coordinates must reproduce the reference
     * coordinates, first with identical and then with different weights.
     *
     */
    public void testFitdoubleArrayArraydoubleArrayArraydoubleArray() {
        System.out.print("testing rotational fit with identical weights...");
        double[][][] allCoordinates = setupCoords();
        double[][] refcoords = allCoordinates[0];
        double[][] coords = allCoordinates[1];
        // An exact rigid rotation must be undone to within 1e-8, which requires the fit to
        // translate as well as rotate.
        coords = Fit.rotationalFit(coords,refcoords);
        for (int i=0; i < coords.length; i++) {
            for (int j=0; j < coords[0].length; j++) {
                assertEquals(refcoords[i][j], coords[i][j],1e-8);
            }
        }
        System.out.println("\t pass.");
        System.out.print("testing rotational fit with different weights...");
        // initialize weights
        allCoordinates = setupCoords();
        refcoords = allCoordinates[0];
        coords = allCoordinates[1];
        // Unequal weights still give an exact fit because the rotated set is a perfect rigid copy
        // of the reference.
        double[] weights = {2.0, 4.0, 3.0, .1};
        coords = Fit.fit(coords,refcoords,weights);
        for (int i=0; i < coords.length; i++) {
            for (int j=0; j < coords[0].length; j++) {
                assertEquals(refcoords[i][j], coords[i][j],1e-8);
            }
        }
        System.out.println("\t pass.");
    }

    /**
     * Test of fit method with atom selections and weights, of class Fit.
     */
    public void testFitdoubleArrayArrayintArraydoubleArrayArrayintArraydoubleArray() {
        //expected values
        double[][][] allCoordinates = setupCoords();
        double[][] refcoords        = allCoordinates[0];
        int[] selection = {0,1,2};
        // initialize weights
        double[][] coords = BLA.select(allCoordinates[1], selection);
        double[] weights = {2.0, 3.0, .1};
        // The same index selection on both sides pairs atom i with reference atom i. The result
        // holds only the three selected rows, so only refcoords rows 0 to 2 are compared.
        coords = Fit.fit(coords, selection, refcoords, selection,weights);
        for (int i=0; i < coords.length; i++) {
            for (int j=0; j < coords[0].length; j++) {
                assertEquals(refcoords[i][j], coords[i][j],1e-8);
            }
        }
    }

    public void testShiftCoG() {
    }

    public void testTranslationalFit() {
    }

    public void testRotationMatrix() {
    }

    public void testRotationalFitdoubleArrayArraydoubleArrayArray() {
    }

    public void testRotationalFitdoubleArrayArraydoubleArrayArraydoubleArray() {
    }

    /**
     * Test of RotationMatrixMcLachlan method, of class Fit. Compare it with the
     * rotationMatrix method.
     */
    public void testRotationMatrixMcLachlan() {
        System.out.print("testing old rotational fit...");
        double[][][] allCoordinates = setupCoords();
        double[][] refCoords = allCoordinates[0]; 
        double[][] coords    = allCoordinates[1];
        // Both rotation-matrix methods must agree element-wise to within TOLERANCE on the same
        // input.
        double[][] m1 = Fit.rotationMatrix     (coords, refCoords);
        double[][] m2 = Fit.rotationMatrixMcLachlan(coords, refCoords);
        double[][] md = BLA.subtract(m1, m2);
        for (int ii = 0; ii < md.length; ii++) {
            for (int jj = 0; jj < md[0].length; jj++) {
                assertEquals(md[ii][jj], 0.0, TOLERANCE);
            }
        }
        System.out.println("\t pass.");
    }

    public void testAlignPrincipalAxes() {
    }

    public void testRotationalFit2() {
    }

    /**
     * Test of iterativeRotationalFit method, of class Fit. Test brand new rotational
     * fit method which is supposed to converge.
     */
    public void testIterativeRotationalFit() {
        System.out.print("testing iterative rotational fit with different weights...");
        double[][][] allCoordinates = setupCoords();
        double[][] refcoords = allCoordinates[0];
        double[][] coords = allCoordinates[1];
        double[] weights = {2.0, 4.0, 3.0, .1};
        // The iterative fit is expected to converge to the exact reference coordinates with
        // non-uniform weights.
        coords = Fit.iterativeRotationalFit(coords,refcoords,weights);
        for (int i=0; i < coords.length; i++) {
            for (int j=0; j < coords[0].length; j++) {
                assertEquals(refcoords[i][j], coords[i][j],1e-8);
            }
        }
        System.out.println("\t pass.");
    }

}
