/*
 * Reads a GROMOS96 topology file into a Topology that groups the particles, the system terms, the
 * force-field parameter tables and the solvent description. readTopology first gathers every block
 * from InBlock into a map keyed by each block's first line. It then passes each named block to a
 * static parse method. Type tables are parsed before the bond, angle and dihedral lists that look
 * up their entries by 1-based type number, and the solute atom block fills the exclusion and 1-4
 * maps of the SimSystem it is given. Atom numbers in the bonded lists are shifted to 0-based,
 * while exclusion and LJ keys keep the numbers written in the file. Molecule boundaries are then
 * derived from the bonds, and a Floyd-based alternative and a helper turn per-atom molecule
 * numbers into last-atom indices.
 */
package io.g96.in;

import core.G96SolventTopology;
import core.Particles;
import core.SimSystem;

import fenneTo.BLA;

import forcefield.Angles;
import forcefield.BondAngleType;
import forcefield.BondType;
import forcefield.Bonds;
import forcefield.DenseExclusions;
import forcefield.DihedralType;
import forcefield.Dihedrals;
import forcefield.ImpDihedralType;
import forcefield.ImproperDihedrals;
import forcefield.InteractionParameters;
import forcefield.LJ14HashMap;
import forcefield.LJType;
import forcefield.LJTypeHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

/**
Reader for reading the GROMOS96 topology file.
 */
