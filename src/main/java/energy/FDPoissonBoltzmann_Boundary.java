/*
 * Adds boundary terms to the grids of the parent finite difference Poisson-Boltzmann solver.
 * DebyeHueckel walks the six outer faces of the GPX by GPY by GPZ grid and adds a screened Coulomb
 * term from every particle to the flat charge array. setboundarySolvent adds the solvent
 * dielectric divided by 4π to the same six faces of the dielectric array. Both write through the
 * inherited index(x, y, z) mapping and grid sizes, so these must be set before either call. Both
 * accumulate with += instead of assigning, so the caller has to clear the arrays between setups.
 */
package energy;

import core.Particles;
import core.SimSystem;

/**
 * Boundary handling for the finite difference solution of the Poisson-Boltzmann
 * equation: Debye-Hueckel contributions on the outer grid planes and the solvent
 * dielectric constant at all borders of the grid.
 *
 */

public class FDPoissonBoltzmann_Boundary extends FDPoissonBoltzmann {
  double tot_charge = 0;
  double PI = 0.0;

  /**
   * Creates the boundary handler for the given particles and system.
   * 
   */
  public FDPoissonBoltzmann_Boundary(Particles particles, SimSystem system) {
    this.atoms = particles;
    this.sys = system;
  }
  
  /**
   * Same as the two-argument constructor, but also overwrites the inherited solvent dielectric
   * constant with epssolventin.
   */
  public FDPoissonBoltzmann_Boundary(Particles particles, SimSystem system, double epssolventin) {
    this.atoms = particles;
    this.sys = system;
    this.epssolvent = epssolventin;
  }

