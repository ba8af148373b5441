/*
 * Maps a point v2 to the periodic image nearest a reference point v1, for one of three box types
 * chosen by an int code. nearestImage dispatches to the vacuum, rectangular or
 * truncated-octahedron variant and throws on any other code. The two box variants build and return
 * a new array, while vacuum returns v2 itself.
 */
package core.pbc;

public class NearestImage {
	public static final int vacuumType = 0;
	public static final int rectangularType = 1;
	public static final int truncatedOctahedralType = 2;
	
  // Common routines
  public static void boxCheck(double box[]) {
    for (int ii = 0; ii < 3; ii++) {
      if (box[ii] == 0) {
        throw new RuntimeException("Box dimension " + ii
                                   + " has zero size.");
      }
    }
  }

  // Main nearestImage routine
  public double[] nearestImage(double v1[], double v2[], double box[], int boundaryType)  {
    if (boundaryType == vacuumType) {
      return nearestImageVacuum(v1, v2, box);
    } else if (boundaryType == rectangularType) {
      return nearestImageRectangular(v1, v2, box);
    } else if (boundaryType == truncatedOctahedralType) {
      return nearestImageTruncatedOctahedron(v1, v2, box);
    }
    throw new RuntimeException("Unknown boundary type: " + boundaryType);
  }

  public double[] nearestImageVacuum(double v1[], double v2[], double box[]) {
    return v2;
  }

  public double[] nearestImageRectangular(double v1[], double v2[], double box[]) {
    boxCheck(box);
    double a[] = new double[3];
    double _a[] = new double[3];
    double v2calc[] = new double[3];
    for (int i = 0; i < 3; i++) {
        _a[i] = v2[i] - v1[i];
        // Subtracting box times the rounded ratio brings each component into [-box/2, box/2]. For
        // example, box 10, v1 1 and v2 9 give a difference of 8; rint(0.8) is 1, so a is -2 and
        // the image lands at -1.
        a[i] = _a[i] - box[i] * Math.rint( _a[i] / box[i] );
        v2calc[i] = v1[i] + a[i];
    }
    return v2calc;
  }

  public double[] nearestImageTruncatedOctahedron(double v1[], double v2[], double box[]) {
    boxCheck(box);
    double _a[] = new double[3];
    double a[] = new double[3];
    double v2calc[] = new double[3];
    for (int i = 0; i < 3; i++) {
      _a[i] = v2[i] - v1[i];
      a[i] = _a[i] - box[i] * Math.rint(_a[i] / box[i]);
    }
    double xx = 0.5 * box[0];
    // yy goes negative when the summed absolute components of the wrapped vector exceed three
    // quarters of box[0], the only box entry this test uses.
    double yy = 0.75 * box[0] - Math.abs(a[0]) - Math.abs(a[1]) - Math.abs(a[2]);
    if (yy<0) {
      for (int ii = 0; ii < 3; ii++) {
        int sign = -1;
        // Components equal to zero count as negative here and are shifted by +0.5*box[0].
        if (a[ii] > 0) sign = 1;
        a[ii] -= (sign*xx);
      }
    }
    for (int i = 0; i < 3; i++) {
      v2calc[i] = v1[i] + a[i];
    }
    return v2calc;
  }
  
}
