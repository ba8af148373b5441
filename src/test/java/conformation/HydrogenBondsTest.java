/*
 * Reads the test topology and coordinates, builds hydrogen-bond definitions from three hydrogens
 * and two acceptors, then inspects two frames and accumulates their statistics. The second frame
 * moves the nitrogen away, so the averages show how a frame without a bond is counted. The second
 * test expects a donor lookup to fail for an atom with no bond to a hydrogen.
 */
package conformation;

import io.g96.in.InCorG96;
import io.g96.in.InTopoG96;

import java.io.IOException;

import junit.framework.TestCase;

public class HydrogenBondsTest extends TestCase {

	public void testBondOverTwoFrames() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		// hydrogens H (3), H1 (6), H2 (7); acceptors OA (2) and N (5)
		HydrogenBonds.HBDefinitions def = HydrogenBonds.getDefs(new int[] {3, 6, 7}, new int[] {2, 5}, topo.system.bondh);
		// Six entries, one per hydrogen and acceptor pair with the hydrogen outer: entry 1 is H
		// (3) with acceptor N (5), and entry 2 is H1 (6), whose donor is N (5).
		assertEquals(6, def.size);
		assertEquals(2, def.donors[1]);
		assertEquals(5, def.donors[2]);
		assertEquals(5, def.acceptors[1]);

		double[][] pos = new InCorG96("testData/test.g96").readFrame().pos;
		HydrogenBonds.HBTrajectoryStats stats = HydrogenBonds.getTrajStats(def.size);
		// 0.25 is the distance limit, in the nm of the positions, and 135 is the angle limit.
		HydrogenBonds.HBFrameStats first = HydrogenBonds.inspectFrame(def, pos, 0.25, 135);
		// only OA-H ... N is close and straight enough; OA-H ... OA is its own donor
		assertEquals(1, first.numHBonds);
		assertTrue(first.occurrences[1]);
		assertEquals(0.16743, first.distances[1], 1e-5);
		stats.update(first);

		// With N moved away, entry 1 has no bond in frame two. It occurs once in two frames, yet
		// its averages equal frame one's values, so they are taken over occurrences only.
		pos[5] = new double[] {1.0, 1.0, 1.0};
		stats.update(HydrogenBonds.inspectFrame(def, pos, 0.25, 135));
		assertEquals(2, stats.numFrames);
		assertEquals(1, stats.occurences[1]);
		assertEquals(first.distances[1], stats.averageDistance(1), 1e-12);
		assertEquals(first.angles[1], stats.averageAngle(1), 1e-12);
		// Entry 0 never occurs, and its average is expected to be 0, not NaN.
		assertEquals(0.0, stats.averageDistance(0), 0.0);

		// too small an angle limit rejects the bond
		assertNull(HydrogenBonds.checkHBond(2, 3, 5, new InCorG96("testData/test.g96").readFrame().pos, 0.25, 160));
	}

	public void testDonorMustBeInBondh() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		try {
			// Atom 4 is the sodium ion, which appears in no bond in bondh.
			HydrogenBonds.findDonor(4, topo.system.bondh);
			fail("the sodium ion has no bond to a hydrogen");
		} catch (RuntimeException e) {
		}
	}
}
