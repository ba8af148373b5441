package forcefield;

import java.util.ArrayList;

/** A class containing all angles in the system: indices to atoms and parameters
*/
public class Angles {
  /** The number of angles */
  public int number = 0;
  /** The first atom involved in each angle */
  public int[] I;
  /** The second atom involved in each angle */
  public int[] J;
  /** The third atom involved in each angle */
  public int[] K;
  /** The force constant for each angle */
  public double[] Kth;
  /** The rest value for each angle */
  public double[] th0;
  /** The angle type names */
  public String[] at;

  /** Create a pointer store for the required number of angles.
  * @param num The number of angles for which the store is needed
  */
  public Angles(int num) {
    // All six arrays share one index, so entry n of each describes angle n; number always equals
    // their length.
    number = num;
    I = new int[num];
    J = new int[num];
    K = new int[num];
    Kth = new double[num];
    th0 = new double[num];
    at = new String[num];
  }

  /** Create a default (size 0) store of angles. */
  public Angles() {
    this(0);
  }

  /** Put the list of atoms sharing an angle with a specified atom in an ArrayList.
  * The atom is defined by its index in the full system and the list is made up
  * of Integer objects. Hence, to print the list of these
  * atoms, you need to do the cast yourself:
  *<code>
  * System.out.println(((Integer)boundto.get(i)).intValue());
  *</code>
  */
  public void atomsinangle(int atom, ArrayList boundto) {
    // An atom that appears at more than one position in an angle adds that angle's atoms again, so
    // the list can hold duplicates.
    for (int i=0; i<number; i++) {
      if (I[i] == atom) {
        // The other two atoms of the angle are added as a pair, in the order they are stored.
        boundto.add(new Integer(J[i]));
        boundto.add(new Integer(K[i]));
      }
      if (J[i] == atom) {
        boundto.add(new Integer(I[i]));
        boundto.add(new Integer(K[i]));
      }
      if (K[i] == atom) {
        boundto.add(new Integer(I[i]));
        boundto.add(new Integer(J[i]));
      }
    }
  }
}
