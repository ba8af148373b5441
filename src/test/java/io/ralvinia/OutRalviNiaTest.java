/*
 * Writes a 2×2×4 grid with OutRalviNia as a text density map and checks its layout. The file holds
 * a blank line, a count line, the title, nine grid numbers, the cell line and ZYX. Then comes each
 * section with its index and its values six to a line, a -9999 end mark, and a line with the mean
 * and standard deviation.
 */
package io.ralvinia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

public class OutRalviNiaTest extends TestCase {

	public void testMapHasTitleHeaderSlicesAndFooter() throws IOException {
		File file = File.createTempFile("map", ".xplor");
		file.deleteOnExit();
		double[][][] grid = new double[2][2][4];
		// The single nonzero value of 16 among 16 points makes the mean 1.
		grid[1][1][3] = 16.0;
		OutRalviNia out = new OutRalviNia(file.getPath(), "density");
		// The nine integers come as a count, first index and last index per axis, matching the
		// grid's 2, 2 and 4 points.
		out.writeMap(new int[] {2, 0, 1, 2, 0, 1, 4, 0, 3}, new double[] {1, 1, 2, 90, 90, 90}, grid);

		BufferedReader in = new BufferedReader(new FileReader(file));
		assertEquals("", in.readLine());
		assertEquals("       4", in.readLine());
		assertTrue(in.readLine().startsWith("density "));
		in.readLine();
		in.readLine();
		in.readLine();
		assertEquals("       2       0       1       2       0       1       4       0       3", in.readLine());
		assertEquals(" 1.00000E+00 1.00000E+00 2.00000E+00 9.00000E+01 9.00000E+01 9.00000E+01", in.readLine());
		assertEquals("ZYX", in.readLine());
		// Sections are numbered from 0, and each holds 2·4 = 8 values, written as a line of 6 and
		// a line of 2.
		assertEquals("       0", in.readLine());
		assertEquals(6, in.readLine().length() / 12);
		assertEquals(2, in.readLine().length() / 12);
		assertEquals("       1", in.readLine());
		in.readLine();
		// The last line of section 1 ends with 16 from grid[1][1][3], the last value written.
		assertEquals(" 0.00000E+00 1.60000E+01", in.readLine());
		assertEquals("   -9999", in.readLine());
		// mean 1 and standard deviation sqrt(15) over the 16 values
		assertEquals(" 1.00000E+00 3.87298E+00", in.readLine());
		in.close();
	}

	public void testGridSpecsOutOfBoundsRefused() {
		try {
			// A last index of 2 lies beyond a grid of 2 points along that axis.
			OutRalviNia.makeGridSpecs(new int[] {2, 0, 2, 2, 0, 1, 2, 0, 1});
			fail("last index beyond grid");
		} catch (RuntimeException e) {
		}
	}
}
