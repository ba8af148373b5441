package fenneTo;

/**
 * A collection of functions frequently used in computations with geometric objects.
*/
public class Geometry
{
    
    /**
    * Calculate the distance between two points in a space of arbitrary dimension.
    * 
    * @param a first point
    * @param b second point
    * @return distance between a and b
    * @see BLA#distance(double[], double[])
    */
    public static double distance(double a[], double b[])
    {
        // Works for any dimension as long as both arrays have the same length; the 3-vector
        // methods below index components 0..2 directly.
        return BLA.distance(a,b);
    }
    
    
    /**
    * Calculate the angle spanned by the <CODE>j</CODE>-<CODE>i</CODE> and <CODE>j</CODE>-<CODE>k</CODE> vectors.
    * 
    * @param i Position vector of first atom forming the angle.
    * @param j Position vector of second atom forming the angle.
    * @param k Position vector of third atom forming the angle.
    * @return Angle between <CODE>j</CODE>-<CODE>i</CODE> and <CODE>j</CODE>-<CODE>k</CODE> measured in radians
    */
    public static double angle(double[] i, double[] j, double[] k)
    {
        // Both vectors point from j to the outer atoms, so the result lies in [0, pi] and does not
        // depend on the order of i and k.
        double[] ji = BLA.subtract(j, i);
        double[] jk = BLA.subtract(j, k);
        return BLA.angle(ji, jk);
    }

    
    /**
    * Calculate the dihedral between four atom positions <CODE>i</CODE>,<CODE>j</CODE>,<CODE>k</CODE> and <CODE>l</CODE>.
    * The dihedral is computed between the cross-product of <CODE>j</CODE>-<CODE>i</CODE> and <CODE>j</CODE>-<CODE>k</CODE>
    * and the cross-product <CODE>j</CODE>-<CODE>k</CODE> and <CODE>l</CODE>-<CODE>k</CODE>.
    * The sign of the dihedral is positive if the vector a=(<CODE>j</CODE>-<CODE>i</CODE> x <CODE>j</CODE>-<CODE>k</CODE>) and b=( (<CODE>j</CODE>-<CODE>k</CODE> x <CODE>l</CODE>-<CODE>k</CODE>)) point in opposite directions, when projected onto the axis j-k.
    * 
    * This corresponds to a right-handed screw turned from <CODE>a</CODE> to <CODE>b</CODE>.
    * 
    * <CODE>dihedral(i,j,a,b) = 90 degrees</CODE>;
    * <CODE>dihedral(a,b,j,i) = -90 degrees</CODE>
    * 
    * @param i position of first atom defining the dihedral angle
    * @param j position of second atom defining the dihedral angle
    * @param k position of third atom defining the dihedral angle
    * @param l position of fourth atom defining the dihedral angle
    * 
    * @return dihedral angle between plane <CODE>i</CODE>-<CODE>j</CODE>-<CODE>k</CODE> and plane <CODE>j</CODE>-<CODE>k</CODE>-<CODE>l</CODE> as indicated by the defined vectors.
    * A positive angle indicates right-handedness, see example above.
    */
    public static double dihedral(double[] i, double[] j, double[] k, double[] l)
    {
            double[] ji = BLA.subtract(j, i);
            double[] jk = BLA.subtract(j, k);
            double[] lk = BLA.subtract(l, k);
            // If i, j and k are collinear this normal is the zero vector and the angle between the
            // planes is undefined.
            double[] Aijk = BLA.cross(ji, jk);
            double[] Ajkl = BLA.cross(jk,lk);

            //compute the angle between the two planes
            double phi = BLA.angle(Aijk, Ajkl);
            //determine the sign of the dihedral
            int sign = +1;
            // The sign comes from which side of the j-k-l plane the j-i vector lies on. If ji lies
            // in that plane the dot product is zero and the sign stays positive.
            if (BLA.dot(ji,Ajkl) < 0) sign = -1;

            // The sign is flipped here, so a positive dot product gives a negative dihedral: the
            // IUPAC sign, which rises when l turns the positive way about the j-k axis.
            phi = - sign * phi;
            return phi;
    }


    /**
     * Convert an IUPAC dihedral to mathematical convention.
     * @return mathematical dihedral
     * @param iupac a dihedral angle measured in IUPAC convention
     */
    public static double iupac2math(double iupac) {
	// Negating and then wrapping negative values by 2*pi maps an angle in [-pi, pi] onto [0,
	// 2*pi). For example -pi/2 becomes pi/2, and pi/2 becomes 3*pi/2.
	iupac = -iupac;
	if (iupac < 0) {
	    iupac = iupac + 2 * Math.PI;
	}
	return iupac;
    }



