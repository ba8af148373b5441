/*
 * Checks nearest images in a 10 nm cubic box through PBC.getPbc and through NearestImage, which
 * must agree for vacuum, rectangular and truncated-octahedral boxes. It also checks that two
 * gathering methods rejoin molecules whose atoms were moved one box edge away.
 */
package core.pbc;

import fenneTo.BLA;

import io.g96.in.InCorG96;
import io.g96.in.InTopoG96;

import java.io.IOException;
import java.util.Arrays;

import junit.framework.TestCase;

public class PBCTest extends TestCase {

	static final double[] origin = {0, 0, 0};
	static final double[] box = {10, 10, 10};

	static void assertImage(double[] expected, double[] v2, String pbc, int type) {
		assertEquals(Arrays.toString(expected), Arrays.toString(PBC.getPbc(pbc, "g").nearestImage(origin, v2, box)));
		assertEquals(Arrays.toString(expected), Arrays.toString(new NearestImage().nearestImage(origin, v2, box, type)));
	}

	public void testNearestImages() {
		assertImage(new double[] {7, 0, 0}, new double[] {7, 0, 0}, "v", NearestImage.vacuumType);
		// 7 is more than half the edge of 10, so the image is 7 - 10 = -3.
		assertImage(new double[] {-3, 4, 0}, new double[] {7, 4, 0}, "r", NearestImage.rectangularType);
		assertImage(new double[] {3, 2, 2}, new double[] {3, 2, 2}, "t", NearestImage.truncatedOctahedralType);
		// Each of (4, 4, 4) shifted by half the edge gives 4 - 5 = -1. That image is nearer than
		// the original.
		assertImage(new double[] {-1, -1, -1}, new double[] {4, 4, 4}, "t", NearestImage.truncatedOctahedralType);
		// Shifting by (5, 5, 5) gives 0 + 5 = 5 and 4 - 5 = -1.
		assertImage(new double[] {5, -1, -1}, new double[] {0, 4, 4}, "t", NearestImage.truncatedOctahedralType);
		try {
			new PBC_RectBox("g").nearestImage(origin, origin, new double[] {10, 0, 10});
			fail("zero box edge");
		} catch (RuntimeException e) {
		}
	}

	public void testCogGatherJoinsSplitMolecules() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		double[][] whole = new InCorG96("testData/test.g96").readFrame().pos;
		double[][] split = BLA.copy(whole);
		// the last atom of the ethanol and of the amine lie in the next box
		split[3][0] += 3;
		split[8][1] -= 3;
		split[6][2] += 3;
		// Passing a copy gives the "g" gather its own input, separate from the "cog" gather's.
		double[][] chained = PBC.getPbc("r", "g").gather(BLA.copy(split), topo.particles.boundaryAtoms, new double[] {3, 3, 3});
		double[][] gathered = PBC.getPbc("r", "cog").gather(split, topo.particles.boundaryAtoms, new double[] {3, 3, 3});
		for (int ii = 0; ii < whole.length; ii++)
			for (int jj = 0; jj < 3; jj++) {
				assertEquals(whole[ii][jj], gathered[ii][jj], 1e-12);
				assertEquals(whole[ii][jj], chained[ii][jj], 1e-12);
			}
	}
}