public class InTopoG96 {
    /**
     * Holder for everything readTopology returns; each part starts from its no-argument
     * constructor, after which readTopology replaces particles and solvent outright and fills
     * fields of system and parameters. It is a non-static inner class, so creating one needs an
     * enclosing InTopoG96 instance.
     */
    public  class Topology {
        public Particles particles;
        public SimSystem system;
        public InteractionParameters parameters;
        public G96SolventTopology solvent;
        public Topology(){
            particles=new Particles();
            system =new SimSystem();
            parameters=new InteractionParameters();
            solvent=new G96SolventTopology();
        };
    }
   
    
    /**
     * Parses the named file and returns a filled Topology. Each block named below is expected in
     * the file, since blocks.get returns null for any that is absent and the parse methods work on
     * their block directly.
     */
    public static Topology readTopology(String topologyFileName) throws IOException{
    	
        // read the blocks
        InBlock g96BlockStream = new InBlock(topologyFileName);
        @SuppressWarnings("unchecked")
        ArrayList<String> resname = new ArrayList<String>();
        
        ArrayList block;
        // Maps each block name to its whole line list, name line included; if a block name appears
        // twice, only its last occurrence is kept.
        HashMap blocks = new HashMap();
        while (((block = g96BlockStream.getNextBlock()).size() != 0)) {{
            String blockName;
            // Element 0 of every block serves as its key, so getNextBlock must keep the header
            // line first.
            blockName = (String) block.get(0);
            blocks.put(blockName, block);
        } 

        
        }
        
        // Topology is an inner class, so an outer InTopoG96 is created only to construct it.
        Topology topo=(new InTopoG96()).new Topology();
        
        parseTopVersionBlock((ArrayList) blocks.get("TOPVERSION"), topo.parameters);
        parseTopPhysConBlock((ArrayList) blocks.get("TOPPHYSCON"), topo.system);
        
        parseAtomTypeNameBlock((ArrayList) blocks.get("ATOMTYPENAME"), topo.parameters);
        // RESNAME has to be read before SOLUTEATOM, whose atom lines index this list by residue
        // number minus one; parseSoluteAtomBlock also replaces the exclusion and 1-4 maps of
        // topo.system.
        resname=parseResNameBlock((ArrayList) blocks.get("RESNAME"));
        topo.particles=parseSoluteAtomBlock((ArrayList) blocks.get("SOLUTEATOM"),resname,topo.system);
        
        // Each type table is built before the lists that refer to it, because the list parsers
        // copy the force constants out of the table at parse time instead of keeping only the type
        // number.
        topo.parameters.BondType=parseBondTypeBlock((ArrayList) blocks.get("BONDTYPE"));
        topo.system.bondh=parseBondBlock((ArrayList) blocks.get("BONDH"),topo.parameters.BondType);
        topo.system.bond=parseBondBlock((ArrayList) blocks.get("BOND"),topo.parameters.BondType);
        topo.parameters.BondAngleType=parseBondAngleTypeBlock((ArrayList) blocks.get("BONDANGLETYPE"));
        topo.system.angh=parseAngleBlock((ArrayList) blocks.get("BONDANGLEH"),topo.parameters.BondAngleType);
        topo.system.ang=parseAngleBlock((ArrayList) blocks.get("BONDANGLE"), topo.parameters.BondAngleType);
        topo.parameters.ImpDihedralType=parseImpDihedralTypeBlock((ArrayList) blocks.get("IMPDIHEDRALTYPE"));
        topo.system.idihh=parseImproperBlock((ArrayList) blocks.get("IMPDIHEDRALH"),topo.parameters.ImpDihedralType);
        topo.system.idih=parseImproperBlock((ArrayList) blocks.get("IMPDIHEDRAL"),topo.parameters.ImpDihedralType);
        topo.parameters.DihedralType=parseDihedralTypeBlock((ArrayList) blocks.get("DIHEDRALTYPE"));
        topo.system.dihh=parseDihedralBlock((ArrayList) blocks.get("DIHEDRALH"),topo.parameters.DihedralType);
        topo.system.dih=parseDihedralBlock((ArrayList) blocks.get("DIHEDRAL"),topo.parameters.DihedralType);

        // The ljmap keys are the atom type codes exactly as written in the file.
        topo.system.ljmap=parseLJBlock((ArrayList) blocks.get("LJPARAMETERS"));
        
        // The solvent object is replaced here, so its constraints can only be attached after this
        // call.
        topo.solvent = parseSolventAtomBlock((ArrayList) blocks.get("SOLVENTATOM"));
        topo.solvent.constraints = parseSolventConstraintBlock((ArrayList) blocks.get("SOLVENTCONSTR"));
        

        // Molecules are found from BOND and BONDH together; with no solute atoms this step is
        // skipped and boundaryAtoms is not assigned here.
        if (topo.particles.number>0) topo.particles.boundaryAtoms=determineMolecules(topo.particles,topo.system.bond.join(topo.system.bondh,0));
        
        return topo;
    }
    
     
     /**
      * Reads SOLVENTCONSTR lines of the form atom, atom, length, turning the 1-based atom numbers
      * into 0-based indices. Unlike the other list blocks, the block size is not checked against
      * the count and no force constant is set; the type text is left empty.
      */
     public static Bonds parseSolventConstraintBlock(ArrayList block) {
        int nConstraints;
        nConstraints = Integer.parseInt(block.get(1).toString().trim());
        Bonds constraints = new Bonds(nConstraints);
        for (int constraintIndex=0; constraintIndex < nConstraints; constraintIndex++ ) {
            String line = block.get(constraintIndex+2).toString().trim();
            String[] words = line.split("\\s+");
            constraints.I[constraintIndex]=Integer.parseInt(words[0]) -1;
            constraints.J[constraintIndex]=Integer.parseInt(words[1]) -1;
            constraints.b0[constraintIndex]=Double.parseDouble(words[2]);
            constraints.bt[constraintIndex]="";
        }

        return constraints;
    }

    /**
     * Reads one line per solvent atom, skipping the first column; name, IAC, mass and charge
     * follow. IAC is stored as written, without the 0-based shift applied to atom numbers
     * elsewhere.
     */
    public static G96SolventTopology parseSolventAtomBlock(ArrayList block) {

        int nSolventAtoms;
        nSolventAtoms = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, nSolventAtoms + 3);
        G96SolventTopology solvent = new G96SolventTopology(nSolventAtoms);

