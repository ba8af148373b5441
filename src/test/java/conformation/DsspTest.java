package conformation;

import core.Particles;

import fenneTo.BLA;

import junit.framework.TestCase;

public class DsspTest extends TestCase {

    final double TOLERANCE = 1.0E-8;

    /**
     * With every entry true, every bond, turn and bridge condition holds, which gives predictable
     * all-positive results.
     */
    boolean[][] hb7true = {
        { true, true, true, true, true, true, true },
        { true, true, true, true, true, true, true },
        { true, true, true, true, true, true, true },
        { true, true, true, true, true, true, true },
        { true, true, true, true, true, true, true },
        { true, true, true, true, true, true, true },
        { true, true, true, true, true, true, true }
    };
    
    /**
     * This builds one residue numbered 1 with one atom of each backbone type at (ii,ii,ii). The
     * name index matches the Dssp constant.
     */
    public final Particles getTestParticles(){
        int numBbAtomTypes = Dssp.O+1;
        String [] names = {"C", "CA", "H", "N", "O"}; // same order as Dssp
        Particles testP = new Particles(numBbAtomTypes);
        for (int ii = 0; ii < numBbAtomTypes; ii++){
            testP.name[ii] = names[ii];
            testP.pos[ii] = BLA.same(3, ii*1.0);
            testP.rname[ii] = "PRO";
            testP.rnum[ii] = 1;
        }
        testP.numResidues = 1;
        return testP;
    }

    /*
     * Test method for 'conformation.Dssp.Dssp(Particles)'
     */
    public final void testDssp() {

    }

    /*
     * Test method for 'conformation.Dssp.kabschSander(int[][], double[][][],
     * int[], int)'
     */
    public final void testKabschSanderIntArrayArrayDoubleArrayArrayArrayIntArray() {

    }

    /*
     * Test method for 'conformation.Dssp.kabschSander()'
     */
    public final void testKabschSander() {
        // an extended chain (phi -120, psi 120) of eight residues with ideal geometry
        Particles chain = backbone(8, -120, 120);
        int[] dssp = new Dssp(chain).kabschSander();
        for (int ii = 0; ii < 8; ii++) {
            assertEquals(Dssp.unstructeredT, dssp[ii]);
        }
        // a right angle at the middle CA is a bend
        double[][] ca = {{0, 0, 0}, {0.38, 0, 0}, {0.76, 0, 0}, {0.76, 0.38, 0}, {0.76, 0.76, 0}};
        assertEquals(Dssp.bendT, Dssp.findBends(ca)[2]);
    }

    /**
     * A backbone of residues N, H, CA, C, O in nm with ideal bond lengths and angles, all residues
     * with the same phi and psi, omega 180. Each atom is placed from the three before it.
     */
    static Particles backbone(int numRes, double phi, double psi) {
        String[] names = {"N", "H", "CA", "C", "O"};
        Particles chain = new Particles(5 * numRes);
        chain.numResidues = numRes;
        double[] n = {0, 0, 0}, ca = {0.1458, 0, 0}, c = place(new double[] {0, 1, 0}, n, ca, 0.1525, 111.2, 0);
        for (int ii = 0; ii < numRes; ii++) {
            double[] nNext = place(n, ca, c, 0.1329, 116.2, psi);
            double[][] res = {n, place(c, ca, n, 0.101, 119, phi + 180), ca, c, place(n, ca, c, 0.1231, 120.5, psi + 180)};
            for (int aa = 0; aa < 5; aa++) {
                chain.name[5 * ii + aa] = names[aa];
                chain.rname[5 * ii + aa] = "ALA";
                chain.rnum[5 * ii + aa] = ii + 1;
                chain.pos[5 * ii + aa] = res[aa];
            }
            double[] caNext = place(ca, c, nNext, 0.1458, 121.7, 180);
            c = place(c, nNext, caNext, 0.1525, 111.2, phi);
            n = nNext;
            ca = caNext;
        }
        return chain;
    }

    /** the atom at distance len from c, with angle b-c-x and dihedral a-b-c-x in degrees */
    static double[] place(double[] a, double[] b, double[] c, double len, double angle, double dihedral) {
        double[] bc = BLA.scale(BLA.subtract(c, b), 1 / BLA.distance(c, b));
        double[] nn = BLA.cross(BLA.subtract(b, a), bc);
        nn = BLA.scale(nn, 1 / BLA.norm(nn));
        double[] m = BLA.cross(nn, bc);
        double th = Math.toRadians(angle), ph = Math.toRadians(dihedral);
        double[] x = BLA.add(c, BLA.scale(bc, -len * Math.cos(th)));
        x = BLA.add(x, BLA.scale(m, len * Math.sin(th) * Math.cos(ph)));
        return BLA.add(x, BLA.scale(nn, len * Math.sin(th) * Math.sin(ph)));
    }

    /*
     * Test method for 'conformation.Dssp.findBackBoneAtoms(Particles)'
     */
    public final void testFindBackBoneAtoms() {
        int[][] testBB = Dssp.findBackBoneAtoms(getTestParticles());
        for (int ii = 0; ii < testBB.length; ii++) { // loop over back bone atom types
            // The one residue holds one atom of each type, numbered as its type.
            assertEquals(1, testBB[ii].length);
            assertEquals(ii, testBB[ii][0]);
        } // loop over back bone atoms

    }

