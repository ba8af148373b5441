package energy;

import core.Particles;
import core.SimSystem;

import forcefield.Bonds;

/**
 * Class Energy_Bond calculates the bond energy
 * 
 */
public class Energy_Bond extends Energy implements Runnable, InteractionsEnergy{

	final private Bonds boh;
	final private Bonds bo;
	
	private double vbond;
	
	/**
	 * Constructor 
	 */
	public Energy_Bond(Particles atoms, SimSystem sys) {
		this.atoms = atoms;
		this.sys = sys;
		
		boh = sys.bondh;
		bo = sys.bond;
	}

	/**
	 * Bond energy calculation
	 */
	@Override
	public void run() {
		// Both bond sets add into vbond, so it is cleared only here.
		vbond = 0;
		calc(boh);
		calc(bo);
	}
	
	/**
	 * Calculates into vbonds the bond energy, using the bond information from a Bonds object
	 */
	protected double calc(Bonds bonds) {
		int size = bonds.number;
		
		final int DIM = sys.DIM;
		double r2 = 0;
		double[] rij = new double[DIM];
		
		for (int i=0; i<size; i++) {
			r2=0;
			int I = bonds.I[i];
			int J = bonds.J[i];
			for (int k = 0; k < DIM; k++) {
				rij[k] = atoms.pos[I][k] - atoms.pos[J][k];
				r2 += rij[k] * rij[k];
			}
			
			// computes the original 1/4 Kb(b2-b02)^2
			double d = (r2 - bonds.b0[i] * bonds.b0[i]);
			// Quartic form in r²: with b0 = 1, r = 1.1 and Kb = 4, d = 0.21 and the energy is
			// 0.25*4*0.0441 = 0.0441.
			vbond += 0.25 * bonds.Kb[i] * d * d;
			
		}
		return vbond;
	}

	/** @return the total that run() left */
	public double getEnergy() {
		return vbond;
	}

}
