/*
 * Formats atom coordinates as a G96 POSITION block. Each atom gets one fixed-width line with its
 * residue number, residue name, atom name, a 1-based atom number and three coordinates, and END
 * closes the block.
 */
package io.g96.out;

import contrib.PrintfFormat;

import java.io.IOException;
import java.io.StringWriter;

/**
 * 
 * Text representation of the G96 POSITION block.
 *
 **/

public class G96PositionFormatter {
	static final PrintfFormat coordFormat = new PrintfFormat("%15.9f");
	static final PrintfFormat residueNumberFormat = new PrintfFormat("%6d");
	static final PrintfFormat residueNameFormat = new PrintfFormat("%7s");
	static final PrintfFormat atomNameFormat = new PrintfFormat("%6s");
	static final PrintfFormat atomNumberFormat = new PrintfFormat("%5d");

	
	/**
	 * Replaced at the start of every format call, so no text carries over from one call to the
	 * next.
	 */
	StringWriter out;

	public G96PositionFormatter() {
		super();
	}
	
	public String format(double pos[][], String[] atomNames, String[] residueNames, int[] residueNumbers) throws IOException {
		out = new StringWriter();
		
		out.write("POSITION\n");
		// The length of pos sets the atom count. The three label arrays must be at least that
		// long, and each row needs three values.
		for(int ii=0; ii<pos.length; ii++) {
			out.write(residueNumberFormat.sprintf(residueNumbers[ii]));
			out.write(residueNameFormat.sprintf(residueNames[ii]));
			out.write(atomNameFormat.sprintf(atomNames[ii]));
			// Atom numbers are generated here, so row 0 prints as atom 1.
			out.write(atomNumberFormat.sprintf(ii+1));
			for (int jj=0; jj<3; jj++) {
				out.write(coordFormat.sprintf(pos[ii][jj]));
			}
			out.write("\n");
				
		}
		out.write("END\n");

		return out.toString();
	}

}
