/*
 * Builds a hydrogen-bond definition from argument lists and the example topology, then gathers
 * statistics over frames with HydrogenBonds. It checks HBondFormatter's text: one line per bond
 * with its distance and occupancy percentage, the percentage cutoff, the END line, and time-series
 * lines.
 */
package io.g96.out;

import conformation.HydrogenBonds;

import io.g96.in.InCorG96;
import io.g96.in.InTopoG96;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import junit.framework.TestCase;

public class HBondFormatterTest extends TestCase {

	/**
	 * Each argument value is wrapped in a one-element list, the form the argument parser produces.
	 */
	static ArrayList list(String value) {
		return new ArrayList(Arrays.asList(new String[] {value}));
	}

	public void testIntermolecularDefinitionsAndStatistics() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		HashMap arguments = new HashMap();
		arguments.put("donors", list("::H?"));
		arguments.put("acceptors", list("::OA,N"));
		arguments.put("intermolecule", list("yes"));
		// With intermolecule set, only donor-acceptor pairs in different molecules remain: 3 of
		// them, the first being hydrogen 3 on donor 2 with acceptor 5.
		HydrogenBonds.HBDefinitions def = HBondFormatter.getHBDefinitions(arguments, topo.particles, topo.system.bondh);
		// H...OA within ethanol and H1, H2...N within the amine are left out
		assertEquals(3, def.size);
		assertEquals(3, def.hydrogens[0]);
		assertEquals(5, def.acceptors[0]);
		assertEquals(2, def.donors[0]);

		double[][] pos = new InCorG96("testData/test.g96").readFrame().pos;
		HydrogenBonds.HBTrajectoryStats stats = HydrogenBonds.getTrajStats(def.size);
		HydrogenBonds.HBFrameStats frame = HydrogenBonds.inspectFrame(def, pos, 0.25, 135);
		stats.update(frame);
		// Moving atom 5, the first acceptor, far away breaks that bond in the second frame, so it
		// is present in 1 of 2 frames: 50.0 percent.
		pos[5] = new double[] {1.0, 1.0, 1.0};
		stats.update(HydrogenBonds.inspectFrame(def, pos, 0.25, 135));

		String statistics = HBondFormatter.printStatistics(topo.particles, def, stats, 0);
		assertTrue(statistics.indexOf("\n    0  1    1  ETH    3   OA -     4    H ::     6    N    3  AMN  3    0.17 ") > 0);
		assertTrue(statistics.indexOf("        1   50.0\n") > 0);
		assertTrue(statistics.endsWith("END\n"));
		// a bond present in half the frames falls below a cutoff of 60 percent
		assertTrue(HBondFormatter.printStatistics(topo.particles, def, stats, 60).indexOf(" OA - ") < 0);
		// present in 2 of 3 frames, printed as 66.7, is at least 66.6 percent
		stats.update(frame);
		assertTrue(HBondFormatter.printStatistics(topo.particles, def, stats, 66.6).indexOf(" OA - ") > 0);

		// One line is written per true entry, with the time and the entry's index, so the false
		// entry 1 is left out.
		assertEquals("     1.50       0\n     1.50       2\n", HBondFormatter.printTsFrame(new boolean[] {true, false, true}, 1.5));
	}
}
