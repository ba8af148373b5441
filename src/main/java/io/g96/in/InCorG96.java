package io.g96.in;

import io.g96.G96Frame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Collects the blocks of one frame at a time from a coordinate file and turns them into a
 * G96Frame.
 */
public class InCorG96 extends InBlock
{
    //------------------------------------------------------------
    // Class description:
    // 
    // This class is intended to read gromos96 coordinate files
    // (typically ending in ".g96").
    //------------------------------------------------------------


    //------------------------------
    // helper variables for file reading
    //------------------------------
    // for reporting bad timesteps just once
    private boolean foundBadTimestep  = false;
    // for reporting missing time-step block
    private boolean attemptTimeStepRead  = true;
    // for reporting zero-edge length of box
    private boolean  foundZeroBox = false;
    // true if readFrame() was successful
    public  boolean  readFrameSuccessful = true;
    

    //------------------------------
    // Constructors
    //------------------------------
    public InCorG96() throws IOException
    {
	super();
    }

    public InCorG96(String fileName) throws IOException
    {
	super(fileName);
    }


    //------------------------------
    // Returns true for block names that are not supported
    // in this class.
    //------------------------------
    public static boolean skipBlock(String blockName)
    {
	// Any other block is skipped, including TITLE and velocity blocks.
	if (blockName.equals("TIMESTEP")     ||
	    blockName.equals("POSITIONRED")  ||
            blockName.equals("POSITION")     ||
	    blockName.equals("BOX")          ||
	    blockName.equals("GENBOX")          )
	    return false;
	else
	    return true;
    }


    //------------------------------
    // throws exception if the new block was already
    // included in the frame, otherwise just returns.
    //------------------------------
    public static void assertNonDuplicateBlock(String blockName,
					       Set frameKeys)
	throws IOException
    {
	// A repeat of a block means the previous frame lacked something, so the list below guesses
	// which.
	if (frameKeys.contains(blockName)) {
	    String missingKeys = new String();

	    // missing keys
	    if (!frameKeys.contains("TIMESTEP"))
		missingKeys = missingKeys + " TIMESTEP";
	    if (!frameKeys.contains("BOX"))
		missingKeys = missingKeys + " BOX";
	    if (!frameKeys.contains("GENBOX"))
		missingKeys = missingKeys + " GENBOX";
	    if (!frameKeys.contains("POSITIONRED"))
		missingKeys = missingKeys + " POSITIONRED";

	    // throw exception
	    throw new IOException
		("Inconsistent frame? "                       +
		 "Attempting to read "      + blockName      +
		 "-Block a second time "                       +
		 "before done reading the frame.\n"            + 
		 "Possibly missing block types: "
		 + missingKeys                                 + "\n" );
	}
	else {
	    return;
	}
    }
	

    //------------------------------
    // Parses BOX block dimensions into a 3-array
    //------------------------------
    public double[] parseBoxBlock(ArrayList block) throws IOException
    {
	// This is the header, one line of three edges, and END.
	assertBlockSize(block, 3);
	double[] box = parseDoubleArray
	    ((String)block.get(1), 3);

	// zero box check
	for (int jj = 0; jj<3; jj++) {
	    if((!foundZeroBox) && (box[jj] == 0.0)) {
		System.err.print
		    ("Warning: BOX block in file \"" + fileName + "\"" + 
		     " has zero edge length along dimension " + (jj+1) + ".\n" +
		     "This may lead to problems if you attempt to gather. \n" +
		     "This error will only be reported once per file.\n\n");
		foundZeroBox = true;
	    }
	}

	return box;
    }


    //------------------------------
    // Parses GENBOX box dimensions into a 3-array
    //------------------------------
    public double[] parseGenBoxBlock(ArrayList block) throws IOException
    {
	// This is the header, five body lines, and END, and the edges are on the second body line, at
	// index 2.
	assertBlockSize(block, 7);

	double[] box;
	box = parseDoubleArray((String)block.get(2), 3);

	// zero box check
	for (int jj = 0; jj<3; jj++) {
	    if((!foundZeroBox) && (box[jj] == 0.0)) {
		System.err.print
		    ("Warning: GENBOX block in file \"" + fileName + "\"" + 
		     " has zero edge length along dimension " + (jj+1) + ".\n" +
		     "This may lead to problems if you attempt to gather. \n" +
		     "This error will only be reported once per file.\n\n");
		foundZeroBox = true;
	    }
	}
	
	return box;
    }


    //------------------------------
    // Parses reduced POSITIONRED block into a
    // position array (array of 3-arrays).
    //------------------------------
    public static double[][] parsePositionredBlock(ArrayList block)
	throws IOException
    {
	ArrayList pos = new ArrayList();

	// read coordinates lines
	for (int ii = 1; ii < block.size()-1; ii++) {
	    // Every line between the header and END must hold exactly three numbers.
	    pos.add(parseDoubleArray((String)block.get(ii), 3));
	}

	// copy values from ArrayList into 2D array
	double[][] positions = new double[pos.size()][3];
	for (int ii = 0; ii < pos.size(); ii++) {
	    positions[ii] = (double[])pos.get(ii);
	}
	
	return positions;
    }


