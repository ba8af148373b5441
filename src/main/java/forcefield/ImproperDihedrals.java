package forcefield;

/** A class containing all FORCEFIELD improper dihedral angles in the system
*/
public class ImproperDihedrals {
  /** The number of dihedrals */
  public int number = 0;
  /** The first atom involved in each dihedral */
  public int[] I;
  /** The second atom involved in each dihedral */
  public int[] J;
  /** The third atom involved in each dihedral */
  public int[] K;
  /** The fourth atom involved in each dihedral */
  public int[] L;

  /** The force constant for each dihedral */
  public double[] Kzeta;
  /** The phase shift value for each dihedral */
  public double[] zeta0;

  /** The improper dihedral type names */
  public String[] idht;

  /** Create a pointer store for the correct number of dihedrals.
  * @param num The number of dihedrals for which the store is needed
  */
  public ImproperDihedrals(int num) {
    // All seven arrays share one index, so entry n of each describes improper dihedral n.
    number = num;
    I = new int[num];
    J = new int[num];
    K = new int[num];
    L = new int[num];
    Kzeta = new double[num];
    zeta0 = new double[num];
    idht = new String[num];
  }
}
