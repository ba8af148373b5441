package forcefield;

public class BondType {
  /** Force constant */
  public double Kb;

  /** The bond length parameter. */
  public double b0;

  /** The bond length parameter squared. */
  public double b02;

  public BondType () {
    // All parameters start at zero until they are filled in from a parameter source.
    Kb = 0.0;
    b0 = 0.0;
    b02 = 0.0;
  }
}
