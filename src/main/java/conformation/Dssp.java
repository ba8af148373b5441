package conformation;

import core.AtomSpecifier;
import core.Particles;

import fenneTo.BLA;
import fenneTo.Geometry;

/**
 * Implementation of the Kabsch & Sander algorithm for calculation of
 * secondary structure assignments from input structure of peptides.
 */
public class Dssp {
    Particles atoms;

    /**
     * partial charges q1 (on the C=O group) and q2 (on the N-H group) and the
     * dimensional factor f of the Kabsch and Sander electrostatic h-bond
     * energy. The product q1*q2*f gives h-bond energies in kcal/mol.
     */
    public static final double q1 = 0.42;
    public static final double q2 = 0.20;
    public static final double f = 33.2;
    public static final double energyCutoff = -0.5; // in kcal/mol
    /**
     * The product is 0.42 * 0.20 * 33.2 = 2.7888, which scales inverse distances in nm to
     * kcal/mol (f is the 332 of angstroms over ten).
     */
    public static final double q1q2f = q1 * q2 * f;

    /**
     * indices of the backbone atom types in the backbone atom arrays.
     * bbAN = BackBoneAtom Number.
     */
    protected final static int C = 0;
    protected final static int CA = 1;
    protected final static int H = 2;
    protected final static int N = 3;
    protected final static int O = 4;
    protected final static int donor = C;
    protected final static int acceptor = 1;

    /**
     * secondary structure codes; lower values take precedence when the
     * individual assignments are combined.
     */
    public final static int alphaHelixT = 0; // H
    public final static int parallelBetaBridgeT = 1; // B
    /**
     * The parallel and antiparallel bridges share code 1, and both sheet kinds share code 2. The
     * output therefore cannot tell the two directions apart.
     */
    public final static int antiBetaBridgeT = 1; // B
    public final static int parallelBetaSheetT = 2; // E
    public final static int antiBetaSheetT = 2; // E
    public final static int threeTenHelixT = 3; // G

    public final static int piHelixT = 4; // I
    public final static int turnT = 5; // T
    public final static int bendT = 6; // S
    public final static int unstructeredT = 7; // -

    /**
     * This is indexed [atom type C..O][residue]. A value of -1 marks an atom that is absent.
     */
    int[][] bbAN; // global for back bone atom numbers

    int[] Turn;

    int[] Helix;

    public Dssp(Particles atoms) {
        this.atoms = atoms;
        bbAN = findBackBoneAtoms(this.atoms);
    }
    
    public static int [] kabschSander(int [][] backboneAtomNumbers, double [][][] backbonePositions, int [] residueNumbers, int numRes){
        // get hydrogen bonds. this returns a boolean array, as H-bonds either exist or they don't
        boolean [][] hbondMatrix = findHbonds(backboneAtomNumbers,backbonePositions,residueNumbers,numRes);
    
        // find turns
        int [] turn3Res = findTurns(hbondMatrix, 3);
        int [] turn4Res = findTurns(hbondMatrix, 4);
        int [] turn5Res = findTurns(hbondMatrix, 5);

        // initialize turns
        int [] turnRes = new int[numRes];
        // A residue is a turn if any of the 3-, 4- or 5-turn searches marked it.
        for (int ii = 0; ii < numRes; ii++){
            if (turn3Res[ii] == turnT || turn4Res[ii] == turnT || turn5Res[ii] == turnT)
                turnRes[ii] = turnT;
            else
                turnRes[ii] = unstructeredT;
        }
    
        // initialize helices in the same way
        int [] helix3Res = findHelices(turn3Res, 3, threeTenHelixT);
        int [] helix4Res = findHelices(turn4Res, 4, alphaHelixT);
        int [] helix5Res = findHelices(turn5Res, 5, piHelixT);
    
        /* initialize beta sheets and bridges */
        int [][] bridges = findBridges(hbondMatrix);
        int [] betaRes = findLaddersAndSheets(bridges);

        // this doesn't depend on anything the other methods calculate.
        int [] bendRes = findBends(backbonePositions[CA]);
    
        // combine the assignments into one code per residue
        int [] dssp = assignUniqueSecondaryStructure(helix4Res,betaRes,helix3Res,helix5Res,turnRes,bendRes);
        return dssp;
    }
    
