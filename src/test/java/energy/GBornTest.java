package energy;

import core.Particles;
import core.SimSystem;

import forcefield.Bonds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class GBornTest extends TestCase {

	public void testBornRadiiAndPolarisation() {
		Particles ion = new Particles(1);
		ion.radius[0] = 0.2;
		ion.charge[0] = 1;
		SimSystem sys = new SimSystem();
		// an isolated atom: radius + phi + P1 (P1 scaled by a tenth)
		double born = new Bornradii_STILL(ion, sys).getbornradii()[0];
		// 0.2 + 0.009 + 0.0073 = 0.2163.
		assertEquals(0.2 + 0.009 + 0.0073, born, 1e-12);

		Particles pair = new Particles(2);
		pair.radius[0] = pair.radius[1] = 0.15;
		// The pair is placed exactly at the bond length b0.
		pair.pos[1] = new double[] {0.15, 0, 0};
		sys.bond = new Bonds(1);
		sys.bond.J[0] = 1;
		sys.bond.b0[0] = 0.15;
		double[] radii = new Bornradii_STILL(pair, sys).getbornradii();
		// a bonded neighbour shields each atom, so its Born radius grows
		assertTrue(radii[0] > 0.15 + 0.009 + 0.0073);
		// The two atoms are symmetric, so their radii must be equal.
		assertEquals(radii[0], radii[1], 1e-12);

		// unbonded atoms 1.5 times their contact distance apart are not damped as a close contact
		Particles far = new Particles(2);
		far.radius[0] = far.radius[1] = 0.15;
		// 0.45 is 1.5 times the contact distance 0.3.
		far.pos[1] = new double[] {0.45, 0, 0};
		double feps = new SimSystem().FPEPSI / 2;
		// This is the self term at the isolated radius 0.2163 minus a 1.5236 * volume / r^4
		// contribution. The Born radius is -feps / gpol.
		double gpol = -feps / (0.15 + 0.009 + 0.0073) + 1.5236 * 4 * Math.PI / 3 * Math.pow(0.15, 3) / Math.pow(0.45, 4);
		assertEquals(-feps / gpol, new Bornradii_STILL(far, new SimSystem()).getbornradii()[0], 1e-12);

		// the generalised-Born energy of one ion is the Born energy at its Born radius
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			Energy_GBorn gborn = new Energy_GBorn(ion, new SimSystem());
			gborn.run();
			gborn.gpol();
		} finally {
			System.setOut(stdout);
		}
		String[] lines = out.toString().trim().split("\n");
		// Using the 0.2163 Born radius, this is about -317.05.
		double expected = -0.5 * 138.9354 / born * (1 - 1 / 78.0);
		assertEquals(expected, Double.parseDouble(lines[lines.length - 1]), 1e-9);
	}
}
