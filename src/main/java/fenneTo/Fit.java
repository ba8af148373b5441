package fenneTo;

/**
 * Superposition of coordinate sets. Arguments are (moving, reference); each fit returns the
 * moving coordinates superposed on the reference, as a new array.
 */
public class Fit {

    /**
     * Every origin-based fit passes this shared array as a shift, so writing into it changes their
     * results.
     */
    public static final double[] origin = {0., 0., 0.};

    /**
     * @return pos with its weighted centre moved onto target.
     */
    public static double[][] shiftCoG(double[][] pos, double[] target, double[] weights) {
        double[] shift = BLA.subtract(target, Geometry.centerOfGeometry(pos, weights));
        double[][] shifted = new double[pos.length][];
        for (int i = 0; i < pos.length; i++) shifted[i] = BLA.add(pos[i], shift);
        return shifted;
    }

    /** sum_i a_i b_i^T */
    static double[][] correlation(double[][] a, double[][] b) {
        double[][] c = BLA.zeroes(3, 3);
        // Rows of a and b are paired by index, so b needs at least a's rows. Entry [i][j] sums
        // a_k[i] * b_k[j].
        for (int i = 0; i < a.length; i++) c = BLA.add(c, BLA.outer(a[i], b[i]));
        return c;
    }

    /**
     * The best proper rotation about the origin of the rows of moving onto those of ref, by
     * the quaternion method: element [i][j] (i, j below 3) is the rotation matrix, element
     * [3][3] the smallest sum over rows of |R*moving_i - ref_i|^2.
     */
    public static double[][] rotation(double[][] moving, double[][] ref) {
        double[][] s = correlation(moving, ref);
        // This symmetric 4x4 matrix's eigenvector of largest eigenvalue is the unit quaternion of
        // the best rotation.
        double[][] n = {
            {s[0][0] + s[1][1] + s[2][2], s[1][2] - s[2][1], s[2][0] - s[0][2], s[0][1] - s[1][0]},
            {s[1][2] - s[2][1], s[0][0] - s[1][1] - s[2][2], s[0][1] + s[1][0], s[2][0] + s[0][2]},
            {s[2][0] - s[0][2], s[0][1] + s[1][0], -s[0][0] + s[1][1] - s[2][2], s[1][2] + s[2][1]},
            {s[0][1] - s[1][0], s[2][0] + s[0][2], s[1][2] + s[2][1], -s[0][0] - s[1][1] + s[2][2]}};
        double[] ev = new double[4];
        BLA.diagonalizeSymmetric(n, ev);
        // Column 0 holds that eigenvector because diagonalizeSymmetric sorts descending. Its sign
        // does not matter, since every term below is quadratic in q.
        double q0 = n[0][0], q1 = n[1][0], q2 = n[2][0], q3 = n[3][0];

        double[][] rot = BLA.zeroes(4, 4);
        rot[0][0] = q0 * q0 + q1 * q1 - q2 * q2 - q3 * q3;
        rot[0][1] = 2 * (q1 * q2 - q0 * q3);
        rot[0][2] = 2 * (q1 * q3 + q0 * q2);
        rot[1][0] = 2 * (q1 * q2 + q0 * q3);
        rot[1][1] = q0 * q0 - q1 * q1 + q2 * q2 - q3 * q3;
        rot[1][2] = 2 * (q2 * q3 - q0 * q1);
        rot[2][0] = 2 * (q1 * q3 - q0 * q2);
        rot[2][1] = 2 * (q2 * q3 + q0 * q1);
        rot[2][2] = q0 * q0 - q1 * q1 - q2 * q2 + q3 * q3;

        // Rounding can make this slightly negative, hence the clamp. For example, moving and ref
        // both {{1,0,0}} give largest eigenvalue 1 and residual 1 + 1 - 2 = 0.
        double residual = -2 * ev[0];
        for (int i = 0; i < moving.length; i++) residual += BLA.norm2(moving[i]) + BLA.norm2(ref[i]);
        rot[3][3] = Math.max(0., residual);
        return rot;
    }

    /** The rotation matrix of {@link #rotation(double[][], double[][])}. */
    public static double[][] rotationMatrix(double[][] moving, double[][] ref) {
        return BLA.block(rotation(moving, ref), 0, 0, 3, 3);
    }