        for(int atomIndex = 0; atomIndex < nSolventAtoms; atomIndex++) {
            String line = block.get(atomIndex + 2).toString().trim();
            String[] words = line.split("\\s+");
            solvent.name[atomIndex] = words[1].trim();
            solvent.IAC[atomIndex] = Integer.parseInt(words[2]);
            solvent.mass[atomIndex] = Double.parseDouble(words[3]);
            solvent.charge[atomIndex] = Double.parseDouble(words[4]);
        }
        return solvent;
    }

    public static LJTypeHashMap parseLJBlock(ArrayList block) {
        int LJTypes;

        LJTypes = Integer.parseInt(block.get(1).toString().trim());

        // The block lists each unordered pair of types once, including a type paired with itself,
        // so n types give n(n+1)/2 lines; this line solves that for n. For example, 6 lines give
        // (sqrt(49)-1)/2 = 3.
        int numAtomTypes=(int)(0.5*(-1.0+ Math.sqrt(1.0+ 8.0* LJTypes)));

        InBlock.assertBlockSize(block, LJTypes + 3);
        LJTypeHashMap ljmap= new LJTypeHashMap(numAtomTypes,numAtomTypes);
        for(int ljType = 0; ljType < LJTypes; ljType++) {
            String line = block.get(ljType + 2).toString().trim();
            String[] words = line.split("\\s+");
            LJType ljt;
            String id1=words[0].trim();
            String id2=words[1].trim();

           double c12=Double.parseDouble(words[2]);
            double c6=Double.parseDouble(words[3]);
            double cs12=Double.parseDouble(words[4]);
            double cs6=Double.parseDouble(words[5]);
            // Both orders of the pair are stored, each with its ids in matching order, so a lookup
            // by (i,j) or (j,i) finds an entry; a self pair writes the same key twice.
            ljt = new LJType(c12,c6,cs12,cs6,id1, id2); 
            LJType ljtt=new LJType(c12,c6,cs12,cs6,id2, id1);
            ljmap.put(Integer.parseInt(id1), Integer.parseInt(id2), ljt);
            ljmap.put(Integer.parseInt(id2), Integer.parseInt(id1), ljtt);

        }
            

        return ljmap;
    }

    /**
     * Keys each dihedral type by its 1-based line position as text ("1", "2" and so on), and the
     * columns go to K, PD and NP. parseDihedralBlock looks types up by the same text, so a type
     * column written differently, for instance with a leading zero, finds nothing.
     */
    public static Hashtable parseDihedralTypeBlock(ArrayList block) {
        Hashtable AT = new Hashtable();

        DihedralType at;
        int nExpectedAngleTypes;
        nExpectedAngleTypes = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, nExpectedAngleTypes + 3);
        for(int angleIndex = 0; angleIndex < nExpectedAngleTypes; angleIndex++) {
            String line = block.get(angleIndex + 2).toString().trim();
            String[] words = line.split("\\s+");
            String ID = (new Integer(angleIndex+1)).toString();
            at = new DihedralType();
            at.K=Double.parseDouble(words[0]);
            at.PD=Double.parseDouble(words[1]);
            at.NP=Integer.parseInt(words[2]);
            AT.put(ID, at);
        }
        return AT;
    }

    /**
     * Uses the same position keying as the dihedral table. Only the topology-side fields are read
     * from the file, and converttoG96 runs on each type before it is stored; parseImproperBlock
     * later reads Kzeta and zeta0, which this loop does not assign.
     */
    public static Hashtable parseImpDihedralTypeBlock(ArrayList block) {
        Hashtable AT = new Hashtable();

        ImpDihedralType at;
        int nExpectedAngleTypes;
        nExpectedAngleTypes = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, nExpectedAngleTypes + 3);
        for(int angleIndex = 0; angleIndex < nExpectedAngleTypes; angleIndex++) {
            String line = block.get(angleIndex + 2).toString().trim();
            String[] words = line.split("\\s+");
            String ID = (new Integer(angleIndex+1)).toString();
            at = new ImpDihedralType();
            at.Kzetatopo=Double.parseDouble(words[0]);
            at.zeta0topo=Double.parseDouble(words[1]);
            at.converttoG96();
            AT.put(ID, at);
        }
        return AT;
    }
    /**
     * Keyed by 1-based line position like the other type tables. th0, which parseAngleBlock reads,
     * is not assigned in this loop; converttoG96 runs on each type before it is stored.
     */
    public static Hashtable parseBondAngleTypeBlock(ArrayList block) {
        Hashtable AT = new Hashtable();

        BondAngleType at;
        int nExpectedAngleTypes;
        nExpectedAngleTypes = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, nExpectedAngleTypes + 3);
        for(int angleIndex = 0; angleIndex < nExpectedAngleTypes; angleIndex++) {
            String line = block.get(angleIndex + 2).toString().trim();
            String[] words = line.split("\\s+");
            String ID = (new Integer(angleIndex+1)).toString();
            at = new BondAngleType();
            at.Kth=Double.parseDouble(words[0]);
            at.thtopo=Double.parseDouble(words[1]);
            at.converttoG96();
            AT.put(ID, at);
        }
        return AT;
    }

    /**
     * Bond types are keyed by 1-based line position as text. b02, the square of b0, is computed
     * once here; for example, b0 0.1 gives 0.01.
     */
    public static Hashtable parseBondTypeBlock(ArrayList block) {
        Hashtable BT = new Hashtable();

        BondType bt;
        int nExpectedBondTypes;
        nExpectedBondTypes = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, nExpectedBondTypes + 3);
        for(int bondIndex = 0; bondIndex < nExpectedBondTypes; bondIndex++) {
            String line = block.get(bondIndex + 2).toString().trim();
            String[] words = line.split("\\s+");
            String ID = (new Integer(bondIndex+1)).toString();
            bt = new BondType();
            bt.Kb=Double.parseDouble(words[0]);
            bt.b0=Double.parseDouble(words[1]);
            bt.b02=bt.b0*bt.b0;
            BT.put(ID, bt);
        }
        return BT;
    }

    /**
     * Parses SOLUTEATOM, whose lines are not one per atom. An atom line carries eight fixed fields
     * followed by its exclusions, which continue onto later lines until the stated count is
     * reached, and a separate group of lines lists its 1-4 partners the same way. The loop
     * therefore runs until the block's last line instead of counting atoms, and words always holds
     * the next unread line.
     */
    public static Particles parseSoluteAtomBlock(ArrayList block, ArrayList residueNames, SimSystem sys) {
        int nSoluteAtoms;
        nSoluteAtoms = Integer.parseInt(block.get(1).toString().trim());
        Particles atoms = new Particles(nSoluteAtoms);
        // Both maps are created fresh here, so any earlier contents of sys are discarded; their
        // keys are 1-based atom numbers.
        sys.exclusionmap = new DenseExclusions(nSoluteAtoms,nSoluteAtoms);
        sys.lj14map=new LJ14HashMap(nSoluteAtoms,nSoluteAtoms);

        atoms.numResidues = residueNames.size();
        int lineIndex = 2;
        String line = block.get(lineIndex).toString().trim();
        String[] words = line.split("\\s+");
        for(int atomIndex = 0; lineIndex < block.size() - 1; atomIndex++) {
// from this point forward, respond with RunTimeErrors as soon as any errors are spotted
            if(words.length < 8 ) {
                throw new RuntimeException("Illegal SOLUTEATOM line. Must be at least eight fields long.\nFound (line "  + (lineIndex + 1) + "):\n" + block.get(lineIndex));
            }
            int numExclusions;
            ArrayList exclusionList;
            atoms.anum[atomIndex] = Integer.parseInt(words[0]);
            atoms.rnum[atomIndex] = Integer.parseInt(words[1]);
            // Residue numbers are 1-based; a number beyond the RESNAME list throws
            // IndexOutOfBoundsException.
            atoms.rname[atomIndex] = (String) residueNames.get(atoms.rnum[atomIndex] - 1);

            atoms.name[atomIndex] = words[2];
            atoms.IAC[atomIndex] = Integer.parseInt(words[3]);
            atoms.mass[atomIndex] = Double.parseDouble(words[4]);
            atoms.charge[atomIndex] = Double.parseDouble(words[5]);
            atoms.chgrp[atomIndex] = Integer.parseInt(words[6]);

            numExclusions = Integer.parseInt(words[7]);
            // Exclusions after field 8 on the atom line are taken first. For example, "1 1 CA 12
            // 13.019 0.0 1 3 2 3 4" gives count 3 and list [2, 3, 4], so the while loop below
            // reads no extra line.
            exclusionList = parseExclusionLine(words, 8, new ArrayList());
            // This reads ahead: words now holds the first line not yet consumed, which is either a
            // continuation of the exclusions or the 1-4 line.
            line = block.get(++lineIndex).toString().trim();
            words = line.split("\\s+");

            while(exclusionList.size() < numExclusions) {
                exclusionList = parseExclusionLine(words, 0, exclusionList);
                line = block.get(++lineIndex).toString().trim();
                words = line.split("\\s+");
            }

            // Only the first numExclusions entries are used. Each pair is stored in both
            // directions, with the current atom as atomIndex+1 to match the 1-based numbers in the
            // file.
            for(int ii = 0; ii < numExclusions; ii++) {
                int excl = ((Integer) exclusionList.get(ii)).intValue();
                sys.exclusionmap.put(atomIndex+1,excl, true);
                sys.exclusionmap.put(excl,atomIndex+1, true);
            }

            // 1-4 interaction partners
            numExclusions = Integer.parseInt(words[0]);
            // At this point words holds the 1-4 line: its first field is the partner count, and
            // the partners follow from field 1.
            exclusionList = parseExclusionLine(words, 1, new ArrayList());
            // After this read and any continuation reads, words holds the next atom's line or the
            // block's last line, which ends the for loop.
            line = block.get(++lineIndex).toString().trim();
            words = line.split("\\s+");

            while(exclusionList.size() < numExclusions) {
                exclusionList = parseExclusionLine(words, 0, exclusionList);
                line = block.get(++lineIndex).toString().trim();
                words = line.split("\\s+");
            }
            // 1-4 partners are stored symmetrically with 1-based numbers, just like the
            // exclusions.
            for(int ii = 0; ii < numExclusions; ii++) {
                int excl = ((Integer) exclusionList.get(ii)).intValue();
                sys.lj14map.put(atomIndex+1,excl, true);
                sys.lj14map.put(excl,atomIndex+1, true);
            }
        }

        return atoms;
    }

    /**
     * Appends every field from offset onward to the given list as an Integer and returns that same
     * list; a non-numeric field throws NumberFormatException.
     */
    public static ArrayList parseExclusionLine(String[] words, int offset, ArrayList exclusionList) {
        for(int ii = offset; ii < words.length; ii++) {
            exclusionList.add(new Integer(Integer.parseInt(words[ii])));
        }

        return exclusionList;
    }

    /**
     * Returns the raw residue name lines, untrimmed, from index 2 up to the line before the last;
     * the count line is used only for the size check.
     */
    public static ArrayList parseResNameBlock(ArrayList block) {
        int numResNames;
        numResNames = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, numResNames + 3);
        ArrayList resNames = new ArrayList();

        for(int ii = 2; ii < block.size() - 1; ii++) {
            resNames.add(block.get(ii));
        }

        return resNames;
    }

    /**
     * Replaces the atom type name list with the raw lines between the count line and the last
     * line; unlike most blocks, the size is not checked against a count.
     */
    public static void parseAtomTypeNameBlock(ArrayList block, InteractionParameters intpara) {
        intpara.atomtypes=new ArrayList();

        for(int ii = 2; ii < block.size() - 1; ii++) {
            intpara.atomtypes.add(block.get(ii));
        }
    }

    /**
     * Expects exactly three lines: the name, the version text and the closing line.
     */
    public static void parseTopVersionBlock(ArrayList block, InteractionParameters intpara) {
        InBlock.assertBlockSize(block, 3);
        String topversionLine = (String) block.get(1);
        intpara.topversion=topversionLine.trim();
    }

    /**
     * Expects four lines: the name, FPEPSI on the first data line, HBAR on the second, and the
     * closing line.
     */
    public static void parseTopPhysConBlock(ArrayList block, SimSystem sys) {
        InBlock.assertBlockSize(block, 4);
        String fPepsiLine = (String) block.get(1);
        sys.FPEPSI = Double.parseDouble(fPepsiLine.trim());
        String hBarLine = (String) block.get(2);
        sys.HBAR = Double.parseDouble(hBarLine.trim());
    }
    
    
    /**
     * Reads lines of the form atom, atom, type. The atoms become 0-based, the type stays as its
     * text key, and its Kb and b0 are copied in. A type number missing from bondTypes leaves bot
     * null, so the next line throws NullPointerException.
     */
    public static Bonds parseBondBlock(ArrayList block,Hashtable bondTypes) {
        int numBonds;
        int bondNumber;
        numBonds = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, numBonds + 3);
        Bonds bonds = new Bonds(numBonds);
        for(bondNumber = 0; bondNumber < numBonds; bondNumber++) {
            String line = block.get(bondNumber + 2).toString().trim();
            String[] words = line.split("\\s+");
            bonds.I[bondNumber]=Integer.parseInt(words[0]) -1;
            bonds.J[bondNumber]=Integer.parseInt(words[1]) -1;
            bonds.bt[bondNumber]=words[2];
            BondType bot=(BondType) bondTypes.get(words[2]);
            bonds.Kb[bondNumber]=bot.Kb;
            bonds.b0[bondNumber]=bot.b0;
        }

        return bonds;
    }

    /**
     * Same scheme as the bond list but with three atoms and the type in the fourth column; Kth and
     * th0 are copied from the type.
     */
    public static Angles parseAngleBlock(ArrayList block,Hashtable angleTypes) {
        int numAngles;
        int angleNumber;
        numAngles = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, numAngles + 3);
        Angles ang = new Angles(numAngles);
        for(angleNumber = 0; angleNumber < numAngles; angleNumber++) {
            String line = block.get(angleNumber + 2).toString().trim();
            String[] words = line.split("\\s+");
            ang.I[angleNumber]=Integer.parseInt(words[0]) -1;
            ang.J[angleNumber]=Integer.parseInt(words[1]) -1;
            ang.K[angleNumber]=Integer.parseInt(words[2]) -1;
            ang.at[angleNumber]=words[3];
            BondAngleType bat=(BondAngleType) angleTypes.get(words[3]);
            ang.Kth[angleNumber]=bat.Kth;
            ang.th0[angleNumber]=bat.th0;
            }

        return ang;
    }
    

    /**
     * Four 0-based atoms followed by the type key in the fifth column; Kzeta and zeta0 are copied
     * from the type.
     */
    public static ImproperDihedrals parseImproperBlock(ArrayList block,Hashtable impDihedralTypes) {
        int numAngles;
        int angleNumber;
        numAngles = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, numAngles + 3);
        ImproperDihedrals idh = new ImproperDihedrals(numAngles);
        for(angleNumber = 0; angleNumber < numAngles; angleNumber++) {
            String line = block.get(angleNumber + 2).toString().trim();
            String[] words = line.split("\\s+");
            idh.I[angleNumber]=Integer.parseInt(words[0]) -1;
            idh.J[angleNumber]=Integer.parseInt(words[1]) -1;
            idh.K[angleNumber]=Integer.parseInt(words[2]) -1;
            idh.L[angleNumber]=Integer.parseInt(words[3]) -1;
            idh.idht[angleNumber]=words[4];
            ImpDihedralType FF=(ImpDihedralType) impDihedralTypes.get(words[4]);
            idh.Kzeta[angleNumber]=FF.Kzeta;
            idh.zeta0[angleNumber]=FF.zeta0;
            idh.idht[angleNumber]=words[4];
            }
        return idh;
    }

    /**
     * Like the improper list, but an unknown type raises a RuntimeException that names it, and the
     * type text is trimmed before lookup.
     */
    public static Dihedrals parseDihedralBlock(ArrayList block, Hashtable dihedralType) {
        int numAngles;
        int angleNumber;
        numAngles = Integer.parseInt(block.get(1).toString().trim());
        InBlock.assertBlockSize(block, numAngles + 3);
        Dihedrals dh = new Dihedrals(numAngles);
        for(angleNumber = 0; angleNumber < numAngles; angleNumber++) {
            String line = block.get(angleNumber + 2).toString().trim();
            String[] words = line.split("\\s+");
            dh.I[angleNumber]=Integer.parseInt(words[0]) -1;
            dh.J[angleNumber]=Integer.parseInt(words[1]) -1;
            dh.K[angleNumber]=Integer.parseInt(words[2]) -1;
            dh.L[angleNumber]=Integer.parseInt(words[3]) -1;
            String typeName = words[4].trim();
            DihedralType FF=(DihedralType) dihedralType.get(typeName);
            if (FF==null) throw new RuntimeException("Unknown dihedral type: " + typeName);
                dh.K0[angleNumber]=FF.K;
                dh.PD[angleNumber]=FF.PD;
                dh.NP[angleNumber]=FF.NP;
                dh.dt[angleNumber]=typeName;
            }
        return dh;
    }
   
    /* determine the boundaries of molecules, by 
    * looking for connected bonds. 
    * the bonds are taken in order of I.
    * returns  the number of the last atom in each chain.
    * 
    */
    public static int[] determineMolecules(Particles atoms, Bonds bonds) {
        //determine the molecule ranges spanned by bonds
        ArrayList moleculeWithBondsBounds=new ArrayList();
        int mm;
        // Each bond either widens the first index range it overlaps or touches, or starts a new
        // range. Only one range is extended per bond, so the bonds are taken in order of their
        // first atom, as the key I*number+J sorts them.
        long[] sorted=new long[bonds.number];
        // Decoding by division and remainder is exact only while J is below atoms.number; for
        // example, with 7 atoms bond (1,2) encodes to 9, and 9/7 = 1, 9%7 = 2.
        for (int bb=0;bb<bonds.number;bb++) sorted[bb]=(long) bonds.I[bb]*atoms.number+bonds.J[bb];
        Arrays.sort(sorted);
        for (int bb=0;bb<bonds.number;bb++){
            int[] bond=new int[2];
            bond[0]=(int) (sorted[bb]/atoms.number);
            bond[1]=(int) (sorted[bb]%atoms.number);
            for(mm=0;mm<moleculeWithBondsBounds.size();mm++){
                int[] bounds=(int[]) moleculeWithBondsBounds.get(mm);
                // A range is skipped only if the bond lies entirely above or entirely below it;
                // otherwise the bond widens at most one end and the search stops.
                if (bond[0]>bounds[1]||bond[1]<bounds[0]) continue;
                if (bond[1]>bounds[1]) {bounds[1]=bond[1];moleculeWithBondsBounds.set(mm, bounds);}
                else if (bond[0]<bounds[0]) {bounds[0]=bond[0];moleculeWithBondsBounds.set(mm, bounds);}
                break;
            }
            // When no range matched, the bond array itself becomes a new range, and later bonds
            // widen it in place.
            if (mm==moleculeWithBondsBounds.size()) moleculeWithBondsBounds.add(bond);
        }
        
        // This second pass fills the atoms that no bond range covers with one-atom molecules:
        // before the first range, between consecutive ranges and after the last. For example, with
        // 7 atoms and bonds (0,1), (1,2), (4,5), the ranges [0,2] and [4,5] give molecules [0,2],
        // [3,3], [4,5], [6,6].
        ArrayList moleculeBounds=new ArrayList();
        int bb,aa;
        if (moleculeWithBondsBounds.size()>0 )   aa =((int[])moleculeWithBondsBounds.get(0))[0];
        else aa=0;
        for (bb=0;bb<aa;bb++){
            int[] bounds={bb,bb};
            moleculeBounds.add(bounds);
        }
        for (mm=0;mm <moleculeWithBondsBounds.size()-1;mm++){
            moleculeBounds.add(moleculeWithBondsBounds.get(mm));
            aa =((int[])moleculeWithBondsBounds.get(mm))[1];
            bb =((int[])moleculeWithBondsBounds.get(mm+1))[0];
            for (int cc=aa+1;cc<bb;cc++){
                int[] bounds={cc,cc};
                moleculeBounds.add(bounds);                        
            }
        }
        if (moleculeWithBondsBounds.size()>0)        
            moleculeBounds.add(moleculeWithBondsBounds.get(moleculeWithBondsBounds.size()-1));
        // With no bonds, aa becomes -1, so the loop below makes every atom its own molecule.
        if (moleculeWithBondsBounds.size()>0)
            aa =((int[])moleculeBounds.get(moleculeBounds.size()-1))[1];
        else aa=-1;
        for (bb=aa+1;bb<atoms.number;bb++){
            int[] bounds={bb,bb};
            moleculeBounds.add(bounds);                                
        }
        //create a molecule array
        for (mm=0;mm<moleculeBounds.size();mm++){
            int[] bounds=(int[]) moleculeBounds.get(mm);
            for (aa=bounds[0];aa<=bounds[1];aa++){
                atoms.molecule[aa]=mm;
            }
        }
        
        atoms.numMolecules=moleculeBounds.size();
        // Collects the last atom index of each molecule: [2,3,5,6] in the example, with
        // numMolecules 4.
        int[] boundaryAtoms=new int[moleculeBounds.size()];
        for (bb=0;bb<moleculeBounds.size();bb++){
            boundaryAtoms[bb]=((int[])moleculeBounds.get(bb))[1];
        }
        return boundaryAtoms;
    }       

    /**
     * Builds a numAtoms-by-numAtoms matrix, so memory grows with the square of the atom count.
     * Bonded pairs get 1, other pairs LARGE and the diagonal 0, and then BLA.floyd is applied. A
     * molecule ends just before the first atom whose entry from the molecule's first atom is still
     * LARGE, which treats each molecule as a contiguous index range.
     */
    public static int[] determineMoleculesFloyd(Particles atoms, Bonds bonds){
        int LARGE= 1000000;

        // get the number of atoms
        int numAtoms=atoms.number;
        // initialize the matrices
        int[][] dismatrix=new int[numAtoms][numAtoms];

        System.err.println("Determining molecule bounds with floyd method. This may take a while.");
        // initialize the distance-matrices
        for (int i=0;i<numAtoms;i++){
            for (int j=0;j<numAtoms;j++){
                if (i!=j) dismatrix[i][j]=LARGE;
            else dismatrix[i][j]=0;
            }
        }
        // read the bonds
        int Iat,Jat;
        for (int ii=0;ii<bonds.number;ii++){
                Iat=bonds.I[ii];
                Jat=bonds.J[ii];
                // Both branches set the pair in both directions, so the matrix is symmetric either
                // way.
                if (Iat<Jat){
                    dismatrix[Iat][Jat]=1;
                dismatrix[Jat][Iat]=1;
                }
                else{
                    dismatrix[Jat][Iat]=1;
                dismatrix[Iat][Jat]=1;
                }
        }

        // fill the distance-matrix with the real distances
        BLA.floyd(dismatrix,numAtoms);

        int molecules=0;
        int J = 0;
        // Example: 5 atoms with bonds 0-1, 1-2 and 3-4. From i=0 the first LARGE entry is j=3, so
        // atoms 0 to 2 get molecule 0 and i moves to 3 through i=j-1 plus the loop increment. No
        // entry from 3 is LARGE, so the scan ends.
        for (int i=0;i<numAtoms-1;i++){
            for (int j=i;j<numAtoms;j++){
        if (dismatrix[i][j]==LARGE){
            for (int ii=i;ii<j;ii++) atoms.molecule[ii]=molecules;
            molecules=molecules+1;
            i=j-1;
            // J records where the still-open molecule starts; the loop after the scan fills it up
            // to the last atom.
            J=i+1;
            break;
        }
            }

        }
        // Continuing the example, atoms 3 and 4 get molecule 1, numMolecules becomes 2 and the
        // boundaries are [2,4].
        for (;J<atoms.number;J++){
        atoms.molecule[J] = molecules;
        }
        atoms.numMolecules=molecules+1;
        return getBoundaryAtoms(atoms.molecule);
    }
    /**
     * Turns per-atom molecule numbers into the index of each molecule's last atom. It compares
     * them against a counter that starts at 0 and rises by one at each change, so [0,0,0,1,1]
     * gives [2,4]; an empty array yields [-1].
     */
    public static int[] getBoundaryAtoms(int[] molecule){
        //initiate moleculecounter
        int currentMolecule=0;
        
        // create the arraylist
        ArrayList ba=new ArrayList();
        
        //loop over all the atoms
        for (int ii=0;ii<molecule.length;ii++){
            if (currentMolecule!=molecule[ii]){
                ba.add(new Integer(ii-1));
                currentMolecule++;
            }
        }
        ba.add(new Integer(molecule.length-1));
        
        // fill the array
        int[] boundaryatoms=new int[ba.size()];
        for (int ii=0;ii<ba.size();ii++){
            boundaryatoms[ii]=((Integer)ba.get(ii)).intValue();
        }
        return boundaryatoms;
    }
    
}
