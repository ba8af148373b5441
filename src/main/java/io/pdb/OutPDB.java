package io.pdb;

import contrib.PrintfFormat;

import io.TrajectoryWriter;

import java.io.IOException;

/**
 * OutPDB is a TrajectoryWriter specialized to the PDB data format.
 */
public class OutPDB extends TrajectoryWriter {
    /** Format for creating MODEL records */
    static final PrintfFormat modelSerialFormat = new PrintfFormat("%4d");
    
    /**
     * Constructs a PDB file without a default file name.
     * 
     * @param title the title of the trajectory
     * @throws IOException 
     * 
     * @see io.TrajectoryWriter
     */
    public OutPDB(String title) throws IOException {
        super(title);
    }
    
    /**
     * Constructs a PDB file with the given file name. 
     * 
     * @param fileName the name of the file to write
     * @param title the title of the trajectory
     * @throws IOException 
     * 
     * @see io.TrajectoryWriter
     */
    public OutPDB(String fileName, String title) throws IOException {
        super(fileName, title);
    }

    
    /**
     * Writes an AUTHOR line, then the title split into TITLE records.
     */
    public void writeTitle(String title) throws IOException {
        outFile.write("AUTHOR Created by the esra MD analysis package\n");
        outFile.write(PDBTitleFormatter.format(title));
        outFile.flush();
    }
    
    /**
     * Writes a single configuration as a MODEL record to the ".pdb" file.
     * Time and box are not written.
     */
    public void writeFrame(double time, int step, double[][] positions, double[] box, String[] atomNames, String[] residueNames, int[] residueNumbers) throws IOException {
        // Time and box are dropped; step becomes the MODEL serial.
        writeFrame( step, positions, atomNames, residueNames, residueNumbers);
    }
    
    public void writeFrame(int step, double[][] positions, String[] atomNames, String[] residueNames, int[] residueNumbers) throws IOException {
        // Five spaces after MODEL put the four-wide serial in columns 11-14; steps above 9999 are
        // written wider.
        outFile.write("MODEL     " + modelSerialFormat.sprintf(step) + "\n");
        outFile.write(PDBAtomFormatter.format(positions, atomNames, residueNames, residueNumbers));
        // Each frame is wrapped in MODEL/ENDMDL, with the TER from PDBAtomFormatter just before
        // ENDMDL.
        outFile.write("ENDMDL\n");
        outFile.flush();
    }
}
