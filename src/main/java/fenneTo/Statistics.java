package fenneTo;

import java.util.ArrayList;

/**
 * Statistics related functions.
 * 
 */
public class Statistics {
    
    
    /**
     * Find the smallest value in a set of values.
     * 
     * @param values The values for which the minimum is searched.
     * @return The smallest value.
     */
    public static double min(double[] values) {
        double min;
        
        if (values.length == 0) {
            // Rejects empty input instead of returning a sentinel value such as infinity.
            throw new IllegalArgumentException("Empty array doesn't have a minimum value.");
        }
        min = values[0];
        for (int ii=1; ii<values.length; ii++) {
            // NaN comparisons are always false, so a NaN never replaces the current minimum. A NaN
            // in the first element stays as the result.
            if (values[ii] < min) {
                min = values[ii];
            }
        }

        return min;
    }

    
    /**
     * Find the largest value in a set of values.
     * 
     * @param values The values for which the maximum is searched.
     * @return The largest value.
     */
    public static double max(double[] values) {
        double max;
        
        if (values.length == 0) {
            throw new IllegalArgumentException("Empty array doesn't have a maximum value.");
        }
        max = values[0];
        for (int ii=1; ii<values.length; ii++) {
            if (values[ii] > max) {
                max = values[ii];
            }
        }

        return max;
    }

    
    /**
     * Put a set of values into bins.
     * 
     * @param values The set of values to be binned.
     * @param lower The lower bound of the binned interval.
     * @param upper The upper bound of the binned interval.
     * @param nBins The number of bins into which the values are sorted.
     * Bins will have equal width.
     * @return The number of values in each bin.
     */
    public static double[] bin(double[] values, double lower, double upper, int nBins) {
        double[] bins;
        
        if (values.length == 0) {
            throw new IllegalArgumentException("Can't bin empty array.");
        }
        // Written as a negated comparison so that NaN bounds are rejected as well.
        if (!(upper > lower)) {
            throw new IllegalArgumentException("Upper bound must be larger than lower bound.");
        }
        
        bins = BLA.zeroes(nBins);
        
        // A zero nBins makes dx infinite and leaves an empty array, so the first value in range
        // throws. A negative nBins fails when the array is created.
        double dx = (upper - lower) / nBins; 
        
        for (int ii=0; ii<values.length; ii++) {
            // Values outside [lower, upper] are not counted; a value equal to upper goes into
            // the last bin.
            if (values[ii] < lower || values[ii] > upper) continue;
            int bin = Math.min((int) ((values[ii] - lower) / dx), nBins - 1);
            bins[bin]++;
        }

        return bins;
    }

    
    /**
    * Returns the average of many values.
    * 
    * @param values Values from which the average is computed.
    * @return Average of the values.
    */
    public static double average(double[] values) {
        // An empty array gives 0/0, which is NaN.
        return BLA.sum(values) / values.length;
    }
    

    /**
    * Find the standard deviation of a number of values.
    * 
    * @param values The values for which the standard deviation is computed.
    * @param average The average value (this must be computed previously).
    * @return The standard deviation.
    */
    public static double stddev(double[] values, double average) {
        double[] averages = BLA.same(values.length, average);
        double[] differences = BLA.subtract(values, averages);
        // Divides by n, not n-1, so this is the population standard deviation.
        return Math.sqrt(BLA.dot(differences, differences)/values.length);
    }


    /**
    * Least square fitting for y=ax+b.
    * 
    * @param x x coordinates
    * @param y y coordinates
    * @return a fit parameters [a,b]
    */
    public static double[] leastsquare(double[] x, double[] y) {
        double sx   = BLA.sum(x);
        double sy   = BLA.sum(y);
        double sxx  = BLA.norm2(x);
        double sxy  = BLA.dot(x,y);

        // Uses the form (Sxy - Sx*Sy/n)/(Sxx - Sx^2/n). If all x values are equal the denominator
        // is 0 and the slope is infinite or NaN.
        double a = (sxy - sx*sy/y.length) / (sxx - sx*sx/y.length);
        // This equals (sy - a*sx)/n, the intercept that makes the line pass through the mean
        // point.
        double b = -(a*sx-sy)/y.length;

        double[] ab = {a, b};

        return ab;
    }
    