  /**
   * Debye-Hueckel approximation of a grid point within the boundary
   * 
   * @param gridspacing
   *          Grid space
   * @param gridcorner
   *          Grid corner to start from for every particle
   * @param kappa
   *          Reciprocal Debye length
   * @param rhogrid
   *          Charge grid
   */
  protected void DebyeHueckel(double gridspacing, double[] gridcorner,
      double kappa, double[] rhogrid) {

    if (debug)
      System.out.println("Entering FDPoissonBoltzmann_Boundary.DebyeHueckel...");

    // Each particle adds its own term independently, so the boundary value is the superposition of
    // all particles.
    int N = atoms.number;
    int DIM = 3;
    double ffourPI = 4 * Math.PI;

    double atomcharge;
    double radius_nm = 0.0;
    int this_x, this_y, this_z;
    double gridspacing2 = gridspacing * gridspacing;
    // Twice the spacing lets a squared distance advance by one grid step without multiplying:
    // (f+h)^2 = f^2 + 2hf + h^2.
    double gridspacing_nm2 = 2.0 * gridspacing;
    double dist;
    double[] f_1j;
    double[] df_1j2;

    double dvecc = 0.0;
    double dvecc_sq = 0.0;
    double dvec_sqYplusZ = 0.0;

    double dvec_sqZplusX = 0.0;

    double dvec_sqZplusY = 0.0;

    for (int i = 0; i < N; i++) {
      atomcharge = atoms.charge[i];
      radius_nm = atoms.radius[i];
      // Folds the prefactor 1/(4π(1+κa)) into the charge once per particle, so each grid point
      // adds q·exp(κ(a−r))/(4π(1+κa)r). With kappa zero this reduces to q/(4πr).
      atomcharge = atomcharge / (ffourPI * (1.0 + kappa * radius_nm));

      // Set first start plane and fill the debye-huckel formula
      this_z = 0;
      // f_1j holds grid-point-minus-particle offsets per axis and df_1j2 holds their squares; both
      // start at the grid corner.
      f_1j = new double[DIM];
      df_1j2 = new double[DIM];
      for (int ii = 0; ii < DIM; ii++) {
        f_1j[ii] = gridcorner[ii] - atoms.pos[i][ii];
        df_1j2[ii] = f_1j[ii] * f_1j[ii];
      }

      // Starting left-lower position in grid
      // -----------------------------------------------------------------

      // ---------------X-Y-Plane (Z=0)--------------------
      for (this_y = 0; this_y < this.GPY; this_y++) {
        // The step comes before use, so index 0 lies one spacing past the corner. Example with
        // f=-1.0 and h=0.02: 1.0 + 0.04·(-1.0) + 0.0004 = 0.9604 = (-0.98)^2.
        df_1j2[1] = df_1j2[1] + gridspacing_nm2 * f_1j[1] + gridspacing2;
        f_1j[1] = f_1j[1] + gridspacing;

        df_1j2[0] = atoms.pos[i][0] * atoms.pos[i][0];

        dvecc = f_1j[0];
        dvecc_sq = dvecc * dvecc;
        // The y and z squares do not change along a row, so their sum is formed once and only the
        // x part is stepped inside the loop.
        dvec_sqYplusZ = df_1j2[1] + df_1j2[2];

        for (this_x = 0; this_x < this.GPX; this_x++) {
          dvecc_sq = dvecc_sq + gridspacing_nm2 * dvecc + gridspacing2;
          dvecc = dvecc + gridspacing;

          // dist is zero only when a particle sits exactly on a boundary point, which would make
          // the term infinite.
          dist = Math.sqrt(dvecc_sq + dvec_sqYplusZ);

          // Edge points lie in two of the six face loops and corner points in three, so they
          // collect the term more than once.
          rhogrid[index(this_x, this_y, this_z)] += atomcharge
              * Math.exp(kappa * (radius_nm - dist)) / dist;
        }
      }

      // -----------------------------------------------------------------
      // Filling the top plane (Z=gridspacing(GP-1))
      this_z = this.GPZ - 1;

      // The offsets are rebuilt from the corner because the previous face left f_1j[1] advanced by
      // GPY steps.
      for (int ii = 0; ii < DIM; ii++) {
        f_1j[ii] = gridcorner[ii] - atoms.pos[i][ii];
        df_1j2[ii] = f_1j[ii] * f_1j[ii];
      }
      // temporary overjumping the next plane inside the geometrical box
      f_1j[2] = gridcorner[2] - atoms.pos[i][2] + (this.GPZ + 1) * gridspacing;
      // The z offset is fixed at (GPZ+1) spacings past the corner for the whole top face, while y
      // still starts at the corner.
      df_1j2[2] = f_1j[2] * f_1j[2];

      // ---------------X-Y-Plane (Z=this.GPZ)--------------------
      for (this_y = 0; this_y < this.GPY; this_y++) {
        df_1j2[1] = df_1j2[1] + gridspacing_nm2 * f_1j[1] + gridspacing2;
        f_1j[1] = f_1j[1] + gridspacing;

        df_1j2[0] = atoms.pos[i][0] * atoms.pos[i][0];
        dvecc = f_1j[0];
        dvecc_sq = dvecc * dvecc;
        dvec_sqYplusZ = df_1j2[1] + df_1j2[2];

        for (this_x = 0; this_x < this.GPX; this_x++) {
          dvecc_sq = dvecc_sq + gridspacing_nm2 * dvecc + gridspacing2;
          dvecc = dvecc + gridspacing;
          dist = Math.sqrt(dvecc_sq + dvec_sqYplusZ);

          rhogrid[index(this_x, this_y, this_z)] += atomcharge
              * Math.exp(kappa * (radius_nm - dist)) / dist;
        }
      }

      // -----------------------------------------------------------------
      // Filling the start X=0 plane with DH contributions
      this_x = 0;
      // This is a fresh reset so that the y and z walks of this face start at the corner again.
      for (int ii = 0; ii < DIM; ii++) {
        f_1j[ii] = gridcorner[ii] - atoms.pos[i][ii];
        df_1j2[ii] = f_1j[ii] * f_1j[ii];
      }

      // ---------------(X=0)-Y-Z-Plane--------------------
      for (this_z = 0; this_z < this.GPZ; this_z++) {
        // On the x faces z is the outer axis and y the inner axis, so z is stepped here with the
        // same square update.
        df_1j2[2] = df_1j2[2] + gridspacing_nm2 * f_1j[2] + gridspacing2;
        f_1j[2] = f_1j[2] + gridspacing;

        df_1j2[1] = atoms.pos[i][1] * atoms.pos[i][1];
        dvecc = f_1j[1];
        dvecc_sq = dvecc * dvecc;
        // The z and x squares do not change while y runs, so their sum is formed once per column.
        dvec_sqZplusX = df_1j2[2] + df_1j2[0];

        for (this_y = 0; this_y < this.GPY; this_y++) {
          dvecc_sq = dvecc_sq + gridspacing_nm2 * dvecc + gridspacing2;
          dvecc = dvecc + gridspacing;

          dist = Math.sqrt(dvecc_sq + dvec_sqZplusX);

          rhogrid[index(this_x, this_y, this_z)] += atomcharge
              * Math.exp(kappa * (radius_nm - dist)) / dist;
        }
      }

      // -----------------------------------------------------------------------
      // Filling the final X=(gridspacing(GP-1)) plane
      this_x = this.GPX - 1;
      for (int ii = 0; ii < DIM; ii++) {
        f_1j[ii] = gridcorner[ii] - atoms.pos[i][ii];
        df_1j2[ii] = f_1j[ii] * f_1j[ii];
      }
      // temporary overjumping the next plane inside the geometrical box
      f_1j[0] = gridcorner[0] - atoms.pos[i][0] + (this.GPX + 1) * gridspacing;
      // The x offset is fixed at (GPX+1) spacings past the corner for the whole far x face.
      df_1j2[0] = f_1j[0] * f_1j[0];

      // ---------------X=this.GPX-Y-Z-Plane--------------------
      for (this_z = 0; this_z < this.GPZ; this_z++) {
        df_1j2[2] = df_1j2[2] + gridspacing_nm2 * f_1j[2] + gridspacing2;
        f_1j[2] = f_1j[2] + gridspacing;

        df_1j2[1] = atoms.pos[i][1] * atoms.pos[i][1];

        dvecc = f_1j[1];
        dvecc_sq = dvecc * dvecc;
        dvec_sqZplusX = df_1j2[2] + df_1j2[0];

        for (this_y = 0; this_y < this.GPY; this_y++) {
          dvecc_sq = dvecc_sq + gridspacing_nm2 * dvecc + gridspacing2;
          dvecc = dvecc + gridspacing;

          dist = Math.sqrt(dvecc_sq + dvec_sqZplusX);

          rhogrid[index(this_x, this_y, this_z)] += atomcharge
              * Math.exp(kappa * (radius_nm - dist)) / dist;
        }
      }

      // ----------------------------------------------------------------------
      // Filling the Y=0 plane
      this_y = 0;
      // This reset undoes the z and x changes left by the far x face.
      for (int ii = 0; ii < DIM; ii++) {
        f_1j[ii] = gridcorner[ii] - atoms.pos[i][ii];
        df_1j2[ii] = f_1j[ii] * f_1j[ii];
      }

      // ---------------X-Y=0-Z-Plane--------------------
      for (this_z = 0; this_z < this.GPZ; this_z++) {
        df_1j2[2] = df_1j2[2] + gridspacing_nm2 * f_1j[2] + gridspacing2;
        f_1j[2] = f_1j[2] + gridspacing;

        df_1j2[0] = atoms.pos[i][0] * atoms.pos[i][0];

        dvecc = f_1j[0];
        dvecc_sq = dvecc * dvecc;
        // The z and y squares stay fixed along each x row of this face.
        dvec_sqZplusY = df_1j2[2] + df_1j2[1];

        for (this_x = 0; this_x < this.GPX; this_x++) {
          dvecc_sq = dvecc_sq + gridspacing_nm2 * dvecc + gridspacing2;
          dvecc = dvecc + gridspacing;

          dist = Math.sqrt(dvecc_sq + dvec_sqZplusY);

          rhogrid[index(this_x, this_y, this_z)] += atomcharge
              * Math.exp(kappa * (radius_nm - dist)) / dist;
        }
      }

      // ----------------------------------------------------------------------
      // Filling the final Y=(gridspacing(GP-1)) plane
      this_y = this.GPY - 1;
      for (int ii = 0; ii < DIM; ii++) {
        f_1j[ii] = gridcorner[ii] - atoms.pos[i][ii];
        df_1j2[ii] = f_1j[ii] * f_1j[ii];
      }
      // temporary overjumping the next plane inside the geometrical box
      f_1j[1] = gridcorner[1] - atoms.pos[i][1] + (this.GPY + 1) * gridspacing;
      // The y offset is fixed at (GPY+1) spacings past the corner for the whole far y face.
      df_1j2[1] = f_1j[1] * f_1j[1];

      // ---------------X-Y=this.GPY-Z-Plane--------------------
      for (this_z = 0; this_z < this.GPZ; this_z++) {
        df_1j2[2] = df_1j2[2] + gridspacing_nm2 * f_1j[2] + gridspacing2;
        f_1j[2] = f_1j[2] + gridspacing;

        df_1j2[0] = atoms.pos[i][0] * atoms.pos[i][0];

        dvecc = f_1j[0];
        dvecc_sq = dvecc * dvecc;
        dvec_sqZplusY = df_1j2[2] + df_1j2[1];

        for (this_x = 0; this_x < this.GPX; this_x++) {
          dvecc_sq = dvecc_sq + gridspacing_nm2 * dvecc + gridspacing2;
          dvecc = dvecc + gridspacing;

          dist = Math.sqrt(dvecc_sq + dvec_sqZplusY);

          rhogrid[index(this_x, this_y, this_z)] += atomcharge
              * Math.exp(kappa * (radius_nm - dist)) / dist;
        }
      }
    }// end loop through particles
  }

