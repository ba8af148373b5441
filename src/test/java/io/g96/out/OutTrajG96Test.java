/*
 * Writes frames with OutTrajG96 and a frame with names through OutPosG96, then reads both back
 * with InCorG96 to check the title, step, time, positions and box.
 */
package io.g96.out;

import io.g96.G96Frame;
import io.g96.in.InCorG96;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

public class OutTrajG96Test extends TestCase {

	/**
	 * Shared with OutTopoG96Test; the file is deleted when the JVM exits normally.
	 */
	static File tempFile() throws IOException {
		File file = File.createTempFile("traj", ".g96");
		file.deleteOnExit();
		return file;
	}

	public void testPositionredFramesReadBack() throws IOException {
		File file = tempFile();
		double[][] pos = new double[12][3];
		// Atom ii sits at (ii, -ii/2, 1.25), so atom 11 has y = -5.5.
		for (int ii = 0; ii < pos.length; ii++) pos[ii] = new double[] {ii, -ii * 0.5, 1.25};
		// The title contains a line break and must come back unchanged.
		OutTrajG96 out = new OutTrajG96(file.getPath(), "two frames\nof twelve atoms");
		// The arguments are time, step, positions and box.
		out.writeFrame(0.5, 250, pos, new double[] {3, 4, 5});
		out.writeFrame(1.0, 500, pos, new double[] {3, 4, 5});

		InCorG96 in = new InCorG96(file.getPath());
		assertEquals("two frames\nof twelve atoms", in.readTitle());
		// The first frame is skipped; the second carries step 500 and time 1.0.
		in.readFrame();
		G96Frame frame = in.readFrame();
		assertEquals(500, frame.step);
		assertEquals(1.0, frame.time, 1e-9);
		assertEquals(12, frame.pos.length);
		assertEquals(-5.5, frame.pos[11][1], 1e-9);
		assertEquals(5.0, frame.box[2], 1e-9);
		// Only two frames were written, so a third read returns null.
		assertNull(in.readFrame());
	}

	public void testPositionFrameReadsBack() throws IOException {
		File file = tempFile();
		double[][] pos = {{1.0, -2.5, 0.0}, {-0.125, 10.0, 3.0}};
		OutPosG96 out = new OutPosG96(file.getPath(), "positions");
		// Atom names, residue names and residue numbers go with each atom, but only step and
		// positions are checked on reading.
		out.writeFrame(2.0, 7, pos, new double[] {2, 2, 2}, new String[] {"N", "CA"},
				new String[] {"ALA", "ALA"}, new int[] {1, 1});
		G96Frame frame = new InCorG96(file.getPath()).readFrame();
		assertEquals(7, frame.step);
		for (int ii = 0; ii < pos.length; ii++)
			for (int jj = 0; jj < 3; jj++)
				assertEquals(pos[ii][jj], frame.pos[ii][jj], 1e-9);
	}
}
