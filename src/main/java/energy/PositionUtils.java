package energy;

import core.Particles;
import core.SimSystem;

import forcefield.LJType;

/**Methods useful for centering and positioning the molecular system.
Requires its own data types from the {@link core} package.
 */
public class PositionUtils {

    /**
     Center system around center of geometry.
     Then shift all atoms such that the system is in the 1st quadrant, relative to origin of coordinate system.
     Box dimensions are assumed to have been set before (the method blindly assumes that box[0] is the x-dimension,
     [1] the y-dimension, and [2] the z-dim).
     Note: PME and NB cut-offs are not checked against these changes! Make sure this fits.
     */
    static void shiftCOGin1stquadrant(Particles atoms, core.SimSystem sys) {
        // Sums positions first and divides by the atom count afterwards. With atoms.number == 0
        // the division yields NaN in all three components, and every later position update becomes
        // a no-op since the loops do not run.
        double[] cog = new double[3];
        for (int i=0; i < atoms.number; i++) {
            cog[0] += atoms.pos[i][0];
            cog[1] += atoms.pos[i][1];
            cog[2] += atoms.pos[i][2];
        }
        for (int i=0; i < 3; i++) {
            cog[i] /= atoms.number;
        }
        // The geometric centre must be subtracted before the half-box shift. Reversing the order
        // would cancel the shift, because the cog would then include it.
        for (int i=0; i < atoms.number; i++) {
            for (int j=0; j< 3; j++) {
                atoms.pos[i][j] -= cog[j];
            }
        }
        //now shift box to quadrant 1
        for (int i=0; i< atoms.number; i++) {
            // Places the old centre of geometry at the box centre, e.g. box = {4,4,4} moves it to
            // (2,2,2). Atoms lie inside [0,box] only if the system's extent fits within the box,
            // and nothing here checks that.
            atoms.pos[i][0] += sys.box[0]/2.0;
            atoms.pos[i][1] += sys.box[1]/2.0;
            atoms.pos[i][2] += sys.box[2]/2.0;
        }
    }

    /**
     * Unweighted mean position. sys is not read. An empty Particles gives 0/0 = NaN per component.
     */
    static double[] cog(Particles atoms, core.SimSystem sys) {
        double[] cg = new double[3];
        for (int i=0; i < atoms.number; i++) {
            for (int j=0; j < 3; j++) cg[j] += atoms.pos[i][j];
        }
        // Multiplying by the reciprocal instead of dividing can differ from cog[i]/number in the
        // last bit.
        for (int i=0; i < 3; i++) cg[i] = 1.0/atoms.number*cg[i];
        return cg;
    }

    /**
     * Mass-weighted centre: sum(m_i*r_i)/sum(m_i), e.g. masses 1 and 3 at x=0 and x=4 give x=3. A
     * zero total mass gives NaN or infinity. sys is not read.
     */
    static double[] com(Particles atoms, core.SimSystem sys) {
        double[] cm = new double[3];
        double totmas = 0.0;
        for (int i=0; i < atoms.number; i++) {
            totmas += atoms.mass[i];
            for (int j=0; j< 3; j++) cm[j] += atoms.pos[i][j]*atoms.mass[i];
        }
        for (int j=0; j< 3; j++) cm[j] = 1.0/totmas*cm[j];
        return cm;
    }

    /**Determine the maximum and minimum X,Y, or Z coordinate values, i.e. largest extent of system in
    directions 0..2.
     parameter String axis: {"X","Y","Z"}
    @return double[]... [0]=max, [1]=min
     */
    public static double[]MaxMinCoordinate(Particles atoms, String axis) {
        int size = atoms.number;
        int ax=0;
        // Only the exact upper-case strings "X", "Y" and "Z" are accepted. Any other value prints
        // a message and ends the JVM with exit status 0, and a null axis throws
        // NullPointerException.
        if (axis.equals("X")) ax=0;
        else if (axis.equals("Y")) ax=1;
        else if (axis.equals("Z")) ax=2;
        else {
            System.out.println("Option "+axis+"unknown coordinate axis! Aborting...");
            System.exit(0);
        }
        // The sentinels bound the result. With no atoms this returns max=-1e6 and min=1e6 (max <
        // min), and coordinates beyond ±1e6 are still picked up because the first atom replaces
        // the sentinel.
        double min = 1000000.0;
        double max = -1000000.0;
        for (int i=0; i < size; i++) {
            double tmp = atoms.pos[i][ax];
            max = (tmp > max) ? tmp : max;
            min = (tmp < min) ? tmp : min;
        }
        double[] maxmin = new double[2];
        maxmin[0] = max;
        maxmin[1] = min;
        return maxmin;
    }

