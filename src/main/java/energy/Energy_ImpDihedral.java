package energy;

import core.Particles;
import core.SimSystem;

import fenneTo.BLA;

import forcefield.ImproperDihedrals;

/**
 * this class calculates the potential energy due to improper dihedrals.
 */
public class Energy_ImpDihedral extends Energy
       implements Runnable, InteractionsEnergy
{

  private final ImproperDihedrals idihh;
  private final ImproperDihedrals idih;
  private double vimp;

  public Energy_ImpDihedral (Particles atoms, SimSystem sys)
  {
    super();
    this.atoms = atoms;
    this.sys = sys;
    idihh = sys.idihh;
    idih = sys.idih;
  }

  public void run()
  {
    // vimp is reset once, then both lists add into it, so the value returned by the second calc is
    // the total of both.
    vimp=0;
    calc(idihh);
    calc(idih);
  }

  /** calculate improper dihedrals
   ** @return the sum of energy
   */
  protected double calc(ImproperDihedrals improper)
  {
    int i, j, I1, J, K, L, size = improper.number, DIM = sys.DIM;
    double rdot_mjnk = 0, rdot_ijnk = 0, rdot_ijkj = 0, rdot_klkj = 0,
        dismj = 0, disnk = 0, diskj = 0, zeta = 0, d;
    double rij[] = new double[DIM], rkj[] = new double[DIM],
           rkl[]=new double[DIM], rmj[]=new double[DIM], rnk[]=new double[DIM];

    for (i = 0; i < size; i++)
    {
      rdot_mjnk = 0;
      rdot_ijnk = 0;
      rdot_ijkj = 0;
      rdot_klkj = 0;
      dismj = 0;
      disnk = 0;
      diskj = 0;
      I1 = improper.I[i];
      J = improper.J[i];
      K = improper.K[i];
      L = improper.L[i];

      for (j = 0; j < DIM; j++)
      {
        rij[j] = atoms.pos[I1][j] - atoms.pos[J][j];
        rkj[j] = atoms.pos[K][j] - atoms.pos[J][j];
        rkl[j] = atoms.pos[K][j] - atoms.pos[L][j];
      }
      // The two cross products are the normals of the planes I,J,K and J,K,L.
      rmj = BLA.cross(rij, rkj);
      rnk = BLA.cross(rkj, rkl);

      for (j = 0; j < DIM; j++)
      {
        dismj += rmj[j] * rmj[j];
        disnk += rnk[j] * rnk[j];
        diskj += rkj[j] * rkj[j];
        rdot_mjnk += rmj[j] * rnk[j];
        rdot_ijnk += rij[j] * rnk[j];
        rdot_ijkj += rij[j] * rkj[j];
        rdot_klkj += rkl[j] * rkj[j];
      }

      dismj = Math.sqrt(dismj);
      disnk = Math.sqrt(disnk);
      diskj = Math.sqrt(diskj);
      // Division has no guard: collinear I,J,K or J,K,L gives a zero cross product and NaN here.
      // A planar group can round the cosine just past 1, so it is kept within [-1, 1].
      zeta = Math.acos(Math.max(-1, Math.min(1, rdot_mjnk / (dismj * disnk))));

      // acos only yields 0..pi; the sign of rij against the normal of the K side picks which side,
      // giving a signed angle in -pi..pi.
      if (rdot_ijnk < 0) zeta = -zeta;
      // The difference is not wrapped, so angles near +pi and -pi count as far apart.
      d = zeta-improper.zeta0[i];
      vimp += 0.5 * improper.Kzeta[i] * ( d * d ) ;

    }
    return vimp;

  }

  /** @return the total that run() left */
  public double getEnergy()
  {
    return vimp;
  }

}
