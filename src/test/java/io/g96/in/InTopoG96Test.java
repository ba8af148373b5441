/*
 * Checks the G96 topology reader with JUnit tests that can be started from main through the text
 * runner. The tests parse an inline LJ block and read testData/test.top for atom type names. They
 * also compare the fast molecule detection with the Floyd-based one and with the boundary atoms
 * held by the particles.
 */
package io.g96.in;

import core.Particles;
import core.SimSystem;

import forcefield.Bonds;
import forcefield.LJTypeHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * UnitTest
 *
 **/
public class InTopoG96Test extends TestCase {
	/**
	 * Testing made easy. Just start this class as java application (i.e. with public static main(String[])). 
	 * @param args - not used.
	 */
	public static void main(String[] args) {
		TestRunner.run(InTopoG96Test.class);
	}


	public final void testReadTopology()
	{
	}

	public final void testParseSolventConstraintBlock()
	{
	}

	public final void testParseSolventAtomBlock()
	{
	}

	public final void testParseLJBlock()
	{
		// The block lists three type pairs, and the pair 1 2 appears only once.
		ArrayList block = new ArrayList(Arrays.asList(new String[] {"LJPARAMETERS", "3",
				"1 1 1e-6 2e-3 1e-6 2e-3", "1 2 2e-6 3e-3 2e-6 3e-3", "2 2 3e-6 4e-3 3e-6 4e-3", "END"}));
		LJTypeHashMap ljmap = InTopoG96.parseLJBlock(block);
		assertEquals("1", ljmap.get(1, 2).I);
		assertEquals("2", ljmap.get(1, 2).J);
		assertEquals("2", ljmap.get(2, 1).I);
		assertEquals("1", ljmap.get(2, 1).J);
		// C12 is expected to be 2e-6, the third field of the "1 2" line.
		assertEquals(2e-6, ljmap.get(2, 1).C12, 0.0);
	}

	public final void testParseDihedralTypeBlock()
	{
	}

	public final void testParseImpDihedralTypeBlock()
	{
	}

	public final void testParseBondAngleTypeBlock()
	{
	}

	public final void testParseBondTypeBlock()
	{
	}

	public final void testParseSoluteAtomBlock()
	{
	}

	public final void testParseExclusionLine()
	{
	}

	public final void testParseResNameBlock()
	{
	}

	public final void testParseAtomTypeNameBlock() throws IOException
	{
		// the count line is no name
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		// List equality is positional, so the names must come out in file order.
		assertEquals(Arrays.asList(new String[] {"OA", "N", "CH2", "OW", "H", "NA"}), topo.parameters.atomtypes);
	}

	public final void testParseTopVersionBlock()
	{
	}

	public final void testParseTopPhysConBlock()
	{
	}

	public final void testParseBondBlock()
	{
	}

	public final void testParseAngleBlock()
	{
	}

	public final void testParseImproperBlock()
	{
	}

	public final void testParseDihedralBlock()
	{
	}

	public final void testDetermineBoundaryAtoms() throws IOException
	{
		System.out.println("test: boundary atoms (fast).");
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		Particles particles = topo.particles;
		SimSystem sys = topo.system;

		// make a copy of the particles
		Particles floydParticles = particles.copy(1);
		
		// Heavy-atom bonds and hydrogen bonds are joined so that both methods see the full
		// connectivity.
		Bonds bonds = sys.bond.join(sys.bondh, 0);
		int[] bbaFast = InTopoG96.determineMolecules(particles, bonds);
		// Each method writes molecule data into the particles it is given, and the separate copy
		// lets the two results be compared afterwards.
		int[] bbaFloyd = InTopoG96.determineMoleculesFloyd(floydParticles, bonds);
		
		// both methods must find the same boundary atoms
		assertEquals(bbaFast.length,bbaFloyd.length);
		// The comparison is index by index, so both methods must list the boundaries in the same
		// order.
		for(int ii = 0; ii < bbaFast.length; ii++) {
			assertEquals(bbaFast[ii],bbaFloyd[ii]);
		}

		assertEquals(particles.numMolecules,floydParticles.numMolecules);
		for(int ii = 0; ii < particles.number; ii++) {
			assertEquals(particles.molecule[ii],floydParticles.molecule[ii]);
		}

		System.out.println("test passed.");
	}

	public final void testDetermineMoleculesBondsToHydrogenFirst()
	{
		// a water whose bonds are all to hydrogen, then a C-C molecule, as readTopology joins them
		Bonds bond = new Bonds(1);
		bond.I[0] = 3;
		bond.J[0] = 4;
		Bonds bondh = new Bonds(2);
		bondh.J[0] = 1;
		bondh.J[1] = 2;
		int[] boundaries = InTopoG96.determineMolecules(new Particles(5), bond.join(bondh, 0));
		// Atoms 0 to 2 form the water and atoms 3 and 4 the C-C molecule, so the expected
		// boundaries are each molecule's last atom, 2 and 4.
		assertEquals("[2, 4]", Arrays.toString(boundaries));
	}

	public final void testDetermineMoleculesFloyd() throws IOException
	{
		System.out.println("test: boundary atoms (floyd).");
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		Particles particles = topo.particles;
		SimSystem sys = topo.system;
		
		Bonds bonds = sys.bond.join(sys.bondh, 0);
		// The Floyd method runs on the topology's own particles, and its result must equal the
		// boundaryAtoms they already hold.
		int[] bbaFloyd = InTopoG96.determineMoleculesFloyd(particles, bonds);

		// check if we find the right molecules
		assertEquals(particles.boundaryAtoms.length,bbaFloyd.length);

		System.out.println("found "+bbaFloyd.length+" molecules.");
		for(int ii = 0; ii < bbaFloyd.length; ii++) {
			assertEquals(particles.boundaryAtoms[ii],bbaFloyd[ii]);
		}
		System.out.println("test passed.");
	}

	public final void testGetBoundaryAtoms()
	{
	}



}