    /**
     * Reweight a set of coordinates.
     * 
     * @param coords The coordinates.
     * @param rweight Weights to be applied to the rows of coords
     * @return Reweighted coordinates.
     */
    public static double[][] reweight(double[][] coords, double[] rweight) {
        double[][] rw = BLA.diagonalMatmul(rweight, coords);
        return rw;
    }
    

    /**
     * Create a smoothened nsize*nsize matrix from an input matrix.
     * Each element in the smoothened matrix is the average of the corresponding block of elements in mat.
     * @param mat The input matrix.
     * @param nsize New matrix size. mat.length must be an integer multiple of nsize.
     * @return A smoothened copy of mat.
     */
    public static final double[][] smoothen(double[][] mat, int nsize) {
        double[][] xmat;
        int ii;

        // A zero nsize passes this check and then fails on the modulo below with an
        // ArithmeticException.
        if (nsize < 0)
            throw new IllegalArgumentException("smoothened matrix size must be positive.");
        if (mat.length % nsize != 0)
            throw new IllegalArgumentException("input matrix size must be integer multiple of smoothened matrix size.");

        // Only mat.length is checked, so mat is assumed square. For example, a 6x6 matrix with
        // nsize 3 averages 2x2 blocks, each scaled by 1/4.
        int dnsize = mat.length / nsize;
        double avsize = 1. / (dnsize * dnsize);
        xmat = BLA.zeroes(nsize, nsize);
        for (ii=0; ii < nsize; ii++) {
            for (int jj=0; jj < nsize; jj++) {
                int mi1 = ii*dnsize;        //lower i row limit
                int mi2 = (ii+1)*dnsize;    //upper i row limit (not part of selection)
                int mj1 = jj*dnsize;
                int mj2 = (jj+1)*dnsize;
                xmat[ii][jj] = avsize * BLA.sum(BLA.flatten(BLA.block(mat,mi1,mj1,mi2,mj2)));
            }
        }
        return xmat;
    }

    
    /**
    * Compute the Root Mean Square Deviations between all pairs of the ensemble.
    * 
    * @param xyz The ensemble/trajectory coordinates
    * @return Root Mean Square Deviations in a half matrix.
    */
    public static double[][] rmsdMatrix(double[][][] xyz) {
        // Despite its name, natom is the number of frames. Only the upper triangle is filled and
        // the diagonal and lower half stay zero.
        int natom = xyz.length;
        double[][] rmsdMatrix = BLA.zeroes(natom, natom);

        // Each frame is counted with unit weight per atom. Dividing by 3*natoms matches the
        // per-coordinate normalization used in rmsd.
        double sumW = 1. / (3 * xyz[0].length);
        double[] ones = BLA.same(xyz[0].length, 1.);

        // Both frames are centred first, as Fit.rotation turns about the origin only.
        for (int ii = 0; ii < natom; ii++) {
            double[][] ref = Fit.shiftCoG(xyz[ii], Fit.origin, ones);
            for (int jj = ii + 1; jj < natom; jj++) {
                double[][] pos = Fit.shiftCoG(xyz[jj], Fit.origin, ones);
                double[][] rot = Fit.rotation(pos, ref);
                double rmsd = Math.sqrt(rot[3][3] * sumW);
                rmsdMatrix[ii][jj] = rmsd;
            }
        }
        return rmsdMatrix;
    }

    public class Cluster {
        public int center = 0;
        public int[] neighbors;
        public Cluster(int centerNeighbor, ArrayList neighborList) {
                center = centerNeighbor;
                Object[] tmp = neighborList.toArray();
                neighbors = new int[tmp.length];
                for (int ii = 0; ii < tmp.length; ii++) {
                    neighbors[ii] = ((Integer) tmp[ii]).intValue();
                }
        }
    }

