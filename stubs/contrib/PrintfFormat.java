/*
 * Stand-in for the outside C-style printf formatter that the project imports as
 * contrib.PrintfFormat. It hands on to java.util.Formatter with Locale.US and reads
 * the C conversion %i as %d; all other text passes unchanged.
 */
package contrib;

import java.util.Locale;

public class PrintfFormat {
	private final String format;

	public PrintfFormat(String format) {
		this.format = format.replaceAll("%([-#+ 0,(]*[0-9]*(\\.[0-9]+)?)i", "%$1d");
	}

	public String sprintf(int value) {
		return String.format(Locale.US, format, value);
	}

	public String sprintf(double value) {
		return String.format(Locale.US, format, value);
	}

	public String sprintf(String value) {
		return String.format(Locale.US, format, value);
	}
}
