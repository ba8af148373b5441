/*
 * Stand-in for the outside string helper that the project imports as stuff.StringUtils:
 * only join, which InBlock.readTitle calls.
 */
package stuff;

public class StringUtils {
	public static String join(String[] parts, String separator) {
		return String.join(separator, parts);
	}
}
