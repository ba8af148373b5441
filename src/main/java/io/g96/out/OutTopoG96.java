/*
 * Writes a block-structured topology text file in which each block is a keyword line, a count
 * line, the entries and an END line. The four-argument constructor opens the file and writes the
 * TITLE, TOPPHYSCON, TOPVERSION and ATOMTYPENAME blocks at once. writeTopo then appends, in a
 * fixed order, residue names, solute atoms with their exclusions and 1-4 pairs, each bonded type
 * table followed by its H and non-H instance lists, LJ pair parameters, and solvent atoms and
 * constraints. Bonded, pair and solvent-constraint atom indices are held zero-based and pass
 * through add to become one-based. writeTopo closes the writer, so it runs once, after the
 * four-argument constructor.
 */
package io.g96.out;

import contrib.PrintfFormat;

import core.G96SolventTopology;
import core.Particles;
import core.SimSystem;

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
import forcefield.LJType;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;

public class OutTopoG96 {
    
    final String format = "%15.9f";
    /**
     * Solute atom count copied from atoms.number; it bounds every per-atom loop in writeTopo.
     */
    final int size;
    /**
     * Opened only by the four-argument constructor and closed at the end of writeTopo.
     */
    PrintWriter pw;
    Particles atoms;
    SimSystem sys;
    InteractionParameters intpara;
    
    final PrintfFormat PfF = new PrintfFormat("%15.9f");
    /**
     * Default-locale formatter that the constructor fixes to exactly five fraction digits; used
     * for SOLUTEATOM masses and charges, so 12.011 prints as 12.01100.
     */
    final NumberFormat nf = NumberFormat.getInstance();
    
    /**
     * Builds a header line plus one fixed-width line per atom, so the array has numAtoms+1
     * entries. Exclusions are looked up with one-based indices and only for later atoms, so each
     * pair is listed once, at its lower atom. Example: if atom 0 excludes atoms 1 and 2, its line
     * ends with the count 2 and then 2 and 3.
     */
    public static String[] soluteAtomFormatter(int numAtoms, int[] atomNumbers, int[] residueNumbers, String[] atomNames, int[] IAC, double[] masses, double[] charges, int[] chargeGroups, DenseExclusions exclusions, DenseExclusions one4Exclusions) {
        PrintfFormat atomNumberFormat = new PrintfFormat("%5i");
        PrintfFormat atomNameFormat = new PrintfFormat("%4s");
        PrintfFormat iacFormat = new PrintfFormat("%4i");
        PrintfFormat massFormat = new PrintfFormat("%10.5f");
        PrintfFormat chargeFormat = new PrintfFormat("%10.5f");
        PrintfFormat chargeGroupFormat = new PrintfFormat("%2i");
        PrintfFormat nExclusionFormat = new PrintfFormat("%2i");
        PrintfFormat exclusionFormat = new PrintfFormat("%2i");
        ArrayList block = new ArrayList();
        block.add("#ATOM ANM  IACM MASS        CGMICGM MAE MSAE");
        for(int ii=0; ii<numAtoms; ++ii){
            String line = new StringBuffer(String.valueOf(atomNumberFormat.sprintf(atomNumbers[ii]))).append(" ").append(atomNameFormat.sprintf(atomNames[ii])).append(" ").append(iacFormat.sprintf(IAC[ii])).append(" ").append(massFormat.sprintf(masses[ii])).append(" ").append(chargeFormat.sprintf(charges[ii])).append(" ").append(chargeGroupFormat.sprintf(chargeGroups[ii])).append(" ").toString();
            int count=0;
            // The count is needed first because it precedes the partner list on the line.
            for(int jj=ii+1; jj<numAtoms; ++jj){
                if(exclusions.get(ii+1,jj+1)) count++;
            }
            line = new StringBuffer(String.valueOf(line)).append(nExclusionFormat.sprintf(count)).append(" ").toString();
            for(int jj=ii+1; jj<numAtoms; ++jj){
                if(exclusions.get(ii+1, jj+1)) line = new StringBuffer(String.valueOf(line)).append(exclusionFormat.sprintf(jj+1)).append(" ").toString();
            }
            block.add(line);
        }
        String[] lines = (String[])block.toArray(new String[0]);
        return lines;
    }
    
