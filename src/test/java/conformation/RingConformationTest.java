/*
 * Builds a regular six-ring in the xy plane and checks that alternating heights give a chair and
 * two raised opposite atoms give a boat. A five-atom input must throw.
 */
package conformation;

import junit.framework.TestCase;

public class RingConformationTest extends TestCase {

	/** A six-ring of radius 0.145 nm with the given heights. */
	static double[][] ring(double[] z) {
		double[][] pos = new double[6][];
		for (int k = 0; k < 6; k++)
			pos[k] = new double[] {0.145 * Math.cos(k * Math.PI / 3), 0.145 * Math.sin(k * Math.PI / 3), z[k]};
		return pos;
	}

	public void testChairAndBoat() {
		double[] chair = {0.025, -0.025, 0.025, -0.025, 0.025, -0.025};
		assertEquals(RingConformation.chairType, RingConformation.determineSixRingConformation(ring(chair))[0]);
		double[] boat = {0.05, 0, 0, 0.05, 0, 0};
		assertEquals(RingConformation.boatType, RingConformation.determineSixRingConformation(ring(boat))[0]);
		try {
			RingConformation.determineSixRingConformation(new double[5][3]);
			fail("five atoms");
		} catch (RuntimeException e) {
		}
	}
}
