package core;

import fenneTo.BLA;

import forcefield.Bonds;

/**
 * A G96 topology for a solvent model. 
 * Provides a system consisting solely of solvent, or adds solvent to a solute.
 */
public class G96SolventTopology {

	public int numAtoms;
	public String[] name;
	public int[] IAC;
	public double[] mass;
	public double[] charge;
	public Bonds constraints;
	
	public G96SolventTopology(){
		this(0);
	}
	
	public G96SolventTopology(int nn){
		this.numAtoms = nn;
		this.name = new String[numAtoms];
		this.IAC = new int[numAtoms]; 
		this.mass = new double[numAtoms]; 
		this.charge = new double[numAtoms];
		this.constraints = new Bonds(0);
	}
	

	/**
	 * Retrieve the particles of a single solvent molecule defined by this topology.
	 * 
	 * @return a Particle object.
	 */
	public Particles particles(){
		Particles prt = new Particles(numAtoms);
		prt.numResidues = 1;
		for(int i = 0; i < numAtoms; i++)
			prt.anum[i] = i + 1;
		prt.rnum = BLA.same(numAtoms, 1);
		// The arrays are shared with this topology rather than copied.
		prt.name = name; 
		String[] sname = new String[numAtoms];
		for(int i = 0; i < numAtoms; i++)
			sname[i] = "SOLV";
		prt.rname = sname; 
		prt.IAC = IAC;
		prt.numMolecules = 1;
		prt.molecule = BLA.same(numAtoms, 0);
		// The only boundary is the molecule's last atom.
		int[] boundaryAtoms = {numAtoms - 1};
		prt.boundaryAtoms = boundaryAtoms;
		prt.mass = mass;
		prt.charge = charge;
		// assumed one group for each solvent
		prt.chgrp = BLA.same(numAtoms, 0);
		// Only the last atom is flagged, so the whole molecule forms one charge group: three atoms
		// give 0, 0, 1.
		prt.chgrp[prt.chgrp.length-1] = 1;
		return prt;
	}
	
	/**
	 * Return Particles {@code solute} with {@code this.particles} added {@code numSolvents} times.
	 *
	 * @param {@code Particles solute} solutes
	 * @param {@code int numSolvents} number of solvent molecules to add
	 */
	public Particles addSolvents(Particles solute, int numSolvents){
		return solute.join(this.particles().copy(numSolvents));
	}
	
	/**
	 * @param solute Solute
	 * @param coords Coordinates for solvated system
	 * @return Particles of solvent and {@code solute}
	 */
	public Particles solvate(Particles solute, double[][] coords){
		// find no of new solvent molecules
		int numAddSolvent;
		// The surplus or deficit of coordinates must be whole solvent molecules; with numAtoms 3,
		// a difference of 7 is rejected.
		if((coords.length - solute.pos.length) % numAtoms != 0)
			throw new RuntimeException("Illegal number of solvent coords supplied.\n");
		if (solute.pos.length < coords.length){
			numAddSolvent = (coords.length - solute.pos.length) / numAtoms;
			System.err.println("solvate: More input coordinates than particles.\nAdding "
						+ numAddSolvent + " solvent molecules.\n");
			solute = addSolvents(solute, numAddSolvent);
		}else if (solute.pos.length > coords.length){
			// This is a count of atoms, not of molecules, although the message calls it solvent
			// molecules.
			int numRemoveSolvent = solute.pos.length - coords.length;
			System.err.println("solvate: Fewer input coordinates than particles.\nRemoving "
						+ numRemoveSolvent + " solvent molecules.\n");
			// Keeping the first coords.length particles removes the trailing ones, which are
			// assumed to be solvent.
			solute = solute.subset(BLA.range(coords.length));
		}
		// The coordinates replace the positions after resizing, so their count now equals the
		// particle count.
		solute.pos = coords;
		return solute;
	}
}