    /**Determine the maximum and minimum X,Y, and Z coordinate values, i.e. largest extent of system in
    directions 0..2.
    parameter Particles atoms: positions are taken from atoms.pos[atomindex][axis].
    @return double[] [maxX,maxY,maxZ,minX,minY,minZ]
     */
    public static double[]MaxMinCoordinate3D(Particles atoms) {
        int size = atoms.number;
        // Same sentinel rule as MaxMinCoordinate. With zero atoms each max is -1e6 and each min is
        // 1e6, so callers must not treat max-min as an extent without atoms.
        double minX = 1000000.0;
        double maxX = -1000000.0;
        double minY = 1000000.0;
        double maxY = -1000000.0;
        double minZ = 1000000.0;
        double maxZ = -1000000.0;
        for (int i=0; i < size; i++) {
            double tmpX = atoms.pos[i][0];
            double tmpY = atoms.pos[i][1];
            double tmpZ = atoms.pos[i][2];
            maxX = (tmpX > maxX) ? tmpX : maxX;
            minX = (tmpX < minX) ? tmpX : minX;
            maxY = (tmpY > maxY) ? tmpY : maxY;
            minY = (tmpY < minY) ? tmpY : minY;
            maxZ = (tmpZ > maxZ) ? tmpZ : maxZ;
            minZ = (tmpZ < minZ) ? tmpZ : minZ;
        }
        double[] maxmin = new double[6];
        maxmin[0] = maxX;
        maxmin[1] = maxY;
        maxmin[2] = maxZ;
        maxmin[3] = minX;
        maxmin[4] = minY;
        maxmin[5] = minZ;
        return maxmin;
    }

    /**Determine the maximum and minimum X,Y, and Z coordinate values including the atom radii, i.e. largest
    extent of system in directions 0..2.
    parameter Particles atoms: positions from atoms.pos[atomindex][axis], radii from atoms.radius.
    @return double[] [maxX,maxY,maxZ,minX,minY,minZ]
     */
    public static double[]MaxMinCoordinate3DinclRadii(Particles atoms) {
        int size = atoms.number;
        double minX = 1000000.0;
        double maxX = -1000000.0;
        double minY = 1000000.0;
        double maxY = -1000000.0;
        double minZ = 1000000.0;
        double maxZ = -1000000.0;
        for (int i=0; i < size; i++) {
            double tmpX = atoms.pos[i][0];
            double tmpY = atoms.pos[i][1];
            double tmpZ = atoms.pos[i][2];
            double radius = atoms.radius[i];
            // Each atom widens the box by its radius on both sides, e.g. x=1.0 with r=0.2
            // contributes 1.2 to max and 0.8 to min. A zero radius reduces this to
            // MaxMinCoordinate3D.
            maxX = (tmpX + radius > maxX) ? tmpX+radius : maxX;
            minX = (tmpX - radius < minX) ? tmpX-radius : minX;
            maxY = (tmpY + radius> maxY) ? tmpY+radius : maxY;
            minY = (tmpY - radius< minY) ? tmpY-radius : minY;
            maxZ = (tmpZ + radius > maxZ) ? tmpZ+radius : maxZ;
            minZ = (tmpZ - radius < minZ) ? tmpZ-radius : minZ;
        }
        double[] maxmin = new double[6];
        maxmin[0] = maxX;
        maxmin[1] = maxY;
        maxmin[2] = maxZ;
        maxmin[3] = minX;
        maxmin[4] = minY;
        maxmin[5] = minZ;
        return maxmin;
    }

    /**Determine the maximum and minimum X,Y, and Z coordinate values over heavy atoms, i.e. largest extent of system in
    directions 0..2. Atoms with a mass of 1.008 are treated as hydrogens and skipped.
    parameter Particles atoms: positions from atoms.pos[atomindex][axis], masses from atoms.mass.
    @return double[] [maxX,maxY,maxZ,minX,minY,minZ]
     */
    public double[] MaxMinHeavyAtomCoordinate3D(Particles atoms, SimSystem sys) {
        int size = atoms.number;
        double minX = 1000000.0;
        double maxX = -1000000.0;
        double minY = 1000000.0;
        double maxY = -1000000.0;
        double minZ = 1000000.0;
        double maxZ = -1000000.0;
        for (int i=0; i < size; i++) {
            // Exact double comparison. Only masses stored as exactly 1.008 are skipped, so a
            // hydrogen mass written with any other rounding counts as heavy. If every atom is
            // skipped, the sentinels are returned. sys is not read, and unlike its siblings this
            // method needs an instance.
            if (atoms.mass[i] != 1.008) {
                double tmpX = atoms.pos[i][0];
                double tmpY = atoms.pos[i][1];
                double tmpZ = atoms.pos[i][2];
                maxX = (tmpX > maxX) ? tmpX : maxX;
                minX = (tmpX < minX) ? tmpX : minX;
                maxY = (tmpY > maxY) ? tmpY : maxY;
                minY = (tmpY < minY) ? tmpY : minY;
                maxZ = (tmpZ > maxZ) ? tmpZ : maxZ;
                minZ = (tmpZ < minZ) ? tmpZ : minZ;
            }
        }
        double[] maxmin = new double[6];
        maxmin[0] = maxX;
        maxmin[1] = maxY;
        maxmin[2] = maxZ;
        maxmin[3] = minX;
        maxmin[4] = minY;
        maxmin[5] = minZ;
        return maxmin;
    }

