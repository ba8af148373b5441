/*
 * Reads Tripos MOL2 text with InMol2: readMol2fromfile loads the file, parseParticles builds atoms
 * with type codes mapped from Sybyl types, positions and charges, and parseSystem builds the bond
 * list.
 */
package io.mol2;

import core.Particles;
import core.SimSystem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.TestCase;

public class InMol2Test extends TestCase {

	public void testLigandAtomsAndBonds() throws IOException {
		InMol2 in = new InMol2("testData/ligand.mol2");
		in.readMol2fromfile();
		Particles atoms = in.parseParticles();
		assertEquals(8, atoms.number);
		assertEquals("N1", atoms.name[1]);
		assertEquals(14, atoms.IAC[0]); // C.3
		assertEquals(7, atoms.IAC[1]); // N.4
		assertEquals(18, atoms.IAC[7]); // H
		assertEquals(0.149, atoms.pos[1][0], 1e-12);
		assertEquals(-0.0892, atoms.pos[4][2], 1e-12);
		assertEquals(-0.3, atoms.charge[1], 1e-12);
		assertEquals("MAM1", atoms.rname[0]);

		SimSystem sys = in.parseSystem();
		assertEquals(7, sys.bond.number);
		assertEquals(2, sys.bond.I[6]);
		assertEquals(8, sys.bond.J[6]);
	}

	public void testUnknownSybylTypeFallsBack() throws IOException {
		File file = File.createTempFile("lig", ".mol2");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		// One atom of Sybyl type Du and an empty BOND section.
		w.write("@<TRIPOS>ATOM\n1 XX 1.0 2.0 3.0 Du 1 LIG 0.0\n@<TRIPOS>BOND\n");
		w.close();
		InMol2 in = new InMol2(file.getPath());
		in.readMol2fromfile();
		// This type is given code 19, and an empty BOND section gives zero bonds.
		assertEquals(19, in.parseParticles().IAC[0]);
		assertEquals(0, in.parseSystem().bond.number);
	}
}
