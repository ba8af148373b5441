package forcefield;

public class DihedralType {

  /** Force constant KT(energy) */
  public double K;

  /** The phase shift */
  public double PD;

  /** The periodicity */
  public int NP;

  public DihedralType() {
    // All parameters start at zero until they are filled in.
    K = 0.0;
    PD = 0.0;
    NP = 0;
  }

}
