package energy;

/**
 * Grid setup and physical constants for the finite difference Poisson-Boltzmann solver.
 */
public class FDPoissonBoltzmann_Parameters {

	// Grid (Atom) size
	public double gridcenterX = 0.0; // X CENTER OF GRID;ANSTROM
	public double gridcenterY = 0.0; // Y CENTER OF GRID; ANSTROM
	public double gridcenterZ = 0.0; // Z CENTER OF GRID; ANSTROM
	public int GPX = 0, GPY = 0, GPZ = 0; // NUMBER OF GRID POINTS
	public double gridspacing = 0.0; // GRID SPACING; ANGSTROM
	public double epssolute = 1.0; // DEFAULT VALUE
	public double epssolvent = 78.0; // DEFAULT VALUE
	public double ionicstrength=0.0;

	// Physics
	double boltz = 0.00831441; // BOLTZMANN CONSTANT; KJ/mol/K
	double temperature = 300.0; // TEMPERATURE; KELVIN
	public double proberadius = 0.0; // PROBE RADIUS IN Angstrom	
	public boolean center = false; // FALSE FOR GRID TO BE ITERATIVELY FOUND; TRUE FOR FIXED GIVEN GRID
	public String centermode = "MAXMIN"; // MODE FOR FINDING MEAN GRID POSITION
}
