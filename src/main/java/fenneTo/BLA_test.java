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
        // eigenvectors for -1 non-unique, so the expected columns hold only for this particular
        // BLA implementation.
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
        double[] eival = new double[3];
        // eimat is overwritten in place with the eigenvectors, and eival receives the eigenvalues.
        // The asserts below read eimat for this reason.
        BLA.diagonalizeSymmetric(eimat, eival);
        double[][] solution = new double[3][3];
        solution[0][0] = 0.5773502691896257;
        solution[0][1] = -0.5901646145283416;
        solution[0][2] = 0.5642449773150670;
        solution[1][0] = 0.5773502691896256;
        solution[1][1] = 0.7837327915767931;
        solution[1][2] = 0.2289750599386610;
        solution[2][0] = 0.5773502691896256;
        solution[2][1] = -0.1935681770484515;
        solution[2][2] = -0.7932200372537282;
        double[] solutionEV = new double[3];
        solutionEV[0] =  2.0000000000000000;
        solutionEV[1] = -0.9999999999999999;
        solutionEV[2] = -1.0000000000000000;
        for (int i=0; i < solution.length; i++) {
            for (int j=0; j < solution[0].length;j++) {
                // Column 0 is (1,1,1)/sqrt(3), the eigenvector for eigenvalue 2.
                assertEquals(eimat[i][j], solution[i][j],1e-8);
            }
        }
        for (int i=0; i < solution.length; i++) {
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
