package fenneTo;

/**
 * Basic linear algebra on plain arrays. Results are new arrays and the arguments are left
 * unchanged, unless a method says otherwise.
 */
public class BLA {

    /**
     * The result has a's length; b must be at least as long.
     */
    public static double[] add(double[] a, double[] b) {
        double[] c = new double[a.length];
        for (int i = 0; i < a.length; i++) c[i] = a[i] + b[i];
        return c;
    }

    /** a - b */
    public static double[] subtract(double[] a, double[] b) {
        // Makes a temporary negated copy of b on the way.
        return add(a, scale(b, -1.));
    }

    public static double[][] add(double[][] a, double[][] b) {
        double[][] c = new double[a.length][];
        for (int i = 0; i < a.length; i++) c[i] = add(a[i], b[i]);
        return c;
    }

    /** a - b */
    public static double[][] subtract(double[][] a, double[][] b) {
        double[][] c = new double[a.length][];
        for (int i = 0; i < a.length; i++) c[i] = subtract(a[i], b[i]);
        return c;
    }

    public static double[] scale(double[] a, double s) {
        double[] c = new double[a.length];
        for (int i = 0; i < a.length; i++) c[i] = s * a[i];
        return c;
    }

    public static double dot(double[] a, double[] b) {
        double d = 0;
        for (int i = 0; i < a.length; i++) d += a[i] * b[i];
        return d;
    }

    /** The vector product a x b of two 3-vectors. */
    public static double[] cross(double[] a, double[] b) {
        double[] c = {a[1] * b[2] - a[2] * b[1],
                      a[2] * b[0] - a[0] * b[2],
                      a[0] * b[1] - a[1] * b[0]};
        return c;
    }

    /** The squared norm. */
    public static double norm2(double[] a) {
        return dot(a, a);
    }

    public static double norm(double[] a) {
        return Math.sqrt(norm2(a));
    }

    public static double distance(double[] a, double[] b) {
        return norm(subtract(a, b));
    }

    public static double sum(double[] a) {
        double s = 0;
        for (int i = 0; i < a.length; i++) s += a[i];
        return s;
    }

    /** The angle between a and b in radians, in [0, pi]; NaN if either has zero length. */
    public static double angle(double[] a, double[] b) {
        // The clamp keeps rounding just past +-1 from turning parallel vectors into NaN; a NaN
        // from a zero-length vector passes through Math.min and Math.max unchanged.
        double c = dot(a, b) / (norm(a) * norm(b));
        return Math.acos(Math.max(-1., Math.min(1., c)));
    }

    public static double[] zeroes(int n) {
        return new double[n];
    }

    public static double[][] zeroes(int n, int m) {
        return new double[n][m];
    }

    public static int[] same(int n, int value) {
        int[] a = new int[n];
        for (int i = 0; i < n; i++) a[i] = value;
        return a;
    }

    public static double[] same(int n, double value) {
        double[] a = new double[n];
        for (int i = 0; i < n; i++) a[i] = value;
        return a;
    }

    /** {0, 1, ..., n-1} */
    public static int[] range(int n) {
        int[] a = new int[n];
        for (int i = 0; i < n; i++) a[i] = i;
        return a;
    }

    public static double[] copy(double[] a) {
        return a.clone();
    }

    public static double[][] copy(double[][] a) {
        double[][] c = new double[a.length][];
        for (int i = 0; i < a.length; i++) c[i] = copy(a[i]);
        return c;
    }

    /** Copies of the rows at the given indices, in that order. */
    public static double[][] select(double[][] rows, int[] idx) {
        double[][] c = new double[idx.length][];
        for (int i = 0; i < idx.length; i++) c[i] = copy(rows[idx[i]]);
        return c;
    }

    /** The matrix a_i b_j. */
    public static double[][] outer(double[] a, double[] b) {
        double[][] c = new double[a.length][];
        // Row i is b scaled by a[i], so each row is a new array.
        for (int i = 0; i < a.length; i++) c[i] = scale(b, a[i]);
        return c;
    }

    public static double[][] diagonal(double[] v) {
        double[][] c = new double[v.length][v.length];
        for (int i = 0; i < v.length; i++) c[i][i] = v[i];
        return c;
    }

    /** diag(d) * m: row i of m scaled by d[i]. */
    public static double[][] diagonalMatmul(double[] d, double[][] m) {
        double[][] c = new double[m.length][];
        for (int i = 0; i < m.length; i++) c[i] = scale(m[i], d[i]);
        return c;
    }

    /** Rows i1..i2-1 and columns j1..j2-1 of m. */
    public static double[][] block(double[][] m, int i1, int j1, int i2, int j2) {
        // The end indices are exclusive; i2 == i1 gives an empty block.
        double[][] c = new double[i2 - i1][j2 - j1];
        for (int i = i1; i < i2; i++)
            for (int j = j1; j < j2; j++) c[i - i1][j - j1] = m[i][j];
        return c;
    }

