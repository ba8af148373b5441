/*
 * Checks PositionUtils on hand-built Particles and on the example topology. It covers coordinate
 * extents with and without radii, the centre of geometry, the centre of mass, and radii set from
 * Lennard-Jones parameters or from atom type codes.
 */
package energy;

import core.Particles;

import io.g96.in.InTopoG96;

import java.io.IOException;
import java.util.Arrays;

import junit.framework.TestCase;

public class PositionUtilsTest extends TestCase {

	public void testExtentsAndCentres() {
		Particles atoms = new Particles(2);
		atoms.pos[0] = new double[] {0, -1, 2};
		atoms.pos[1] = new double[] {4, 1, 3};
		atoms.radius[1] = 0.5;
		atoms.mass[0] = 1;
		atoms.mass[1] = 3;
		// For "Y" the result is {max, min} of the y values, here 1 and -1.
		assertEquals("[1.0, -1.0]", Arrays.toString(PositionUtils.MaxMinCoordinate(atoms, "Y")));
		// The 3D form returns the three maxima, then the three minima.
		assertEquals("[4.0, 1.0, 3.0, 0.0, -1.0, 2.0]", Arrays.toString(PositionUtils.MaxMinCoordinate3D(atoms)));
		// Only atom 1 has a radius (0.5), so only the maxima it sets grow by 0.5, while the minima
		// from atom 0 stay.
		assertEquals("[4.5, 1.5, 3.5, 0.0, -1.0, 2.0]", Arrays.toString(PositionUtils.MaxMinCoordinate3DinclRadii(atoms)));
		// With null as the second argument all atoms count: (0+4)/2 = 2, (-1+1)/2 = 0, (2+3)/2 =
		// 2.5.
		assertEquals("[2.0, 0.0, 2.5]", Arrays.toString(PositionUtils.cog(atoms, null)));
		// The centre is weighted by mass: x = (1·0 + 3·4)/4 = 3, y = (1·-1 + 3·1)/4 = 0.5, z =
		// (1·2 + 3·3)/4 = 2.75.
		assertEquals("[3.0, 0.5, 2.75]", Arrays.toString(PositionUtils.com(atoms, null)));
	}

	public void testRadiiFromTypes() throws IOException {
		InTopoG96.Topology topo = InTopoG96.readTopology("testData/test.top");
		Particles atoms = topo.particles;
		// The expected radius subtracts this probe radius from the Lennard-Jones contact radius.
		topo.system.radP = 0.01;
		// Zeroing atom 7's charge gives the uncharged-hydrogen case checked below.
		atoms.charge[7] = 0;
		PositionUtils.G96radii(atoms, topo.system);
		// OA (type 1) paired with type 4: (2 C12 / C6)^(1/6) less the probe radius
		double c12 = 1.100e-3 * 1.623e-3, c6 = 0.04756 * 0.05116;
		assertEquals(Math.pow(2 * c12 / c6, 1 / 6.0) - 0.01, atoms.radius[2], 1e-6);
		// hydrogens have no C6: a charged one gets 0.05, an uncharged one 0
		assertEquals(0.05, atoms.radius[3], 0.0);
		assertEquals(0.0, atoms.radius[7], 0.0);

		atoms.IAC[0] = 14;
		atoms.IAC[1] = 21;
		atoms.radius[1] = 0.3;
		// Atom 0 gets a radius from type code 14, while atom 1 keeps the 0.3 set by hand.
		PositionUtils.StillradiibyIAC(atoms);
		assertEquals(0.1937, atoms.radius[0], 0.0);
		assertEquals(0.3, atoms.radius[1], 0.0);
	}
}
