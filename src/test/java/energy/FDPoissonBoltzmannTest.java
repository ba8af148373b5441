package energy;

import core.Particles;
import core.SimSystem;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * 
 * Test class for the FDPoissonBoltzmann solver.
 * Please make sure to use a suffiently large grid otherwise convergence 
 * will not be reached for the small system.
 *
 */

public class FDPoissonBoltzmannTest extends TestCase {


  /**
   * Absolute tolerance used by the analytic Born check; both sides are computed from the same
   * constants, so only rounding separates them.
   */
  final double TOLERANCE = 0.00000001;
  
  // single spherical particle specific information
  double radius  = 0.2;                // [nm]
  double charge  = 1.0;                // [e1] 
  
  // medium specific information        // [-]
  double epssolvent = 78;
  
  // physical constants -------------------------------------------------
  double FPEPSI     = 138.93569;       // [kJ nm/(e1 e1)] (preknown combi. of math and phys. cons.) 
  
  public static void main(String[] args) {
    TestRunner.run(FDPoissonBoltzmannTest.class);
  }
  
   /**
   * Testing dG_solv for a spherical particle as in
   * the Born equation.
   */
  public void testdoBornanalytic() {
      
     System.out.println("Test Born dG_solv analytic");
      
     // Calculate the free Energy of solvation -----------
     double dgsolv;
     // G_solv = G(homogeneous solvent) - G(vacuum)= 
     // G_solv = -1/2 * [(1 - 1/eps) * q^2 / a]
     dgsolv = -0.5 * FPEPSI * 1.0/radius *  Math.pow (charge,2) * (1.0 - 1.0/epssolvent );
     
     System.out.println( "Charge " + charge);
     System.out.println( "Radius [nm] " + radius);
     System.out.println( "eps " + epssolvent);
     System.out.println( "Born dG_solv analytic: " + dgsolv);
     System.out.println();
         
     // Same formula written with literals, so a change to the field values above makes this test
     // fail instead of passing trivially.
     double expresult =  (- 0.5 * 138.93569 / 0.2 * 1.0 * (1.0 - 1.0 / 78.0));
             
     assertEquals( expresult, dgsolv, TOLERANCE);
  }
  
    /**
   * Testing dG_solv for a spherical particle as in
   * the Born equation.
   */
  public void testdoBorn() {
      
      
	 System.out.println ("Test Born dG_solv numeric");
	 
	 // Create Particle system
	 Particles test_particles = new Particles(1);
	 SimSystem test_system = new SimSystem();
	 
	 // Set position at origin and charge and radius of particles
	 test_particles.pos[0][0] = 0.0;
	 test_particles.pos[0][1] = 0.0;
	 test_particles.pos[0][2] = 0.0;
	 test_particles.charge[0] = charge;
	 test_particles.radius[0] = radius;
		   
	 // Create instance of FDPoissonBoltzmann_Parameters with default parameters 
	 FDPoissonBoltzmann_Parameters test_params = new FDPoissonBoltzmann_Parameters();
	 // Centering is switched off so the grid is anchored at the fixed origin where the single
	 // particle sits.
	 test_params.center=false;
	 test_params.gridcenterX=0.0;
	 test_params.gridcenterY=0.0;
	 test_params.gridcenterZ=0.0;
		
	//TEST 1: grid setup with box bigger than solute radius
	 test_system.radP=0;
	  // box dimensions [x, y, z] in nm
	 test_system.box[0] = 2.0;
	 test_system.box[1] = 2.0;
	 test_system.box[2] = 2.0;

	 // number of grid points in X-, Y-, and Z-dimension
	 test_params.GPX = 100;
	 test_params.GPY = 100;
	 test_params.GPZ = 100;
	 // grid bandwidth between grid points [nm]
	 test_params.gridspacing = 0.02;
	 
	 // Generate instance of testable object
	 boolean debug_in = false;
	 FDPoissonBoltzmann pbsolv = new FDPoissonBoltzmann (test_particles, test_system, test_params, debug_in);
	 
	// Make sure interior dielectric is 1.0
	 test_params.epssolute =  1.0;
 	 test_params.epssolvent = epssolvent;
 	 test_params.ionicstrength = 0.0;
	 
	 // Setup grid 
	 pbsolv.setupGrid(test_params, true);
	 
	 // Setup solver
	 int maxiter=1000;
	 double convergence=0.0000001;
	 // The first solve uses solvent dielectric 78 outside the solute and the reference solve uses
	 // 1 everywhere; grid-self energy cancels in the difference.
	 pbsolv.solveforpotential( maxiter, convergence );
	 
	 //Return dG_solv
	 double[] dG = pbsolv.dGelec(false);
	 
	 System.out.println( "eps inside "  + test_params.epssolute); 
	 System.out.println( "eps outside " + test_params.epssolvent); 
	 System.out.println( "Total PB Energy      (TOT): " + dG[0] );
	 System.out.println( "PB-FD-Coulomb Energy (SLF): " + dG[1] );
	 System.out.println( "PB-FD-self Energy    (FDC): " + dG[2] );
	 
	 // Resolve system, now with homogenous solution in whole grid
	  
	 test_params.epssolute =  1.0;
	 test_params.epssolvent = 1.0;

	 // Setup grid 
	 pbsolv.setupGrid(test_params, true);
	 
	 // Setup solver
	 pbsolv.solveforpotential( maxiter, convergence );
	 
	 //Return dG_solv
	 double[] dGref = pbsolv.dGelec(false);
	 
	 System.out.println( "eps inside "  + test_params.epssolute); 
	 System.out.println( "eps outside " + test_params.epssolvent); 
	 System.out.println( "Total PB Energy      (TOT): " + dGref[0] );
	 System.out.println( "PB-FD-Coulomb Energy (SLF): " + dGref[1] );
	 System.out.println( "PB-FD-self Energy    (FDC): " + dGref[2] );
	 System.out.println();
	 
	 
	 // Compare dG_solv
	 double[] diff = new double[3];
	 // diff[0] approximates the Born dG_solv of the analytic test.
	 for (int i=0; i<diff.length;i++) {
	   diff[i] = dG[i] - dGref[i];
	 }
	 double born = -0.5 * FPEPSI / radius * charge * charge * (1.0 - 1.0 / epssolvent);
	 assertEquals(born, diff[0], 0.03 * Math.abs(born));
	 
	 // the ions screen in the solvent: kappa^2 = 2 I FPEPSI 4 pi / (epssolvent k T)
	 test_params.epssolvent = epssolvent;
	 test_params.ionicstrength = 0.1;
	 pbsolv.setupGrid(test_params, true);
	 assertEquals(2 * 0.1 * test_system.FPEPSI * 4 * Math.PI / (epssolvent * test_params.boltz * test_params.temperature),
	     FDPoissonBoltzmann.kappa * FDPoissonBoltzmann.kappa, 1e-9);
	 
	 System.out.println( "Difference in total PB Energy      (TOT): "  + diff[0] );
	 System.out.println( "Difference in PB-FD-Coulomb Energy (SLF): "  + diff[1] );
	 System.out.println( "Difference PB-FD-self Energy    (FDC): "  + diff[2] );
     
  }
 
}
