/*
 * Writes positions with OutVMDAM and checks that the file holds only one line per atom, with
 * coordinates times 10 in fixed 8-character fields, and no title although one is given.
 */
package io.vmd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

public class OutVMDAMTest extends TestCase {

	public void testFrameInAngstromWithoutTitle() throws IOException {
		File file = File.createTempFile("mesh", ".am");
		file.deleteOnExit();
		OutVMDAM out = new OutVMDAM(file.getPath(), "not written");
		// Time, step, box and name arrays are passed as zero or null; only the positions appear in
		// the output.
		out.writeFrame(0, 0, new double[][] {{0.153, -0.1, 0}, {1, 2, 3}}, null, null, null, null);
		BufferedReader in = new BufferedReader(new FileReader(file));
		assertEquals("   1.530  -1.000   0.000", in.readLine());
		assertEquals("  10.000  20.000  30.000", in.readLine());
		assertNull(in.readLine());
		in.close();
	}
}
