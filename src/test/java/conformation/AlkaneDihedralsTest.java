package conformation;

import fenneTo.Geometry;

import java.util.Random;

import junit.framework.TestCase;

public class AlkaneDihedralsTest extends TestCase {

    /**
     * Test method for 'conformation.AlkaneDihedrals.getDihedralType(double)'
     */
    public final void testGetDihedralType() {
        double[] aa = {0,0,1};
        double[] bb = {0,0,0};
        double[] cc = {0,1,0};
        // The points are kept as a one-row matrix because rotateAndShift works on arrays of
        // points.
        double[][] dd = {{0,1,1}}; // a b c d is a moving cylindar

        final int nd = AlkaneDihedrals.numDihedralTypes;
        double dTheta = 2 * Math.PI / nd;
        // Each loop step rotates d by one 60-degree slice about the b-c axis, so six steps visit
        // every type once.
        double[][] mm = Geometry.lineRotationMatrix(bb, cc, dTheta);
        // add in small error of +-0.5 dTheta 
        Random rr = new Random();
        for (int ii=0; ii<nd; ii++){
            double dihedral = Geometry.dihedral(aa, bb, cc, dd[0]);
            // The random offset stays within half a slice of the slice centre, so it tests the
            // rounding in getDihedralType.
            dihedral += dTheta*(rr.nextDouble()-0.5); 
            // turning d the positive way about the b->c axis raises the IUPAC dihedral,
            // so step ii falls into type ii
            assertEquals(ii, AlkaneDihedrals.getDihedralType(dihedral));
            dd = Geometry.rotateAndShift(mm, dd);
        }
    }

    /**
     * Test method for 'conformation.AlkaneDihedrals.isEclipsed(double)'
     */
    public final void testIsEclipsed() {
        // 2*pi is the same as 0 degrees, the syn type, which has even index 0 and so counts as
        // eclipsed.
        assertEquals(true,AlkaneDihedrals.isEclipsed(2*Math.PI));
        assertEquals(false,AlkaneDihedrals.isEclipsed(Math.PI));
    }

    /**
     * Test method for 'conformation.AlkaneDihedrals.isStaggered(double)'
     */
    public final void testIsStaggered() {
        assertEquals(false,AlkaneDihedrals.isStaggered(2*Math.PI));
        assertEquals(true,AlkaneDihedrals.isStaggered(Math.PI));
    }
}
