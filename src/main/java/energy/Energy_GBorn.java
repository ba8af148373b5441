/*
 * Computes a generalized-Born polarization energy from particle charges, positions and Born radii,
 * and prints it. The radii must be in place before gpol runs, either fetched by run/calcrad or
 * given through assignradii.
 */
package energy;

import core.Particles;
import core.SimSystem;

public class Energy_GBorn extends Energy
       implements Runnable, InteractionsEnergy
{
  Particles atoms;
  SimSystem sys;
  Bornradii_STILL bornrad;
  double bornradii[];
  final double epsilon;

  public Energy_GBorn (Particles atoms, SimSystem sys)
  {
    super();
    this.atoms = atoms;
    this.sys = sys;
    epsilon = 78.0;
    bornrad = new Bornradii_STILL(atoms, sys);
  }

  public Energy_GBorn (Particles atoms, SimSystem sys, Bornradii_STILL bornrad,
             double epsilon)
  {
    super();
    this.atoms = atoms;
    this.sys = sys;
    this.bornrad = bornrad;
    this.epsilon = epsilon;
  }

  public void run()
  {
    calcrad();
  }

  protected void rad()
  {
    bornrad.makematrix();
  }

  protected void calcrad()
  {
    bornradii = bornrad.getbornradii();
    for (int i = 0; i < bornradii.length; i++)
      System.out.println("BR: " + bornradii[i]);
  }

  public void assignradii (double bornradii[])
  {
    this.bornradii = bornradii;
  }

  public void gpol()
  {
    double r2ij, gpol = 0, alpha_ij_sq, charge;

    for (int i = 0; i < atoms.number; i++)
    {

      // j runs over all particles, including i, so each distinct pair is summed twice and each
      // particle adds a self term.
      for (int j = 0; j < atoms.number; j++)
      {
        charge = atoms.charge[i] * atoms.charge[j];
        // If the charge product is zero, no gpol interaction between particles i and j.
        r2ij = 0;
        if (charge != 0)
        {
          alpha_ij_sq = bornradii[i] * bornradii[j];
          // find distance between i and j
          for (int k = 0; k < sys.DIM; k++)
            r2ij += Math.pow((atoms.pos[j][k] - atoms.pos[i][k]), 2);

          // When j equals i, r2ij is 0 and exp(0) is 1, so the term reduces to charge[i] squared
          // divided by bornradii[i].
          gpol += charge
              / Math.sqrt(r2ij
              + alpha_ij_sq * Math.exp(-r2ij / (4 * alpha_ij_sq)));
        }
      }
    }
    // The halving offsets the double-counted pairs. The energy is only printed, never stored or
    // returned.
    System.out.println(gpol * (1 - 1 / epsilon) * (-sys.FPEPSI / 2));
  }
}
