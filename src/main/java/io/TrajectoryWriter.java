package io;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Base of the trajectory writers: opens the output, to a file or to standard output, and
 * writes the title through the subclass's writeTitle.
 */
public abstract class TrajectoryWriter {
	protected Writer outFile;

	/** Writes to standard output. */
	public TrajectoryWriter(String title) throws IOException {
		// The subclass's writeTitle runs inside this constructor, before that subclass's own field
		// initializers and constructor body.
		this(new OutputStreamWriter(System.out), title);
	}

	/** Writes to the file {@code fileName}, created or truncated. */
	public TrajectoryWriter(String fileName, String title) throws IOException {
		// The false flag truncates an existing file instead of appending.
		this(new FileWriter(fileName, false), title);
	}

	private TrajectoryWriter(Writer out, String title) throws IOException {
		outFile = new BufferedWriter(out);
		writeTitle(title);
		// Flushed so the title reaches the output even if no frame is written.
		outFile.flush();
	}

	public abstract void writeTitle(String title) throws IOException;

	public abstract void writeFrame(double time, int step, double[][] positions, double[] box,
			String[] atomNames, String[] residueNames, int[] residueNumbers) throws IOException;
}
