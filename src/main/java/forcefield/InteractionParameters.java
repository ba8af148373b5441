package forcefield;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds the parameter tables as read from a topology; each Hashtable is keyed by its type name.
 */
public class InteractionParameters {

  // PARAMETER definitions follow

  public  String topversion;

  /*
   * ATOMTYPE    Name mass charge ptype         c6    c12
   */
  public  ArrayList atomtypes;

  /*
   * BOND   I    J    Kb               b0
   */
  public Hashtable BondType;

  /*
   * ANGLE    I    J    K        KT            T0
   */
  public Hashtable BondAngleType;

  /*
   * IMPDIHEDRAL            I    J    K    L    KQSI          Q0
   */
  public Hashtable ImpDihedralType;

  /*
   * DIHEDRAL         I    J K    L  K(pd)     PD   N
   */
  public  Hashtable DihedralType;

  /*
   * NONBOND  typei    typej    C6           C12
   */
  public  Hashtable LJType;
  // PARAMETER definitions end

  public InteractionParameters() {
    // All tables start empty so that a reader can add entries without checking for null.
    atomtypes = new ArrayList();
    BondType = new Hashtable();
    BondAngleType = new Hashtable();
    ImpDihedralType = new Hashtable();
    DihedralType = new Hashtable();
    LJType = new Hashtable();
  }
}
