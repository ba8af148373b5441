/*
 * Base solver whose three operations (building the preconditioner diagonal, applying it, and
 * multiplying by the matrix) return without doing anything; FDPoissonBoltzmann_ICCG_NPBC overrides
 * each one.
 */
package energy;

public class FDPoissonBoltzmann_ICCG {
    public void initpciccg(double[] ldiag, double[] epsCgrid,
				    double[] epsIgrid, double[] epsJgrid,
				    double[] epsKgrid) {
	return;
    }

    public void pciccg(double[] zvec, double[] ldiag,
				double[] rhogrid, double[] epsIgrid,
				double[] epsJgrid, double[] epsKgrid) {
	return;
    }

    // The matrix vector multiplication portion
    public void gqact(double[] zvec, double[] pvec, double[] epsCgrid, double[] epsIgrid, double[] epsJgrid, double[] epsKgrid) {

	return;
    }
}