    /**
     * Truncates any existing file (append is false) and writes the header blocks before the fields
     * are assigned.
     */
    public OutTopoG96(Particles atoms, SimSystem sys, InteractionParameters intpar, String fileName) throws IOException {
        pw = new PrintWriter(new BufferedWriter(new FileWriter(fileName, false)));
        
        // write header
        pw.println(G96GenericFormatter.format("TITLE", new String[0]));
        pw.println("TOPPHYSCON");
        // FPEPSI and then HBAR, one value per line.
        pw.println(sys.FPEPSI);
        pw.println(sys.HBAR);
        pw.println("END");
        
        pw.println("TOPVERSION");
        pw.println(intpar.topversion);
        pw.println("END");
        
        pw.println("ATOMTYPENAME");
        pw.println(intpar.atomtypes.size());
        for(int i=0; i < intpar.atomtypes.size();i++)
            pw.println((String)intpar.atomtypes.get(i));
        pw.println("END");        

        this.atoms = atoms;
        this.sys = sys;
        this.intpara = intpar;
        this.size = atoms.number;

        // init decimal format with five fraction digits
        nf.setMinimumFractionDigits(5);
        nf.setMaximumFractionDigits(5);
    }

    /**
     * Assigns only size; the writer, atoms, sys and intpara stay unset.
     */
    public OutTopoG96 () throws IOException
    {
        this.size = 0;
    }
    
    final void end() {
        pw.println("END");
    }
    
    final void println(String what) {
        pw.println(what);
    }
    
    /**
     * Writes the solvent blocks from a default-constructed G96SolventTopology.
     */
    public final void writeTopo() throws IOException
    {
        writeTopo(new G96SolventTopology());
    }

