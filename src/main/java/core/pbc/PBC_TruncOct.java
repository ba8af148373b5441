package core.pbc;

/**
 * Class for simulations with a truncated octahedron box.
 */
public class PBC_TruncOct extends PBC {
	public PBC_TruncOct(final String gatherName) throws IllegalArgumentException {
		super(gatherName);
	}
	
	@Override
	public double[] nearestImage(double v1[], double v2[], double box[]) {
		boxCheck(box);
		double _a[] = new double[3];
		double a[] = new double[3];
		double v2calc[] = new double[3];
		for (int i = 0; i < 3; i++) {
			_a[i] = v2[i] - v1[i];
			a[i] = _a[i] - box[i] * Math.rint(_a[i] / box[i]);
		}
		// Only box[0] is used for the octahedron test and shift, so the box is taken as having
		// equal edges.
		double yy = 0.75 * box[0] - Math.abs(a[0]) - Math.abs(a[1]) - Math.abs(a[2]);
		if (yy<0) {
			// A component of exactly 0 counts as negative, as in NearestImage.
			a[0] -= ((a[0] > 0 ? 1 : -1)*0.5*box[0]);
			a[1] -= ((a[1] > 0 ? 1 : -1)*0.5*box[0]);
			a[2] -= ((a[2] > 0 ? 1 : -1)*0.5*box[0]);
		}
		for (int i = 0; i < 3; i++) {
			v2calc[i] = v1[i] + a[i];
		}
		return v2calc;
	}
}