    public int [] kabschSander(){
        double [][][] bbAP = getBackboneCoords(atoms.pos, bbAN);

        return kabschSander(bbAN, bbAP, atoms.rnum, atoms.numResidues);
    }
    
    /**
     * Finds, for each type of back bone atom, the atom number in each residue.
     * Functions properly if the particles are not in correct ordering, but will
     * complain if there are two copies of the same kind of atom in a residue,
     * as the double copy is probably a sign that the atoms being fed to the
     * method are NOT a protein. Missing atoms get the number -1.
     */
    public static int[][] findBackBoneAtoms(Particles atoms) {
        // routine only makes sense if there is only ONE of each bb atom type 
        int[][] an = new int[O + 1][atoms.numResidues];
        // these names should be consistent with resNums
        String[] atomNames = { "C", "CA", "H", "N", "O" };
        // loop over residues
        for (int resNum = 0; resNum < atoms.numResidues; resNum++) {
            // loop over back bone atoms
            for (int aa = C; aa <= O; aa++) {
                // Residues are looked up by 1-based number, e.g. index 0 becomes ":1:CA". The
                // atomNames order must match the C..O index constants.
                String as = new StringBuffer(":").append(resNum + 1).append(":").append(atomNames[aa]).toString();
                int[] na = AtomSpecifier.getAtomNumbers(as, atoms);
                if (na.length > 1) {
                    throw new RuntimeException(new StringBuffer("More than one atom of type ").append(atomNames[aa])
                            .append(" in residue ").append(resNum).append(". What gives?").toString());
                } else if (na.length == 0) // we've got an H, C, or O
                    // terminus (or something wrong)
                    an[aa][resNum] = -1;
                else
                    an[aa][resNum] = na[0]; // na is the atom number in
                // atoms
            } // loop over back bone atoms

        } // loop over residues

        return an;
    } // findBackBoneAtoms

    /**
     * get coordinates of backbone atoms. If a certain bb atom is not present in
     * a given residue, the entry in the resulting bbap is null.
     * 
     * @param pos
     * @param bban
     */
    public static double[][][] getBackboneCoords(double[][] pos, int[][] bban) {
        int numAtomTypes = bban.length;
        int numRes = bban[C].length;
        // number of types x number of residues x position
        double[][][] bbap = new double[numAtomTypes][numRes][0];
        int aa;
        for (int ii = C; ii <= O; ii++) { // loop over back bone atom types
            for (int resNum = 0; resNum < numRes; resNum++) { // loop over
                // residues
                aa = bban[ii][resNum];
                if (aa >= 0)
                    bbap[ii][resNum] = pos[aa];
                else
                    // this atom is missing in the residue
                    bbap[ii][resNum] = null;

            } // loop over residues
        } // loop over back bone atom types
        return bbap;
    } // getBackboneCoords

    /**
     * the h-bond energy between the acceptor(first) and donor(second)
     * backbones. Units are kcal/mol.
     * 
     * @param ar
     * @param dr
     * @param bbap
     */
    public static double hbEnergy(int ar, int dr, double[][][] bbap) {
        double[] rN = bbap[N][dr];
        double[] rH = bbap[H][dr];
        double[] rO = bbap[O][ar];
        double[] rC = bbap[C][ar];
        // A residue without a full donor or acceptor group, such as a terminus or proline N,
        // contributes 0. Zero is above the cutoff, so no bond is recorded.
        if (rN == null || rH == null || rO == null || rC == null)
            return 0.0; // no energy contribution
        double rON = BLA.distance(rN, rO);
        double rCH = BLA.distance(rH, rC);
        double rOH = BLA.distance(rH, rO);
        double rCN = BLA.distance(rN, rC);;
        // An attractive geometry gives a negative value. Only values below energyCutoff (-0.5)
        // count as bonds.
        return (q1q2f * (1 / rON + 1 / rCH - 1 / rOH - 1 / rCN));
    } // hbEnergy

