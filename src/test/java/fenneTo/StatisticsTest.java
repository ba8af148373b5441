/*
 * Checks the Statistics helpers: extremes, mean, standard deviation, histogram binning,
 * straight-line least squares, reweighting, block smoothing of a matrix, cutoff clustering, an
 * RMSD matrix between frames and 3D grid densities. It also checks the IllegalArgumentException
 * raised for an empty array, an empty interval or a block size that does not divide the matrix.
 */
package fenneTo;

import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.TestCase;

public class StatisticsTest extends TestCase {

	public void testMomentsBinsAndLeastSquares() {
		double[] values = {1, 2, 3, 4};
		assertEquals(1.0, Statistics.min(values), 0.0);
		assertEquals(4.0, Statistics.max(values), 0.0);
		assertEquals(2.5, Statistics.average(values), 1e-12);
		// This is the population form: the squared deviations 2.25+0.25+0.25+2.25 = 5, divided by
		// 4, give 1.25.
		assertEquals(Math.sqrt(1.25), Statistics.stddev(values, 2.5), 1e-12);
		// Three bins of width 1 over [0,3]: 0 and 0.5 fall into bin 0, 1.5 into bin 1 and 2.9 into
		// bin 2.
		assertEquals("[2.0, 1.0, 1.0]", Arrays.toString(Statistics.bin(new double[] {0, 0.5, 1.5, 2.9}, 0, 3, 3)));
		// the upper bound goes into the last bin, values outside the interval into none
		assertEquals("[0.0, 0.0, 1.0]", Arrays.toString(Statistics.bin(new double[] {-1, 3, 4}, 0, 3, 3)));
		// The points fit y = 2x + 1 exactly, so the result is the slope followed by the intercept.
		double[] ab = Statistics.leastsquare(values, new double[] {3, 5, 7, 9});
		assertEquals(2.0, ab[0], 1e-12);
		assertEquals(1.0, ab[1], 1e-12);
		// Each row is multiplied by its weight: row 0 by 2, row 1 by 0.5.
		assertEquals("[[2.0, 4.0], [0.5, 1.0]]", Arrays.deepToString(Statistics.reweight(new double[][] {{1, 2}, {1, 2}}, new double[] {2, 0.5})));
		try {
			Statistics.min(new double[0]);
			fail("empty");
		} catch (IllegalArgumentException e) {
		}
		try {
			// A lower bound equal to the upper bound leaves no interval to bin.
			Statistics.bin(values, 3, 3, 2);
			fail("empty interval");
		} catch (IllegalArgumentException e) {
		}
	}

	public void testSmoothenAndCluster() {
		double[][] mat = {{0, 0.1, 5, 5}, {0.1, 0, 5, 5}, {5, 5, 0, 0.2}, {5, 5, 0.2, 4}};
		// A block size of 2 averages each 2×2 block: top left (0+0.1+0.1+0)/4 = 0.05, bottom right
		// (0+0.2+0.2+4)/4 = 1.1.
		assertEquals("[[0.05, 5.0], [5.0, 1.1]]", Arrays.deepToString(Statistics.smoothen(mat, 2)));
		try {
			Statistics.smoothen(mat, 3);
			fail("4 is no multiple of 3");
		} catch (IllegalArgumentException e) {
		}
		// With cutoff 1.0, rows 0 and 1 (0.1 apart) form one cluster and rows 2 and 3 (0.2 apart)
		// another, each 5 away from the other pair.
		ArrayList clusters = Statistics.cluster(mat, 1.0, 2);
		assertEquals(2, clusters.size());
		Statistics.Cluster first = (Statistics.Cluster) clusters.get(0);
		assertEquals(0, first.center);
		assertEquals("[0, 1]", Arrays.toString(first.neighbors));
		assertEquals(2, ((Statistics.Cluster) clusters.get(1)).center);
	}

	public void testRmsdMatrix() {
		double[][] frame = {{1, 0, 0}, {0, 2, 0}, {0, 0, 3}, {1, 1, 1}};
		double[][] rotated = new double[4][];
		// BLA.copy gives a separate array, so moved differs from frame only in atom 0's x.
		double[][] moved = BLA.copy(frame);
		moved[0][0] = 1.5;
		// turned about z and moved 1 nm along x
		for (int ii = 0; ii < 4; ii++) rotated[ii] = new double[] {1 - frame[ii][1], frame[ii][0], frame[ii][2]};
		double[][] rmsd = Statistics.rmsdMatrix(new double[][][] {frame, rotated, moved});
		assertEquals(0.0, rmsd[0][1], 1e-6);
		assertTrue(rmsd[0][2] > 0.01);
		// Because rotated is a rigid image of frame, moved lies equally far from both.
		assertEquals(rmsd[0][2], rmsd[1][2], 1e-9);
		// This entry below the diagonal reads 0.
		assertEquals(0.0, rmsd[2][0], 0.0);
	}

	public void testGridDensities() {
		double[][] points = {{0.5, 0.5, 0.5}, {-0.5, -0.5, 0.5}, {-0.6, -0.5, 0.5}, {2, 0, 0}};
		// The grid starts at -1 with edge 2 and 2 cells per axis, so each cell is 1 wide. The
		// first point lands in cell (1,1,1) with weight 1, and the next two land in (0,0,1),
		// summing 2+3 = 5. The point at x = 2 lies outside, so its weight 5 is dropped and the
		// total is 6.
		double[][][] grid = Statistics.gridDensities3D(new double[] {-1, -1, -1}, new double[] {2, 2, 2},
				new int[] {2, 2, 2}, points, new double[] {1, 2, 3, 5});
		assertEquals(1.0, grid[1][1][1], 0.0);
		assertEquals(5.0, grid[0][0][1], 0.0);
		assertEquals(6.0, BLA.sum(BLA.flatten(BLA.flatten(grid))), 0.0);
		// a point on the upper face goes into the last cell
		grid = Statistics.gridDensities3D(new double[] {-1, -1, -1}, new double[] {2, 2, 2},
				new int[] {2, 2, 2}, new double[][] {{1, 1, 1}}, new double[] {1});
		assertEquals(1.0, grid[1][1][1], 0.0);
	}
}
