/*
 * Checks the argument machinery. ArgumentParser reads names and values from an option file given
 * with @f. ArgumentChecker checks value counts and patterns, ArgumentComparer compares the given
 * names with the definitions, and ArgumentGetter splits an argument array into names and values.
 * Errors come back as IOException with a fixed start of message.
 */
package io.args;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import junit.framework.TestCase;

public class ArgumentParserTest extends TestCase {

	/**
	 * Two definitions, each taking exactly one value: a required topo file name, and a pbc value
	 * that, when left out, becomes "v" (the third type-spec argument), as the parse test shows.
	 */
	static ArgumentParser parser() throws IOException {
		ArgumentParser ap = new ArgumentParser();
		ap.put(new ArgumentDescription(new ArgumentTypeSpec("topo", "topology"),
				new ArgumentValueSpec(1, 1, ArgumentChecker.fileNamePattern)));
		ap.put(new ArgumentDescription(new ArgumentTypeSpec("pbc", "boundary", "v"),
				new ArgumentValueSpec(1, 1, ArgumentChecker.pbcPattern)));
		return ap;
	}

	public void testParseReadsOptionFile() throws IOException {
		File file = File.createTempFile("args", ".arg");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		// The file has a full comment line and a trailing comment after the value, and both must
		// be dropped for topo to read just "a.top".
		w.write("# options\n@topo a.top  # the topology\n");
		w.close();
		// Values come back as lists of strings, keyed by the name without the @.
		HashMap args = parser().parse(new String[] {"@f", file.getPath()});
		assertEquals(Arrays.asList(new String[] {"a.top"}), args.get("topo"));
		// an optional argument left out gets its default
		assertEquals(Arrays.asList(new String[] {"v"}), args.get("pbc"));
		// The @f entry itself is not among the parsed arguments.
		assertFalse(args.containsKey("f"));
	}

	public void testCheckRejectsCountsAndPatterns() {
		ArrayList values = new ArrayList(Arrays.asList(new String[] {"r", "t"}));
		try {
			ArgumentChecker.check("pbc", values, 1, 1, ArgumentChecker.pbcPattern);
			fail("too many values");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Too may arguments"));
		}
		try {
			ArgumentChecker.check("pbc", new ArrayList(), 1, 1, ArgumentChecker.pbcPattern);
			fail("too few values");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Too few arguments"));
		}
		try {
			ArgumentChecker.check("pbc", new ArrayList(Arrays.asList(new String[] {"x"})), 1, 1, ArgumentChecker.pbcPattern);
			fail("bad pattern");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Illegal value \"x\""));
		}
		// Both a mixed string and the empty string fail floatPattern.
		String[] notNumbers = {"1a2", ""};
		for (int ii = 0; ii < notNumbers.length; ii++) {
			try {
				ArgumentChecker.checkPattern("cutoff", notNumbers[ii], ArgumentChecker.floatPattern);
				fail("not a number: " + notNumbers[ii]);
			} catch (IOException e) {
			}
		}
	}

	public void testUnknownAndMissingArguments() throws IOException {
		ArgumentParser ap = parser();
		// The parser defines no box, so the comparison must refuse it.
		HashMap given = new ArgumentGetter().getArgs(new String[] {"@topo", "a.top", "@box", "3"});
		try {
			ArgumentComparer.compare(ap.definitions, given);
			fail("unknown argument");
		} catch (IOException e) {
			assertTrue(e.getMessage().indexOf("\"box\" unknown") >= 0);
		}
		try {
			// Giving only pbc leaves the required topo absent.
			ArgumentComparer.compare(ap.definitions, new ArgumentGetter().getArgs(new String[] {"@pbc", "r"}));
			fail("missing required argument");
		} catch (IOException e) {
			assertTrue(e.getMessage().indexOf("\"topo\" required") >= 0);
		}
		try {
			// A value that comes before any @name is refused by getArgs itself, before any
			// comparison.
			new ArgumentGetter().getArgs(new String[] {"topo", "a.top"});
			fail("value before any argument name");
		} catch (IOException e) {
		}
	}
}
