/*
 * Rectangular-box boundary rule: nearestImage wraps each axis of v2 - v1 independently by the
 * matching box length and returns a new array; a zero box length throws.
 */
package core.pbc;

/**
 * Class for simulations with a rectangular box
 */
public class PBC_RectBox extends PBC {
	public PBC_RectBox(String gatherName) throws IllegalArgumentException {
		super(gatherName);
	}
	
	@Override
	public double[] nearestImage(double v1[], double v2[], double box[]) {
		boxCheck(box);
		double a[] = new double[3];
		double _a[] = new double[3];
		double v2calc[] = new double[3];
		for (int i = 0; i < 3; i++) {
			_a[i] = v2[i] - v1[i];
			a[i] = _a[i] - box[i] * Math.rint( _a[i] / box[i] );
			v2calc[i] = v1[i] + a[i];
		}
		return v2calc;
	}
}
