/*
 * Splits an upper-cased title into PDB TITLE lines of at most 59 characters, numbering each line
 * after the first.
 */
package io.pdb;

import contrib.PrintfFormat;

import java.io.IOException;

public class PDBTitleFormatter {
    /** Format for creating continuation lines in TITLE records */
    static final PrintfFormat continuationFormat = new PrintfFormat("%2d ");

    public static String format(String title) throws IOException {
        // write TITLE record(s); 2-9, 11-70, 71-80 (10-ignored)
        String upperTitle = title.toUpperCase();
        String pdbTitle = "";
        // Ceiling division: 120 characters give (120+58)/59 = 3 lines; an empty title yields an
        // empty string.
        int numLines = (upperTitle.length() + (80-21) - 1)/(80-21);
        for (int ii=0; ii<numLines; ii++) {
            pdbTitle += "TITLE ";
            // Three spaces match the width of the continuation number, aligning the text.
            if (ii == 0) pdbTitle += "   ";
            else pdbTitle += continuationFormat.sprintf(ii+1);
            int lowerBound = ii*(80-21);
            int upperBound = (ii+1)*(80-21);
            if (upperBound > upperTitle.length()) upperBound = upperTitle.length();
            pdbTitle += upperTitle.substring(lowerBound,upperBound) + "\n";
        }
        return pdbTitle;
    }
}
