package io.g96.out;

import conformation.HydrogenBonds;

import contrib.PrintfFormat;

import core.AtomSpecifier;
import core.Particles;

import forcefield.Bonds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * class to print statistics of hydrogen bonds
 * 
 *
 **/

public class HBondFormatter 
{
	
	static final String g96Comment = "# ";

	// Variables used for Output
	static final PrintfFormat formatHBNum = new PrintfFormat("%5i");
	static final PrintfFormat FormatMolNum = new PrintfFormat("%3i");
	static final PrintfFormat FormatResNum = new PrintfFormat("%5i");
	static final PrintfFormat FormatResName = new PrintfFormat("%5s");
	static final PrintfFormat FormatAtomNumber = new PrintfFormat("%5i");
	static final PrintfFormat Formatdistance = new PrintfFormat("%5.2f");
	static final PrintfFormat FormatAtomName = new PrintfFormat("%5s");
	static final PrintfFormat FormatAngle = new PrintfFormat("%6.1f");
	static final PrintfFormat FormatOccur = new PrintfFormat("%9i");
	static final PrintfFormat FormatOccurPerc = new PrintfFormat("%7.1f");
	static final PrintfFormat timeFormat = new PrintfFormat("%9.2f");
	static final PrintfFormat hbFormat = new PrintfFormat("%7i");

	static final String end = "END\n";
	
	/**
	 * The given title block is appended after the analysis settings and a blank line.
	 */
	public static String title(String titleBlock, double maxDistance, double minAngle) {
		return "TITLE\n" +
		"esra: Hydrogen bond analysis.\n" +
		"Maximum distance: "+maxDistance+"\n" +
		"Minimum angle: "+minAngle+"\n" +
		"\n" + titleBlock+"\n" +
		end;
	}

	public static String timeSeriesBlockName() {
		return "TIMESERIES\n" + g96Comment + "   time      hb";
	}
	
	/**
	 * Processes HB block options.
	 * 
	 * Reads which donor, hydrogen and acceptor atoms to analyse.
	 * @param arguments parsed options ("donors", "acceptors", "intermolecule").
	 * @param particles current topology particles.
	 * @param bondh bonds involving hydrogens.
	 * @return the hydrogen bond definitions.
	 * @throws IOException
	 */
	public static HydrogenBonds.HBDefinitions getHBDefinitions(HashMap arguments, Particles particles, Bonds bondh) throws IOException {
			// interpret command line arguments
			
			// check donors
			ArrayList argument = (ArrayList) arguments.get("donors");
			int possibleDonors[] = AtomSpecifier.getAtomNumbers(argument, particles);
			// acceptors
			argument = (ArrayList) arguments.get("acceptors");
			int [] possibleAcceptors = AtomSpecifier.getAtomNumbers(argument, particles);

			// add user-defined particles
			HydrogenBonds.HBDefinitions def = (new HydrogenBonds()).new HBDefinitions(possibleDonors, possibleAcceptors, bondh);
	
			// check if we are asked for intermolecular hydrogen bonds only
			argument = (ArrayList) arguments.get("intermolecule");
			// The "intermolecule" option must be present with at least one value, or this throws;
			// any value other than "yes" keeps intramolecular bonds.
			String what = (String) argument.get(0);
			if (what.equals("yes")) {
				// remove intramolecular hydrogen bonds
				int[][] tmp = HydrogenBonds.removeIntraMolecularHBonds(def.hydrogens, def.acceptors, particles.molecule);
				int[] hydrogens = tmp[0];
				int[] acceptors = tmp[1];

				// find appropriate donors for the new hydrogens
				int[] donors = HydrogenBonds.findDonors(hydrogens, bondh);
				// rebuild the definitions without intramolecular hydrogen bonds
				def = (new HydrogenBonds()).new HBDefinitions(donors, hydrogens, acceptors);
			}
			
			return def;
	}
	