    /**
     * routine to fill one array with a symbol from first to last of the
     * array--inclusive of the positions given by 'first' and 'last'.
     * 
     * @param stuff
     * @param start
     * @param end
     * @param value
     */
    static void fill(int[] stuff, int start, int end, int value) {
        // Both ends are inclusive, so callers must keep end below stuff.length.
        for (int ii = start; ii <= end; ii++)
            stuff[ii] = value;
    }

    /**
     * fill in the hbond matrix, so hbondMatrix[ii][jj] is true if the C=O of
     * residue ii accepts an h-bond from the N-H of residue jj.
     * 
     * @param bbaNum
     * @param bbaPos
     * @param rnum
     * @param numRes
     */
    public static boolean[][] findHbonds(int[][] bbaNum, double[][][] bbaPos, int[] rnum, int numRes) {
        boolean[][] hbondMatrix = new boolean[numRes][numRes];
        /*
         * the energy, hE(i,j) is for the amide nitrogen on residue j and the
         * c=0 on residue i.
         */
        for (int i = 0; i < bbaPos[O].length; i++)
            for (int j = 0; j < bbaPos[H].length; j++) {
                // A residue with itself and C=O(i) with N-H(i+1) are no H-bonds. The result is
                // indexed [acceptor C=O residue][donor N-H residue].
                if (j != i && j != i + 1 && hbEnergy(i, j, bbaPos) < energyCutoff)
                    hbondMatrix[i][j] = true;
            }
        return hbondMatrix;
    } // findHbonds

    /**
     * given an hbond matrix, find turns between residues (n,n+offset) for a
     * given value of offset.
     * 
     * @param hbondMatrix
     * @param offset
     */
    public static int[] findTurns(boolean[][] hbondMatrix, int offset) {

        int numResidues = hbondMatrix.length;
        int[] turns = BLA.same(numResidues, unstructeredT);
        // The bound keeps ii + offset inside the matrix. For example, 7 residues with offset 5
        // test only ii = 0 and 1.
        for (int ii = 0; ii < numResidues - offset; ii++) {
            if (hbondMatrix[ii][ii + offset]) {
                // The whole span n..n+offset is marked, e.g. offset 3 at residue 2 marks residues
                // 2 through 5.
                fill(turns, ii, ii + offset, turnT);
            }
        }
        return turns;
    } // findTurns


    /**
     * return a matrix of bridge partners, where bridges[ii][jj] is 1 if
     * residues ii and jj form a bridge. The matrix is symmetric.
     * 
     * @param hbondMatrix
     */
    public static int[][] findBridges(boolean[][] hbondMatrix) {
        int numResidues = hbondMatrix.length;
        int[][] bridges = new int[numResidues][numResidues];
        /*
         * let hbondMatrix[i][j] be "true" if residue i is an acceptor and
         * residue j is a donor.
         */
        // parallel bridge: hbond(i-1,j) and hbond(j,i+1), or hbond(j-1,i) and hbond(i,j+1)
        for (int ii = 1; ii < numResidues - 1; ii++) {
            for (int jj = ii + 1; jj < numResidues; jj++) {
                // The loops run from 1 to numResidues - 2 so that ii - 1 and ii + 1 stay in range.
                if (hbondMatrix[ii - 1][jj] && hbondMatrix[jj][ii + 1]
                        || jj < numResidues - 1 && hbondMatrix[jj - 1][ii] && hbondMatrix[ii][jj + 1]) {
                    bridges[ii][jj] = bridges[jj][ii] = 1;
                }
            }
        }
        // antiparallel bridge: hbond(i,j) and hbond(j,i)
        for (int ii = 0; ii < numResidues; ii++) {
            for (int jj = ii + 1; jj < numResidues; jj++) {
                if (hbondMatrix[ii][jj] && hbondMatrix[jj][ii]) {
                    bridges[ii][jj] = bridges[jj][ii] = 1;
                }
            }
        }
        // antiparallel bridge: hbond(i-1,j+1) and hbond(j-1,i+1)
        for (int ii = 1; ii < numResidues - 1; ii++) {
            for (int jj = ii + 1; jj < numResidues - 1; jj++) {
                if (hbondMatrix[ii - 1][jj + 1] && hbondMatrix[jj - 1][ii + 1]) {
                    bridges[ii][jj] = bridges[jj][ii] = 1;
                }
            }
        }

        return bridges;
    } // findBridges

