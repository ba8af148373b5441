package energy;

import core.Particles;
import core.SimSystem;

/**
 * Charge grid setup for the finite difference solution of the Poisson-Boltzmann
 * equation: the particle charges are distributed onto the grid points by
 * trilinear interpolation.
 *
 */

public class FDPoissonBoltzmann_ChargeGrid extends FDPoissonBoltzmann {

  /**
   * Total number of grid points, GPX*GPY*GPZ as supplied by the caller; it is not checked against
   * the grid sizes.
   */
  final int gpxgpygpz;
  double sumchrg = 0.0;

  /**
   * Creates the charge grid handler for the given particles and system.
   * 
   */
  public FDPoissonBoltzmann_ChargeGrid(Particles particles, SimSystem system, int GPXGPYGPZ) {
    this.gpxgpygpz = GPXGPYGPZ;
    this.atoms = particles;
    this.sys = system;
  }

  /**
   * Creates the charge grid handler for the given particles and system and sets
   * the number of grid points in each dimension.
   * 
   */
  public FDPoissonBoltzmann_ChargeGrid(Particles particles, SimSystem system, int GPXGPYGPZ, int gpx, int gpy, int gpz) {
    this.gpxgpygpz = GPXGPYGPZ;
    this.atoms = particles;
    this.sys = system;
    // These are static fields of the base class, so setting them here changes the grid size for
    // every solver instance.
    FDPoissonBoltzmann.GPX = gpx;
    FDPoissonBoltzmann.GPY = gpy;
    FDPoissonBoltzmann.GPZ = gpz;
  }
  
  /**
   * Distributes the particle charges onto the grid points by trilinear
   * interpolation
   * 
   * @param gridspacing
   *          Grid space
   * @param gridstart
   *          Grid corner to start from for every particle
   * @param rhogrid
   *          Charge grid
   */
  protected void chargeGridtrilinear(double gridspacing, double[] gridstart,
      double[] rhogrid) {

    if (debug)
      System.out.println("Entering FDPoissonBoltzmann_ChargeGrid.chargeGridtrilinear...");

    int N = atoms.number;
    int DIM = 3;

    // Chaging with Volume weight, the charges are distributed like a
    // trilinear grid point interpolation for all charges

    double[] currentpos = new double[3];
    double telement;
    double[] relpos = new double[3];
    int gpX1, gpY1, gpZ1;

    // Filling the grid with gridbase charges
    for (int i = 0; i < N; i++) {
      // Position in grid units and its fractional part
      for (int d = 0; d < DIM; d++) {
        // Particle position in grid units relative to gridstart; a position below gridstart gives
        // a negative value.
        currentpos[d] = (atoms.pos[i][d] - gridstart[d]) / gridspacing;
        // Fractional part used as interpolation weight; (int) truncates toward zero, so for
        // negative positions the weight is also negative.
        relpos[d] = currentpos[d] - (int) currentpos[d];
      }
      telement = atoms.charge[i];

      // Working the base grid, trilinear interpolation
      gpX1 = (int) currentpos[0] - 1;
      gpY1 = (int) currentpos[1] - 1;
      gpZ1 = (int) currentpos[2] - 1;
      
      // The eight weights sum to 1, so each particle deposits exactly charge/gridspacing in total;
      // a particle whose lower cell index is -1 or GPX-1 writes outside the intended cell.
      rhogrid[index(gpX1, gpY1, gpZ1)] += telement
          * (1.0 - relpos[0]) * (1 - relpos[1]) * (1.0 - relpos[2])
          / gridspacing;
      rhogrid[index(gpX1 + 1, gpY1, gpZ1)] += telement
          * (relpos[0]) * (1 - relpos[1]) * (1.0 - relpos[2])
          / gridspacing;
      rhogrid[index(gpX1, gpY1 + 1, gpZ1)] += telement
          * (1.0 - relpos[0]) * (relpos[1]) * (1.0 - relpos[2])
          / gridspacing;
      rhogrid[index(gpX1 + 1, gpY1 + 1, gpZ1)] += telement
          * (relpos[0]) * (relpos[1]) * (1.0 - relpos[2]) / gridspacing;

      rhogrid[index(gpX1, gpY1, gpZ1 + 1)] += telement
          * (1.0 - relpos[0]) * (1 - relpos[1]) * (relpos[2])
          / gridspacing;
      rhogrid[index(gpX1 + 1, gpY1, gpZ1 + 1)] += telement
          * (relpos[0]) * (1 - relpos[1]) * (relpos[2])
          / gridspacing;
      rhogrid[index(gpX1, gpY1 + 1, gpZ1 + 1)] += telement
          * (1.0 - relpos[0]) * (relpos[1]) * (relpos[2])
          / gridspacing;
      rhogrid[index(gpX1 + 1, gpY1 + 1, gpZ1 + 1)] += telement
          * (relpos[0]) * (relpos[1]) * (relpos[2]) / gridspacing;

      // Debug output prints the grid index and accumulated density of all eight neighbours plus
      // the weight of the first one.
      if(debug) {
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> Charge "+i);
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> Pos "+atoms.pos[i][0]+" "+atoms.pos[i][1]+" "+atoms.pos[i][2]);
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP1 "+gpX1+" "+gpY1+" "+gpZ1+" "+index(gpX1, gpY1, gpZ1)+" "+(rhogrid[index(gpX1, gpY1, gpZ1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP2 "+(gpX1+1)+" "+gpY1+" "+gpZ1+" "+index(gpX1+1, gpY1, gpZ1)+" "+(rhogrid[index(gpX1+1, gpY1, gpZ1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP3 "+gpX1+" "+(gpY1+1)+" "+gpZ1+" "+index(gpX1, gpY1+1, gpZ1)+" "+(rhogrid[index(gpX1, gpY1+1, gpZ1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP4 "+(gpX1+1)+" "+(gpY1+1)+" "+gpZ1+" "+index(gpX1+1, gpY1+1, gpZ1)+" "+(rhogrid[index(gpX1+1, gpY1+1, gpZ1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP5 "+gpX1+" "+gpY1+" "+(gpZ1+1)+" "+index(gpX1, gpY1, gpZ1+1)+" "+(rhogrid[index(gpX1, gpY1, gpZ1+1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP6 "+(gpX1+1)+" "+gpY1+" "+(gpZ1+1)+" "+index(gpX1+1, gpY1, gpZ1+1)+" "+(rhogrid[index(gpX1+1, gpY1, gpZ1+1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP7 "+gpX1+" "+(gpY1+1)+" "+(gpZ1+1)+" "+index(gpX1, gpY1+1, gpZ1+1)+" "+(rhogrid[index(gpX1, gpY1+1, gpZ1+1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> GP8 "+(gpX1+1)+" "+(gpY1+1)+" "+(gpZ1+1)+" "+index(gpX1+1, gpY1+1, gpZ1+1)+" "+(rhogrid[index(gpX1+1, gpY1+1, gpZ1+1)]) );
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> fraction "+relpos[0]+" "+relpos[1]+" "+relpos[2]);
        System.out.println("FDPoissonBoltzmann_ChargeGrid --> charge fraction "+(telement*(1.0 - relpos[0]) * (1 - relpos[1]) * (1.0 - relpos[2]) / gridspacing));
      }
    }

  }
}
