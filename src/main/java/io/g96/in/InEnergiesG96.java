package io.g96.in;

import java.io.IOException;
import java.util.ArrayList;

public class InEnergiesG96 extends InBlock
{
    //--------------------------------------------------------------
    // Class Description:
    // 
    // Read energy-specific blocks of gromos .g96 files.
    //--------------------------------------------------------------


    //------------------------------
    // Constructors
    //------------------------------ 
    public InEnergiesG96() throws IOException
    {
	super();
    }

    public InEnergiesG96(String fileName) throws IOException
    {
	super(fileName);
    }


    //------------------------------
    //------------------------------
    // Nested Classes
    //------------------------------
    //------------------------------
    public static class G96Energies
    {
	public double[]     ener;
	public double[]     eneres;
	public int          nEgr;
	public double[][]   enerGr; // one row of 4 values per group pair
    }

    //------------------------------
    // Reads the next block, which must be an
    // "ENERGY" block
    //------------------------------
    public G96Energies readEnergyBlock() throws IOException
    {
	ArrayList block = getNextBlock();
	return parseEnergyBlock(block);
    }

    //------------------------------
    // Parses an ENERGY block
    //------------------------------
    public static G96Energies parseEnergyBlock(ArrayList block) throws IOException
    {
	G96Energies energies = new G96Energies();
	assertBlockName(block, "ENERGY");

	// now that we've got the block, see how many
	// energy group lines to expect
	int nEgr        = Integer.parseInt(((String)block.get(29)).trim());
	// Each unordered pair of groups, self pairs included, counts as one; e.g. nEgr 3 gives 6
	// lines.
	int nNegrLines  = nEgr*(nEgr+1)/2;
	
	// The total is header plus 28 lines, the count line, the pair lines and END; e.g. nEgr 3 gives
	// 29+6+2 = 37.
	assertBlockSize(block, 29+nNegrLines+2);

	String[] enerS   = (String[])block.subList(1, 23).toArray(new String[0]);
	String[] eneResS = (String[])block.subList(23, 29).toArray(new String[0]);
	String[] enerIJS = (String[])block.subList(30, 30+nNegrLines).toArray(new String[0]);
	energies.nEgr     = nEgr;
	energies.ener     = parseDoubleArray(enerS);
	energies.eneres   = parseDoubleArray(eneResS);
	energies.enerGr   = parseDoubleMatrix(enerIJS, 4);
		
	return energies;
    }


    //------------------------------
    // Reads a VOLUMEPRESSURE block, one value per line
    //------------------------------
    public double[] readVolumePressureBlock() throws IOException
    {
	ArrayList block = getNextBlock();
	assertBlockName(block, "VOLUMEPRESSURE");
	// This is the header, 20 values and END.
	assertBlockSize(block, 22);
	return parseDoubleArray((String[])block.subList(1, 21).toArray(new String[0]));
    }


} // end of class InEnergiesG96
