/*
 * Builds a G96 BOX block: the header, one line of three 15-wide, 9-decimal values, then END.
 */
package io.g96.out;

import contrib.PrintfFormat;

/**
 * 
 * Text representation of the G96 BOX block.
 *
 **/

public class G96BoxFormatter 
{
	final PrintfFormat lineFormat = new PrintfFormat("%15.9f");
	
	public G96BoxFormatter() {
		super();
	}
	
	public String format(double[] box) {
		String out = "BOX\n";
		// Only box[0] to box[2] are read, so a shorter array throws.
		for(int ii = 0; ii < 3; ii++) {
			out += lineFormat.sprintf(box[ii]);
		}
		out += "\n";
		out += "END\n";
		return out;
	}

}