    public final void writeTopo (G96SolventTopology solvent) throws IOException
    {
        ArrayList tmp = new ArrayList();
        
        println("RESNAME");
        
        // A residue name is added whenever the residue number differs from that of the previous
        // atom. For numbers 1,1,2,2,1 this gives three names. Index 0 is read directly, so at
        // least one atom is required.
        int rnum = atoms.rnum[0];
        tmp.add(atoms.rname[0]);
        for(int i = 1;i<size;i++){
            if(rnum != atoms.rnum[i]){
                tmp.add(atoms.rname[i]);
                rnum = atoms.rnum[i];
            }
        }
        pw.println(tmp.size());
        
        for(int i = 0;i<tmp.size();i++){
            pw.println((String)tmp.get(i));
        }
        
        end();
        
        println("SOLUTEATOM");
        
        pw.println(atoms.number);
        
        for(int i = 0; i<size; i++){
            // Atom and residue numbers print as stored, while partner indices j are zero-based and
            // go through add.
            pw.print(new StringBuffer(String.valueOf(atoms.anum[i])).append(" ").toString());
            
            pw.print(new StringBuffer(String.valueOf(atoms.rnum[i])).append(" ").toString());

            
            pw.print(new StringBuffer(String.valueOf(atoms.name[i])).append(" ").toString());
            pw.print(new StringBuffer(String.valueOf(atoms.IAC[i])).append(" ").toString());
            pw.print(new StringBuffer(String.valueOf(nf.format(atoms.mass[i]))).append(" ").toString());
            pw.print(new StringBuffer(String.valueOf(nf.format(atoms.charge[i]))).append(" ").toString());
            
            pw.print(new StringBuffer(String.valueOf(atoms.chgrp[i])).append(" ").toString());
           
            // Exclusions come from exclusionmap with one-based indices, counting only j>i, so each
            // pair appears once. The first line per atom holds the fields, the count and the
            // partners.
            int count = 0;
            for(int j = i+1;j < size;j++){
                if(sys.exclusionmap.get(i+1,j+1)) {
                    count++; 
                }
            }
            pw.print(new StringBuffer(String.valueOf(count)).append(" ").toString());            
            
            for(int j = i+1;j < size;j++){
                if(sys.exclusionmap.get(i+1,j+1)) {
                    pw.print(new StringBuffer(String.valueOf(add(j))).append(" ").toString());   
                }
            }pw.println();

            // A second line per atom lists 1-4 pairs from lj14map in the same way; with i=0 and
            // one partner at j=3 it prints "1 4 ".
            count = 0;
            for(int j = i+1;j < size;j++){
                if(sys.lj14map.get(i+1,j+1)) {
                    count++; 
                }
            }
            pw.print(new StringBuffer(String.valueOf(count)).append(" ").toString());            
            
            for(int j = i+1;j < size;j++){
                if(sys.lj14map.get(i+1,j+1)) {
                    pw.print(new StringBuffer(String.valueOf(add(j))).append(" ").toString());   
                }
            }pw.println();            

        }
        
        end();
        
        println("BONDTYPE");
        pw.println(intpara.BondType.size());
        
        // Type tables are keyed by the decimal string of the one-based index, so keys "1" to
        // size() are expected to be present.
        for(int i = 0; i<intpara.BondType.size();i++){
            Integer key = new Integer(i+1);
            BondType bt = (BondType)intpara.BondType.get(key.toString());
            pw.println(new StringBuffer(String.valueOf(bt.Kb)).append(" ").append(bt.b0).toString());
        }
        
        end();
        
        // Each instance block (H first, then non-H) follows its type table, and type indices are
        // printed unchanged.
        printBondBlock("BONDH",sys.bondh);
	
        printBondBlock("BOND",sys.bond);
        
        println("BONDANGLETYPE");
        pw.println(intpara.BondAngleType.size());
        
        for(int i = 0; i < intpara.BondAngleType.size(); i++){
            Integer key = new Integer(i+1);
            BondAngleType bat = (BondAngleType)intpara.BondAngleType.get(key.toString());
            pw.println(new StringBuffer(String.valueOf(bat.Kth)).append(" ").append(bat.thtopo).toString());
        }
        
        end();
        
        printangle("BONDANGLEH",sys.angh);
        
        printangle("BONDANGLE",sys.ang);
        
        println("IMPDIHEDRALTYPE");
        pw.println(intpara.ImpDihedralType.size());
        
        for(int i = 0; i < intpara.ImpDihedralType.size(); i++){
            Integer key = new Integer(i+1);
            ImpDihedralType idt = (ImpDihedralType)intpara.ImpDihedralType.get(key.toString());
            pw.println(new StringBuffer(String.valueOf(idt.Kzetatopo)).append(" ").append(idt.zeta0topo).toString());
        }
        
        end();
        
        printimpdih("IMPDIHEDRALH",sys.idihh);
        
        printimpdih("IMPDIHEDRAL",sys.idih);
	
        println("DIHEDRALTYPE");
        pw.println(intpara.DihedralType.size());
        
        for(int i = 0; i < intpara.DihedralType.size(); i++){
            Integer key = new Integer(i+1);
            DihedralType dt = (DihedralType)intpara.DihedralType.get(key.toString());
            pw.println( new StringBuffer(String.valueOf(dt.K)).append(" ").append(dt.PD).append(" ").append(dt.NP).toString());
        }
        
        end();
        
        printdih("DIHEDRALH",sys.dihh);
        
        printdih("DIHEDRAL",sys.dih);
        
        pw.println("LJPARAMETERS");
        pw.println(sys.ljmap.size());
        
        // Writes the lower triangle of type pairs as "j i C12 C6 CS12 CS6". With 3 types this
        // gives the pairs 1 1, 1 2, 2 2, 1 3, 2 3 and 3 3, six lines. The count line above comes
        // from ljmap.size().
        for(int i=1; i<=sys.ljmap.types(); i++) {
            for (int j=1; j<=i; j++) {
                LJType ljt = sys.ljmap.get(j,i);
                pw.println( new StringBuffer(String.valueOf(j)).append(" ").append(i).append(" ").append(ljt.C12).append(" ").append(ljt.C6).append(" ").append(ljt.CS12).append(" ").append(ljt.CS6).toString());
            }
        }
        
        end();

        pw.println("SOLVENTATOM");

        pw.println(solvent.numAtoms);
        
        // Solvent atoms are numbered 1..numAtoms by loop position, and their mass and charge print
        // with default double formatting rather than nf.
        for (int i = 0; i < solvent.numAtoms; i++)
        {
            pw.print(new StringBuffer(String.valueOf(i+1)).append(" ").toString());
            pw.print(new StringBuffer(String.valueOf(solvent.name[i])).append(" ").toString());
            pw.print(new StringBuffer(String.valueOf(solvent.IAC[i])).append(" ").toString());
            pw.print(new StringBuffer(String.valueOf(solvent.mass[i])).append(" ").toString());
            pw.println(solvent.charge[i]);
        }

        end();
        
        pw.println("SOLVENTCONSTR");
        
        pw.println(solvent.constraints.number);
        
        for(int i = 0;i < solvent.constraints.number; i++)
        {
            // Constraint atom indices are zero-based within the solvent and become one-based here.
            pw.print(new StringBuffer(String.valueOf(add(solvent.constraints.I[i]))).append(" ").toString());
            pw.print(new StringBuffer(String.valueOf(add(solvent.constraints.J[i]))).append(" ").toString());
            pw.println(solvent.constraints.b0[i]);
        }

        end();

        // Flushes and then closes, so later writes through this object are lost.
        pw.flush();
        
        close();
    }
    
