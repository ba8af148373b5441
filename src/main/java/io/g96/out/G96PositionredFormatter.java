/*
 * Formats bare coordinates as a G96 POSITIONRED block. Each atom gets three 15.9 fields, a '#'
 * count comment follows every tenth atom, and END closes the block.
 */
package io.g96.out;

import contrib.PrintfFormat;

import java.io.IOException;
import java.io.StringWriter;

/**
 * 
 * Text representation of the G96 POSITIONRED block.
 *
 **/

public class G96PositionredFormatter {
	final PrintfFormat coordFormat = new PrintfFormat("%15.9f");
	final PrintfFormat commentFormat = new PrintfFormat("#%9i\n"); 
	StringWriter out;
	
	public String format(double pos[][]) throws IOException {
		out = new StringWriter();
		
		out.write("POSITIONRED\n");
		for(int ii=0; ii<pos.length; ii++) {

			// A row without exactly three values aborts with an IOException naming its 0-based
			// index, and no partial text is returned.
			if(pos[ii].length != 3) 
				throw new IOException("Inconsistent positions. Atom "+ii+" doesn't have three coordinates.");

			for (int jj=0; jj<3; jj++) {
				out.write(coordFormat.sprintf(pos[ii][jj]));
			}
			out.write("\n");
			
			// Numbering
			if ((ii+1)%10 ==0) {
				out.write(commentFormat.sprintf(ii+1));
			}
			
		}
		out.write("END\n");

		return out.toString();
	}

}
