package io.pdb;

import contrib.PrintfFormat;

import java.io.StringWriter;

/**
 * Formats atom positions as PDB ATOM records.
 */
public class PDBAtomFormatter {
    /**
     * Coordinates are written in Angstrom, e.g. 0.1234 nm becomes "   1.234".
     */
    static final PrintfFormat coordFormat = new PrintfFormat("%8.3f");
    /**
     * These fixed widths give the PDB columns: serial 7-11, name 14-17, residue name 18-21,
     * residue number 23-26, coordinates from 31. Names longer than four characters shift every
     * later column.
     */
    static final PrintfFormat atomNumberFormat = new PrintfFormat("%5d  ");
    static final PrintfFormat nameFormat = new PrintfFormat("%-4s");
    static final PrintfFormat residueNumberFormat = new PrintfFormat(" %4d    ");
    static final PrintfFormat placeHolderFormat = new PrintfFormat("%6.2f");
    
    /**
     * Formats a list of positions as PDB ATOM records, followed by a TER record.
     * 
     * @param positions the positions in nm.
     * @param atomNames the names of the atoms.
     * @param residueNames the names of the residues.
     * @param residueNumbers the numbers of the residues.
     */
    public static String format(double[][] positions, String[] atomNames, String[] residueNames, int[] residueNumbers) {
        if (positions.length != atomNames.length || positions.length != residueNames.length || positions.length != residueNumbers.length) {
            throw new RuntimeException("Array arguments (positions, atom names, residue names, residue numbers) must have the same length.\n" +
                    "Found: " + positions.length + " " + atomNames.length + " " + residueNames.length + " " + residueNumbers.length + ".\n");
        }
        StringWriter out = new StringWriter();
        int nAtoms = positions.length;
        for (int ii = 0; ii < nAtoms; ii++) {
            out.write( "ATOM  " );
            // Serials always run from 1 to n in array order.
            out.write( atomNumberFormat.sprintf(ii+1) );
            out.write( nameFormat.sprintf(atomNames[ii]).toUpperCase() );
            out.write( nameFormat.sprintf(residueNames[ii]).toUpperCase() );
            out.write (residueNumberFormat.sprintf(residueNumbers[ii]));
            // nm to Angstrom
            for (int jj=0; jj<3; jj++) out.write( coordFormat.sprintf(positions[ii][jj]*10) );
            // Occupancy 1.00 and temperature factor 0.00 are the same for every atom.
            out.write( placeHolderFormat.sprintf(1.0) );
            out.write( placeHolderFormat.sprintf(0.0) );
            out.write( "\n" );
        }
        out.write("TER\n");
        return out.toString();
    }
}
