package io.g96.in;

import contrib.CBZip2InputStream;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import stuff.StringUtils;

/**
 * Reads a text file as a sequence of blocks: a header line of capitals, body lines, and a line
 * starting with END.
 */
public class InBlock
{
    //------------------------------
    // Field Definitions
    //------------------------------

    // file from which to read
    String fileName;
    
    // a BufferedReader for line-buffered input
    BufferedReader stream;

    // a StringTokenizer for splitting up the input
    // into whitespace-separated tokens
    StringTokenizer tok;

    // regex patterns to spot start and end of blocks
    Pattern startPattern;
    Pattern endPattern;


    //------------------------------
    // Constructors
    //------------------------------

    // default constructor - read from stdin
    public InBlock() throws IOException
    {
	// initialize fields
	startPattern = Pattern.compile("^[A-Z]+$");
	// Only the line start is matched, so any line beginning with END closes a block, trailing text
	// included.
	endPattern   = Pattern.compile("^END");

	// An empty name selects stdin; close() later relies on the same empty name to leave stdin
	// open.
	open("");
    }

    // read from file
    public InBlock(String fn) throws IOException
    {
	// initialize fields
	startPattern = Pattern.compile("^[A-Z]+$");
	endPattern   = Pattern.compile("^END");

	open(fn);
    }


    //------------------------------
    // open the file (or stdin) for reading
    //------------------------------
    public void open(String fn) throws IOException
    {
	fileName = fn;

	// Any other name is opened as a file, and a missing file throws from the stream constructor.
	if (fn.equals("")) {
	    System.err.print("InBlock: No filename supplied. ");
	    System.err.print("Defaulting to stdin.\n");
	    stream  = new BufferedReader(new InputStreamReader(System.in));
	}
	// if reading from .gz compressed file:
	else if (fn.endsWith(".gz")) {
	    stream = new BufferedReader
		(new InputStreamReader
		     (new GZIPInputStream
			 (new FileInputStream(fn))
		      )
		 );
	}
	// if reading from .bz2 compressed file:
	else if(fn.endsWith(".bz2")) {
	    stream = new BufferedReader
		(new InputStreamReader(new CBZip2InputStream (new FileInputStream(fn))));
	}
	else {
	    stream  = new BufferedReader(new FileReader(fn));
	}
    }
    

    //------------------------------
    // close stream (if not reading from stdin)
    //------------------------------
    public void close() throws IOException
    {
	// Streams opened on stdin are left open, so only file streams get closed.
	if (!fileName.equals("")) {
	    stream.close();
	}
    }


    //------------------------------
    // Reads ahead until it encounters the next block,
    // and returns that block (+ the header lines).
    // If end_of_file, returns an empty arraylist
    //------------------------------
    public ArrayList getNextBlock() throws IOException
    {
	// Index 0 holds the header and the last index holds the END line, if one was found before EOF.
	ArrayList block = new ArrayList();
	String line     = new String();

	// read until the start of a new block
	while ( ((line = stream.readLine()) != null) &&
		!startPattern.matcher(line.trim()).matches() )
	    ;
	
	// return an empty block, if EOF was reached
	if (line == null) {
	    // An empty list is the only EOF signal, and callers test size() == 0 for it.
	    return block;
	}
	// otherwise, add current line to the block
	else {
	    block.add(line.trim());
	}

	// continue reading until the end of the block
	while ( ((line = stream.readLine()) != null) &&
	    	!endPattern.matcher(line.trim()).matches() )
	{
	    // Blank and comment lines are dropped only inside a block, never for the header or the END
	    // line.
	    if (!skipLine(line))
		block.add(line.trim());
	}

	// add the current line to the block
	if (line != null)
	    block.add(line.trim());

	// If EOF comes before END, the last element is a body line, so callers that drop the last line
	// lose data.
	return block;
    }


    //------------------------------
    // Returns the contents of the next block
    // in the file - assuming it's a TITLE block.
    //------------------------------
    public String readTitle() throws IOException
    {
	// This consumes one block from the stream even when it is not a TITLE block and then throws.
	ArrayList block = getNextBlock();

	// make sure we've got a block
	if (block.size() == 0) {
	    throw new IOException("No block found on file: \"" +
				  fileName + "\n"                 );
	}

	// make sure it is a TITLE block
	String firstLine = ((String)block.get(0));
	// The title text excludes index 0 (the header) and the last index (the END line).
	if (!firstLine.trim().equals("TITLE")) {
	    throw new IOException("Next block in file: \"" +
				  fileName               + "\"" +
				  " is not a TITLE block. "     +
				  "Found: "                     + 
				  firstLine                     +
				  "\n"                             );
	}

	// return the joined lines of the block
	return StringUtils.join
	    ((String[])block.subList(1, block.size()-1).toArray
	     (new String[0]), "\n");
    }


