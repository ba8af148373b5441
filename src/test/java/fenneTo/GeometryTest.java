/*
 * Exercises Geometry through JUnit 3 test methods, using small inputs whose results can be worked
 * by hand, or random inputs checked against a second path through BLA or Fit. Results are compared
 * within TOLERANCE. The dihedral test builds its points with lineRotationMatrix and
 * rotateAndShift, so it also depends on those two methods.
 */
package fenneTo;

import java.util.Random;

import junit.framework.TestCase;

/**
 * Test-class for {@link Geometry} class.
 */

public class GeometryTest extends TestCase {
	final double TOLERANCE = 1e-8;
	public void testDistance() {
	    double[] a = {0, 0, 1};
	    double[] b = {0, 0, 0};
	    assertEquals(1.0, Geometry.distance(a, b), TOLERANCE);
	}

	public void testAngle() {
	    double[] origin = {0., 0.};
	    double[] a = new double[2];
	    double[] b = new double[2];
	    Random rand = new Random();
	    for (int ii = 0; ii < a.length; ii++) {
		a[ii] = rand.nextDouble();
		b[ii] = rand.nextDouble();
	    }
	    // With the origin as the vertex, the method measures the angle between -a and -b. Negating
	    // both vectors leaves their angle unchanged, so it must equal BLA.angle(a, b).
	    assertEquals(BLA.angle(a, b), Geometry.angle(a, origin, b), TOLERANCE);
	}

	public void testDihedral() {
	    double[] a = {0, 0, 1};
	    double[] b = {0, 0, 0};
	    double[] c = {0, 1, 0};
	    double[][] d = {{0, 1, 1}};
	    double dTheta = +Math.PI/5;
	    int nSteps = 10;
	    // The axis runs along y through the origin. Starting d at (0,1,1) puts it in the same
	    // plane as a and the axis, so the first dihedral is 0.
	    double[][] rotM = Geometry.lineRotationMatrix(b, c, dTheta);
	    // Five steps reach at most 4*pi/5, so the angle never gets to pi, where its sign would be
	    // ambiguous. Each check comes before the rotation, so step ii sees d turned ii times.
	    for (int ii = 0; ii < nSteps / 2; ii++) {
		// Each +pi/5 step raises the dihedral by pi/5 (IUPAC sign).
		assertEquals(dTheta * ii, Geometry.dihedral(a, b, c, d[0]), TOLERANCE);
		d = Geometry.rotateAndShift(rotM, d);
	    }
	    //Rotate into the other direction
	    double[][] d2 = {{0, 1, 1}};
	    rotM = Geometry.lineRotationMatrix(b, c, -dTheta);
	    for (int ii = 0; ii < nSteps / 2; ii++) {
		assertEquals(-dTheta * ii, Geometry.dihedral(a, b, c, d2[0]), TOLERANCE);
		d2 = Geometry.rotateAndShift(rotM, d2);
	    }
	}

	public void testIupac2Math() {
	    double iupac = -Math.PI;
	    double dIupac = +Math.PI/2.;
	    // Negate, then add 2*pi if below zero: -pi gives pi, -pi/2 gives pi/2, 0 stays 0, and pi/2
	    // becomes -pi/2 + 2*pi = 3*pi/2.
	    assertEquals(Geometry.iupac2math(iupac), Math.PI, TOLERANCE);
	    assertEquals(Geometry.iupac2math(iupac+=dIupac), Math.PI/2., TOLERANCE);
	    assertEquals(Geometry.iupac2math(iupac+=dIupac), 0., TOLERANCE);
	    assertEquals(Geometry.iupac2math(iupac+=dIupac), 3*Math.PI/2., TOLERANCE);
	}

	public void testCenterOfGeometry() {
	    double[][] position = {{0.,0.,1.},
		{0.,1.,0.},
		{1.,0.,0.}};
	    double[] weights = {1., 1., 1.};
	    double[] cog = Geometry.centerOfGeometry(position, weights);
	    for (int ii = 0; ii < cog.length; ii++){
		// The summed positions are (1,1,1); dividing by the weight sum 3 gives 1/3 in every
		// coordinate.
		assertEquals(1/3., cog[ii], TOLERANCE);
	    }
	}

