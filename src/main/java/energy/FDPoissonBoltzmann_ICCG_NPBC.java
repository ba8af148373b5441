/*
 * Supplies the grid arithmetic for a preconditioned conjugate-gradient solve with a seven-point
 * stencil. The grid is flattened with x fastest, so the neighbours of cell i sit at i±1, i±GPX and
 * i±GPXGPY. initpciccg must run first to fill ldiag. pciccg then uses ldiag to apply the
 * incomplete-factorisation preconditioner by a forward and a backward sweep, and gqact forms the
 * matrix-vector product. Each link coefficient at index i couples i with its higher neighbour and
 * serves both directions, which keeps the matrix symmetric.
 */
package energy;

public class FDPoissonBoltzmann_ICCG_NPBC
	extends FDPoissonBoltzmann_ICCG {

	int GPX, GPY, GPZ;
	/**
	 * These are the products GPX*GPY and GPX*GPY*GPZ as passed in by the caller; all strides and
	 * loop limits below rely on them matching.
	 */
	int GPXGPY, GPXGPYGPZ;

	int index = 0;

	public FDPoissonBoltzmann_ICCG_NPBC(final int GPX, final int GPY, final int GPZ,
									    final int GPXGPY, final int GPXGPYGPZ) {
		this.GPX = GPX;
		this.GPY = GPY;
		this.GPZ = GPZ;
		this.GPXGPY = GPXGPY;
		this.GPXGPYGPZ = GPXGPYGPZ;
	}

// ---------------------------------------------------------------------------

	public final void initpciccg(double[] ldiag, double[] epsCgrid, 
	    double[] epsIgrid, double[] epsJgrid, double[] epsKgrid) {
		
		// With alpha zero the cross terms vanish. Each pivot is then epsC[i] minus, for every
		// lower neighbour present, its squared link divided by that neighbour's pivot; loops are
		// split at GPX and GPXGPY so indices never go negative.
		double alpha=0; //IF CONSTANT WITH SOLVENT

		ldiag[0]=epsCgrid[0]; // LDXBEG
		for (int i = 1; i < GPX; ++i) { // LDX
			ldiag[i] = epsCgrid[i] - (Math.pow(epsIgrid[i-1],2.0) 	+ alpha*epsJgrid[i-1]*epsIgrid[i-1]
																		+ alpha*epsKgrid[i-1]*epsIgrid[i-1])/ldiag[i-1];
		}
		for (int i = GPX; i < GPXGPY; ++i) { // LDYBEG
			ldiag[i] = epsCgrid[i] - Math.pow(epsIgrid[i-1],2.0)/ldiag[i-1]
				- (Math.pow(epsJgrid[i-GPX],2.0) + alpha*epsIgrid[i-GPX]*epsJgrid[i-GPX] + alpha*epsKgrid[i-GPX]*epsJgrid[i-GPX])/ldiag[i-GPX];
		}

		for (int i = GPXGPY; i < GPXGPYGPZ; ++i) { // LD
			ldiag[i] = epsCgrid[i] - Math.pow(epsIgrid[i-1],2.0)/ldiag[i-1]	- Math.pow(epsJgrid[i-GPX],2.0)/ldiag[i-GPX]
				- (Math.pow(epsKgrid[i-GPXGPY],2.0) + alpha*epsIgrid[i-GPXGPY]*epsKgrid[i-GPXGPY] + alpha*epsJgrid[i-GPXGPY]*epsKgrid[i-GPXGPY])/ldiag[i-GPXGPY];
		}
	}      

// ---------------------------------------------------------------------------

	public final void pciccg(double[] zvec, double[] ldiag, double[] rhogrid, double[] epsIgrid, double[] epsJgrid, double[] epsKgrid) {
		
		/* This part: forward elimination, lower triangular part, left to right*/
		zvec[0] = rhogrid[0]/ldiag[0];//LDXTOP
		for (int i = 1; i < GPX; ++i) {
			zvec[i] = (rhogrid[i] + epsIgrid[i-1] * zvec[i-1])/ldiag[i]; // LDX
		}
		for (int i = GPX; i < GPXGPY; ++i) {
			zvec[i] = (rhogrid[i] + epsIgrid[i-1]*zvec[i-1] + epsJgrid[i-GPX]*zvec[i-GPX])/ldiag[i]; // LDY
		}
		for (int i = GPXGPY; i < GPXGPYGPZ; ++i) {
			zvec[i] = (rhogrid[i] + epsIgrid[i-1]*zvec[i-1] + epsJgrid[i-GPX]*zvec[i-GPX] + epsKgrid[i-GPXGPY]*zvec[i-GPXGPY])/ldiag[i];
		}
		/* This part: backward elimination, upper triangular part, right to left*/
		for (int i = 0; i < GPXGPYGPZ-1; ++i) { // UD
			// Multiplying back by ldiag lets the backward sweep divide by it again. The last entry
			// is skipped because it has no higher neighbours and is already final.
			zvec[i] = zvec[i] * ldiag[i]; // for den=ldiag
		}
		// The three backward loops add only the neighbours that exist: i+1 near the end first,
		// then i+GPX, and i+GPXGPY only once it is in range.
		for (int i = GPXGPYGPZ-2; i >= GPXGPYGPZ-GPX; --i) { // UZEND
			zvec[i] = (zvec[i] + epsIgrid[i] * zvec[i+1])/ldiag[i]; // for den=ldiag
		}
		for (int i = GPXGPYGPZ-GPX-1; i >= GPXGPYGPZ-GPXGPY; --i) { // UYEND
			zvec[i] = (zvec[i] + epsIgrid[i] * zvec[i+1] + epsJgrid[i]*zvec[i+GPX])/ldiag[i]; // for den=ldiag
		}
		for (int i = GPXGPYGPZ-GPXGPY-1; i >= 0; --i) { // UXEND
			zvec[i] = (zvec[i] + epsIgrid[i]*zvec[i+1] + epsJgrid[i]*zvec[i+GPX] + epsKgrid[i] * zvec[i+GPXGPY])/ldiag[i]; // for den=ldiag
		}
	}

// ---------------------------------------------------------------------------

	// The matrix vector multiplication portion
	public final void gqact(final double[] zvec, final double[] pvec, final double[] epsCgrid, final double[] epsIgrid, final double[] epsJgrid, final double[] epsKgrid) {

		for (int i = 0; i < GPXGPYGPZ; ++i) { // ZEROPRODUCT
			// The diagonal part comes first. The six loops after it subtract each neighbour's link
			// times its value; for example, cell i gets -epsIgrid[i]*pvec[i+1] and
			// -epsIgrid[i-1]*pvec[i-1].
			zvec[i] = epsCgrid[i]*pvec[i];
		}
		for (int i = 0; i < GPXGPYGPZ-1; ++i) { // ZIPRODUCT
			zvec[i]-= epsIgrid[i]*pvec[i+1];						// XIP
		}
		for (int i = 0; i < GPXGPYGPZ-GPX; ++i) { // ZJPRODUCT
			zvec[i]-= epsJgrid[i]*pvec[i+GPX];					
		}
		for (int i = 0; i < GPXGPYGPZ-GPXGPY; ++i) { // ZKPRODUCT
			zvec[i]-= epsKgrid[i]*pvec[i+GPXGPY];					
		}
		for (int i = 1; i < GPXGPYGPZ; ++i) { // ZIMPRODUCT
			zvec[i]-= epsIgrid[i-1]*pvec[i-1];						// XIM
		}
		for (int i = GPX; i < GPXGPYGPZ; ++i) { // ZJMPRODUCT
			zvec[i]-= epsJgrid[i-GPX]*pvec[i-GPX];					// XJM
		}
		for (int i = GPXGPY; i < GPXGPYGPZ; ++i) { // ZKMPRODUCT
			zvec[i]-= epsKgrid[i-GPXGPY]*pvec[i-GPXGPY];					// XKM
		}
	}
}
