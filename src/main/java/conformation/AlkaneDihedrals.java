package conformation;

import fenneTo.Geometry;

/** 
 * This class contains various constants and static functions for test of alkane
 * dihedrals.
 */
public class AlkaneDihedrals {
    /** syn peri-planar */
    public static final int synPeriPlanarType = 0;
    /** + syn clinal */
    public static final int plusSynClinalType = 1;
    /** + anti clinal */
    public static final int plusAntiClinalType = 2;
    /** anti peri-planar */
    public static final int antiPeriPlanarType = 3;
    /** - anti clinal */
    public static final int minusAntiClinalType = 4;
    /** - syn clinal */
    public static final int minusSynClinalType = 5;
    /** the number of different dihdral types */
    public static final int numDihedralTypes = 6;

    // alternative names for some of the above types
    public static final int synType = 0;
    public static final int gauchePlusType = 1;
    public static final int antiType = 3;
    public static final int gaucheMinusType = 5;

    /**
     * An alkane dihedral can be of one of 6 types: gauche+, antiPeriPlanar,
     * gauche-, etc. The 6 types are valued at 0,1,2,3,4,5 as defined in
     * AlkaneDihedrals.
     * 
     * The iupac convention of calling the eclipsed dihedrals 0 degrees is used
     * throughout.
     * 
     * Note: inherent assumption is that (6 types)*60 degrees = 360 degrees.
     */
    public static final int getDihedralType(double dihedralValue) {
        // Subtracting from 2*pi reverses the sense of the converted angle, so the type index
        // counts the opposite way round the circle.
        double phi = 2 * Math.PI - Geometry.iupac2math(dihedralValue);
        double sliceSize = 2 * Math.PI / numDihedralTypes;
        // Adding 0.5 before the int cast rounds to the nearest 60-degree slice, e.g. phi = pi
        // gives 3.0 + 0.5, which is 3, the anti type. The modulo folds values near 2*pi, which
        // round to 6, back onto 0.
        return ((int) (phi / sliceSize + 0.5)) % numDihedralTypes;
    }

    /**
     * Returns true if the dihdral is in one of the eclipsed dihedral wells:
     * either syn, + anti clinal, or - anti clinal
     */
    public static final boolean isEclipsed(double dihedralValue) {
        // The eclipsed types 0, 2 and 4 are exactly the even indices. The staggered types 1, 3 and
        // 5 are the odd ones.
        if (getDihedralType(dihedralValue) % 2 == 0)
            return true;
        else
            return false;
    }

    /**
     * Every type is either eclipsed or staggered, so this is the exact complement of isEclipsed.
     */
    public static final boolean isStaggered(double dihedralValue) {
        return !isEclipsed(dihedralValue);
    }

    /**
     * Returns true if the dihedral is either gauche+ or gauche-
     */
    public static final boolean isGauche(double dihedralValue) {
        // The gauche types share values with the staggered clinal types 1 and 5, so a gauche
        // dihedral is also staggered.
        int type = getDihedralType(dihedralValue);
        if (type == gaucheMinusType || type == gauchePlusType)
            return true;
        else
            return false;
    }
}
