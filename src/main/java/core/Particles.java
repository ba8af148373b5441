package core;

/**
 * A set of atoms: positions, charges, radii, masses, types, names and their
 * residue and molecule numbering, one entry per atom in each array.
 */
public class Particles {
	/** The number of atoms */
	public int number;
	/** The number of residues */
	public int numResidues;
	/** The number of molecules */
	public int numMolecules;
	/** Positions in nm */
	public double[][] pos;
	public double[] charge;
	public double[] radius;
	public double[] mass;
	/** 1-based GROMOS atom type code */
	public int[] IAC;
	/** Atom number as in the file (1-based) */
	public int[] anum;
	/** Residue number (1-based) */
	public int[] rnum;
	/** 1 on the last atom of a charge group, else 0 */
	public int[] chgrp;
	/** Molecule number (0-based) */
	public int[] molecule;
	/** Atom names */
	public String[] name;
	/** Residue names */
	public String[] rname;
	/** Index of each molecule's last atom */
	public int[] boundaryAtoms;

	public Particles() {
		this(0);
	}

	public Particles(int n) {
		number = n;
		pos = new double[n][3];
		charge = new double[n];
		radius = new double[n];
		mass = new double[n];
		IAC = new int[n];
		anum = new int[n];
		rnum = new int[n];
		chgrp = new int[n];
		molecule = new int[n];
		name = new String[n];
		rname = new String[n];
	}

	/**
	 * A new Particles made of n consecutive copies of this one; copy 1 is a deep copy.
	 */
	public Particles copy(int n) {
		// Starting from an empty set makes n <= 0 give zero atoms, and its null boundaryAtoms
		// leaves this set's boundary list unchanged in the join.
		Particles copies = new Particles();
		for (int k = 0; k < n; k++)
			copies = copies.join(this);
		return copies;
	}

	/**
	 * A new Particles with this one's atoms followed by other's. Other's atom, residue and
	 * molecule numbers and boundary atoms are offset by this one's counts.
	 */
	public Particles join(Particles other) {
		Particles joined = new Particles(number + other.number);
		joined.numResidues = numResidues + other.numResidues;
		joined.numMolecules = numMolecules + other.numMolecules;
		for (int i = 0; i < joined.number; i++) {
			Particles from = i < number ? this : other;
			int j = i < number ? i : i - number;
			joined.setAtom(i, from, j);
			// Atom numbers are offset by the atom count, residue numbers by the residue count and
			// molecules by the molecule count. For example, joining 10 atoms in 3 residues puts
			// other's residue 1 at 4.
			if (from == other) {
				joined.anum[i] += number;
				joined.rnum[i] += numResidues;
				joined.molecule[i] += numMolecules;
			}
		}
		// If only one side has boundary atoms, the other side adds no entries. Its molecules are
		// then absent from the joined list.
		if (boundaryAtoms != null || other.boundaryAtoms != null) {
			int[] first = boundaryAtoms == null ? new int[0] : boundaryAtoms;
			int[] second = other.boundaryAtoms == null ? new int[0] : other.boundaryAtoms;
			joined.boundaryAtoms = new int[first.length + second.length];
			System.arraycopy(first, 0, joined.boundaryAtoms, 0, first.length);
			for (int i = 0; i < second.length; i++)
				joined.boundaryAtoms[first.length + i] = second[i] + number;
		}
		return joined;
	}

	/**
	 * A new Particles of the atoms at {@code indices}, in that order. Residues, molecules and
	 * boundary atoms are counted anew from the numbers the atoms keep.
	 */
	public Particles subset(int[] indices) {
		Particles sub = new Particles(indices.length);
		// Sized for the worst case of one molecule per selected atom, then trimmed below.
		int[] boundaries = new int[indices.length];
		for (int i = 0; i < indices.length; i++) {
			sub.setAtom(i, this, indices[i]);
			// A residue counts again whenever rnum changes from the previous selected atom. For
			// example, rnum 1,1,2,1 gives 3 residues, and the rnum values themselves are kept.
			if (i == 0 || sub.rnum[i] != sub.rnum[i - 1])
				sub.numResidues++;
			// A molecule ends at the last selected atom or where the next selected atom has
			// another molecule number. Empty indices give zero molecules and an empty
			// boundaryAtoms.
			if (i == indices.length - 1 || molecule[indices[i]] != molecule[indices[i + 1]])
				boundaries[sub.numMolecules++] = i;
		}
		sub.boundaryAtoms = new int[sub.numMolecules];
		System.arraycopy(boundaries, 0, sub.boundaryAtoms, 0, sub.numMolecules);
		return sub;
	}

	/** Copy atom j of {@code from} into slot i. */
	private void setAtom(int i, Particles from, int j) {
		// Cloned so the two sets never share a position row; the other fields are values or
		// strings.
		pos[i] = from.pos[j].clone();
		charge[i] = from.charge[j];
		radius[i] = from.radius[j];
		mass[i] = from.mass[j];
		IAC[i] = from.IAC[j];
		anum[i] = from.anum[j];
		rnum[i] = from.rnum[j];
		chgrp[i] = from.chgrp[j];
		molecule[i] = from.molecule[j];
		name[i] = from.name[j];
		rname[i] = from.rname[j];
	}
}
