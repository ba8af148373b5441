/*
 * Builds a G96 TIMESTEP block with the step as a 15-wide integer and the time to three decimals on
 * one line, followed by END.
 */
package io.g96.out;

import contrib.PrintfFormat;

/**
 * 
 * Text representation of the G96 TIMESTEP block.
 *
 **/

public class G96TimestepFormatter {
	final PrintfFormat stepFormat = new PrintfFormat("%15i");
	final PrintfFormat timeFormat = new PrintfFormat("%15.3f");
	
	public String format(int step, double time) {
		String out = "TIMESTEP\n";
		out += stepFormat.sprintf(step);
		out += timeFormat.sprintf(time);
		out += "\n";
		out += "END\n";
		return out;
	}

}
