/*
 * Checks list operations of Bonds on the example topology's three bonds: copying with an offset,
 * taking a subset, joining, and looking up partners. It also checks the parameter tables the
 * topology reader builds: the Lennard-Jones pair map, exclusions, 1-4 pairs, angle and improper
 * parameters, and angle partners.
 */
package forcefield;

import io.g96.in.InTopoG96;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.TestCase;

public class ForcefieldTest extends TestCase {

	public void testBondsCopiesSubsetAndJoin() throws IOException {
		// BOND: 1-2, 2-3, 6-9 (0-based 0-1, 1-2, 5-8)
		Bonds bond = InTopoG96.readTopology("testData/test.top").system.bond;
		// Two copies of the three bonds, the second shifted by 9 atoms, so 5-8 becomes 14-17 with
		// the same rest length.
		Bonds twice = bond.copies(2, 9);
		assertEquals(6, twice.number);
		assertEquals(14, twice.I[5]);
		assertEquals(17, twice.J[5]);
		assertEquals(bond.b0[2], twice.b0[5], 0.0);

		// The subset keeps bonds whose atoms are both listed and renumbers atoms by their place in
		// the list (8 to 0, 1 to 1, 2 to 2, 5 to 3). So 1-2 stays 1-2, 5-8 becomes 3-0, and 0-1 is
		// dropped.
		Bonds sub = bond.subset(new int[] {8, 1, 2, 5}, 9);
		assertEquals(2, sub.number);
		assertEquals(1, sub.I[0]);
		assertEquals(2, sub.J[0]);
		assertEquals(3, sub.I[1]);
		assertEquals(0, sub.J[1]);

		// The joined list appends sub's two bonds shifted by 9, giving 3+2 = 5 bonds, the last
		// starting at 3+9 = 12.
		Bonds joined = bond.join(sub, 9);
		assertEquals(5, joined.number);
		assertEquals(12, joined.I[4]);

		ArrayList boundto = new ArrayList(), lengths = new ArrayList();
		// The two lists are filled in step: each partner of atom 1 together with that bond's
		// length.
		bond.atomsboundto(1, boundto, lengths);
		assertEquals("[0, 2]", boundto.toString());
		assertEquals("[0.153, 0.143]", lengths.toString());
	}

	public void testTopologyParameterTables() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		assertEquals(21, topo.system.ljmap.size());
		// The map gives the same entry for a type pair in either order.
		assertEquals(topo.system.ljmap.get(2, 5).C12, topo.system.ljmap.get(5, 2).C12, 0.0);
		assertEquals(1.523e-3 * 1.623e-3, topo.system.ljmap.get(2, 4).C12, 1e-15);
		assertTrue(topo.system.exclusionmap.get(1, 3));
		assertTrue(topo.system.exclusionmap.get(3, 1));
		assertFalse(topo.system.exclusionmap.get(1, 4));
		assertTrue(topo.system.lj14map.get(4, 1));
		// angles hold the cosine of the rest angle, impropers radians per radian squared
		assertEquals(Math.cos(Math.toRadians(111.0)), topo.system.ang.th0[0], 1e-12);
		assertEquals(0.102 * Math.pow(180 / Math.PI, 2), topo.system.idihh.Kzeta[0], 1e-9);
		assertEquals(Math.toRadians(35.26439), topo.system.idihh.zeta0[0], 1e-12);

		ArrayList partners = new ArrayList();
		// For each angle that contains atom 5, the other two atoms are appended as a pair.
		topo.system.angh.atomsinangle(5, partners);
		assertEquals("[6, 7, 6, 8, 7, 8]", partners.toString());
	}
}