    /**
     * The best proper rotation of moving onto ref, from the eigenvectors of the symmetric
     * 6x6 matrix [[0, C], [C^T, 0]] with C = sum ref_i moving_i^T.
     */
    public static double[][] rotationMatrixMcLachlan(double[][] moving, double[][] ref) {
        // The arguments are swapped so that c = sum ref_i moving_i^T, as the 6x6 matrix needs.
        double[][] c = correlation(ref, moving);
        double[][] omega = BLA.zeroes(6, 6);
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) omega[i][j + 3] = omega[j + 3][i] = c[i][j];
        double[] ev = new double[6];
        BLA.diagonalizeSymmetric(omega, ev);
        // the two largest eigenvectors hold (h, k); the third pair follows from the cross
        // products, which keeps the rotation proper
        double[][] h = new double[3][];
        double[][] k = new double[3][];
        for (int jj = 0; jj < 2; jj++) {
            h[jj] = new double[3];
            k[jj] = new double[3];
            for (int i = 0; i < 3; i++) {
                h[jj][i] = omega[i][jj];
                k[jj][i] = omega[i + 3][jj];
            }
            // The two halves of an eigenvector are normalized separately, each to unit length.
            h[jj] = BLA.scale(h[jj], 1. / BLA.norm(h[jj]));
            k[jj] = BLA.scale(k[jj], 1. / BLA.norm(k[jj]));
        }
        h[2] = BLA.cross(h[0], h[1]);
        k[2] = BLA.cross(k[0], k[1]);
        double[][] rot = BLA.zeroes(3, 3);
        // rot = sum over j of h_j k_j^T.
        for (int jj = 0; jj < 3; jj++) rot = BLA.add(rot, BLA.outer(h[jj], k[jj]));
        return rot;
    }

    /** The rows of pos multiplied by rot, shifted back from {@code from} onto {@code to}. */
    static double[][] apply(double[][] rot, double[][] pos, double[] from, double[] to) {
        double[][] out = new double[pos.length][3];
        for (int i = 0; i < pos.length; i++) {
            double[] p = BLA.subtract(pos[i], from);
            // Row j of rot dotted with the shifted point gives R (p - from) + to for column
            // vectors.
            for (int j = 0; j < 3; j++) out[i][j] = BLA.dot(rot[j], p) + to[j];
        }
        return out;
    }

    /** moving rotated about the origin onto ref. */
    public static double[][] rotationalFit(double[][] moving, double[][] ref) {
        return apply(rotationMatrix(moving, ref), moving, origin, origin);
    }

    /**
     * moving with its weighted centre on ref's, rotated by the best weighted rotation.
     */
    public static double[][] fit(double[][] moving, double[][] ref, double[] weights) {
        return fit(moving, BLA.range(moving.length), ref, BLA.range(ref.length), weights);
    }

    /**
     * The fit computed on the selected rows, weights of the selection's length, applied to
     * every row of moving.
     */
    public static double[][] fit(double[][] moving, int[] selMoving, double[][] ref, int[] selRef, double[] weights) {
        double[][] m = BLA.select(moving, selMoving);
        double[][] r = BLA.select(ref, selRef);
        // weights must have the selection's length, not moving's.
        double[] cogM = Geometry.centerOfGeometry(m, weights);
        double[] cogR = Geometry.centerOfGeometry(r, weights);
        double[] sqrtW = new double[weights.length];
        // Scaling both rows by sqrt(w_i) makes the unweighted correlation equal sum w_i m_i r_i^T.
        for (int i = 0; i < weights.length; i++) sqrtW[i] = Math.sqrt(weights[i]);
        double[][] rot = rotationMatrix(BLA.diagonalMatmul(sqrtW, shiftCoG(m, origin, weights)),
                                        BLA.diagonalMatmul(sqrtW, shiftCoG(r, origin, weights)));
        // The rotation from the selection moves every row of moving, about moving's selected
        // centre and onto ref's.
        return apply(rot, moving, cogM, cogR);
    }

    /**
     * moving rotated about the origin onto ref by the best weighted rotation, reached by
     * turning it about the x, y and z axes in turn until no turn exceeds 1e-8 radians.
     */
    public static double[][] iterativeRotationalFit(double[][] moving, double[][] ref, double[] weights) {
        double[][] pos = BLA.copy(moving);
        // Starts above the threshold only so the loop is entered.
        double largest = 1.;
        // Stops after 100000 rounds even if some turn still exceeds 1e-8.
        for (int iter = 0; iter < 100000 && largest > 1e-8; iter++) {
            largest = 0;
            for (int axis = 0; axis < 3; axis++) {
                // The two axes perpendicular to axis, in cyclic order: x gives (y, z).
                int a = (axis + 1) % 3, b = (axis + 2) % 3;
                double sin = 0, cos = 0;
                for (int i = 0; i < pos.length; i++) {
                    sin += weights[i] * (pos[i][a] * ref[i][b] - pos[i][b] * ref[i][a]);
                    cos += weights[i] * (pos[i][a] * ref[i][a] + pos[i][b] * ref[i][b]);
                }
                // atan2 keeps the quadrant; both sums zero gives angle 0 and no turn.
                double angle = Math.atan2(sin, cos);
                double[] dir = BLA.zeroes(3);
                dir[axis] = 1.;
                pos = Geometry.rotate(Geometry.lineRotationMatrix(origin, dir, angle), pos);
                largest = Math.max(largest, Math.abs(angle));
            }
        }
        return pos;
    }
}
