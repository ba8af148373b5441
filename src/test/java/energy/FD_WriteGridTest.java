/*
 * Checks two writers of FD_WriteGrid on a 2×2×2 grid holding the values 0 to 7. writegrid writes
 * text lines with three indices and a value to nine decimals, and dumpgridtopdb writes one ATOM
 * record per grid point.
 */
package energy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

public class FD_WriteGridTest extends TestCase {

	public void testWriteGridAndPdbDump() throws IOException {
		double[] grid = {0, 1, 2, 3, 4, 5, 6, 7};
		FD_WriteGrid writer = new FD_WriteGrid(2, 2, 2);
		File file = File.createTempFile("grid", ".dat");
		file.deleteOnExit();
		// writegrid takes the grid dimensions again, in addition to those given to the
		// constructor.
		writer.writegrid(grid, 2, 2, 2, file.getPath());
		BufferedReader in = new BufferedReader(new FileReader(file));
		assertEquals("     0     0     0    0.000000000", in.readLine());
		// z runs fastest; the value is at x + 2 (y + 2 z)
		assertEquals("     0     0     1    4.000000000", in.readLine());
		in.close();

		// The dump goes to the same file, and the count of exactly 8 lines holds only if it
		// replaces the text writegrid left there.
		writer.dumpgridtopdb(grid, 2, 2, 2, file.getPath());
		in = new BufferedReader(new FileReader(file));
		int lines = 0;
		String line, last = null;
		while ((line = in.readLine()) != null) {
			lines++;
			last = line;
		}
		in.close();
		assertEquals(8, lines);
		// The last record is the eighth grid point, which has serial number 8 and the last value,
		// 7.
		assertEquals("ATOM      8  AR  AR      7       2.000   2.000   2.000  1.00700.00", last);
	}
}