    /**
     * Calculate the weighted center of geometry of a list of coordinates with weights.
     * @return weighted center of geometry (3-vector)
     * @param posi list of position 3-vectors.
     * @param weights list of weights.
     */
    public static double[] centerOfGeometry(double[][] posi, double[] weights)
    {
        // The result is always a 3-vector, whatever the dimension of the input positions.
        double[] cgeo = BLA.zeroes(3);
        // The loop runs over weights, so posi must have at least weights.length rows. Extra rows
        // are ignored.
        for (int i = 0; i < weights.length; i ++) {
            cgeo = BLA.add(cgeo, BLA.scale(posi[i], weights[i]));
        }
        // A zero total weight divides by zero and gives infinite or NaN components.
        cgeo = BLA.scale(cgeo, 1./BLA.sum(weights));
        return cgeo;
    }
    
    /**
     * Calculate the radius of gyration of coordinates around their weighted center of geometry.
     * @return radius of gyration
     * @param posi list of position 3-vectors.
     * @param amas weights used to compute the center of geometry.
     */
    public static double rgyr(double[][] posi, double[] amas){
	int natom = posi.length;
	double[] cgeo = centerOfGeometry(posi, amas);
	double rgyr = 0.;
	for(int i = 0; i < natom; i++){
	    // Each squared distance counts equally here. The weights only affect where the center
	    // lies, not how much each point contributes.
	    rgyr += BLA.norm2(BLA.subtract(cgeo, posi[i]));
	}
	// Divides by the number of atoms, not by the total weight. For the three unit points in the
	// test, each point is sqrt(2/3) from the center 1/3,1/3,1/3, so rgyr = sqrt(2/3).
	rgyr = Math.sqrt(rgyr/natom);
	return rgyr;
    }
    
    
    /**
     * Calculate the RMSD of two sets of atoms with equal weights.
     * @see #fitAndRmsd(double[][] ,double[][] ,double[] )
     * @return RMSD of the atoms in the two coordinate lists.
     * @param a list of coordinates
     * @param b list of coordinates
     */
    public static double rmsd(double[][] a, double[][] b) {
	// Passes a weight of 1 for every atom, so this gives the plain RMSD.
	return rmsd(a, b, BLA.same(a.length, 1.));
    }
    
