package forcefield;

public class BondAngleType {

  /** Force constant KT(energy) */
  public double Kth;

  /** The cosine of the rest angle. */
  public double th0;

  /** The rest angle in degrees (for topology file). */
  public double thtopo;

  public BondAngleType() {
    Kth = 0.0;
    th0 = 0.0;
    thtopo = 0.0;
  }


  public final void converttoG96() {
    // Degrees to radians, then cosine: thtopo 90 gives a th0 of about 0.
    th0 = Math.cos(thtopo * 2.0 * Math.PI / 360);
  }
}
