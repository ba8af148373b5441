/*
 * Estimates a Born radius for each particle from a sum of volume-weighted inverse fourth powers of
 * distance. The constructor allocates the per-atom arrays, and init then scales the parameters,
 * builds bonded, two-step and remaining pair lists from the system's bond tables, and computes
 * each atom's volume minus bonded overlaps. Those lists and volumes stay fixed while positions
 * change. Each public getter reruns calcBornradii on the current positions and returns the shared
 * array it refills, so the next call overwrites what callers hold.
 */
package energy;

import core.Particles;
import core.SimSystem;

import fenneTo.BLA;

import java.util.ArrayList;

/**
 * Class Bornradii calculates the Bornradius of each particle.
 */
public class Bornradii_STILL {
	Particles atoms;
	SimSystem sys;
	
	int bonds[][];
	double bondlength[][];
	int angles[][];
	int nonb[][]; // not in bonds or angles
	
	double[] bornradius;
	double[] gpol; // polarization energy
	double[] volume;
	
	// Fudge factor so that the own particles reaction field energy doesn't lead to divergence.
	double FEPS = 0;
	
	// parameters
	double phi = 0.0090;
	double P1 = 0.0730;
	double P2 = 0.9210;
	double P3 = 6.2110;
	double P4 = 15.236;
	double P5 = 1.13;
	double invP5 = 1 / P5;
	
	public Bornradii_STILL(Particles atoms, SimSystem sys) {
		this.atoms = atoms;
		this.sys = sys;
		
		FEPS = sys.FPEPSI / 2;
		
		volume = new double[atoms.number];
		
		bonds = new int[atoms.number][0];
		angles = new int[atoms.number][0];
		nonb = new int[atoms.number][0];
		bondlength = new double[atoms.number][0];
		
		bornradius = new double[atoms.number];
		gpol = new double[atoms.number];
		
		
		init();
	}
	
	private void init() {
		// scale the parameters with a length down by a factor of ten; P5 has none
		double fac = 10;
		P1 /= fac;
		P2 /= fac;
		P3 /= fac;
		P4 /= fac;
		// calcBornradii compares against invP5 rather than P5, so invP5 is refreshed here and in
		// setparams; setparams stores its values as given, without this division by ten.
		invP5 = 1 / P5;
		
		makematrix();
		calcVolume();
	}
	
	public void makematrix() {
		for (int i=0; i<atoms.number; i++) {
			ArrayList boundto = new ArrayList<Integer>();
			ArrayList blength = new ArrayList<Double>();
			sys.bond.atomsboundto(i, boundto, blength);
			sys.bondh.atomsboundto(i, boundto, blength);
			bonds[i] = new int[boundto.size()];
			bondlength[i] = new double[blength.size()];
			for (int j=0; j<boundto.size(); j++) {
				bonds[i][j] = (Integer)boundto.get(j);
				bondlength[i][j] = (Double)blength.get(j);
			}
		}
		// Off-diagonal entries start at a large sentinel and bonded pairs get 1; after BLA.floyd,
		// entries equal to exactly 2 become the angle partners below.
		int[][] neighbormat = new int[atoms.number][atoms.number];
		for (int i=0; i<atoms.number; i++) {
			for (int j=0; j<atoms.number; j++) {
				if (i==j) continue;
				neighbormat[i][j] = 10000000;
			}
		}
		for (int i=0; i<bonds.length; i++) {
			for (int j=0; j<bonds[i].length; j++) {
				neighbormat[i][ bonds[i][j] ] = 1;
			}
		}
		BLA.floyd(neighbormat, atoms.number);
		for (int i=0; i<atoms.number; i++) {
			ArrayList tmp = new ArrayList<Integer>();
			for (int j=0; j<atoms.number; j++) {
				if (neighbormat[i][j] == 2) {
					tmp.add(new Integer(j));
				}
			}
			angles[i] = new int[tmp.size()];
			for (int k=0; k<tmp.size(); k++) {
				angles[i][k] = (Integer)tmp.get(k);
			}
		}
		// Only partners j > i are stored, so each non-bonded pair appears once and the last atom
		// keeps the empty list from the constructor; any j that is a bond or angle partner of i is
		// left out.
		for (int i=0; i<atoms.number-1; i++) {
			ArrayList tmp = new ArrayList<Integer>();
			for (int j=i+1; j<atoms.number; j++) {
				
				boolean found = false;
				
				for (int k=0; k<bonds[i].length; k++) {
					if (j==bonds[i][k]) {
						found = true;
						break;
					}
				}
				for (int k=0; k<angles[i].length; k++) {
					if (j==angles[i][k]) {
						found = true;
						break;
					}
				}
				if (found==false) {
					tmp.add(new Integer(j));
				}
			}
			nonb[i] = new int[tmp.size()];
			for (int k=0; k<tmp.size(); k++) {
				nonb[i][k] = (Integer)tmp.get(k);
			}
		}
		
		
	}
	