    /**
     * Calculate the RMSD of two sets of atoms with weights.
     *
     * @see #fitAndRmsd(double[][] ,double[][] ,double[] )
     * @return RMSD of the atoms in the two coordinate lists.
     * @param posA list of coordinates with \c natoms elements.
     * @param posB list of coordinates with \c natoms elements. 
     * @param weights list of \c natoms weights.
     */
    public static double rmsd(double[][] posA, double[][] posB, double[] weights) {
        double rmsd = 0;
        
        for (int ii = 0; ii < posA.length; ii++) {
            rmsd += weights[ii] * BLA.norm2(BLA.subtract(posA[ii], posB[ii]));
	}
	final int DIM = 3;
        // Dividing by 3 times the total weight gives a per-coordinate mean, not a per-atom one.
        // Two unit-weight atoms each displaced by 1 give sqrt(2/(3*2)) = sqrt(1/3), not 1.
        rmsd = Math.sqrt(rmsd/(DIM * BLA.sum(weights)));
	
        return rmsd;
    }

    
    /**
     * Calculate the RMSD of two coordinate lists after fitting them onto each other.
     * 
     * @return RMSD of the atoms in the two coordinate lists.
     * @param posA list of coordinates with \c natoms elements.
     * @param posB list of coordinates with \c natoms elements.
     * @param weights list of \c natoms weights.
     */
    public static double fitAndRmsd(double[][] posA, double[][] posB, double[] weights) {
	//shift coordinates to the origin
	posA = Fit.shiftCoG(posA, Fit.origin, weights);
	// Both sets are centered with the same weights before the rotation fit, so only rotation is
	// left to optimize.
	posB = Fit.shiftCoG(posB, Fit.origin, weights);

	double[] sqrtW = BLA.copy(weights);
	double sumW = 1./(3 * BLA.sum(weights));
	// Scaling each row by sqrt(w_i / (3 sum w)) makes the squared deviation left after the fit
	// sum(w d^2) / (3 sum w), the square of rmsd.
	for (int ii = 0; ii < weights.length; ii++) sqrtW[ii] = Math.sqrt(weights[ii] * sumW);

	posA = BLA.diagonalMatmul(sqrtW, posA);
	posB = BLA.diagonalMatmul(sqrtW, posB);
	double[][] rot = Fit.rotation(posA, posB);
	// Element [3][3] of the matrix returned by Fit.rotation is read as the weighted squared
	// deviation left after the fit. The square root turns it into the RMSD.
	return Math.sqrt(rot[3][3]);
    }
    
    
    /**
    * Calculate the moment of inertia for a set of points with weights.
    * @param positions moment of inertia for these positions.
    * @param weights weights for each position.
    * @return 2-dimensional array with moment of inertia tensor
    */
    public static double[][] inertiaTensor(double[][] positions, double[] weights) {
        if (positions.length != weights.length)
            throw new IllegalArgumentException("Must supply same number of coordinates and weights.");
        
        double[][] intensor = BLA.zeroes(3, 3);
        
        for (int ii = 0; ii < weights.length; ii++) {
            double[] rr = BLA.scale(positions[ii],  weights[ii]);
            // Adds the off-diagonal terms -w * r_a * r_b. The diagonal terms are dropped just
            // below.
            intensor = BLA.add(intensor, BLA.outer(rr, BLA.scale(positions[ii], -1.)));
        }
        
        for (int ii = 0; ii < 3; ii++) {
            // Clears the diagonal left by the outer products, so the loop below can set it from
            // scratch.
            intensor[ii][ii] = 0.0;
        }
        
        double[] rr = BLA.zeroes(3);
        for (int ii = 0; ii < weights.length; ii++) {
            final double[] xx = positions[ii];

            // The diagonal terms use the distances from each axis. For example, I_xx gets
            // w*(y^2+z^2).
            rr[0] = xx[1] * xx[1] + xx[2] * xx[2];
            rr[1] = xx[0] * xx[0] + xx[2] * xx[2];
            rr[2] = xx[0] * xx[0] + xx[1] * xx[1];

            // Each of these diagonal terms is linear in w, as are the off-diagonal terms.
            rr = BLA.scale(rr, weights[ii]);

            intensor = BLA.add(intensor, BLA.diagonal(rr));
        }

        return intensor;
    }


    
    /**
     * 
     * Compute rotation matrix along an arbitrary line in space with direction d for angle
     * in radians and the origin of the line is located at p.
     * 
     * @param p The origin of the line through which rotation takes place
     * (3 dimensional array).
     * 
     * @param d The line direction (3 dimensional array).      
     * @param angle Rotation angle for the rotation matrix (in radians).
     * @return The rotation matrix for rotating an array of points (4x4 matrix).
     */
    public static double[][] lineRotationMatrix(double[] p, double[] d, double angle) 
    {        
        // A 4x4 homogeneous matrix. Rows 0-2 hold the rotation in columns 0-2 and the translation
        // in column 3; row 3 is fixed to 0,0,0,1.
        double[][] rotMatrix = new double[4][4];

        double d0_sq = d[0] * d[0];
        double d1_sq = d[1] * d[1];
        double d2_sq = d[2] * d[2];
        double cos_angle = Math.cos(angle);
        double sin_angle = Math.sin(angle);
        double norm2 = BLA.norm2(d);
        // Dividing every entry by the squared norm of d means d does not need to be a unit vector.
        // A zero d divides by zero.
        double norm  = BLA.norm(d);

        rotMatrix[0][0] = (d0_sq + (d1_sq + d2_sq) * cos_angle) / norm2;
        rotMatrix[0][1] = (d[0] * d[1] * (1 - cos_angle) - d[2] * norm * sin_angle) / norm2;
        rotMatrix[0][2] = (d[0] * d[2] * (1 - cos_angle) + d[1] * norm * sin_angle) / norm2;
        // The translation comes from the rotation about a line that passes through p rather than
        // through the origin. With p on the origin this column is zero.
        rotMatrix[0][3] = (p[0] * (d1_sq + d2_sq)
                - d[0] * (p[1] * d[1] + p[2] * d[2])
                + (d[0] * (p[1] * d[1] + p[2] * d[2]) - p[0] * (d1_sq + d2_sq)) * cos_angle 
                + (p[1] * d[2] - p[2] * d[1]) * norm * sin_angle) / norm2;

        rotMatrix[1][0] = (d[0] * d[1] * (1 - cos_angle) + d[2] * norm * sin_angle) / norm2;
        rotMatrix[1][1] = (d1_sq + (d0_sq + d2_sq) * cos_angle) / norm2;
        rotMatrix[1][2] = (d[1] * d[2] * (1 - cos_angle) - d[0] * norm * sin_angle) / norm2;
        rotMatrix[1][3] = (p[1] * (d0_sq + d2_sq)
                - d[1] * (p[0] * d[0] + p[2] * d[2])
                + (d[1] * (p[0] * d[0] + p[2] * d[2]) - p[1] * (d0_sq + d2_sq)) * cos_angle 
                + (p[2] * d[0] - p[0] * d[2]) * norm * sin_angle) / norm2;

        rotMatrix[2][0] = (d[0] * d[2] * (1 - cos_angle) - d[1] * norm * sin_angle) / norm2;
        rotMatrix[2][1] = (d[1] * d[2] * (1 - cos_angle) + d[0] * norm * sin_angle) / norm2;
        rotMatrix[2][2] = (d2_sq + (d0_sq + d1_sq) * cos_angle) / norm2;
        rotMatrix[2][3] = (p[2] * (d0_sq + d1_sq)
                - d[2] * (p[0] * d[0] + p[1] * d[1])
                + (d[2] * (p[0] * d[0] + p[1] * d[1]) - p[2] * (d0_sq + d1_sq)) * cos_angle 
                + (p[0] * d[1] - p[1] * d[0]) * norm * sin_angle) / norm2;

        rotMatrix[3][0] = 0;
        rotMatrix[3][1] = 0;
        rotMatrix[3][2] = 0;
        rotMatrix[3][3] = 1;

        return rotMatrix;            
    }
    
    
    /**
     * 
     * Rotate a set of points in space using a rotation matrix.
     * 
     * @param rotMatrix The rotation matrix to be used (4x4 matrix for rotation around a line).
     * 
     * @param coords The coordinates of the points to be rotated.
     * 
     * @return The rotated coordinates.
     */
    public static double[][] rotate(double[][] rotMatrix, double[][] coords) 
    {
        // Uses only the 3x3 block, so the column-3 translation is ignored. This rotates about a
        // parallel line through the origin, which is why the test gets (-1,-1,0) even though p is
        // (0,0,1).
        double[][] p_rot = new double[coords.length][3];
        
        for (int i = 0; i < coords.length; i++) {                  
            p_rot[i][0] = rotMatrix[0][0] * coords[i][0] + rotMatrix[0][1] * coords[i][1] + rotMatrix[0][2] * coords[i][2];
            p_rot[i][1] = rotMatrix[1][0] * coords[i][0] + rotMatrix[1][1] * coords[i][1] + rotMatrix[1][2] * coords[i][2];
            p_rot[i][2] = rotMatrix[2][0] * coords[i][0] + rotMatrix[2][1] * coords[i][1] + rotMatrix[2][2] * coords[i][2];                       
        }

	return p_rot;
    }


    /**
     * 
     * Rotate and shift a set of points in space using a rotation matrix.
     * 
     * @param rotMatrix The rotation matrix to be used (4x4 matrix for rotation around a line).
     * 
     * @param coords The coordinates of the points to be rotated and shifted.
     * 
     * @return The rotated and shifted coordinates.
     */
    public static double[][] rotateAndShift(double[][] rotMatrix, double[][] coords) 
    {
        double[][] p_rot = new double[coords.length][3];
        
        for (int i = 0; i < coords.length; i++) {                  
            // Adds column 3, so this applies the full rotation about the line through p.
            p_rot[i][0] = rotMatrix[0][0] * coords[i][0] + rotMatrix[0][1] * coords[i][1] + rotMatrix[0][2] * coords[i][2] + rotMatrix[0][3];
            p_rot[i][1] = rotMatrix[1][0] * coords[i][0] + rotMatrix[1][1] * coords[i][1] + rotMatrix[1][2] * coords[i][2] + rotMatrix[1][3];
            p_rot[i][2] = rotMatrix[2][0] * coords[i][0] + rotMatrix[2][1] * coords[i][1] + rotMatrix[2][2] * coords[i][2] + rotMatrix[2][3];
        }
	return p_rot;
    }
}