    public static int[] findHelices(int[] turns, int offset, int helixType) {

        /*
         * given a turn array, residues n..n+offset get the helix assignment if
         * n-1, n and n+offset are all turns.
         */
        int numResidues = turns.length;
        int[] helices = BLA.same(numResidues, unstructeredT);
        // The start is at 1 because the test reads turns[ii - 1]. Residue 0 can therefore never
        // get a helix code.
        for (int ii = 1; ii < numResidues - offset; ii++) {
            if (turns[ii] == turnT && turns[ii - 1] == turnT && turns[ii + offset] == turnT) {
                fill(helices, ii, ii + offset, helixType);
            }
        }
        return helices;
    } // findHelices

    /**
     * because there is some redundancy in the bridge matrix, mainly because of
     * the double assignment of some of the bridges, the betaSheet finder is
     * reasonably easy once the bridges are defined: whenever two adjacent
     * residues both have bridge partners, we put them in the local strand, and
     * see what other interactions the next residues would have. If their
     * partners run in the same direction, then they are part of the same sheet.
     * 
     * @param betaBridges
     */
    public static int[] findLaddersAndSheets(int[][] betaBridges) {

        int numResidues = betaBridges.length;
        int[] beta = BLA.same(numResidues,unstructeredT);
        for (int ii = 0; ii < numResidues - 1; ii++) {
            for (int jj = ii + 1; jj < numResidues - 1; jj++) {
                // Two consecutive bridges (i,j) and (i+1,j+1) run in the same direction and form a
                // ladder. All four residues are marked E.
                if (betaBridges[ii][jj] == 1 && betaBridges[ii + 1][jj + 1] == 1) {
                    beta[jj + 1] = beta[ii + 1] = beta[jj] = beta[ii] = parallelBetaSheetT;
                } // if parallelBetaSheet

                else if (betaBridges[ii][jj] == 1 && betaBridges[ii + 1][jj - 1] == 1) {
                    beta[jj - 1] = beta[ii + 1] = beta[jj] = beta[ii] = antiBetaSheetT;
                } // if antiparallelBetaSheet
                else if (betaBridges[ii][jj] != 0) {
                    // a residue already in a ladder (both sheet kinds share one code) stays E
                    if (beta[ii] != antiBetaSheetT) beta[ii] = antiBetaBridgeT;
                    if (beta[jj] != antiBetaSheetT) beta[jj] = antiBetaBridgeT;
                } // if beta bridge
            } // loop over j
        } // loop over i
        return beta;
    } // findLaddersAndSheets

    /**
     * Bend gets assigned if the positions forms a bend with angle between
     * residues offset away from residue being adjusted of less than 110
     * degrees. Bent residues get bendT.
     * 
     * @param cAlphaPos
     */
    public static int[] findBends(double[][] cAlphaPos) {
        int numRes = cAlphaPos.length;
        final double THRESHOLD = 110;
        int[] bends = BLA.same(numRes, unstructeredT);

        // bends leave two on each end un-assigned
        for (int ii = 2; ii < numRes - 2; ii++) {
            // Every residue from ii - 2 to ii + 2 needs a CA. A missing one aborts the whole
            // assignment.
            if (cAlphaPos[ii - 2] != null && cAlphaPos[ii] != null && cAlphaPos[ii + 2] != null) {
                // Residues closer than two to either end always stay unstructured.
                if (Math.toDegrees(Geometry.angle(cAlphaPos[ii - 2], cAlphaPos[ii], cAlphaPos[ii + 2])) < THRESHOLD)
                    bends[ii] = bendT;
            } else
                throw new RuntimeException(
                        "null position in cAlphaPos." + "are you sure we're looking at" + "protein residues here?");
        }
        return bends;

    } // findBends

