package io.mol2;

import core.Particles;
import core.SimSystem;

import forcefield.Bonds;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Reads a mol2 file in two steps: readMol2fromfile() collects the raw atom and bond lines, then
 * parseParticles() and parseSystem() build objects from them.
 */
public class InMol2  {

    /** Holds the name of that file */
   String fileName ;
    
    /** this array holds the atom block as Strings */
	ArrayList  Atomblock=new ArrayList();
	ArrayList  Bondblock= new ArrayList();
 
	String line;
	
	
	/**
	 * Filled by an instance initializer, so the map stays empty until the first InMol2 is
	 * constructed.
	 */
	public static final HashMap sybylToG96IAC = new HashMap();
	  {
	    // correspondance between sybyl and gromos atom types
	    sybylToG96IAC.put("C.3", new Integer(14));
	    sybylToG96IAC.put("C.2", new Integer(14));
	    sybylToG96IAC.put("C.1", new Integer(14));
	    sybylToG96IAC.put("C.ar", new Integer(14));
	    sybylToG96IAC.put("C.cat", new Integer(14)); //carbocation (C+)
	    sybylToG96IAC.put("H", new Integer(18)); //All Hydrogens
	    sybylToG96IAC.put("N.3", new Integer(6));
	    sybylToG96IAC.put("N.2", new Integer(5));
	    sybylToG96IAC.put("N.1", new Integer(5)); //N.1 idem as N.2
	    sybylToG96IAC.put("N.am", new Integer(5));
	    sybylToG96IAC.put("N.pl3", new Integer(5));
	    sybylToG96IAC.put("N.ar", new Integer(8));
	    sybylToG96IAC.put("N.4", new Integer(7)); //Nitrogen with 4 neighbours
	    sybylToG96IAC.put("O.3", new Integer(3));
	    sybylToG96IAC.put("O.2", new Integer(1));
	    sybylToG96IAC.put("O.co2", new Integer(2)); //Oxygen in Carboxylic acids
	    sybylToG96IAC.put("S.3", new Integer(20)); 
	    sybylToG96IAC.put("S.2", new Integer(20));
	    sybylToG96IAC.put("S.O2", new Integer(20));
	    sybylToG96IAC.put("S.O2", new Integer(20));
	    sybylToG96IAC.put("P.3", new Integer(27));
	    sybylToG96IAC.put("F", new Integer(29));
	    sybylToG96IAC.put("Cl", new Integer(30));
	    sybylToG96IAC.put("Br", new Integer(31));
	    sybylToG96IAC.put("I", new Integer(35));
	    
	    // Fallback for atom types not listed above; parseParticles() depends on this key being
	    // present.
	    sybylToG96IAC.put("unknown", new Integer(19));
	    }
	
	
	
    /** 
     * 0-parameter default Constructor;
     * the file name has to be set before calling
     * readMol2fromfile()
     * @throws IOException 
     */
    public InMol2 () throws IOException{
    	
    	}
   
 
    /** 
     * InMol2(String s) 1-parameter constructor
     * @param s The name of the file, set to the variable fileName
     * @throws IOException 
     */
    public InMol2 (String s) throws IOException {	
    	this ();
    	fileName=s ;
    	
    }
    
     
    
    /**
   This method sets up a BufferedReader to the file filename, and
   set the Bondblock and the Atomblock */
    public void readMol2fromfile() throws IOException  {
    	BufferedReader reader = new BufferedReader(new FileReader(fileName)); 
    	while ((line = reader.readLine()) != null) { 
    		//Do the ATOM Block
    		if (line.startsWith("@<TRIPOS>ATOM" )) {
    			// read the next line:
        	line = reader.readLine(); 
        		while (line != null) {
        			
        			// The "@" header that ends the block stays in line, so the BOND check below
        			// sees it without another read.
        			if (line.startsWith("@"))  break;
        			Atomblock.add(line);
        			
        			line = reader.readLine();
        		} //end of while loop 
        }//closes if statement

    		// Do the Bond Block
    		
    		if (line != null && line.startsWith("@<TRIPOS>BOND")) {
            	line = reader.readLine(); 
            		while (line != null) {
            			
            			// This ending header is dropped by the next outer read, so an ATOM section
            			// directly after BOND is skipped. Repeated calls append to the same lists.
            			if (line.startsWith("@"))  break;
            			Bondblock.add(line);
            			
            			line = reader.readLine();
            		} //end of while loop 
            }//closes if statement

    }//end of while loop
    	reader.close();
    }//end of function
    
    /**
     * parseParticles() assumes that readMol2fromfile()
     * has already been called.
     * This method returns the particles containing
     * the information from the atom block of the mol2 file.
     * 
     * @return the particles from the mol2 file
     */
    public Particles parseParticles( ) {

    
        // One particle per atom line; a blank or short line makes nextToken() throw
        // NoSuchElementException.
        Particles particles = new Particles(Atomblock.size());
    String sybtype="";
        for (int i = 0; i < particles.number; i++) {
           line = (String) Atomblock.get(i);
          
           StringTokenizer tok = new StringTokenizer(line, " ");
           particles.anum[i] = Integer.parseInt(tok.nextToken().trim());
           particles.name[i] = tok.nextToken().trim();
           // Angstrom to nm, e.g. 12.5 becomes 1.25.
           particles.pos[i][0] = Double.parseDouble(tok.nextToken().trim())/10.0; //Convert to nm
           particles.pos[i][1] = Double.parseDouble(tok.nextToken().trim())/10.0; //Convert to nm
           particles.pos[i][2] = Double.parseDouble(tok.nextToken().trim())/10.0; //Convert to nm
           // the sybyl atom type follows the coordinates
           sybtype = tok.nextToken().trim();
           if (sybylToG96IAC.containsKey(sybtype))
           particles.IAC[i]=((Integer)sybylToG96IAC.get(sybtype)).intValue() ;
           else
           particles.IAC[i]=((Integer)sybylToG96IAC.get("unknown")).intValue() ;
           
           // Fields in order: id, name, x, y, z, type, substructure id, substructure name, charge;
           // later fields are ignored.
           particles.rnum[i] = Integer.parseInt(tok.nextToken().trim());
           particles.rname[i] = tok.nextToken().trim();
           particles.charge[i] = Double.parseDouble(tok.nextToken().trim());
           
        }

        return particles;
   
    }

    /**
     * Only bonds are set on the returned system; atom ids stay as written in the file, not shifted
     * to zero-based, and the bond type is ignored.
     */
    public SimSystem parseSystem() {
    	 SimSystem system = new SimSystem();
    	
    	 Bonds bonds = new Bonds(Bondblock.size());
    	 for (int i = 0; i < bonds.number; i++) {
             line = (String) Bondblock.get(i);
             StringTokenizer tok = new StringTokenizer(line, " ");
             tok.nextToken().trim(); // skip the bond id
             bonds.I[i] = Integer.parseInt(tok.nextToken().trim());
             bonds.J[i] = Integer.parseInt(tok.nextToken().trim());
         }
    	 
          
    	 system.bond = bonds;
    	
    	 return system;
 	 
    }


}