    //------------------------------
    // Parses full POSITION block into a
    // position array (array of 3-arrays).
    //------------------------------
    public static double[][] parsePositionBlock(ArrayList block)
	throws IOException
    {
	ArrayList pos = new ArrayList();

	// read coordinates lines
	for (int ii = 1; ii < block.size()-1; ii++) {
	    // the coordinates are the last three numbers of the line
	    String[] words = ((String)block.get(ii)).split("\\s+");
	    pos.add(parseDoubleArray(words[words.length-3]+" "+words[words.length-2]+" "+words[words.length-1], 3));
	}

	// copy values from ArrayList into 2D array
	double[][] positions = new double[pos.size()][3];
	for (int ii = 0; ii < pos.size(); ii++) {
	    positions[ii] = (double[])pos.get(ii);
	}
	
	return positions;
    }


    //------------------------------
    // Parses a TIMESTEP block.
    // Returns a hashMap with entries "time" (Double) and
    // "step" (Integer).
    //------------------------------
    public HashMap parseTimeStepBlock(ArrayList block)
	throws IOException
    {
	int    step = 0;
	double time = 0.0;
	HashMap stuff = new HashMap();

	assertBlockSize(block, 3);

	// parse line containing step number and time
	String line = (String)block.get(1);
	// The expected line holds the step first, then the time, e.g. "1000 2.0".
	String[] words = line.trim().split("\\s+");
	
	try {
	    step = Integer.parseInt(words[0].trim());
	    time = Double.parseDouble(words[1].trim());
	}
	catch (Exception e) {
	    if (!foundBadTimestep) {
		foundBadTimestep = true;
		System.err.println(e.toString());
		System.err.print
		    ("In file \"" + fileName + "\":\n" +
		     "Bad timestep block found: \n"    +
		     line + "\n"                       +
		     "This is a known gromos96 bug "   +
		     "and will only be reported once.\n" +
		     "Setting both the step number and the time to zero.\n\n");
	    }

	    step = 0;
	    time = 0.0;
	}

	stuff.put("step", new Integer(step)); 
	stuff.put("time", new Double(time));
	
	return stuff;
    }


    //------------------------------
    // Reads the blocks of the next frame (TIMESTEP, a
    // position block and, unless isVacuum, a box block)
    // into a map, blockName->block. Returns null if EOF
    // is reached first.
    //------------------------------ 
    public HashMap getFrame(boolean isVacuum) throws IOException
    {
	ArrayList block = new ArrayList();
	HashMap  frame = new HashMap();
	String blockName;

	// The loop runs until a position block is present and, unless isVacuum, a box block is too;
	// TIMESTEP is not required.
	while ((!frame.containsKey("POSITION")    && 
	        !frame.containsKey("POSITIONRED"))   ||
	       ((!frame.containsKey("BOX")        && 
		 !frame.containsKey("GENBOX")  )      &&
	        !isVacuum)) {
	    // try to read block
	    block     = getNextBlock();
	    
	    // check for EOF
	    if (block.size() == 0) {
		// A partly read frame at EOF is dropped silently.
		return null;
	    }

	    blockName = ((String)block.get(0)).trim();

	    // skip over some block types
	    if (skipBlock(blockName))
		continue;

	    // don't accidentally read two positions
	    // from the same frame
	    assertNonDuplicateBlock(blockName, frame.keySet());
	    
	    frame.put(blockName, block);
	}

	return frame;
    }


    //------------------------------
    // read in whole frame, incl. box info,
    // but excluding velocities 
    //------------------------------
    public G96Frame readFrame() throws IOException
    {
	return readFrame(false);
    }

    public G96Frame readFrame(boolean isVacuum) throws IOException
    {
	G96Frame frame = new G96Frame();
	HashMap blocks = getFrame(isVacuum);
	HashMap stuff  = new HashMap();
	
	// EOF reached
	if (blocks == null) {
	    readFrameSuccessful = false;
	    return null;
	}

	// check for TIMESTEP block; stop looking
	// once a frame lacks one
	if (attemptTimeStepRead && !blocks.containsKey("TIMESTEP")) {
	    System.err.print
		("In file \"" + fileName + "\":\n"         +
		 "No TIMESTEP block found on frame.\n"    +
		 "This will only be reported once.\n\n"       );
	    attemptTimeStepRead = false;
	}

	// parse TIMESTEP block
	if (attemptTimeStepRead) {
	    stuff = parseTimeStepBlock((ArrayList)blocks.get("TIMESTEP"));
	    frame.step = ((Integer)stuff.get("step")).intValue();
	    frame.time = ((Double)stuff.get("time")).doubleValue();
	}

	// parse BOX block
	if (!isVacuum) {
	    if (blocks.containsKey("BOX")) {
		frame.box = parseBoxBlock((ArrayList)blocks.get("BOX"));
	    }
	    else if (blocks.containsKey("GENBOX")) {
		frame.box = parseGenBoxBlock((ArrayList)blocks.get("GENBOX"));
	    }
	}

	// read lines of POSITIONRED block
	if (blocks.containsKey("POSITIONRED")) {
	    frame.pos = parsePositionredBlock
		((ArrayList)blocks.get("POSITIONRED"));
	}
	// read lines of POSITION block
	else {
	    frame.pos = parsePositionBlock
		((ArrayList)blocks.get("POSITION"));
	}

	
	// set success and return frame
	readFrameSuccessful = true;
	return frame;
    }

    
} // end of class InCorG96
