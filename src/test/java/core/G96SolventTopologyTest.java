/*
 * Checks that the solvent topology can append solvent copies and resize a system to a coordinate
 * count. The appended molecules must be numbered after the solute, and the topology itself must
 * stay unchanged.
 */
package core;

import io.g96.in.InTopoG96;

import java.io.IOException;
import java.util.Arrays;

import junit.framework.TestCase;

public class G96SolventTopologyTest extends TestCase {

	public void testAddSolventsNumbersConsecutively() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		Particles all = topo.solvent.addSolvents(topo.particles, 2);
		// Two 3-atom solvent molecules are added to the 9 solute atoms, giving 15 atoms, 5
		// molecules and 5 residues.
		assertEquals(15, all.number);
		assertEquals(5, all.numMolecules);
		assertEquals(5, all.numResidues);
		assertEquals("[0, 0, 0, 0, 1, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4]", Arrays.toString(all.molecule));
		assertEquals("[3, 4, 8, 11, 14]", Arrays.toString(all.boundaryAtoms));
		assertEquals(Arrays.toString(all.boundaryAtoms), Arrays.toString(InTopoG96.getBoundaryAtoms(all.molecule)));
		// Atom 12 is the first atom of the second solvent: its file number is 12 + 1 and it lies
		// in residue 5.
		assertEquals(13, all.anum[12]);
		assertEquals(5, all.rnum[12]);
		assertEquals("OW", all.name[12]);
		assertEquals(0.41, all.charge[14], 0.0);
		// Atom 11 ends the first solvent molecule, so it closes a charge group.
		assertEquals(1, all.chgrp[11]);
		// the topology itself is left as it was
		assertEquals(9, topo.particles.number);
	}

	public void testSolvateResizesToTheCoordinates() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		double[][] coords = new double[15][3];
		coords[14][2] = 2.5;
		// Fifteen coordinates mean 6 solvent atoms, which is two molecules. The coordinates become
		// the positions.
		Particles solvated = topo.solvent.solvate(topo.particles, coords);
		assertEquals(15, solvated.number);
		assertEquals(2.5, solvated.pos[14][2], 0.0);
		assertEquals(4, solvated.molecule[14]);

		// Twelve coordinates drop the last solvent molecule, so the boundary atoms shrink with it.
		Particles fewer = topo.solvent.solvate(solvated, new double[12][3]);
		assertEquals(12, fewer.number);
		assertEquals(4, fewer.numMolecules);
		assertEquals("[3, 4, 8, 11]", Arrays.toString(fewer.boundaryAtoms));
		try {
			// Ten coordinates leave one atom beyond the 9 solute atoms, which is not a whole
			// 3-atom solvent molecule.
			topo.solvent.solvate(topo.particles, new double[10][3]);
			fail("one coordinate is not a whole solvent molecule");
		} catch (RuntimeException e) {
		}
	}
}
