/*
 * Writes the example topology with OutTopoG96 and reads it back with InTopoG96. It checks that
 * atom data, the exclusion and 1-4 maps, bond, angle, dihedral and Lennard-Jones parameters,
 * FPEPSI, atom types and the solvent survive the round trip. It also checks that writeTopo without
 * a solvent gives an empty solvent on reading.
 */
package io.g96.out;

import io.g96.in.InTopoG96;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

public class OutTopoG96Test extends TestCase {

	public void testWrittenTopologyReadsBackTheSame() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		// This reuses the helper from OutTrajG96Test, which marks the file for deletion when the
		// JVM exits.
		File file = OutTrajG96Test.tempFile();
		new OutTopoG96(topo.particles, topo.system, topo.parameters, file.getPath()).writeTopo(topo.solvent);
		InTopoG96.Topology again = InTopoG96.readTopology(file.getPath());

		assertEquals(topo.particles.number, again.particles.number);
		for (int ii = 0; ii < topo.particles.number; ii++) {
			assertEquals(topo.particles.name[ii], again.particles.name[ii]);
			assertEquals(topo.particles.rname[ii], again.particles.rname[ii]);
			assertEquals(topo.particles.IAC[ii], again.particles.IAC[ii]);
			assertEquals(topo.particles.charge[ii], again.particles.charge[ii], 1e-9);
			assertEquals(topo.particles.chgrp[ii], again.particles.chgrp[ii]);
			for (int jj = 1; jj <= topo.particles.number; jj++) {
				// Both maps take 1-based atom numbers, hence ii + 1 against jj running from 1 to
				// number.
				assertEquals(topo.system.exclusionmap.get(ii + 1, jj), again.system.exclusionmap.get(ii + 1, jj));
				assertEquals(topo.system.lj14map.get(ii + 1, jj), again.system.lj14map.get(ii + 1, jj));
			}
		}
		assertEquals(topo.system.bond.number, again.system.bond.number);
		assertEquals(topo.system.bondh.J[2], again.system.bondh.J[2]);
		assertEquals(topo.system.bond.b0[1], again.system.bond.b0[1], 1e-12);
		assertEquals(topo.system.ang.th0[0], again.system.ang.th0[0], 1e-12);
		assertEquals(topo.system.idihh.zeta0[0], again.system.idihh.zeta0[0], 1e-12);
		assertEquals(topo.system.dihh.NP[0], again.system.dihh.NP[0]);
		// The pair is looked up in opposite orders in the two topologies, so the written table
		// must give the same C12 either way.
		assertEquals(topo.system.ljmap.get(4, 2).C12, again.system.ljmap.get(2, 4).C12, 0.0);
		assertEquals(topo.system.FPEPSI, again.system.FPEPSI, 0.0);
		assertEquals(topo.parameters.atomtypes, again.parameters.atomtypes);

		// The solvent read back has three atoms and three constraints, the third joining atoms 1
		// and 2.
		assertEquals(3, again.solvent.numAtoms);
		assertEquals("HW2", again.solvent.name[2]);
		assertEquals(3, again.solvent.constraints.number);
		assertEquals(1, again.solvent.constraints.I[2]);
		assertEquals(2, again.solvent.constraints.J[2]);
	}

	public void testWriteTopoWithoutSolvent() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		File file = OutTrajG96Test.tempFile();
		// The no-argument writeTopo leaves zero solvent atoms and zero constraints on reading.
		new OutTopoG96(topo.particles, topo.system, topo.parameters, file.getPath()).writeTopo();
		InTopoG96.Topology again = InTopoG96.readTopology(file.getPath());
		assertEquals(0, again.solvent.numAtoms);
		assertEquals(0, again.solvent.constraints.number);
		assertEquals(topo.particles.number, again.particles.number);
	}
}