    /** The rows of m one after another. */
    public static double[] flatten(double[][] m) {
        int n = 0;
        // Rows may differ in length; the total sets the result's size.
        for (int i = 0; i < m.length; i++) n += m[i].length;
        double[] c = new double[n];
        n = 0;
        for (int i = 0; i < m.length; i++) {
            System.arraycopy(m[i], 0, c, n, m[i].length);
            n += m[i].length;
        }
        return c;
    }

    /** The rows of every slice of m one after another. */
    public static double[][] flatten(double[][][] m) {
        int n = 0;
        for (int i = 0; i < m.length; i++) n += m[i].length;
        double[][] c = new double[n][];
        n = 0;
        for (int i = 0; i < m.length; i++)
            for (int j = 0; j < m[i].length; j++) c[n++] = copy(m[i][j]);
        return c;
    }

    /** One row {a_i, b_j} for every pair. */
    public static int[][] combinations(int[] a, int[] b) {
        int[][] c = new int[a.length * b.length][];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b.length; j++) c[i * b.length + j] = new int[] {a[i], b[j]};
        return c;
    }

    public static int[][] transpose(int[][] m) {
        // The column count comes from the first row, so every row must be no longer than m[0]. An
        // empty m gives a 0x0 result.
        int[][] t = new int[m.length == 0 ? 0 : m[0].length][m.length];
        for (int i = 0; i < m.length; i++)
            for (int j = 0; j < m[i].length; j++) t[j][i] = m[i][j];
        return t;
    }

    /**
     * All-pairs shortest paths over the n x n distance matrix d, in place. A pair with no
     * path keeps the value it had.
     */
    public static void floyd(int[][] d, int n) {
        // k must be the outermost loop. After round k, d[i][j] is shortest over intermediates 0..k
        // only.
        for (int k = 0; k < n; k++)
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++)
                    if (d[i][k] + d[k][j] < d[i][j]) d[i][j] = d[i][k] + d[k][j];
    }

    /**
     * Diagonalizes the symmetric matrix m in place by Jacobi rotations: eigenvector j goes
     * into column j of m and its eigenvalue into ev[j], in descending order of eigenvalue.
     */
    public static void diagonalizeSymmetric(double[][] m, double[] ev) {
        int n = m.length;
        // Rotations work on a copy; m is overwritten only by the sorted eigenvectors at the end.
        double[][] a = copy(m);
        double[][] v = diagonal(same(n, 1.));
        // At most 100 sweeps. The early exit needs the off-diagonal entries to be exactly zero.
        for (int sweep = 0; sweep < 100; sweep++) {
            double off = 0;
            for (int p = 0; p < n; p++)
                for (int q = p + 1; q < n; q++) off += a[p][q] * a[p][q];
            if (off == 0) break;
            for (int p = 0; p < n; p++) {
                for (int q = p + 1; q < n; q++) {
                    if (a[p][q] == 0) continue;
                    // rotation angle that zeroes a[p][q]
                    double theta = (a[q][q] - a[p][p]) / (2 * a[p][q]);
                    // t is the smaller root of t^2 + 2 theta t - 1 = 0, so |t| <= 1 and each turn
                    // is at most 45 degrees.
                    double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
                    // signum(0) would give t = 0 and no turn; equal diagonal entries need t = 1, a
                    // 45-degree turn.
                    if (theta == 0) t = 1;
                    double c = 1 / Math.sqrt(t * t + 1);
                    double s = t * c;
                    // The columns, then the rows, are rotated, so a becomes J^T a J; v collects
                    // the product of the J.
                    for (int k = 0; k < n; k++) {
                        double akp = a[k][p], akq = a[k][q];
                        a[k][p] = c * akp - s * akq;
                        a[k][q] = s * akp + c * akq;
                    }
                    for (int k = 0; k < n; k++) {
                        double apk = a[p][k], aqk = a[q][k];
                        a[p][k] = c * apk - s * aqk;
                        a[q][k] = s * apk + c * aqk;
                    }
                    for (int k = 0; k < n; k++) {
                        double vkp = v[k][p], vkq = v[k][q];
                        v[k][p] = c * vkp - s * vkq;
                        v[k][q] = s * vkp + c * vkq;
                    }
                }
            }
        }
        // sort by descending eigenvalue
        boolean[] used = new boolean[n];
        // Selection sort by the diagonal of a. Ties keep the lower index first, and ev needs at
        // least n entries.
        for (int j = 0; j < n; j++) {
            int best = -1;
            for (int k = 0; k < n; k++)
                if (!used[k] && (best < 0 || a[k][k] > a[best][best])) best = k;
            used[best] = true;
            ev[j] = a[best][best];
            for (int i = 0; i < n; i++) m[i][j] = v[i][best];
        }
    }
}
