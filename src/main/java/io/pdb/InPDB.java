package io.pdb;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A class for reading PDB files from either PDB web sites or
 * from local files.
 * 
 */
public class InPDB  {

    /** Holds the name of that file */
    String fileName;
    
    /**
     * rcsb is one of the possible web sites that is used to
     * query the PDB database. It can be used by users in the USA
     * and Canada.
     */
    String rcsb="http://www.rcsb.org/pdb/cgi/export.cgi/";
    
    /**
     * nist is one of possible web sites that is used to
     * query the PDB database. It can be used by users in the USA
     * and Canada.
     */
    String nist="http://nist.rcsb.org/pdb/cgi/export.cgi/";
    
    /** 
     * Rutgers is one of possible web sites that is used to
     * query the PDB database. It can be used by users in the 
     * northeastern portions of the USA.
     */
    String rutgers="http://rutgers.rcsb.org/pdb/cgi/export.cgi/";
    
    /**
     * nus is one of possible web sites that is used to
     * query the PDB database. It can be used by anyone
     * in the world, but users in Asia should NOT use this
     * website but should use a closer one!
     */
    String nus="http://pdb.bic.nus.edu.sg/pdb/cgi/export.cgi/";

    String line;
    InputStream is;
    BufferedReader reader;
 
    /** 
     * default Constructor;
     * the file name has to be set before calling
     * readPDBfromWEB
     * @throws IOException 
     */
    public InPDB () throws IOException{	}
    
    /** 
     * InPDB(String s) 1-parameter constructor
     * @param s The name of the file (or PDB id), set to the variable
     * fileName
     * @throws IOException 
     */
    public InPDB (String s) throws IOException {	
    	
    	fileName=s ;
    	}
     
    /** 
     * This method sets up a BufferedReader to the PDB entry fileName,
     * either downloaded from the web or read from a local file, and
     * stores the ATOM coordinates (converted to nm) in pos */
    public void readPDBfromWEB(double[][] pos,boolean web)  {

    	URL url;
 
    // Missing files, bad URLs, I/O errors and an overfull pos end the JVM with exit code 1 instead
    // of throwing.
    try {	
    	// With web set, fileName is taken as a PDB id and fetched from the rcsb address only.
    	if (web){ //Download from WEB
    	String pdburl = rcsb+fileName+".pdb?"+
    	"format=PDB&pdbId="+fileName+"&compression=None";
    	
    	String toload=pdburl;
    	url = new URL(toload);
         is = url.openStream();
       reader = new BufferedReader(new InputStreamReader(is));
    	}
    	else { // take local pdb file 
    		try{
    		reader = new BufferedReader(new FileReader(fileName));
    		}
    		catch( FileNotFoundException e ){
    		    System.out.println("PDB file " + fileName + " not found! Abort");
    		    System.exit(1);
    		}
    	}
    	  // start Parsing and reading atom section:
    	  int i=0;    
          while ((line = reader.readLine()) != null ) {
        	
              // HETATM and all other records are skipped; the ATOM records of every MODEL are
              // stored one after another.
              if (line.startsWith("ATOM" )) {  
            	  
            // pos needs one row of length 3 per ATOM record.
            try {
            // Columns 31-38, 39-46 and 47-54 hold x, y, z in Angstrom; e.g. "  12.345" becomes
            // 1.2345 nm. A line shorter than 54 characters throws StringIndexOutOfBoundsException,
            // which is not caught here.
            pos[i][0]= Double.valueOf(line.substring(30,38).trim()).doubleValue()/10;
            pos[i][1]= Double.valueOf(line.substring(38,46).trim()).doubleValue()/10;
            pos[i][2]= Double.valueOf(line.substring(46,54).trim()).doubleValue()/10;
            }
            catch( ArrayIndexOutOfBoundsException e )   {
            	System.out.println("Position array to small! Failure to parse line: "+line);
            	System.exit(1);
            }
            	
            i++;
              }
        }
  } catch (MalformedURLException mue) {
		System.out.println("MalformedURLException happened.");
		 mue.printStackTrace();
		 System.exit(1);
	 } catch (IOException ioe) {
		System.out.println("IOException happened.");
		 ioe.printStackTrace();
		System.exit(1);
	 } finally {
		 try {
					 if (is != null) is.close();
					 if (reader != null) reader.close();
				 } catch (IOException ioe) {
					// nothing to see here
			}
		 }
  }

}
