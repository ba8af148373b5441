/*
 * Detects hydrogen bonds in coordinate frames and accumulates statistics over a trajectory.
 * HBDefinitions holds three parallel index arrays of donor, hydrogen and acceptor atoms;
 * inspectFrame tests each triple with checkHBond against one frame's positions and fills an
 * HBFrameStats; HBTrajectoryStats.update then adds frame results into per-bond sums and counts for
 * averaging. The inner classes are non-static, so each static factory first creates an enclosing
 * HydrogenBonds instance.
 */
package conformation;

import fenneTo.BLA;

import forcefield.Bonds;

import java.util.ArrayList;

public class HydrogenBonds
{
	static public HBDefinitions getDefs(int[] hydrogens, int[] acceptors, Bonds bondh) { return (new HydrogenBonds()).new HBDefinitions(hydrogens, acceptors, bondh); }

	static public HBDefinitions getDefs(int size) { return (new HydrogenBonds()).new HBDefinitions(size); }

	/** 
	 ** Defines arrays specifying the hydrogen bonds which are to be checked.
	 */
	public class HBDefinitions
	{
		public int[] donors;
		public int[] hydrogens;
		public int[] acceptors;

		public int size;

		public HBDefinitions() { this(0); }

		public HBDefinitions(int size)
		{
			this.size = size;

			donors = new int[size];
			hydrogens = new int[size];
			acceptors = new int[size];
		}

		/**
		 * The arrays are kept as passed, and size is taken from acceptors; mismatched lengths
		 * throw only after the fields are assigned.
		 */
		public HBDefinitions(int[] donors, int[] hydrogens, int[] acceptors)
		{
			this.donors = donors;
			this.hydrogens = hydrogens;
			this.acceptors = acceptors;

			size = acceptors.length;

			if (!(donors.length == hydrogens.length && hydrogens.length == acceptors.length)) 
				throw new RuntimeException("Hydrogen bond arrays must have the same length.");
		}
		
		/**
		 * Rows 0 and 1 of the transposed result become the hydrogen and acceptor arrays, and each
		 * donor is looked up from the BONDH bonds of its hydrogen, so every hydrogen must appear
		 * there or findDonor throws.
		 */
		public HBDefinitions(int[] anyHydrogen, int[] anyAcceptor, Bonds bondh)
		{
			int[][] bonds = BLA.transpose(BLA.combinations(anyHydrogen, anyAcceptor));
			
			donors = findDonors(bonds[0], bondh);
			hydrogens = bonds[0];
			acceptors = bonds[1];

			size = acceptors.length;			
		}
	}

	static public HBFrameStats getFrameStats(int size) { return (new HydrogenBonds()).new HBFrameStats(size); }

	public class HBFrameStats
	{
		public final int size;

		public int numHBonds = 0;

		public final boolean[] occurrences;
		public final double[] distances;
		public final double[] angles;

		public HBFrameStats(int nHB)
		{
			size = nHB;
 
			occurrences = new boolean[size];
			distances = new double[size];
			angles = new double[size];
		} 
	}

	static public HBTrajectoryStats getTrajStats(int size) { return (new HydrogenBonds()).new HBTrajectoryStats(size); }

	public class HBTrajectoryStats extends HBFrameStats 
	{
		/**
		 * Counts in how many frames each bond was found, while the inherited distances and angles
		 * hold running sums over those frames only.
		 */
		public final int[] occurences;

		public int numFrames = 0;

		public HBTrajectoryStats(int nHB)
		{
			super(nHB);
			occurences = new int[nHB];
		}

		/**
		 * Requires the same number of bonds as this object; bonds absent from the frame add
		 * nothing, and this is returned so calls can be chained.
		 */
		final public HBTrajectoryStats update(final HBFrameStats fs)
		{
			if (size != fs.size) throw new RuntimeException("Array sizes don't match.\n");

			numFrames++;
			numHBonds += fs.numHBonds; 

			for (int ii = 0; ii < size; ++ii)
			{
				if (fs.occurrences[ii])
				{
					occurences[ii]++;
					distances[ii] += fs.distances[ii];
					angles[ii] += fs.angles[ii];
				}
			}

			return this;
		}
		
