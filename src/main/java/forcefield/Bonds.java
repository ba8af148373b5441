package forcefield;

import java.util.ArrayList;

/** A class containing all bonds in the system: indices to atoms and parameters
*/
public class Bonds {
  /** The number of bonds */
  public int number = 0;
  /** The first atom involved in each bond */
  public int[] I;
  /** The second atom involved in each bond */
  public int[] J;
  /** The force constant for each bond */
  public double[] Kb;
  /** The rest values for each bond */
  public double[] b0;
  /** The bond type names */
  public String[] bt;

  /** Create a pointer store for the required number of bonds.
  * @param num The number of bonds for which the store is needed
  */
  public Bonds(int num) {
    // All five arrays share one index, so entry n of each describes bond n.
    number = num;
    I = new int[num];
    J = new int[num];
    Kb = new double[num];
    b0 = new double[num];
    bt = new String[num];
  }

  /** Make a new set of bonds from a set of copies of those in this set.
  * @param numcopies How many copies to make
  * @param natoms The number of atoms in each copy
  */
  public Bonds copies(int numcopies, int natoms) {
    int ii, jj, kk;
    int baseI, baseJ;
    Bonds b = new Bonds(number * numcopies);
    for (ii=0; ii<numcopies; ii++) {
      // Copy ii takes slots ii*number onward; with 3 bonds, copy 2 fills slots 6 to 8.
      kk = ii*number;
      // Atom indices are shifted by one block of natoms per copy; with natoms 10, copy 2 adds 20.
      baseI = ii*natoms;
      baseJ = ii*natoms;
      for (jj=0; jj<number; jj++) {
        b.I[kk+jj] = baseI + I[jj];
        b.J[kk+jj] = baseJ + J[jj];
        b.Kb[kk+jj] = Kb[jj];
        b.b0[kk+jj] = b0[jj];
        b.bt[kk+jj] = bt[jj];
      }
    }
    return b;
  }

  /** Return a set of bonds corresponding to the set of atoms specified in the
  * @param mask argument.
  * @param natom the number of atoms in the system currently
  */
  public Bonds subset(int[] mask, int natom) {
    int ii, jj, kk, ll;
    int bb, aa, cc;

    // Encode the atom numbers
    int[] atomnum = new int[natom];
    // For each atom in the mask, encode the new atom number
    for (ii=0; ii<mask.length; ii++) {
      // Mask position becomes the new atom number, so mask {4,7} renumbers atom 7 as 1.
      atomnum[mask[ii]] = ii;
    }

    // Collect the bonds in the subset
    ArrayList temp = new ArrayList();
    for (bb=0; bb<number; bb++) {
      ii = I[bb];
      jj = J[bb];

      // Check whether each of the bonded atoms is in the mask
      boolean inii = false;
      boolean injj = false;
      // This scan is linear in the mask for every bond, so the cost is bonds times mask length.
      for (aa=0; aa<mask.length; aa++) {
        if (mask[aa] == ii) {
          inii = true;
        } else if (mask[aa] == jj) {
          injj = true;
        }
      }
      // If both the atoms are in the subset, add this bond
      if (inii && injj) {
        temp.add(new Integer(bb));
      }
    }
    Bonds b = new Bonds(temp.size());

    // Loop across included bonds adding them to the new bond set
    for (bb=0; bb<b.number; bb++) {
      // cc is index to old bond
      cc = ((Integer)temp.get(bb)).intValue();
      ii = I[cc];
      jj = J[cc];
      // Both ends are in the mask here, so atomnum holds their new numbers.
      kk = atomnum[ii];
      ll = atomnum[jj];
      b.I[bb] = kk;
      b.J[bb] = ll;
      b.Kb[bb] = Kb[cc];
      b.b0[bb] = b0[cc];
      b.bt[bb] = bt[cc];
    }
    return b;
  }

  /** Return a set of bonds consisting of this set plus those in the @param b
  * argument. Atom references in the new bonds are offset by @param natoms.
  */
  public Bonds join(Bonds b, int natoms) {
    // The bonds of this set keep their slots and indices; the bonds of b follow after them.
    Bonds joined = new Bonds(number + b.number);
    int jj;
    for (jj=0; jj<number; jj++) {
      joined.I[jj] = I[jj];
      joined.J[jj] = J[jj];
      joined.Kb[jj] = Kb[jj];
      joined.b0[jj] = b0[jj];
      joined.bt[jj] = bt[jj];
    }
    for (jj=0; jj<b.number; jj++) {
      // The natoms offset places b's atoms after this system's atoms.
      joined.I[number+jj] = natoms + b.I[jj];
      joined.J[number+jj] = natoms + b.J[jj];
      joined.Kb[number+jj] = b.Kb[jj];
      joined.b0[number+jj] = b.b0[jj];
      joined.bt[number+jj] = b.bt[jj];
    }
    return joined;
  }

  /** Put the list of atoms bound to a specified atom in an ArrayList
  * and the corresponding bond lengths in a second ArrayList.
  * The atom is defined by its index in the full system and the list is
  * made of Integer objects. The bond lengths are held as Doubles.
  */
  public void atomsboundto(int atom, ArrayList boundto, ArrayList bl) {
    // The two lists grow in step, so position n in bl is the length of the bond to boundto entry
    // n.
    for (int i=0; i<number; i++) {
      if (I[i] == atom) {
        boundto.add(new Integer(J[i]));
        bl.add(new Double(b0[i]));
      }
      if (J[i] == atom) {
        boundto.add(new Integer(I[i]));
        bl.add(new Double(b0[i]));
      }
    }
  }

}