	/**
	 * 
	 * @param particles
	 * @param hbdef
	 * @param hbStats
	 * @param cutoff statistics are printed whenever a HB is at least cutoff% in time.
	 */
	public static String printStatistics(Particles particles, HydrogenBonds.HBDefinitions hbdef, HydrogenBonds.HBTrajectoryStats hbStats, double cutoff) {
		
		String ss = ""; 
	
		// print HB summary:
		ss += "STATISTICS\n";
		ss += "# Possible number of hydrogen-bonds.\n";
		ss += hbdef.size+"\n";
		ss += "# Number of frames scanned.\n";
		ss += hbStats.numFrames+"\n";

		String HbNumString = "HB";
		String HbNumDesc = "Hydrogen bond index";
		ss += g96Comment+HbNumString+": "+HbNumDesc+"\n";

		String molNumString = "MN";
		String molNumDesc = "molecule number";
		ss += g96Comment+molNumString+": "+molNumDesc+"\n";

		String resNumString = "RN";
		String resNumDesc = "residue number";
		ss += g96Comment+resNumString+": "+resNumDesc+"\n";

		String resNameString = "RNAM";
		String resNameDesc = "residue name";
		ss += g96Comment+resNameString+": "+resNameDesc+"\n";

		String atomNumberString = "ANUM";
		String atomNumberDesc = "atom number";
		ss += g96Comment+atomNumberString+": "+atomNumberDesc+"\n";
		
		String atomNameString = "ANAM";
		String atomNameDesc = "atom name";
		ss += g96Comment+atomNameString+": "+atomNameDesc+"\n";

		String distString = "<D>";
		String distDesc = "hydrogen-acceptor distance (averaged over hydrogen bond occurences)";
		ss += g96Comment+distString+": "+distDesc+"\n";
		
		String angleString = "<A>";
		String angleDesc = "donor-hydrogen-acceptor angle (averaged over hydrogen bond occurences)";
		ss += g96Comment+angleString+": "+angleDesc+"\n";

		String occurString = "NOCCUR";
		String occurDesc = "number of occurences";
		ss += g96Comment+occurString+": "+occurDesc+"\n";

		String occurPercString = "%";
		String occurPercDesc = "number of occurences (percent of trajectory)";
		ss += g96Comment+occurPercString+": "+occurPercDesc+"\n";


		ss += g96Comment+"(donor heavy atom) - (hydrogen) :: (acceptor heavy atom)\n";
		ss += g96Comment+"\n";
		
		// The header column widths are matched by hand to the widths in the format fields used
		// below.
		ss += g96Comment+" "+HbNumString + " "+molNumString+ "   "+resNumString+ " " +resNameString+ " "+ atomNumberString +" " + atomNameString +" -  " + atomNumberString + " " + atomNameString + " ::  " + atomNumberString + " " +atomNameString+"   "+resNumString+ " " +resNameString+ " "+molNumString+"     "+distString+"      "+angleString+"   "+occurString+"      "+occurPercString +"\n";
		
		for(int ii = 0; ii < hbdef.size; ii++) {
			int donor    = hbdef.donors[ii];
			int hydrogen = hbdef.hydrogens[ii];
			int acceptor = hbdef.acceptors[ii];
			
			double distance = hbStats.averageDistance(ii);
			double angle = hbStats.averageAngle(ii);
			int occurence = hbStats.occurences[ii];
			// The cutoff is compared with the percentage as printed, e.g. 2 occurrences in 3
			// frames give 66.67, printed as 66.7.
			double occurencePercent = occurence*100d/hbStats.numFrames;
			
			// print only the most important HBonds
			if (occurencePercent<cutoff)
				continue;
			
			// Build formatted output line
			ss += formatHBNum.sprintf(ii)+FormatMolNum.sprintf(particles.molecule[donor]+1)+FormatResNum.sprintf(particles.rnum[donor])+FormatResName.sprintf(particles.rname[donor])+ FormatAtomNumber.sprintf(donor+1)+ FormatAtomName.sprintf(particles.name[donor]) + " - " + FormatAtomNumber.sprintf(hydrogen+1)+ FormatAtomName.sprintf(particles.name[hydrogen]) + " :: " + FormatAtomNumber.sprintf(acceptor+1) + FormatAtomName.sprintf(particles.name[acceptor])+FormatResNum.sprintf(particles.rnum[acceptor])+FormatResName.sprintf(particles.rname[acceptor])+FormatMolNum.sprintf(particles.molecule[acceptor] +1)+ "   "+Formatdistance.sprintf(distance) + "   "+FormatAngle.sprintf(angle) + FormatOccur.sprintf(occurence) + FormatOccurPerc.sprintf(occurence*100d/hbStats.numFrames) + "\n";
		}	
		
		ss += end;
		
		return ss;
	}
	

	/**
	 * prints the occurences of the hydrogen bonds for each frame.
	 * @param hbonds presence of each hydrogen bond in this frame
	 * @param time time of the frame
	 */
	public static String printTsFrame(boolean[] hbonds, double time) {
		String ts = "";
		
		for (int ii = 0; ii < hbonds.length; ii++) {
			// skip all hb's that are not present
			if (!hbonds[ii])
				continue;
			// if a hbond is present, print the hbond number
			ts += timeFormat.sprintf(time) + " " + hbFormat.sprintf(ii) + "\n";
		}
		
		return ts;
	}
}
