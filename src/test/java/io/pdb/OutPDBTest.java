/*
 * Writes one frame with OutPDB and checks the AUTHOR, TITLE, MODEL, ATOM, TER and ENDMDL lines,
 * then reads the coordinates back with InPDB.
 */
package io.pdb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

public class OutPDBTest extends TestCase {

	public void testFrameWrittenAndReadBack() throws IOException {
		File file = File.createTempFile("frame", ".pdb");
		file.deleteOnExit();
		double[][] pos = {{0.1234, -0.5, 1.0}, {2.0, 0.0, -0.25}};
		OutPDB out = new OutPDB(file.getPath(), "a test frame");
		// Positions are written times 10, so 0.1234 prints as 1.234, and names are upper-cased.
		out.writeFrame(0.0, 3, pos, new double[3], new String[] {"n", "ca"}, new String[] {"ala", "ala"},
				new int[] {1, 1});

		BufferedReader in = new BufferedReader(new FileReader(file));
		assertTrue(in.readLine().startsWith("AUTHOR"));
		// The title text is upper-cased as well.
		assertEquals("TITLE    A TEST FRAME", in.readLine());
		// The MODEL number is the step argument, 3.
		assertEquals("MODEL        3", in.readLine());
		assertEquals("ATOM      1  N   ALA     1       1.234  -5.000  10.000  1.00  0.00", in.readLine());
		// This is the second ATOM record, which is not checked.
		in.readLine();
		assertEquals("TER", in.readLine());
		assertEquals("ENDMDL", in.readLine());
		in.close();

		double[][] read = new double[2][3];
		// readPDBfromWEB fills read with the coordinates scaled back, matching the originals
		// within 1e-3.
		new InPDB(file.getPath()).readPDBfromWEB(read, false);
		for (int ii = 0; ii < 2; ii++)
			for (int jj = 0; jj < 3; jj++)
				assertEquals(pos[ii][jj], read[ii][jj], 1e-3);
	}
}
