/*
 * Sums a cosine-series torsion energy over two dihedral tables. run zeroes the shared total, then
 * calls calc on the dihh table and then on the dih table. Each call adds to the same field and
 * returns the running sum, and getEnergy reads the final value.
 */
package energy;

import core.Particles;
import core.SimSystem;

import forcefield.Dihedrals;

/** 
 * Class Energy_Dihedral calculates the summation of the dihedral terms.
 * 
 */
public class Energy_Dihedral extends Energy implements Runnable, InteractionsEnergy {

	final private Dihedrals dihh;
	final private Dihedrals dih;
	
	private double vdih;
	
	/**
	 * Constructor 
	 */
	public Energy_Dihedral(Particles atoms, SimSystem sys) {
		this.atoms = atoms;
		this.sys = sys;
		
		dihh = sys.dihh;
		dih = sys.dih;
	}
	
	/**
	 * Dihedral energy calculation
	 */
	@Override
	public void run() {
		vdih = 0;
		calc(dihh);
		calc(dih);
	}
	
	/**
	 * Calculates into vdih the dihedral contribution to the energy, using the dihedral
	 * data from a Dihedrals object
	 */
	protected double calc(Dihedrals dihedrals) {
		int size = dihedrals.number;
		
		double rdot_ijkj=0;
		double rdot_klkj=0;
		double rdot_imPlnP=0;
		double diskj=0;
		double disimP=0;
		double dislnP=0;
		double cosphi=0;
		
		double[] rij = new double[3];
		double[] rkj = new double[3];
		double[] rkl = new double[3];
		double[] rimP = new double[3];
		double[] rlnP = new double[3];
		
		for (int i=0; i<size; i++) {
			rdot_ijkj=0;
			rdot_klkj=0;
			rdot_imPlnP=0;
			diskj=0;
			disimP=0;
			dislnP=0;
			
			int I = dihedrals.I[i];
			int J = dihedrals.J[i];
			int K = dihedrals.K[i];
			int L = dihedrals.L[i];
			
			for (int j=0; j<3; j++) {
				rij[j] = atoms.pos[I][j] - atoms.pos[J][j];
				rkj[j] = atoms.pos[K][j] - atoms.pos[J][j];
				rkl[j] = atoms.pos[K][j] - atoms.pos[L][j];
				
				diskj += rkj[j] * rkj[j];
			}
			double diskj_sq = diskj;
			diskj = Math.sqrt(diskj);
			
			for (int j=0; j<3; j++) {
				rdot_ijkj += rij[j]*rkj[j];
				rdot_klkj += rkl[j]*rkj[j];
			}
			

			double div1 = rdot_ijkj/ diskj_sq;
			double div2 = rdot_klkj/ diskj_sq;
			
			// rimP and rlnP are the parts of I-J and L-K perpendicular to the K-J axis, and the
			// cosine of the angle between them is the dihedral cosine. A zero K-J length, or a
			// collinear I-J-K or J-K-L, makes a length zero and the result NaN.
			for (int j=0; j<3; j++) {
				rimP[j] = rij[j] - div1 * rkj[j];
				rlnP[j] = -rkl[j] + div2 * rkj[j];
				
				rdot_imPlnP += rimP[j] * rlnP[j];
				disimP += rimP[j] * rimP[j];
				dislnP += rlnP[j] * rlnP[j];
			}
			disimP = Math.sqrt(disimP);
			dislnP = Math.sqrt(dislnP);
			
			cosphi = rdot_imPlnP / (disimP*dislnP);
			
			cosphi = Calc_COSPHI(cosphi, dihedrals.NP[i]);
			// Example: NP 2 and cosphi 0.5 give cos(2phi) = -0.5, so the term is K0*(1 - 0.5*PD).
			vdih += dihedrals.K0[i] * ( 1 + dihedrals.PD[i] * cosphi ); 
		}
		return vdih;
	}

	/** @return the total that run() left */
	public double getEnergy() {
		return vdih;
	}
	
	
	/**
	 * Function to compute cos(n*phi)
	 * 
	 */
	final double Calc_COSPHI(double cosphi, int m) { 
		double cos=0;
		
		double cosphi2 = cosphi * cosphi;
		double cosphi3 = cosphi2 * cosphi;
		double cosphi4 = cosphi2 * cosphi2;
		double cosphi5 = cosphi4 * cosphi;
		double cosphi6 = cosphi5 * cosphi;
		
		// Multiplicities 0 to 6 use the polynomial expansion of cos(m*phi) in cos(phi); any other
		// m falls through and returns 0, leaving only K0 in the term.
		switch(m) {
		case 0: cos=1;
			break; 
		case 1: cos=cosphi;
			break;
		case 2: cos=(2*cosphi2 - 1);
			break;
		case 3: cos=( 4*cosphi3 - 3*cosphi );
			break;
		case 4: cos=( 8*cosphi4 - 8*cosphi2 + 1);
			break;
		case 5: cos=( 16*cosphi5 - 20*cosphi3 + 5*cosphi );
			break;
		case 6: cos=(32*cosphi6 - 48*cosphi4 + 18*cosphi2 - 1);
			break;
		}
		return cos;
	}
}
