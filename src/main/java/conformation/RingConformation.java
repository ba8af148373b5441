package conformation;

import fenneTo.Geometry;

public class RingConformation
{
	static public final int unknownType = 0;
	static public final int boatType = 1;
	static public final int chairType = 2;

	// Returns { ring type, index of the dihedral that decided the type }.
	static final public int[] determineSixRingConformation(double[][] atomPositions)
	{
		if (atomPositions.length != 6) throw new RuntimeException("Must supply six position vectors for the determination of a six-ring conformation.");

		// Determine all six dihedrals:

		double[] dihedrals = new double[6];

		double[][] dihedralPositions = new double[4][];
		for (int ii = 0; ii < 6; ii ++)
		{
			// Dihedral ii uses atoms ii to ii+3 wrapping round; for ii = 4 that is atoms 4, 5, 0,
			// 1.
			for (int jj = 0; jj < 4; ++jj) dihedralPositions[jj] = atomPositions[(jj + ii) % 6];

			dihedrals[ii] = Geometry.dihedral(dihedralPositions[0], dihedralPositions[1], dihedralPositions[2], dihedralPositions[3]);
		}

		int[] ringType = new int[2];
		ringType[0] = unknownType;

		// Detect boat conformation: The first dihedral of type 0 decides; if
		// the dihedral three apart is of type 0 as well, the ring is a boat:

		for (int ii = 0; ii < 3; ++ ii)
			if (AlkaneDihedrals.getDihedralType(dihedrals[ii]) == 0)
			{ 
				ringType[1] = ii;
				if (AlkaneDihedrals.getDihedralType(dihedrals[ii + 3]) == 0)
					ringType[0] = boatType;
		
				return ringType;
			}			

		// Detect chair conformation: Two dihedrals three apart must both be
		// gauche type and of different type:

		for (int ii = 0; ii < 3; ++ ii)
		{
			if (AlkaneDihedrals.isGauche(dihedrals[ii]) && AlkaneDihedrals.isGauche(dihedrals[ii + 3]) && AlkaneDihedrals.getDihedralType(dihedrals[ii]) != AlkaneDihedrals.getDihedralType(dihedrals[ii + 3]))
			{
				ringType[0] = chairType;
				ringType[1] = ii;

				return ringType;
			}
		}

		// Element 1 is left at 0 when no type was found.
		return ringType;
	}
}
