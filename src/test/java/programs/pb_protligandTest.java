/*
 * Runs pb_protligand in a child JVM, because main exits the process, and checks its exit code and
 * merged output. The three cases are a full run from an option file, the usage text when an option
 * is missing, and an abort when a ligand atom lies outside the grid.
 */
package programs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

/**
 * Runs the program as its own process, since main ends in System.exit.
 */
public class pb_protligandTest extends TestCase {

	/** Runs pb_protligand with args; returns {exit code, output}. */
	static Object[] run(String[] args) throws IOException, InterruptedException {
		String[] command = new String[4 + args.length];
		// The child uses the same Java installation and class path as the test, so it runs the
		// classes under test.
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = "programs.pb_protligand";
		System.arraycopy(args, 0, command, 4, args.length);
		// Merging stderr into stdout lets one reader collect everything. Reading to the end before
		// waitFor keeps the child from blocking on a full pipe.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuffer out = new StringBuffer();
		String line;
		while ((line = in.readLine()) != null) out.append(line).append("\n");
		// waitFor blocks until the child ends and returns its exit code.
		return new Object[] {new Integer(p.waitFor()), out.toString()};
	}

	public void testEnergiesFromOptionFile() throws Exception {
		// All arguments come from the option file.
		Object[] result = run(new String[] {"@f", "testData/pb_protligand.args"});
		assertEquals(0, ((Integer) result[0]).intValue());
		Matcher m = Pattern.compile("Total PB Energy +\\(TOT\\): (\\S+)").matcher((String) result[1]);
		assertTrue(m.find());
		double energy = Double.parseDouble(m.group(1));
		// Only a finite energy is required, not any particular value.
		assertFalse(Double.isNaN(energy) || Double.isInfinite(energy));
		// the grid holds the protein too: its sodium ion lies at z = 0.55, the ligand below 0.1
		m = Pattern.compile("SOLUTE MAX/MIN COORDINATE Z: +(\\S+)/").matcher((String) result[1]);
		assertTrue(m.find());
		assertTrue(Double.parseDouble(m.group(1)) > 0.55);
	}

	public void testMissingOptionPrintsUsage() throws Exception {
		// With @mol2coo left out, the program prints its usage and exits with code 1.
		Object[] result = run(new String[] {"@topo", "testData/test.top", "@g96coo", "testData/test.g96"});
		assertEquals(1, ((Integer) result[0]).intValue());
		assertTrue(((String) result[1]).indexOf("Usage: pb_protligand") >= 0);
	}

	public void testLigandOutsideGridAborts() throws Exception {
		File mol2 = File.createTempFile("wide", ".mol2");
		mol2.deleteOnExit();
		FileWriter w = new FileWriter(mol2);
		// The second atom lies 60 along x from the first, far beyond the grid built around the
		// inputs.
		w.write("@<TRIPOS>ATOM\n"
			+ "1 C1 0.0 0.0 0.0 C.3 1 LIG 0.5\n"
			+ "2 C2 60.0 0.0 0.0 C.3 1 LIG -0.5\n");
		w.close();
		Object[] result = run(new String[] {"@topo", "testData/test.top", "@g96coo", "testData/test.g96",
				"@mol2coo", mol2.getPath()});
		assertTrue(((String) result[1]).indexOf("ATOM EXTENDING GRID! ABORTING...") >= 0);
		// The abort happens before any energy is printed.
		assertTrue(((String) result[1]).indexOf("Total PB Energy") < 0);
	}
}
