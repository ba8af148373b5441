package fenneTo;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/** A test case for the BLA class. Compare method output with precomputed data.
 */

public class BLA_test extends TestCase {

    /**The default tolerance when comparing to important double array matrix elements.*/
    final double TOLERANCE = 1e-8;

    public BLA_test() {
        super();
    }

    public static Test suite() {
        return new TestSuite(BLA_test.class);
    }

    /**Test method of class BLA.diagonalizeSymmetric.
     */
    public void testdiagonalizesymmetric() {
        // Symmetric matrix with eigenvalues 2, -1 and -1. The degenerate pair makes the two
        // eigenvectors for -1 non-unique, so each column is checked as a unit eigenvector.
        double[][] eimat = new double[3][3];
        eimat[0][0] = 0.0;
        eimat[0][1] = 1.0;
        eimat[0][2] = 1.0;
        eimat[1][0] = 1.0;
        eimat[1][1] = 0.0;
        eimat[1][2] = 1.0;
        eimat[2][0] = 1.0;
        eimat[2][1] = 1.0;
        eimat[2][2] = 0.0;
        double[][] original = BLA.copy(eimat);
        double[] eival = new double[3];
        // eimat is overwritten in place with the eigenvectors, and eival receives the eigenvalues.
        BLA.diagonalizeSymmetric(eimat, eival);
        double[] solutionEV = new double[3];
        solutionEV[0] =  2.0000000000000000;
        solutionEV[1] = -0.9999999999999999;
        solutionEV[2] = -1.0000000000000000;
        for (int j=0; j < 3; j++) {
            double[] column = {eimat[0][j], eimat[1][j], eimat[2][j]};
            assertEquals(1.0, BLA.norm(column), TOLERANCE);
            for (int i=0; i < 3; i++) {
                assertEquals(eival[j]*column[i], BLA.dot(original[i], column), TOLERANCE);
            }
        }
        for (int i=0; i < solutionEV.length; i++) {
            assertEquals(solutionEV[i], eival[i],1e-8);
        }
    }
    
    /**Test of Geometry.lineRotationMatrix and Geometry.rotateAndShift: does it work with pi radians rotation?
     */
    public void testlinerotation() {
        double[] origin = {0.0,0.0,1.0};
        double[] dir    = {0.0,0.0,1.0};
                double[][] point = new double[1][3];
                point[0][0] = 1;
                point[0][1] = 1;
                point[0][2] = 0;
                double angle = Math.PI;
                // Rotating by pi about the z axis through (0,0,1) maps (1,1,0) to (-1,-1,0). The z
                // coordinate is unchanged because the axis is parallel to z.
                double[][] rotationMatrix = Geometry.lineRotationMatrix(origin,dir,angle);                
                double[][] p_rot = Geometry.rotateAndShift(rotationMatrix,point);
        double[][] expectedpoint = new double[1][3];
        expectedpoint[0][0] = -1;
        expectedpoint[0][1] = -1;
        expectedpoint[0][2] = 0;
        
        for (int i=0; i<3; i++) {
            assertEquals(expectedpoint[0][i], p_rot[0][i],1e-8);
        }
    }

   /**Test method of class BLA.angle, including a zero-length vector.
     */
    public void testAngle() {
        double[] oo = {0.0,0.0};
        double[] aa = {1.0,0.0};
        double[] bb = {0.0,1.0};
        double[] cc = {-1.0,0.0};
        assertEquals(0.0,BLA.angle(aa,aa),TOLERANCE);
        // The angle with a zero-length vector is expected to be NaN rather than an exception.
        assertEquals(Double.isNaN(BLA.angle(oo,aa)),true);
        assertEquals(Math.PI/2.0,BLA.angle(aa,bb),TOLERANCE);
        assertEquals(Math.PI,BLA.angle(aa,cc),TOLERANCE);
    }


}