    /**
     * The entry count is Kb.length, so I, J and bt must have at least that many entries. Each line
     * is I J type, with one-based atoms.
     */
    public final void printBondBlock(String type, Bonds bond){
        println(type);
        pw.println(bond.Kb.length);
        
        for(int i = 0;i<bond.Kb.length;i++){
            pw.println(new StringBuffer(String.valueOf(add(bond.I[i]))).append(" ").append(add(bond.J[i])).append(" ").append(bond.bt[i]).toString());
        }
        end();
    }
    
    /**
     * Same layout as printBondBlock for angles: three one-based atoms and a type index, with the
     * count from Kth.length.
     */
    private final void printangle(String type, Angles ang){
        println(type);
        
        pw.println(ang.Kth.length);
        
        for(int i = 0;i<ang.Kth.length;i++){
            pw.println(new StringBuffer(String.valueOf(add(ang.I[i]))).append(" ").append(add(ang.J[i])).append(" ").append(add(ang.K[i])).append(" ").append(ang.at[i]).toString());
        }
        end();
    }
    
    /**
     * Improper dihedral lines hold four one-based atoms and a type index; the count comes from
     * Kzeta.length.
     */
    private final void printimpdih(String type, ImproperDihedrals idh){
        println(type);
        pw.println(idh.Kzeta.length);
        
        for(int i=0; i<idh.Kzeta.length;i++){
            pw.println(new StringBuffer(String.valueOf(add(idh.I[i]))).append(" ").append(add(idh.J[i])).append(" ").append(add(idh.K[i])).append(" ").append(add(idh.L[i])).append(" ").append(idh.idht[i]).toString());
        }
        end();
    }

    /**
     * Dihedral lines hold four one-based atoms and a type index; the count comes from K.length.
     */
    private final void printdih(String type, Dihedrals dh){
        println(type);
        pw.println(dh.K.length);
        
        for(int i = 0; i < dh.K.length; i++){
            pw.println(new StringBuffer(String.valueOf(add(dh.I[i]))).append(" ").append(add(dh.J[i])).append(" ").append(add(dh.K[i])).append(" ").append(add(dh.L[i])).append(" ").append(dh.dt[i]).toString());
        }
        end();
    }
    
    /**
     * Maps a zero-based internal index to one-based file numbering, so 0 becomes 1.
     */
    private final int add(int i){
	return i+1;
    }

    void close() {
	pw.close();
    }

}
