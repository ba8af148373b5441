/*
 * Checks InEnergiesG96 on a handwritten file. It holds an ENERGY block with 28 values, a group
 * count and group rows, then a VOLUMEPRESSURE block with comment lines, then an ENERGY block too
 * short for its kind.
 */
package io.g96.in;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.TestCase;

public class InEnergiesG96Test extends TestCase {

	public void testReadEnergyAndVolumePressureBlocks() throws IOException {
		File file = File.createTempFile("ener", ".g96");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		w.write("ENERGY\n");
		// The 28 values run from 1.5 to 28.5, and the reader splits them into 22 energies and 6
		// more, the last being 28.5.
		for (int ii = 0; ii < 28; ii++) w.write((ii + 1) + ".5\n");
		w.write("2\n");
		for (int ii = 0; ii < 3; ii++) w.write(ii + " 1.0 2.0 3.0\n");
		w.write("END\nVOLUMEPRESSURE\n");
		// Each value follows a comment line, which the reader must skip; the values are 0, 2, …,
		// 38.
		for (int ii = 0; ii < 20; ii++) w.write("# value\n" + (ii * 2) + "\n");
		w.write("END\nENERGY\n1.0\nEND\n");
		w.close();

		InEnergiesG96 in = new InEnergiesG96(file.getPath());
		InEnergiesG96.G96Energies energies = in.readEnergyBlock();
		assertEquals(22, energies.ener.length);
		assertEquals(1.5, energies.ener[0], 0.0);
		assertEquals(6, energies.eneres.length);
		assertEquals(28.5, energies.eneres[5], 0.0);
		assertEquals(2, energies.nEgr);
		assertEquals(3, energies.enerGr.length);
		assertEquals(2.0, energies.enerGr[2][0], 0.0);

		double[] vp = in.readVolumePressureBlock();
		assertEquals(20, vp.length);
		assertEquals(38.0, vp[19], 0.0);

		// a block too short for its kind is refused
		try {
			// The last ENERGY block holds a single value and must raise a RuntimeException.
			in.readEnergyBlock();
			fail("short ENERGY block");
		} catch (RuntimeException e) {
		}
	}
}
