/*
 * Gives each bonded energy term a single interaction on a few atoms placed by hand. It runs the
 * term and compares getEnergy with the hand-computed value. Coordinates a Particles does not set
 * stay at the zero it was created with.
 */
package energy;

import core.Particles;
import core.SimSystem;

import forcefield.Angles;
import forcefield.Bonds;
import forcefield.Dihedrals;
import forcefield.ImproperDihedrals;

import junit.framework.TestCase;

/**
 * One bonded term of each kind, with the energy worked out by hand.
 */
public class EnergyTermsTest extends TestCase {

	/** Four atoms a, b, c, d whose IUPAC dihedral is theta. */
	static Particles dihedralAtoms(double theta) {
		Particles atoms = new Particles(4);
		// Atom 1 stays at the origin, so the b-c axis is y. Atom d is c plus (sin theta, 0, cos
		// theta), which turns the dihedral from a by theta.
		atoms.pos[0] = new double[] {0, 0, 1};
		atoms.pos[2] = new double[] {0, 1, 0};
		atoms.pos[3] = new double[] {Math.sin(theta), 1, Math.cos(theta)};
		return atoms;
	}

	public void testBond() {
		Particles atoms = new Particles(2);
		atoms.pos[1] = new double[] {0.11, 0, 0};
		SimSystem sys = new SimSystem();
		sys.bond = new Bonds(1);
		// I[0] stays 0, so the bond joins atoms 0 and 1, at length 0.11.
		sys.bond.J[0] = 1;
		sys.bond.Kb[0] = 1e7;
		sys.bond.b0[0] = 0.1;
		// 1/4 Kb (b^2 - b0^2)^2 = 0.25 * 1e7 * 0.0021^2
		Energy_Bond energy = new Energy_Bond(atoms, sys);
		energy.run();
		assertEquals(11.025, energy.getEnergy(), 1e-9);
	}

	public void testAngle() {
		Particles atoms = dihedralAtoms(0);
		SimSystem sys = new SimSystem();
		sys.ang = new Angles(1);
		sys.ang.I[0] = 0;
		sys.ang.J[0] = 1;
		sys.ang.K[0] = 2;
		sys.ang.Kth[0] = 400;
		// The reference angle is given as its cosine.
		sys.ang.th0[0] = Math.cos(Math.toRadians(120));
		// a right angle: 1/2 Kth (cos 90 - cos 120)^2 = 200 * 0.25
		Energy_Angle energy = new Energy_Angle(atoms, sys);
		energy.run();
		assertEquals(50.0, energy.getEnergy(), 1e-9);
	}

	public void testDihedral() {
		SimSystem sys = new SimSystem();
		sys.dih = new Dihedrals(1);
		sys.dih.I[0] = 0;
		sys.dih.J[0] = 1;
		sys.dih.K[0] = 2;
		sys.dih.L[0] = 3;
		sys.dih.K0[0] = 5;
		sys.dih.PD[0] = 1;
		sys.dih.NP[0] = 1;
		// K0 (1 + PD cos(phi)) at 60 degrees
		Energy_Dihedral energy = new Energy_Dihedral(dihedralAtoms(Math.PI / 3), sys);
		energy.run();
		assertEquals(7.5, energy.getEnergy(), 1e-9);
		// NP 3 gives cos(3 * 60 degrees) = -1, so 5 * (1 - 1) = 0. Calling run again picks up the
		// changed parameter.
		sys.dih.NP[0] = 3;
		energy.run();
		assertEquals(0.0, energy.getEnergy(), 1e-9);
	}

	public void testImproperDihedralSign() {
		SimSystem sys = new SimSystem();
		sys.idih = new ImproperDihedrals(1);
		sys.idih.I[0] = 0;
		sys.idih.J[0] = 1;
		sys.idih.K[0] = 2;
		sys.idih.L[0] = 3;
		sys.idih.Kzeta[0] = 2;
		sys.idih.zeta0[0] = 0.3;
		// The dihedral equals zeta0, so the energy is zero.
		Energy_ImpDihedral energy = new Energy_ImpDihedral(dihedralAtoms(0.3), sys);
		energy.run();
		assertEquals(0.0, energy.getEnergy(), 1e-9);
		// 1/2 Kzeta (-0.3 - 0.3)^2
		energy = new Energy_ImpDihedral(dihedralAtoms(-0.3), sys);
		energy.run();
		assertEquals(0.36, energy.getEnergy(), 1e-9);

		// a planar square turned 3 degrees about x, where the cosine rounds past 1
		Particles square = new Particles(4);
		double y = 0.1 * Math.cos(Math.toRadians(3)), z = 0.1 * Math.sin(Math.toRadians(3));
		square.pos[0] = new double[] {0, y, z};
		square.pos[2] = new double[] {0.1, 0, 0};
		square.pos[3] = new double[] {0.1, y, z};
		// All four points lie in one plane, so zeta should be 0 and the energy 1/2 * 2 * 0.3^2. A
		// NaN energy would fail the comparison.
		energy = new Energy_ImpDihedral(square, sys);
		energy.run();
		// 1/2 Kzeta zeta0^2
		assertEquals(0.09, energy.getEnergy(), 1e-9);
	}
}
