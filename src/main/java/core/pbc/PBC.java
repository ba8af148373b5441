/*
 * Pairs a periodic boundary rule with a gather strategy that puts molecules split by the box back
 * together. getPbc picks the subclass from the type string, and the constructor picks the strategy
 * from the gather string. gather then hands the position array to that strategy, which rewrites
 * its entries in place through nearestImage. The strategies are inner classes, so they call the
 * enclosing object's nearestImage: the subclass override, or for the base class the vacuum rule
 * that returns v2 unchanged.
 */
package core.pbc;

/**
 * Base class of the periodic boundary conditions hierarchy.
 */
public class PBC {
	interface Gatherer {
		public void dogather(double[][] pos, int[] boundaryatoms, double[] box);
	}

	public final Gatherer gatherMethod;
	
	/**
	 * Returns the appropriate PBC object, given a pbc type string and a gather method string.
	 */
	public static PBC getPbc(final String pbc, final String gatherMethod) {
		if (pbc.equals("r")) {
			return new PBC_RectBox(gatherMethod);
		} else if (pbc.equals("t")) {
			return new PBC_TruncOct(gatherMethod);
		} else if (pbc.equals("v")) {
			return new PBC(gatherMethod);
		} else {
			throw new IllegalArgumentException("Unknown boundary condition: " + pbc);
		}
	}

	public PBC(final String gatherName) throws IllegalArgumentException {
		if (gatherName.equals("g")) {
			gatherMethod = new G96Gatherer();
		} else if (gatherName.equals("cog")) {
			gatherMethod = new CoGGatherer();
		} else {
			throw new IllegalArgumentException("Unknown gather method: " + gatherName);
		}
	}

	public double[] nearestImage(double v1[], double v2[], double box[]) {
		return v2;
	}

	public static void boxCheck(double box[]) {
		for (int ii = 0; ii < 3; ii++) {
			if (box[ii] == 0) {
				throw new RuntimeException("Box dimension " + ii
						+ " has zero size.");
			}
		}
	}

	public double[][] gather(double pos[][], int boundaryatoms[], double box[])
	{
		gatherMethod.dogather(pos, boundaryatoms, box);
		return pos;
	}
	
	class G96Gatherer implements Gatherer {
		public void dogather(double pos[][], int boundaryatoms[], double box[]) {
			// Each atom is imaged next to its already moved predecessor, so pos[0] stays put and
			// the whole array is treated as one chain.
			for (int i=1;i<pos.length;i++) {
				pos[i] = nearestImage(pos[i-1], pos[i], box);
			}
		}
	}
	
	class CoGGatherer implements Gatherer {
		public void dogather(double pos[][], int boundaryatoms[], double box[]) {
			// An empty boundaryatoms array throws at the first loop's bound.
			double[] cog = new double[3];
			// boundaryatoms[0] is the last atom of the first molecule, which is gathered as a
			// chain and then averaged into the reference centre.
			for (int i=1;i<=boundaryatoms[0];i++) {
				pos[i] = nearestImage(pos[i-1],pos[i],box);
			}
			for (int i=0;i<=boundaryatoms[0];i++) {
				for (int j=0;j<3;j++) {
					cog[j] += pos[i][j];
				}
			}
			for (int i=0;i<3;i++) {
				cog[i] /= boundaryatoms[0] + 1;
			}			
			
			int numMolecules = boundaryatoms.length;
			for (int i=1;i<numMolecules;i++) {
				// Each later molecule starts at the atom after the previous boundary index; that
				// atom is placed nearest the first molecule's centre and the rest follow it as a
				// chain. For example, with {2,5}, atoms 0 to 2 are chained and averaged, atom 3 is
				// imaged near that centre, and atoms 4 and 5 follow.
				pos[ boundaryatoms[i-1]+1 ] = nearestImage(cog, pos[boundaryatoms[i-1]+1], box);
				for (int j=boundaryatoms[i-1]+2; j<=boundaryatoms[i]; j++) {
					pos[j] = nearestImage(pos[j-1], pos[j], box);
				}
			}
		}	
	}
	
	class ByMoleculeGatherer implements Gatherer {
		public void dogather(double pos[][], int[] boundaryatoms, double box[]) {
			int numMolecules = boundaryatoms.length;
			int add = 0;
			for (int i=0;i<numMolecules;i++) {
				// add is the running sum of the entries, so entry i covers indices from add+1 up
				// to but not including boundaryatoms[i]. For example, {3,5} chains atoms 1 and 2
				// to their predecessors, then atom 4 to atom 3.
				for (int j=1+add;j<boundaryatoms[i];j++) {
					pos[j] = nearestImage(pos[j-1], pos[j], box);
				}
				
				add += boundaryatoms[i];
			}
		}
	}
	
	class InBoxGatherer implements Gatherer {
		public void dogather(double pos[][], int[] boundaryatoms, double box[]) {
			Gatherer gatherbymol = new ByMoleculeGatherer();
			gatherbymol.dogather(pos, boundaryatoms, box);
			double[] origin = {box[0], box[1], box[2]}; // center of box
			for (int i=0;i<3;i++) {
				origin[i] /= 2;
			}
			
			int numMolecules = boundaryatoms.length;
			int add = 0;
			for (int i=0;i<numMolecules;i++) {
				double[] cog = new double[3];
				for (int j=add; j<boundaryatoms[i]; j++) {
					for (int k=0; k<3; k++) {
						cog[k] += pos[ j ][k];
					}
				}
				for (int k=0; k<3; k++) {
					// The centroid of the range [add, boundaryatoms[i]) is first wrapped near the
					// box centre, and each atom of that range is then imaged near the wrapped
					// centroid.
					cog[k] /= (boundaryatoms[i] - add);
				}
				
				
				cog = nearestImage(origin, cog, box);
				for (int j=add; j<boundaryatoms[i]; j++) {
					pos[j] = nearestImage(cog, pos[j], box);
				}
				
				add += boundaryatoms[i];
			}
		}
	}
}
