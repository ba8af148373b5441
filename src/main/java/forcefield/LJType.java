package forcefield;

/** Simple class for LJ type parameters.
*/
public class LJType {
  /** Lennard-Jones r^12 repulsive force variable used in reaction field and shift */
  public double C12 = 0;
  /** Lennard-Jones c^6 attractive force variable used in reaction field and shift */
  public double C6 = 0;
  /** Lennard-Jones r^12 repulsive force variable used in switching */
  public double CS12 = 0;
  /** Lennard-Jones c^6 attractive force variable used in switching */
  public double CS6 = 0;
  /** Atom type i */
  public String I;
  /** Atom type j */
  public String J;

  /**
   * Argument order is c12 before c6, the reverse of the order in the field comments.
   */
  public LJType(double c12, double c6, double cs12, double cs6, String i, String j) {
    C12 = c12;
    C6 = c6;
    CS12 = cs12;
    CS6 = cs6;
    I = i;
    J = j;
  }
}
