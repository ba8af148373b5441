/*
 * Checks the GROMOS96 coordinate readers against the example file. It covers the positions and box
 * of one frame and a GENBOX block as the box source. It also checks that gzip and bzip2 copies
 * decode to the same positions, and that InTrajG96 reads frames across several files in list
 * order.
 */
package io.g96.in;

import io.g96.G96Frame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

public class InCorG96Test extends TestCase {

	static final String coordinates = "testData/test.g96";

	/** A compressed copy of the example coordinates, written through out. */
	static File copy(String suffix, boolean gzip) throws IOException {
		File file = File.createTempFile("test", suffix);
		file.deleteOnExit();
		// Only gzip picks the compressor; the suffix goes into the file name alone.
		OutputStream out = gzip ? (OutputStream) new GZIPOutputStream(new FileOutputStream(file))
				: new BZip2CompressorOutputStream(new FileOutputStream(file));
		InputStream in = new FileInputStream(coordinates);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
		in.close();
		out.close();
		return file;
	}

	public void testReadFrameKeepsSigns() throws IOException {
		G96Frame frame = new InCorG96(coordinates).readFrame();
		assertEquals(9, frame.pos.length);
		// Negative coordinates must keep their signs when parsed.
		assertEquals(-0.3, frame.pos[0][0], 1e-9);
		assertEquals(-0.1, frame.pos[0][1], 1e-9);
		assertEquals(-0.05, frame.pos[0][2], 1e-9);
		assertEquals(0.55, frame.pos[4][2], 1e-9);
		assertEquals(3.0, frame.box[1], 1e-9);
	}

	public void testReadFrameWithGenBox() throws IOException {
		File file = File.createTempFile("genbox", ".g96");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		// This is a one-atom POSITIONRED frame followed by a GENBOX block whose second line holds
		// the edges 3, 4 and 5, which become the frame's box.
		w.write("TIMESTEP\n 0 0.0\nEND\nPOSITIONRED\n 0.1 0.2 0.3\nEND\n"
				+ "GENBOX\n    1\n 3.0 4.0 5.0\n 90.0 90.0 90.0\n 0.0 0.0 0.0\n 0.0 0.0 0.0\nEND\n");
		w.close();
		assertEquals("[3.0, 4.0, 5.0]", Arrays.toString(new InCorG96(file.getPath()).readFrame().box));
	}

	public void testCompressedCopiesReadTheSameFrame() throws IOException {
		G96Frame plain = new InCorG96(coordinates).readFrame();
		G96Frame[] frames = {new InCorG96(copy(".gz", true).getPath()).readFrame(),
				new InCorG96(copy(".bz2", false).getPath()).readFrame()};
		// A tolerance of 0 is used, since the same text is decoded in each case.
		for (int ff = 0; ff < frames.length; ff++)
			for (int ii = 0; ii < plain.pos.length; ii++)
				for (int jj = 0; jj < 3; jj++)
					assertEquals(plain.pos[ii][jj], frames[ff].pos[ii][jj], 0.0);
	}

	public void testTrajectoryRunsOverFiles() throws IOException {
		ArrayList files = new ArrayList();
		files.add(copy(".gz", true).getPath());
		files.add(coordinates);
		// The compressed copy comes first and the plain file second.
		InTrajG96 traj = new InTrajG96(files);
		// The title is read from the first file.
		assertEquals("test coordinates for test.top", traj.readTitle());
		assertNotNull(traj.readFrame());
		assertNotNull(traj.readFrame());
		// Each file holds one frame, so a third read past the end of both returns null.
		assertNull(traj.readFrame());
	}
}
