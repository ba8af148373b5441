package energy;

import core.Particles;
import core.SimSystem;

import forcefield.Angles;

/** 
 * Class Energy_Angle calculates the angle energy
 * 
 */
public class Energy_Angle extends Energy implements Runnable, InteractionsEnergy {
	
	final private Angles ang;
	final private Angles angh;
	
	private double vangle;
	
	/**
	 * Constructor 
	 */
	public Energy_Angle(Particles atoms, SimSystem sys) {
		this.atoms = atoms;
		this.sys = sys;
		
		ang = sys.ang;
		angh = sys.angh;
	}
	
	/**
	 * Angle energy calculation
	 */
	@Override
	public void run() {
		// Both sets add into the single total, so it is reset once before the first one.
		vangle = 0;
		calc(angh);
		calc(ang);
	}
	
	/**
	 * Calculates into vangle the angle energy, using the angle information from an Angles object
	 */
	protected double calc(Angles ang) {
		int size=ang.number;
		final int DIM = sys.DIM;
		
		double rdot = 0;
		double disij = 0;
		double diskj = 0;
		double costheta = 0;
		
		double[] rij = new double[DIM];
		double[] rkj = new double[DIM];
		
		for (int i=0; i<size; i++) {
			rdot=0;
			disij=0;
			diskj=0;
			
			int I = ang.I[i];
			int J = ang.J[i];
			int K = ang.K[i];

			for (int j = 0; j < DIM; j++) {
				rij[j] = atoms.pos[I][j] - atoms.pos[J][j];
				rkj[j] = atoms.pos[K][j] - atoms.pos[J][j];
				
				disij += rij[j] * rij[j];
				diskj += rkj[j] * rkj[j];
				
				rdot += rij[j] * rkj[j];
			}
			
			disij = Math.sqrt(disij);
			diskj = Math.sqrt(diskj);
			
			// A zero-length arm makes this NaN.
			costheta = rdot/(disij*diskj); 
			
			// cosine based potential
			double d = (costheta-ang.th0[i]);
			// Harmonic in cos(theta), not in the angle itself: 0.5*Kth*(cos - th0)². th0 must
			// therefore hold a cosine.
			vangle += 0.5 * ang.Kth[i] * d*d;
		}
		return vangle;
	}

	/** @return the total that run() left */
	public double getEnergy() {
		return vangle;
	}
}
