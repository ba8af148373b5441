/*
 * Formats any named G96 block. It writes the name, passes each line through a printf format the
 * caller chooses, adds a numbering comment after every tenth line, and closes with END.
 */
package io.g96.out;

import contrib.PrintfFormat;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Text representation of a generic G96 block.
 *
 **/


public class G96GenericFormatter {
	/**
	 * Writes a '#' followed by the running line count, right-aligned in nine characters.
	 */
	final static PrintfFormat commentFormat = new PrintfFormat("#%9i\n"); 

	public static String format(String blockName, String[] lines) throws IOException {
		// The "%s" format leaves each line as it is.
		return format(blockName, lines, "%s");
	}

	public static String format(String blockName, String[] lines, String lineFormatString) throws IOException {
		final PrintfFormat lineFormat = new PrintfFormat(lineFormatString);

		StringWriter out = new StringWriter();

		out.write(blockName+"\n");
		for (int ii=0; ii<lines.length; ii++) {
			out.write(lineFormat.sprintf(lines[ii]) + "\n");
			// Numbering
			if ((ii+1)%10 ==0) {
				out.write(commentFormat.sprintf(ii+1));
			}
		}
		out.write("END\n");
		
		return out.toString();
	}
}
