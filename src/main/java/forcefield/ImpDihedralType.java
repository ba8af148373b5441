package forcefield;

public class ImpDihedralType {

  /** Force constant KT(energy) */
  public double Kzeta;

  /** The phase shift */
  public double zeta0;

  /** Force constant KT(energy) (for gromacs topology) */
  public double Kzetatopo;

  /** The phase shift (for gromacs topology) */
  public double zeta0topo;

  public ImpDihedralType() {
    Kzeta = 0;
    zeta0 = 0;
    Kzetatopo = 0;
    zeta0topo = 0;
  }

  public final void converttoG96() {
    // Converts the force constant from per square degree to per square radian: multiply by
    // (180/pi)^2.
    Kzeta = Kzetatopo * 360 * 360 / (4 * Math.PI * Math.PI);
    // Converts the degrees in zeta0topo to radians: 180 gives pi.
    zeta0 = zeta0topo * 2.0 * Math.PI / 360;
  }
}