    /**Update the radius data structure for each atom based on the G96 LJ parameters.
     Basically calculate radius from the LJ-parameters of the atom type paired with type 4,
     reduced by sys.radP.
     If there is no vdW parameter for atom, but the atom is charged, it gets r=0.05 as a cheap trick.
     @param atoms Particles object with updated atom type (IAC[]) data.

     @param sys contains the LJType map
     */
    public static void G96radii(Particles atoms, core.SimSystem sys) {
        int size = atoms.number;
        // Threshold against dividing by a zero or negligible C6 in the radius formula below.
        double tiny = 0.01e-18;
        double radmin = 0.05;
        int water = 4; //this is just a SOAC entry.
        for (int i=0; i< size; i++) {
            // Pairs each atom's IAC with the fixed type 4, so radii depend on that pairing rather
            // than on the self term IAC[i],IAC[i].
            LJType LJ = sys.ljmap.get(atoms.IAC[i], water);
            if (LJ.C6 >= tiny) {
                // exp(log(x)/6) is the sixth root of 2*C12/C6. The result is then reduced by
                // sys.radP and can turn negative if radP exceeds it.
                atoms.radius[i] = Math.exp(Math.log(2.0*LJ.C12/LJ.C6)/6.0) - sys.radP;
            }
            else if (atoms.charge[i] != 0.0) { //means there is an entry at IAC[i],IAC[i] but it may be all zero.
                // Charged atoms without a usable C6 still get a nonzero radius.
                atoms.radius[i] = radmin; //some low, arbitrary number
            }
            else {
                atoms.radius[i] = 0.0; //leaves it an empty but similar sphere.
            }
        }
    }

    /**Update the radius structure for atom based on a fixed radii table indexed by the IAC.
    Atom types not listed keep their radius.
    @param atoms Particles object with updated atom type (IAC[]) data.
     */
    public static void StillradiibyIAC(Particles atoms) {
        // Radii come from a fixed switch. IAC values not listed, such as 21 to 33 or anything
        // above 34, leave atoms.radius[i] unchanged, so callers must initialise radii beforehand.
        // Type 19 is set to zero on purpose.
        int size = atoms.number;
        for (int i=0; i < size; i++) {
            switch(atoms.IAC[i]) {
                case 1: atoms.radius[i] = 0.1477; //C: alif
                       break;
                case 2: atoms.radius[i] = 0.1477; //CH1: alif
                       break;
                case 3: atoms.radius[i] = 0.1477; //CH2: alif
                       break;
                case 4: atoms.radius[i] = 0.1540; //CH3: alif
                       break;
                case 5: atoms.radius[i] = 0.1540; //CH2B
                       break;
                case 6: atoms.radius[i] = 0.1477; //CH1B
                       break;
                case 7: atoms.radius[i] = 0.1540; //CA2C
                       break;
                case 8: atoms.radius[i] = 0.1540; //CN8
                       break;
                case 9: atoms.radius[i] = 0.1540; //C2
                       break;
                case 10: atoms.radius[i] = 0.1540; //C3
                       break;
                case 11: atoms.radius[i] = 0.1681; //N
                       break;
                case 12: atoms.radius[i] = 0.1900; //NT
                       break;
                case 13: atoms.radius[i] = 0.1960; //NL
                       break;
                case 14: atoms.radius[i] = 0.1937; //NR12
                       break;
                case 15: atoms.radius[i] = 0.1855; //NR34
                       break;
                case 16: atoms.radius[i] = 0.1871; //NR5
                       break;
                case 17: atoms.radius[i] = 0.1187; //H
                       break;
                case 18: atoms.radius[i] = 0.1187; //HO
                       break;
                case 19: atoms.radius[i] = 0.0000; //H bound to C
                       break;
                case 20: atoms.radius[i] = 0.1654; //O
                       break;
                case 34: atoms.radius[i] = 0.3199; //heme coord
                       break;
                default: break;
            }
        }
    }


}