    //------------------------------
    // Asserts that an ArrayList has a certain size.    
    //------------------------------
    public final static void assertBlockSize(ArrayList block, int size)
    {
	// The size includes the header and END lines, so a block with one body line has a size of 3.
	if (size != block.size())
	    throw new RuntimeException
		("Number of lines in " +
		 ((String)block.get(0)).trim()+
		 "-block not as expected.\n" +
		 "Expected number of lines: " +
		 size                + ".\n" +
		 "Found number of lines:    " +
		 block.size()        + ".");
    }
 

    //------------------------------
    // Assert that a block has a certain name (e.g., POSITIONRED)
    //------------------------------
    public final static void assertBlockName(ArrayList block,
					     String blockName)
    {
	// Get(0) throws on an empty block, which is how EOF shows up here.
	String bn = ((String)block.get(0)).trim();
	String bl = blockName.trim();

	if (!bl.equals(bn)) {
	    throw new RuntimeException
		("Unexpected block name.\n" +
		 "Expected: \"" + bl+ "\".\n" +
		 "Found:    \"" + bn+ "\".");
	}
    }


    //------------------------------
    // Returns a boolean indicating whether or not
    // to skip a line of the input stream while reading
    // in the current block, e.g., because it was a comment.
    //------------------------------
    boolean skipLine(String line)
    {
	// skip blank lines and comments
	if ((line.trim().length()  == 0) ||
	    (line.charAt(0) == '#')) {
	    return true;
	}
	else {
	    return false;
	}
    }


    //------------------------------
    // Parses an array of lines, where each line contains
    // nCol doubles, the whole thing to be returned as a matrix.
    //------------------------------
    public static double[][] parseDoubleMatrix(String[] lines, int nCols)
    {
	// Each row is replaced, so the initial zero-length rows never survive.
	double[][] result = new double[lines.length][0];

	for (int ii=0; ii<lines.length; ii++) {
	    result[ii] = parseDoubleArray(lines[ii], nCols);
	}
	
	return result;
    }

    //------------------------------
    // Parses an array of lines that contain one double each.
    //------------------------------
    public static double[] parseDoubleArray(String[] lines)
    {
	// Any line with more or fewer than one number throws.
	double[][] tmp    = parseDoubleMatrix(lines, 1);
	double[]   result = new double[tmp.length];

	for (int ii = 0; ii < result.length; ii++) {
	    result[ii] = tmp[ii][0];
	}

	return result;
    }
    

    //------------------------------
    // Parses a single line of whitespace-separated doubles.
    //------------------------------
    public static double[] parseDoubleArray(String line)
    {
	// The trim runs before the split so that leading whitespace does not produce an empty first
	// token that parseDouble would reject.
	String[] words    = line.trim().split("\\s+");
	double[] numbers  = new double[words.length];

	for (int jj = 0; jj < words.length; jj++) {
	    numbers[jj] = Double.parseDouble(words[jj].trim());
	}

	return numbers;
    }


    //------------------------------
    // Parses a single line that must contain exactly
    // length doubles.
    //------------------------------
    public static double[] parseDoubleArray(String line, int length)
    {
	double[] numbers = parseDoubleArray(line);

	// Rejects short and long lines alike, e.g. "1 2" with length 3 gives a RuntimeException.
	if (numbers.length != length) {
	    throw new RuntimeException
		("Bad line: \n"     + line                   + "\n" +
		 "Expected "        + length                 + " numbers, " +
		 "found "           + numbers.length         + ".\n"         );
	}

	return numbers;
    }


    //------------------------------
    // reads consecutive blocks, until all of the
    // blockNames have been read. The blocks matching blockNames
    // are put into the map, blockName->block.
    //------------------------------
    public HashMap getBlocks(ArrayList blockNames) throws IOException
    {
	HashMap blocks      = new HashMap();
	ArrayList block;
	String blockName;
	// The key set is a live view, so it grows as blocks are put in the map.
	Set blocksRead      = blocks.keySet();

	// continue reading blocks until found all blockNames
	while (! blocksRead.containsAll(blockNames)) {
	    // EOF yields an empty list, and get(0) then throws an IndexOutOfBoundsException.
	    block     = getNextBlock();
	    blockName = ((String)block.get(0)).trim();
	    blocksRead = blocks.keySet();

	    // check for 2nd copy of a block
	    if (blocksRead.contains(blockName))
		throw new IOException
		    ("Inconsistent frame? " +
		     "Attempting to read " + blockName +
		     "-Block a second time "            +
		     "before done reading the frame.\n"   );

	    // is block one that's wanted?
	    if (!blockNames.contains(block.get(0)))
		continue;

	    // put block in hash
	    blocks.put(block.get(0), block);
	}

	return blocks;
    }


    //------------------------------
    // slurps up the input stream, returning an ArrayList
    // of all blocks it encounters.
    //------------------------------
    public ArrayList slurp() throws IOException
    {
	ArrayList blocks = new ArrayList(); 
	ArrayList block;

	while ( (block = getNextBlock()).size() != 0) {
	    blocks.add(block);
	}

	return blocks;
    }


} // end of class InBlock