		/**
		 * Mean distance over frames where the bond was present, e.g. 0.20 and 0.24 in two frames
		 * give 0.44 / 2 = 0.22; zero when never found.
		 */
		public double averageDistance(int ii)
		{
		    if (occurences[ii] == 0) return 0;
		    return distances[ii] / occurences[ii];
		}
		
		public double averageAngle(int ii)
		{
		    if (occurences[ii] == 0) return 0;
		    return angles[ii] / occurences[ii];
		}
	}

	/**
	 * Returns the partner atom of the first BONDH entry that contains the hydrogen, on either
	 * side.
	 */
	static public int findDonor(int hydrogen, Bonds bondh)
	{		
		for (int jj = 0; jj < bondh.number; jj++)
			if (bondh.I[jj] == hydrogen) return bondh.J[jj];
			else if (bondh.J[jj] == hydrogen) return bondh.I[jj];
		throw new RuntimeException("Cound not determine neighbor of donor atom " + hydrogen +".\n" + "The atom is not specified in the BONDH topology block.");
	}

	static public int[] findDonors(int[] hydrogens, Bonds bondh)
	{
		int[] donors = new int[hydrogens.length];

		for (int ii = 0; ii < hydrogens.length; ++ii) donors[ii] = findDonor(hydrogens[ii], bondh);

		return donors;
	}

	/**
	 * Keeps only pairs whose hydrogen and acceptor carry different molecule numbers, where
	 * molecules is indexed by atom number; result row 0 holds hydrogens, row 1 acceptors.
	 */
	static public int[][] removeIntraMolecularHBonds(int[] hydrogens, int[] acceptors, int[] molecules)
	{
		if (hydrogens.length != acceptors.length) throw new RuntimeException("Hydrogen bond arrays must have the same length.");

		ArrayList hh = new ArrayList(), aa = new ArrayList();
		for (int ii = 0; ii < hydrogens.length; ++ii)
			if (molecules[acceptors[ii]] != molecules[hydrogens[ii]])
			{
				hh.add(new Integer(hydrogens[ii]));
				aa.add(new Integer(acceptors[ii]));
			}

		int[][] newHbonds = new int[2][hh.size()];
		for (int ii = 0; ii < hh.size(); ++ii)
		{
			newHbonds[0][ii] = ((Integer)hh.get(ii)).intValue();
			newHbonds[1][ii] = ((Integer)aa.get(ii)).intValue();
		}

		return newHbonds;
	}

	/**
	 * Returns null for coinciding atoms, a hydrogen-acceptor distance above maxDistance or an
	 * angle below minAngle, else {distance, angle in degrees}. Both vectors point toward the
	 * hydrogen, so a straight donor-hydrogen-acceptor line, e.g. D at 0, H at 1, A at 2, gives
	 * vectors -1 and +1 and an angle of 180.
	 */
	static public double[] checkHBond(int donor, int hydrogen, int acceptor, double[][] pos, double maxDistance, double minAngle)
	{
		if (!(donor != acceptor && donor != hydrogen && hydrogen != acceptor)) return null;

		double[] hPos = pos[hydrogen];
		double[] aPos = pos[acceptor];
		double[] rHA = BLA.subtract(hPos, aPos);
		double dHA = BLA.norm(rHA);
		if (dHA > maxDistance) return null;

		double[] dPos = pos[donor];
		double[] rDH = BLA.subtract(hPos, dPos);
		final double angle = BLA.angle(rHA, rDH) * 180.0 / Math.PI;
		if (angle < minAngle) return null;

		double[] values = { dHA, angle };

		return values;
	}

	/**
	 * A fresh stats object per call, so frames never share state.
	 */
	static public HBFrameStats inspectFrame(HBDefinitions def, double[][] pos, double maxDistance, double minAngle)
	{
		HBFrameStats stats = (new HydrogenBonds()).new HBFrameStats(def.size);

		for (int ii = 0; ii < def.size; ii++)
		{
			int dId = def.donors[ii];
			int hId = def.hydrogens[ii];
			int aId = def.acceptors[ii];

			final double[] values = checkHBond(dId, hId, aId, pos, maxDistance, minAngle);
			if (values == null) continue;
			stats.occurrences[ii] = true;
			stats.distances[ii] = values[0];
			stats.angles[ii] = values[1];

			stats.numHBonds++;
		}

		return stats;
	}
}