    /**
     * combines the individual assignments into one code per residue; lower
     * codes take precedence. Isolated beta sheet residues become bridges, and
     * helices shorter than their minimal length become turns.
     * 
     * @param helix4Res
     * @param betaRes
     * @param helix3Res
     * @param helix5Res
     * @param turnRes
     * @param bendRes
     */
    public static int[] assignUniqueSecondaryStructure(int[] helix4Res, int[] betaRes, int[] helix3Res, int[] helix5Res,
            int[] turnRes, int[] bendRes) {
        int numRes = bendRes.length;
        
        if (helix4Res.length != numRes || betaRes.length != numRes || helix3Res.length != numRes
                || helix5Res.length != numRes || turnRes.length != numRes || bendRes.length != numRes)
            throw new RuntimeException("All secondary structure arrays must have the same length.");

        int[][] stuff = { helix4Res, betaRes, helix3Res, helix5Res, turnRes, bendRes };
        // smaller assignments come first. in rare cases collisions could
        // occur s.t. a position gets helix then turn, but it would not
        // cost much precision by ignoring this.
        int[] dssp = BLA.same(numRes, unstructeredT);
        // Each residue keeps the minimum code over all arrays, so the order of the arrays does not
        // change the result.
        for (int type = 0; type < stuff.length; type++) {
            for (int res = 0; res < numRes; res++) {
                // higher values mean less special secstruct
                if (dssp[res] > stuff[type][res])
                    dssp[res] = stuff[type][res]; // prefer "smaller" secstruct
            }
        }
        for (int res = 0; res < numRes; res++) {
            // single E's become bridges
            if ((dssp[res] == antiBetaSheetT || dssp[res] == parallelBetaSheetT) && (res == 0 || dssp[res - 1] != dssp[res])
                    && (res == numRes - 1 || dssp[res + 1] != dssp[res])) {
                if (dssp[res] == antiBetaSheetT)
                    dssp[res] = antiBetaBridgeT;
                else
                    dssp[res] = parallelBetaBridgeT;
            }
        }
        int res = 0;
        while (res < numRes) {
            // this is not guaranteed to go out in order in DSSP files because
            // of the accidental double assignment to different secstruct types
            // for instance, if a residue (i) somehow gets assigned turn, but
            // residue i-1 gets helix, then residue i's turn overrides
            // residue i-1's helix. The following codes will deal with this.
            if (dssp[res] == threeTenHelixT) { // a helical DSSP
                int jj = res + 1;
                while (jj < numRes && dssp[jj] == dssp[res])
                    jj++;
                // Helix runs shorter than the helix length are demoted to turns: fewer than 3
                // residues for G, 4 for H and 5 for I. For example, a run of two G residues
                // becomes T T.
                if (jj - res < 3) // more than two codes in an interval, please
                    fill(dssp, res, jj - 1, turnT);
                // This sets res to jj, the first residue after the run, so each run is examined
                // once.
                res += jj - res; // jump ahead
            } else if (dssp[res] == alphaHelixT) { // a helical DSSP
                int jj = res + 1;
                while (jj < numRes && dssp[jj] == dssp[res])
                    jj++;
                if (jj - res < 4) // more than three codes in an interval, please
                    fill(dssp, res, jj - 1, turnT);
                res += jj - res; // jump ahead
           } else if (dssp[res] == piHelixT) { // a helical DSSP
                int jj = res + 1;
                while (jj < numRes && dssp[jj] == dssp[res])
                    jj++;
                if (jj - res < 5) // more than four codes in an interval, please
                    fill(dssp, res, jj - 1, turnT);
                res += jj - res; // jump ahead
            } else 
                res++;
         }


        return dssp;
    } // assignUniqueSecondaryStructure
}//Dssp class