  /**
   * Setting the solvent dielectric constant at all borders
   * @param epssolv
   * @param epsCgrid
   */
  protected void setboundarySolvent(double epssolv, double[] epsCgrid) {
    if (debug)
      System.out.println("Entering FDPoissonBoltzmann_Boundary.setboundarySolvent...");
      
      // Uses the same 4π scaling as the charges. For example, eps 78 gives 78/12.566 ≈ 6.207 added
      // per face visit.
      double epss4PI = epssolv / (4 * Math.PI);

    // Bottom and top z faces.
    for (int j = 0; j < this.GPY; j++) {
      for (int i = 0; i < this.GPX; i++) {
        epsCgrid[index(i, j, 0)] = epsCgrid[index(i, j, 0)] + epss4PI;
        epsCgrid[index(i, j, this.GPZ - 1)] = epsCgrid[index(i, j, this.GPZ - 1)]
            + epss4PI;
      }
    }
    // Front and back y faces. Their points on z edges were already raised by the previous loop, so
    // edges get the value twice.
    for (int k = 0; k < this.GPZ; k++) {
      for (int i = 0; i < this.GPX; i++) {
        epsCgrid[index(i, 0, k)] = epsCgrid[index(i, 0, k)] + epss4PI;
        epsCgrid[index(i, this.GPY - 1, k)] = epsCgrid[index(i, this.GPY - 1, k)]
            + epss4PI;
      }
    }

    // Left and right x faces. Corners end up with three additions because they belong to all three
    // face pairs.
    for (int k = 0; k < this.GPZ; k++) {
      for (int j = 0; j < this.GPY; j++) {
        epsCgrid[index(0, j, k)] = epsCgrid[index(0, j, k)] + epss4PI;
        epsCgrid[index(this.GPX - 1, j, k)] = epsCgrid[index(this.GPX - 1, j, k)]
            + epss4PI;
      }
    }

  }
}