	public void testRgyr() {
	    double[][] position = {{0.,0.,1.},
		{0.,1.,0.},
		{1.,0.,0.}};
	    double[] weights = {1., 1., 1.};
            double rgyr = Geometry.rgyr(position, weights);
	    System.err.println("rgyr: " + rgyr);
	}
    

	public void testRmsddoubleArrayArraydoubleArrayArray() {
	    
	}

	public void testRmsddoubleArrayArraydoubleArrayArraydoubleArray() {
	
	}

	public void testFitAndRmsddoubleArrayArraydoubleArrayArraydoubleArray() {
	    Random rand = new Random();
	    double[] amas = BLA.same(3,1.);
	    double[][] ref = {{rand.nextDouble(),rand.nextDouble(),rand.nextDouble()},
		{rand.nextDouble(),rand.nextDouble(),rand.nextDouble()},
		{rand.nextDouble(),rand.nextDouble(),rand.nextDouble()}};
	    double[][] ccar = {{rand.nextDouble(),rand.nextDouble(),rand.nextDouble()},
		{rand.nextDouble(),rand.nextDouble(),rand.nextDouble()},
		{rand.nextDouble(),rand.nextDouble(),rand.nextDouble()}};
	    // Fitting explicitly and then taking the RMSD must give the same result as the combined
	    // method.
	    assertEquals(Geometry.rmsd(Fit.fit(ccar, ref, amas),ref, amas), Geometry.fitAndRmsd(ccar, ref, amas), TOLERANCE);
	}

	public void testFitAndRmsdWithUnequalWeights() {
	    double[][] ref = {{0, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, 0, 1}, {1, 1, 1}};
	    double[][] ccar = {{0.1, 0, 0}, {1, 0.2, 0}, {0, 0.9, 0.1}, {-0.1, 0, 1}, {1, 1.2, 0.8}};
	    double[] weights = {1, 2, 3, 4, 5};
	    assertEquals(Geometry.rmsd(Fit.fit(ccar, ref, weights), ref, weights), Geometry.fitAndRmsd(ccar, ref, weights), TOLERANCE);
	}

	public void testInertiaTensor() {
	    // For the point (1,1,0) with weight 2: xy = -2*1*1 = -2, xx = 2*(1^2 + 0^2) = 2, zz =
	    // 2*(1^2 + 1^2) = 4, and xz = -2*1*0 = 0.
	    double[][] tensor = Geometry.inertiaTensor(new double[][] {{1, 1, 0}}, new double[] {2});
	    assertEquals(-2.0, tensor[0][1], TOLERANCE);
	    assertEquals(-2.0, tensor[1][0], TOLERANCE);
	    assertEquals(2.0, tensor[0][0], TOLERANCE);
	    assertEquals(4.0, tensor[2][2], TOLERANCE);
	    assertEquals(0.0, tensor[0][2], TOLERANCE);
	}

	public void testLinerotationMatrix() {
	double[] d = {0, 0, 1};
	double[] p = {0, 0, 1};
	double[][] point = new double[1][3];
	point[0][0] = 1;
	point[0][1] = 1;
	point[0][2] = 0;
	double angle = Math.PI;
	
	double[][] rotMatrix = Geometry.lineRotationMatrix(p, d, angle);
	
	// The axis is the z line through (0,0,1), so the translation column is zero and rotate matches
	// rotateAndShift. A half turn maps (1,1,0) to (-1,-1,0).
	double[][] p_rot = Geometry.rotate(rotMatrix, point);
	double[][] expectedpoint = new double[1][3];
	expectedpoint[0][0] = -1;
	expectedpoint[0][1] = -1;
	expectedpoint[0][2] = 0;
	for (int i = 0; i < 3; i++){
	    assertEquals(expectedpoint[0][i], p_rot[0][i], TOLERANCE);
	    }
	
	}

	public void testRotate() {

	}

}
