/*
 * Resolves molecule:residue:atom specifiers against the test topology and compares the atom
 * indices it gets back. Wildcards, ranges, comma lists and arrays of specifiers are tried, and
 * malformed input must throw IllegalArgumentException.
 */
package core;

import io.g96.in.InTopoG96;

import java.io.IOException;
import java.util.Arrays;

import junit.framework.TestCase;

public class AtomSpecifierTest extends TestCase {

	static void assertAtoms(int[] expected, String spec, Particles atoms) {
		assertEquals(Arrays.toString(expected), Arrays.toString(AtomSpecifier.getAtomNumbers(spec, atoms)));
	}

	public void testNamesNumbersRangesAndMolecules() throws IOException {
		// ethanol CH3 CH2 OA H | sodium NA | amine N H1 H2 C
		Particles atoms = InTopoG96.readTopology("testData/test.top").particles;
		assertAtoms(new int[] {3, 6, 7}, "::H?", atoms);
		assertAtoms(new int[] {5, 6, 7, 8}, ":AMN:", atoms);
		// The 1-based atom numbers 1-3 come back as 0-based indices 0 to 2.
		assertAtoms(new int[] {0, 1, 2}, "::1-3", atoms);
		assertAtoms(new int[] {4}, ":2:", atoms);
		// Molecule 3 in a specifier is the amine, although Particles.molecule numbers from 0.
		assertAtoms(new int[] {5, 6, 7, 8}, "3::", atoms);
		assertAtoms(new int[] {0, 1}, "1:ETH:C?", atoms);
		assertAtoms(new int[] {2, 5}, "::OA,N", atoms);
		assertAtoms(new int[0], "::CA", atoms);
		// NA (4) is listed first but the result is {2, 4}, so indices come back in ascending
		// order, not in specifier order.
		assertEquals(Arrays.toString(new int[] {2, 4}),
				Arrays.toString(AtomSpecifier.getAtomNumbers(new String[] {":NA:", "::OA"}, atoms)));
	}

	public void testMalformedSpecifiersRefused() throws IOException {
		Particles atoms = InTopoG96.readTopology("testData/test.top").particles;
		try {
			AtomSpecifier.getAtomNumbers("::oa", atoms);
			fail("lower-case name");
		} catch (IllegalArgumentException e) {
		}
		try {
			AtomSpecifier.getAtomNumbers("OA", atoms);
			fail("one part only");
		} catch (IllegalArgumentException e) {
		}
	}
}
