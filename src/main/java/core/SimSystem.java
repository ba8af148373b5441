package core;

import forcefield.Angles;
import forcefield.Bonds;
import forcefield.DenseExclusions;
import forcefield.Dihedrals;
import forcefield.ImproperDihedrals;
import forcefield.LJ14HashMap;
import forcefield.LJTypeHashMap;

/**
 * The system's physical constants, box and interactions.
 */
public class SimSystem {
	/** The number of spatial dimensions */
	public final int DIM = 3;
	/** 1/(4 pi eps0) in kJ mol^-1 nm e^-2; a topology's TOPPHYSCON block sets it */
	public double FPEPSI = 138.9354;
	/** Planck's constant over 2 pi; a topology's TOPPHYSCON block sets it */
	public double HBAR = 0.0635078;
	/** The probe radius in nm */
	public double radP = 0.0;
	/** The box edges */
	public double[] box = new double[3];

	/**
	 * Every interaction list starts empty, so a system no topology has filled has no bonded terms.
	 */
	public Bonds bond = new Bonds(0);
	public Bonds bondh = new Bonds(0);
	public Angles ang = new Angles();
	public Angles angh = new Angles();
	public Dihedrals dih = new Dihedrals(0);
	public Dihedrals dihh = new Dihedrals(0);
	public ImproperDihedrals idih = new ImproperDihedrals(0);
	public ImproperDihedrals idihh = new ImproperDihedrals(0);

	/**
	 * These three stay null until assigned.
	 */
	public DenseExclusions exclusionmap;
	public LJ14HashMap lj14map;
	public LJTypeHashMap ljmap;
}