    /*
     * Test method for
     * 'conformation.Dssp.getBackboneCoords(double[][], int[][])'
     */
    public final void testGetBackboneCoords() {
        Particles testP = getTestParticles();
        double[][][] pos = Dssp.getBackboneCoords(testP.pos, Dssp.findBackBoneAtoms(testP));
        for (int ii = 0; ii <= Dssp.O; ii++) { 
            assertEquals(pos[ii].length, 1);
            // The atom of type ii sits at (ii,ii,ii), so its norm is sqrt(3*ii*ii). For
            // example, ii = 4 gives about 6.93.
            assertEquals(BLA.norm(pos[ii][0]),Math.sqrt(3*ii*ii), TOLERANCE);
        } // loop over back bone atoms
    }

    /*
     * Test method for 'conformation.Dssp.hbEnergy(int, int, double[][][])'
     */
    public final void testHbEnergy() {
        double pos [][][] = {{{0,0,0}}, 
                              {{0,0,0}},
                              {{0,1,0}},
                              {{0,1,0}},
                              {{0,0,0}}};
        // N and H sit at (0,1,0), while C and O sit at the origin. All four distances are
        // therefore 1, and the attractive and repulsive terms cancel to 0.
        assertEquals(0.0,Dssp.hbEnergy(0, 0, pos), TOLERANCE);
    }

    /*
     * Test method for 'conformation.Dssp.findTurns(boolean[][], int)'
     */
    public final void testFindTurns() {
        int numRes = hb7true.length;
        // All turns are true, so the span n..n+offset from ii = 0 upward covers every one of the 7
        // residues for each offset.
        int[] turns3 = Dssp.findTurns(hb7true, 3);
        // with all entries in hb7true being true, you'll get Turns assigned everywhere
        for (int ii = 0; ii < numRes; ii++) {
            assertEquals(Dssp.turnT, turns3[ii]);
        }
        int [] turns4 = Dssp.findTurns(hb7true, 4);
        for (int ii = 0; ii < numRes; ii++) {
            assertEquals(Dssp.turnT, turns4[ii]);
        }
        int[] turns5 = Dssp.findTurns(hb7true, 5);
        for (int ii = 0; ii < numRes; ii++) {
            assertEquals(Dssp.turnT, turns5[ii]);
        }
    }

    /*
     * Test method for 'conformation.Dssp.findHelices(int[], int, int)'
     */
    public final void testFindHelices() {
        int numRes = hb7true.length;
        // the first residue cannot be a member of a helix, but if we have
        // all these turns, every other residue should be in the helix.
        int [] turns3 = Dssp.findTurns(hb7true, 3);
        int [] helix3 = Dssp.findHelices(turns3, 3, Dssp.threeTenHelixT);
        // Residue 0 stays unstructured because findHelices needs a turn at the residue before.
        assertEquals(Dssp.unstructeredT, helix3[0]);
        for (int ii = 1; ii < numRes; ii++) {
            assertEquals(Dssp.threeTenHelixT, helix3[ii]);
        }
        int [] turns4 = Dssp.findTurns(hb7true, 4);
        int [] helix4 = Dssp.findHelices(turns4, 4, Dssp.alphaHelixT);
        assertEquals(Dssp.unstructeredT, helix4[0]);
        for (int ii = 1; ii < numRes; ii++) {
            assertEquals(Dssp.alphaHelixT, helix4[ii]);
        }
        int [] turns5 = Dssp.findTurns(hb7true, 5);
        int [] helix5 = Dssp.findHelices(turns5, 5, Dssp.piHelixT);
        assertEquals(Dssp.unstructeredT, helix5[0]);
        for (int ii = 1; ii < numRes; ii++) {
            assertEquals(Dssp.piHelixT, helix5[ii]);
        }
    }

    /*
     * Test method for 'conformation.Dssp.findBridges(boolean[][])'
     */
    public final void testFindBridges() {
        int numRes = hb7true.length;
        // All bonds are true, so every off-diagonal pair meets the antiparallel condition. The
        // diagonal is never set because jj starts at ii + 1.
        int [][] bridges = Dssp.findBridges(hb7true);
        for (int ii = 0; ii < numRes; ii++) { 
            for (int jj = 0; jj < numRes; jj++){
                if (ii == jj) continue;
                assertEquals(1, bridges[ii][jj]);
            }
        }
        // a parallel bridge (1,3) in the other register: hbond(j-1,i) and hbond(i,j+1)
        boolean[][] hb = new boolean[6][6];
        hb[2][1] = hb[1][4] = true;
        bridges = Dssp.findBridges(hb);
        assertEquals(1, bridges[1][3]);
        assertEquals(1, bridges[3][1]);
    }

    /*
     * Test method for 'conformation.Dssp.findLaddersAndSheets(int[][])'
     */
    public final void testFindLaddersAndSheets() {
        // a hairpin: residues 0..4 pair antiparallel with 14..10, joined by the loop 5..9
        int[][] bridges = new int[16][16];
        for (int ii = 0; ii < 5; ii++) {
            bridges[ii][14 - ii] = bridges[14 - ii][ii] = 1;
        }
        int[] beta = Dssp.findLaddersAndSheets(bridges);
        for (int ii = 0; ii < 16; ii++) {
            assertEquals(ii < 5 || ii >= 10 && ii < 15 ? Dssp.antiBetaSheetT : Dssp.unstructeredT, beta[ii]);
        }
    }

    /*
     * Test method for
     * 'conformation.Dssp.assignUniqueSecondaryStructure(int[],int[], int[],
     * int[], int[], int[])'
     */
    public final void testAssignUniqueSecondaryStructure() {

    }
}
