package forcefield;

/** A class containing all FORCEFIELD dihedrals in the system: indices to atoms
* and parameters
*/
public class Dihedrals {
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
  public double[] K0;
  /** The phase shift value for each dihedral */
  public double[] PD;
  /** The periodicity for each dihedral */
  public int[] NP;

  /** The dihedral type names */
  public String[] dt;

  /** Create a pointer store for the correct number of dihedrals.
  * @param num The number of dihedrals for which the store is needed
  */
  public Dihedrals(int num) {
    // All eight arrays share one index, so entry n of each describes dihedral n.
    number = num;
    I = new int[num];
    J = new int[num];
    K = new int[num];
    L = new int[num];
    K0 = new double[num];
    PD = new double[num];
    NP = new int[num];
    dt = new String[num];
  }
}
