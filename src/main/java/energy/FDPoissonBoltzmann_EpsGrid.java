/*
 * Builds three dielectric grids for the finite-difference Poisson-Boltzmann code, one per axis
 * direction, from atom positions and radii. Each radiusboundaryEPS method overwrites the whole
 * epsgrid in the same three steps. It fills the grid with the solvent permittivity over 4π, then
 * zeroes the last grid plane along its own axis. Then, for each atom, it sets every grid point
 * inside a sphere of atom radius plus sys.radP to the solute permittivity over 4π. The methods
 * differ only in which axis is scanned innermost and which plane is zeroed. Grid sizes, debug and
 * index are inherited from FDPoissonBoltzmann.
 */
package energy;

import core.Particles;
import core.SimSystem;

public class FDPoissonBoltzmann_EpsGrid
	extends FDPoissonBoltzmann {

	/**
	 * Atom count, copied from atoms.number in the constructor and final from then on; the atom
	 * loops read radius and pos for indices 0 to size-1.
	 */
	final int size;

	public FDPoissonBoltzmann_EpsGrid(Particles atoms, SimSystem sys) {

		this.atoms = atoms;
		this.sys = sys;
		this.size = atoms.number;
	}

// ---------------------------------------------------------------------------

	// boundary depends on radii
	protected void radiusboundaryEPSI(final double gridspacing,
					  final double[] gridstart, double epssolute, double epssolv, final double[] epsgrid) {
		final int DIM= 3;
		// Both permittivities are divided by 4π here, so every cell written already holds the
		// scaled value.
		final double epsi4PI = epssolute/(4.0*Math.PI);
		final double epss4PI = epssolv/(4.0*Math.PI);

		if (debug) System.out.println("Entering FDPoissonBoltzmann_EpsGrid.radiusboundaryEPSI...");

		// Fill grid with epssolvent
		for (int i = 0, length = epsgrid.length; i < length; ++i) {
			epsgrid[i] = epss4PI;
		}

		// Create a totally artificial boundary for zeroing eps1 in IC_eps
		for (int k = 0; k < GPZ; ++k) {
			for (int j = 0; j < GPY; ++j) {
				epsgrid[index(GPX-1, j, k)] = 0.0;
			}
		}

		for (int i = 0; i < this.size; ++i) {
			// Sphere radius in grid units; for example, atom radius 1.5, radP 0.5 and spacing 1.0
			// give range1 = 2.0.
			double range1 = (atoms.radius[i] + this.sys.radP) / gridspacing;

			double [] ijk = new double[3];
			double [] fraction = new double[DIM];
			double low3,high3,arg,range2,range3;
			int low1,low2,high1,high2,I,J,K;
			double fuzoff = 0.5;

			for (int j = 0; j < DIM; ++j) {
				// Atom position in fractional grid units, measured from gridstart.
				ijk[j] = (atoms.pos[i][j] - gridstart[j]) / gridspacing;
				fraction[j]=ijk[j]-(int)ijk[j];
			}
			// Z planes the sphere can touch: with ijk[2] = 5.0 and range1 = 2.0, low1 = 4 and
			// high1 = 7. Loop counters below are 1-based and are shifted down by one when the grid
			// is written.
			low1 = (int)(ijk[2]-range1+1.);
			high1 = (int)(ijk[2]+range1);

			for (K = Math.max(1,low1); K <= Math.min(GPZ,high1); ++K) {
				arg = range1*range1-Math.pow((ijk[2]-K),2.0);
				// Radius of the sphere's cross-section in plane K; at K = 5 in the example, range2
				// = 2.0.
				range2=Math.sqrt(arg);
				if (arg<0) range2=- range2;
				low2 = (int)(ijk[1]-range2+1.);high2 = (int)(ijk[1]+range2);

				for (J = Math.max(1,low2); J <= Math.min(GPY,high2); ++J) {
					arg=range2*range2-Math.pow((ijk[1]-J),2.0);
					range3=Math.sqrt(arg);
					if (arg<0) range2=-range2;

					// Rows where the chord half-length is zero, or NaN from a negative arg, write
					// nothing because the comparison is false.
					if (range3>0) {
						low3=ijk[0]-range3+fuzoff;high3=ijk[0]+range3-fuzoff;

						for (I = Math.max(1,(int)low3); I <= Math.min(GPX-1,(int)high3); ++I) { // NOTE: leaving out the edge of I box
							epsgrid[index(I-1, J-1, K-1)] = epsi4PI;
						}
					}
				}
			}
		}
	}

// ---------------------------------------------------------------------------

	protected void radiusboundaryEPSJ(double gridspacing, double[] gridstart, double epssolute, double epssolv, double[] epsgrid) {
		if (debug) System.out.println("Entering FDPoissonBoltzmann_EpsGrid.radiusboundaryEPSJ...");

		final int DIM = 3;
		final double epsi4PI = epssolute/(4.0*Math.PI);
		final double epss4PI = epssolv/(4.0*Math.PI);

		for (int i = 0, length = epsgrid.length; i < length; ++i) {
			epsgrid[i] = epss4PI;
		}

		// Create a totally artificial boundary for zeroing eps2 in IC_eps
		for (int k = 0; k < GPZ; ++k) {
			for (int i = 0; i < GPX; ++i) {
				// The same ordering rule as the x case applies: the J loop below is capped at
				// GPY-1, so no atom overwrites this y = GPY-1 plane.
				epsgrid[index(i, GPY-1, k)] = 0.;
			}
		}

		for (int i = 0; i < size; ++i) {
			double range1 = (atoms.radius[i] + this.sys.radP) / gridspacing;

			double [] ijk = new double[3];
			double [] fraction = new double[DIM];
			double low3,high3,arg,range2,range3;
			int low1,low2,high1,high2,I,J,K;
			double fuzoff=0.5;

			for (int j = 0; j < DIM; ++j) {
				ijk[j] = (atoms.pos[i][j] - gridstart[j]) / gridspacing;
				fraction[j] = ijk[j] - (int) ijk[j];
			}
			low1 = (int) (ijk[2] - range1 + 1.0);
			high1 = (int) (ijk[2] + range1);

			for (K = Math.max(1, low1); K <= Math.min(GPZ, high1); ++K) {
				arg = range1 * range1 - Math.pow((ijk[2] - K), 2.0);
				range2 = Math.sqrt(arg);
				if (arg < 0) range2 = -range2;
				// Here the middle loop scans x and the innermost loop scans y, so each chord is
				// laid along the y axis.
				low2 = (int) (ijk[0] - range2 + 1.0);
				high2 = (int) (ijk[0] + range2);

				for (I = Math.max(1, low2); I <= Math.min(GPX, high2); ++I) {
					arg = range2 * range2 - Math.pow((ijk[0] - I), 2.0);
					range3 = Math.sqrt(arg);
					if (arg < 0) range2 = -range2;

					if (range3 > 0) {
						low3 = ijk[1] - range3 + fuzoff; // NOTE: start at 1 to avoid using the 0th elements
						high3 = ijk[1] + range3 - fuzoff; // NOTE: ignore the ends too
					        
						for (J = Math.max(1,(int)low3); J <= Math.min(GPY-1,(int)high3); ++J) {
							epsgrid[index(I - 1, J - 1, K - 1)] = epsi4PI;
						}
					}
				}
			}
		}
	}

// ---------------------------------------------------------------------------

	protected void radiusboundaryEPSK(double gridspacing, double[] gridstart, double epssolute, double epssolv, double[] epsgrid) {
		if (debug) System.out.println("Entering FDPoissonBoltzmann_EpsGrid.radiusboundaryEPSK...");

		final int DIM = 3;
		final double epsi4PI = epssolute/(4.0*Math.PI);
		final double epss4PI = epssolv/(4.0*Math.PI);

		for (int i = 0, length = epsgrid.length; i < length; ++i) {
			epsgrid[i] = epss4PI;
		}

		// Create a totally artificial boundary for zeroing eps3 in IC_eps
		for (int j = 0; j < GPY; ++j) {
			for (int i = 0; i < GPX; ++i) {
				// The z = GPZ-1 plane stays zero because the innermost K loop stops at GPZ-1.
				epsgrid[index(i, j, GPZ-1)] = 0.;
			}
		}

		for (int i = 0; i < size; ++i) {
			double range1 = (atoms.radius[i] + this.sys.radP) / gridspacing;

			double [] ijk = new double[3];
			double [] fraction = new double[DIM];
			double low3,high3,arg,range2,range3;
			int low1,low2,high1,high2,I,J,K;
			double fuzoff = 0.5;

			for (int j = 0; j < DIM; ++j) {
				ijk[j] = (atoms.pos[i][j] - gridstart[j]) / gridspacing;
				fraction[j] = ijk[j] - (int) ijk[j];
			}
			// The outer loop runs over y planes and the middle loop over x, leaving z for the
			// innermost chord.
			low1 = (int) (ijk[1] - range1 + 1.0);
			high1 = (int) (ijk[1] + range1);

			for (J = Math.max(1, low1); J <= Math.min(GPY, high1); ++J) {
				arg = range1 * range1 - Math.pow((ijk[1] - J), 2.0);
				range2 = Math.sqrt(arg);
				if (arg < 0) range2 = -range2;
				low2 = (int) (ijk[0] - range2 + 1.0);
				high2 = (int) (ijk[0] + range2);

				for (I =  Math.max(1, low2); I <= Math.min(GPX, high2); ++I) {
					arg = range2 * range2 - Math.pow((ijk[0] - I), 2.0);
					range3 = Math.sqrt(arg);
					if (arg < 0) range2 = -range2;
					if (range3 > 0) {
						low3 = ijk[2] - range3 + fuzoff; // NOTE: start at 1 to avoid using the 0th elements
						high3 = ijk[2] + range3 - fuzoff; // NOTE: ignore the ends too
					        
						for (K = Math.max(1, (int) low3); K <= Math.min(GPZ-1, (int) high3); ++K) {
							epsgrid[index(I-1, J-1, K-1)] = epsi4PI;
						}
					}
				}
			}
		}
	}
}