	/**
	 * Calculates the volume of the solute atoms
	 */
	private void calcVolume() {
		double hij = 0;
		for (int i=0; i<atoms.number; i++) {
			// Each atom starts from a constant times its radius cubed and loses one h*h*(3r - h)
			// term per bond, with the bond length stretched by 1% before the overlap h is
			// computed.
			volume[i] = 4.1887902047863905 * Math.pow(atoms.radius[i], 3);
			double sub = 0;
			for (int j=0; j<bonds[i].length; j++) {
				hij = calcOverlap(i, bonds[i][j], 1.01*bondlength[i][j]);
				sub += 1.0471975511965976*hij*hij*(3*atoms.radius[i] - hij);
			}
			volume[i] -= sub;
		}
	}
	
	private double calcOverlap(int I, int J, double bl) {
		double radI = atoms.radius[I];
		double radJ = atoms.radius[J];
		// Worked case: radii both 1 and bl 1 give rat = -0.5, so the returned overlap is 0.5.
		double rat = (radJ*radJ - radI*radI - bl*bl)/(2*radI*bl);
		return radI * (1+rat); 
	}



	
	
	private void calcBornradii() {
		double[] dalphadr_i = new double[atoms.number];
		for (int i=0; i<atoms.number; i++) {
			// gpol starts from the atom's own self term. The bond and angle loops then add P2 or
			// P3 times the partner's volume over r to the fourth power, since r2*r2 is r^4.
			gpol[i] = -FEPS * (1/(atoms.radius[i] + phi + P1));
			
			for (int j=0; j<bonds[i].length; j++) {
				double r2 = 0;
				int I = i;
				int J = bonds[i][j];
				
				for (int k=0; k<sys.DIM; k++) {
					r2 += Math.pow(atoms.pos[J][k] - atoms.pos[I][k], 2);
				}
				
				gpol[i] += (P2*volume[J])/(r2*r2);
				dalphadr_i[i] += -4*(P2*volume[J])/(r2*r2*Math.sqrt(r2));
			}
			for (int j=0; j<angles[i].length; j++) {
				double r2 = 0;
				int I = i;
				int J = angles[i][j];
				
				for (int k=0; k<sys.DIM; k++) {
					r2 += Math.pow(atoms.pos[J][k] - atoms.pos[I][k], 2);
				}
				
				gpol[i] += (P3*volume[J])/(r2*r2);
				dalphadr_i[i] += -4*(P3*volume[J])/(r2*r2*Math.sqrt(r2));
			}
		}
		
		double CCF = 0;
		double dCCFdr = 0;
		double check = 0;
		for (int i=0; i<atoms.number; i++) {
			for (int j=0; j<nonb[i].length; j++) {
				double r2ij = 0;
				int I = i;
				int J = nonb[i][j];
				double volI = volume[I];
				double volJ = volume[J];

				double radI = atoms.radius[I];
				double radJ = atoms.radius[J];
				
				for (int k=0; k<sys.DIM; k++) {
					r2ij += Math.pow(atoms.pos[J][k] - atoms.pos[I][k], 2);
				}
				
				check = r2ij / Math.pow( radI+radJ, 2 );
				
				CCF = 1;
				dCCFdr = 0;
				
				// CCF stays 1 unless the squared distance ratio check is at most 1/P5, where it
				// rises smoothly from 0. At check = 0.5/P5 the cosine is 0, so CCF is 0.25; at
				// check = 1/P5 it reaches 1, matching the outer value.
				if (check <= invP5) {
					
					CCF = 0.25*Math.pow( 1 - Math.cos( check*P5*Math.PI ), 2);
					dCCFdr = 0.5 * CCF * Math.sin( check*P5*Math.PI ) * P5*Math.PI * 2 * Math.sqrt(check) * 1 / (radI+radJ);
				}
				
				// Each pair adds to both atoms, which is why nonb lists each pair only once.
				gpol[I] += P4*volJ*CCF / (r2ij*r2ij);
				gpol[J] += P4*volI*CCF / (r2ij*r2ij);
				
				dalphadr_i[I] += P4*volJ*(dCCFdr*Math.sqrt(r2ij) - CCF*4 ) / (r2ij*r2ij*Math.sqrt(r2ij));
				dalphadr_i[J] += P4*volI*(dCCFdr*r2ij*r2ij - CCF*4*r2ij*Math.sqrt(r2ij) ) / (r2ij*r2ij*r2ij*r2ij);
			} // end loop j non bonded
		} // end loop i
		
		
		
		// convert gpol to an actual born radius
		for (int i=0; i<bornradius.length; i++) {
			// This inverts the self-term relation: with no neighbour terms, gpol keeps its start
			// value and the radius comes back as radius + phi + P1.
			bornradius[i] = -FEPS/ gpol[i];
			dalphadr_i[i] *= Math.pow(-bornradius[i], -2);
		}
		
		
	}
	
	
	// ==============================================================
	// public methods
	
	public void calc() {
		calcBornradii();
	}
	
	public double[] getbornradii() {
		calcBornradii();
		return bornradius ;
	}
	
	public double[] getgpol() {
		calcBornradii();
		return gpol;
	}
	
	public void setparams(double p[]) {
		P1 = p[0];
		P2 = p[1];
		P3 = p[2];
		P4 = p[3];
		P5 = p[4];
		invP5 = 1 / P5;
	}

	
	
}
