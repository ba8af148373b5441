package io.g96.in;

import io.g96.G96Frame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Class InTrajG96 reads GROMOS96 format trajectories.
 * This class can read from a series of trajectory files given in the constructor
 * as array. The file with the first trajectory entry is opened. If the end of the current
 * trajectory is reached, the next trajectory is opened. If this was the last file, the method readFrame
 * returns null.   
 *
 **/


public class InTrajG96  {
	
	private ArrayList fileNames;
	private Iterator fileNameIterator;
	private InCorG96 in;
	
	/**
	 * Constructor
	 * @param fNames a list of file names from which the trajectory is read.
	 * @throws IOException 
	 */
	public InTrajG96(ArrayList fNames) throws IOException {
		fileNames = fNames;
		// The first name is consumed immediately; an empty list makes next() throw in this
		// constructor.
		fileNameIterator = fileNames.iterator();
		in = new InCorG96((String) fileNameIterator.next());
	}
	
	/**
	 * Constructor
	 * Creates an InTrajG96 object reading from the default input of InCorG96. 
	 * @throws IOException 
	 */
	public InTrajG96() throws IOException {
		fileNames = new ArrayList();
		// An empty list gives an iterator with no elements, so the first null frame from the
		// default input ends reading.
		fileNameIterator = fileNames.iterator();
		in = new InCorG96();
	}
	
	public String readTitle() throws IOException {
		return in.readTitle();
	}
	
	/**
	 * Alias for readFrame(false);
	 */
	public G96Frame readFrame() throws IOException {
		return readFrame(false);
	}
	
	/**
	 * Reads a time frame from the trajectory files given in the constructor.
	 */
	public G96Frame readFrame(boolean isVacuum) throws IOException {
		// read a frame from the current file.
		G96Frame frame = in.readFrame(isVacuum);
		// Empty files are passed over until a file yields a frame or no file is left.
		while(frame == null && fileNameIterator.hasNext()) {
			// there was nothing left in the last file. Open the next one and read from it.
			in = new InCorG96((String) fileNameIterator.next());
			frame = in.readFrame(isVacuum);
		}
		return frame;
	}


}