    /**
    * Cluster entries of a 2D array (full matrix) using straight cutoff thresholding.
    * 
    * @param mat The 2D array.
    * @param thres Row ii and column jj are considered neighbors if the absolute value of mat[ii][jj] is smaller than thres.
    * @param minsize Clusters smaller than minsize are not returned.
    * @return Clusters with at least minsize elements.
    */
    public static ArrayList cluster(double[][] mat, double thres, int minsize) {
        if (thres < 0.)
            throw new IllegalArgumentException("clustering cutoff must be larger than zero.");
        if (minsize < 0)
            throw new IllegalArgumentException("clustering size cutoff must be larger than zero.");

        ArrayList clusters = new ArrayList();
        ArrayList clustered = new ArrayList();
        // Starts above minsize so the loop runs at least once.
        int nneighbor = minsize+1;
        while (nneighbor >= minsize) {
            ArrayList neighbors = new ArrayList();
            int center = 0;
            for (int ii = 0; ii < mat.length; ii++) {
                Integer ini = new Integer(ii);
                // Rows already used as a center or as a neighbor can never start a new cluster.
                if (clustered.contains(ini))
                    continue; // row is already clustered
                ArrayList myneigh = new ArrayList();
                for (int jj = 0; jj < mat[ii].length; jj++) {
                    // The check is a strict less-than, so thres 0 finds no neighbors. The diagonal
                    // element counts as well, so a row whose self-entry is below thres lists
                    // itself among its own neighbors.
                    if (Math.abs(mat[ii][jj]) < thres) {
                        Integer jni = new Integer(jj);
                        if (clustered.contains(jni)) // neighbor already occupied
                            continue; // not allowed as neighbor
                        myneigh.add(new Integer(jj));
                    }
                }
                // Strictly larger wins, so when sizes tie the lowest row index becomes the center.
                if (myneigh.size() > neighbors.size()) {
                    center = ii;
                    neighbors = myneigh;
                }
            }
            if (neighbors.isEmpty())
                break; // no unclustered row with free neighbors left
            // The +1 counts the center separately, even though the center may already be in its
            // own neighbor list.
            nneighbor = neighbors.size() + 1; // +1 for center
            if (nneighbor < minsize)
                break;
            // Cluster is an inner class, so a Statistics instance is needed to create one.
            Statistics outer = new Statistics();
            Cluster cluster = outer.new Cluster( center, neighbors );
            clusters.add(cluster);
            // The center and all its neighbors are excluded from later rounds, so no row ever
            // belongs to two clusters.
            clustered.add(new Integer(center));
            clustered.addAll(neighbors);
        }
        return clusters;
    }
    

    /**
     * Calculate densities from a set of weighted points.
     * Density are evaluated on nGridPoints points in the volume defined by gridDimensions and gridOrigin.
     * 
     * @param gridOrigin The origin of the grid (3-vector).
     * @param gridDimensions The size of the grid along the x, y and z direction.
     * @param nGridPoints The number of grid points along the x, y and z direction.
     * @param points The coordinates of the points.
     * @param weights The weight for every point.
     * @return The weighted densities on the grid defined by the other arguments.
     */
    public static double[][][] gridDensities3D(double[] gridOrigin, double[] gridDimensions, int[] nGridPoints, double[][] points, double[] weights) {
        if (weights.length != points.length) {
            throw new RuntimeException("number of points: " + points.length + "\n" +
                    "number of weights: " + weights.length + "\n" +
                    "Every point must have a weight.");
        }
        if (gridDimensions.length != 3) {
            throw new RuntimeException("need three grid dimensions for 3D-grid." + "\n" +
                    "Found: " + gridDimensions.length);
        }
        if (nGridPoints.length != 3) {
            throw new RuntimeException("need three grid dimensions for 3D-grid." + "\n" +
                    "Found: " + nGridPoints.length + " number of grid points.");
        }
        if (gridOrigin.length != 3) {
            throw new RuntimeException("grid origin must be a 3-vector for 3D-grid." + "\n" +
                    "Found: " + gridOrigin.length + " number of coordinates.");
        }
        double[][][] grid = new double[nGridPoints[0]][nGridPoints[1]][nGridPoints[2]];
        for (int ii=0; ii < points.length; ii++) {
            boolean inGrid = true;
            for (int dd=0; dd<3; dd++) {
                // The bounds are inclusive at both ends, so a point exactly at origin+dimension
                // passes this check.
                if (points[ii][dd] < gridOrigin[dd] || points[ii][dd] > (gridOrigin[dd] + gridDimensions[dd])) {
                    inGrid = false;
                }
            }
            if (inGrid) {
                double[] pp = BLA.subtract(points[ii], gridOrigin);
                // A point on the upper face goes into the last cell.
                grid[Math.min((int)(pp[0]/gridDimensions[0]*nGridPoints[0]), nGridPoints[0] - 1)][Math.min((int)(pp[1]/gridDimensions[1]*nGridPoints[1]), nGridPoints[1] - 1)][Math.min((int)(pp[2]/gridDimensions[2]*nGridPoints[2]), nGridPoints[2] - 1)] += weights[ii];
            }
        }

        return grid;
    }
}
