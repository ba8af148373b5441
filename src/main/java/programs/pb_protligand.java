package programs;

import core.Particles;
import core.SimSystem;

import energy.FDPoissonBoltzmann;
import energy.FDPoissonBoltzmann_Parameters;
import energy.PositionUtils;

import io.args.ArgumentChecker;
import io.args.ArgumentDescription;
import io.args.ArgumentParser;
import io.args.ArgumentTypeSpec;
import io.args.ArgumentValueSpec;
import io.g96.in.InCorG96;
import io.g96.in.InTopoG96;
import io.mol2.InMol2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class pb_protligand{

  /**
   * Tests doing a difference-solvation of protein plus ligand
   */
  public static void main(String[] args) throws IOException{

// Maps each option name to a list of its string values.
HashMap argumentMap = parseArgs(args);

    ArrayList topoList = 
	(ArrayList) argumentMap.get("topo");

    ArrayList g96cooList = 
	(ArrayList) argumentMap.get("g96coo");

    ArrayList mol2cooList = 
	(ArrayList) argumentMap.get("mol2coo");

    // Reads the topology file once; its particles and its system are used below.
    InTopoG96.Topology topo = 
    InTopoG96.readTopology((String) topoList.get(0));

    Particles particles = topo.particles;

    String g96cooFileName = (String) g96cooList.get(0);
    
    String mol2FileNames[] = new String[mol2cooList.size()];
    
    for(int i=0; i<mol2cooList.size(); i++)
    {
	mol2FileNames[i] = (String) mol2cooList.get(i);
    }
  
    SimSystem system = topo.system;
    
    
    FDPoissonBoltzmann_Parameters fdpbparm = new FDPoissonBoltzmann_Parameters();
    // Probe radius is set on both the parameters and the system.
    fdpbparm.proberadius = 0.14;
    system.radP = fdpbparm.proberadius;
    
    // A grid of 100 points per axis at spacing 0.05 spans 5.0 along each axis.
    fdpbparm.GPX = 100;
    fdpbparm.GPY = 100;
    fdpbparm.GPZ = 100;
    fdpbparm.gridspacing = 0.05;
    fdpbparm.ionicstrength = 0.0;
    // Both dielectric constants are 1 and ionic strength is 0, the values printed for every
    // ligand.
    fdpbparm.epssolute = 1.0;
    fdpbparm.epssolvent = 1.0;
    fdpbparm.center = true;
    fdpbparm.centermode = "MAXMIN";
    
    boolean debug = true;
    FDPoissonBoltzmann pbsolv = new FDPoissonBoltzmann(fdpbparm, debug);
    
    // One obvious problem would be that each time the code recentrifies
    //   on a new ligand.
    
    double[] E_PB;
    
    // The protein's positions come from its coordinate file; it gets radii by type as the
    // ligands do.
    particles.pos = new InCorG96(g96cooFileName).readFrame(true).pos;
    PositionUtils.StillradiibyIAC(particles);
    
    // Each option accepts exactly one value, so this loop runs once.
    for(int i=0; i<mol2FileNames.length; i++)
    {
	InMol2 mol2parser = new InMol2(mol2FileNames[i]);
	mol2parser.readMol2fromfile();
	Particles ligandparticles = mol2parser.parseParticles();
	
	// Radii are assigned before the particles are added, so the grid setup sees them.
	PositionUtils.StillradiibyIAC(ligandparticles);
	pbsolv.addParticles(particles.join(ligandparticles),system);
	boolean centrify = true;
	// Grid setup comes after the particles are added and recentres on the protein with each ligand.
	pbsolv.setupGrid(fdpbparm, centrify);
	int maxiter = 1000;
	double convergence = 1E-7;
	pbsolv.solveforpotential(maxiter, convergence);
	E_PB = pbsolv.dGelec(false);
	System.out.println( "eps inside " + fdpbparm.epssolute);
	System.out.println( "eps outside " + fdpbparm.epssolvent);
	System.out.println( "Total PB Energy      (TOT): " + E_PB[0]);
	System.out.println( "PB-FD-Coulomb Energy (SLF): " + E_PB[1]);
	System.out.println( "PB-FD-self Energy    (FDC): " + E_PB[2]);
    }
    
    

    // Explicit exit with status 0 after all ligands are done.
    System.exit(0);
  }
 
    /**
     * parses the argument list and returns a map of the
     * arguments. keys are the pattern names. entries are
     * string lists if the parameter list had only strings.
     *
     * @param argv the argument list as given to main() .
     * @return a HashMap of the arguments.
     */
    static HashMap parseArgs(String[] argv) throws IOException{

	ArgumentParser ap = new ArgumentParser();

	ap.progname = "pb_protligand";

	ap.helpText =
	    "Yeah, like, pb energies.";

	// the "protein" topology
	ap.put(new ArgumentDescription(

	    new ArgumentTypeSpec(
		"topo",
		"topology file names"
	    ),

	    new ArgumentValueSpec(
		1, 1,
		ArgumentChecker.fileNamePattern
	    )

	));

	// and the "protein" coordinate file
	ap.put(new ArgumentDescription(

	    new ArgumentTypeSpec(
		"g96coo",
		"gromos96 coordinates (protein)"
	    ),

	    new ArgumentValueSpec(
		1, 1,
		ArgumentChecker.fileNamePattern
	    )

	));

	// and the ligand coordinate file
	ap.put(new ArgumentDescription(

	    new ArgumentTypeSpec(
		"mol2coo",
		"mol2 coordinates (ligand)"
	    ),

	    new ArgumentValueSpec(
		1, 1,
		ArgumentChecker.fileNamePattern
	    )

	));

	// Returns the option map that main reads by the names "topo", "g96coo" and "mol2coo".
	return ap.parse(argv);
    }
};
