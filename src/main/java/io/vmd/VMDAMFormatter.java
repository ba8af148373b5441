package io.vmd;

import contrib.PrintfFormat;

import java.io.IOException;
import java.io.StringWriter;

public class VMDAMFormatter{
  
  // Coordinate format used by VMDAM.
  static final PrintfFormat coordFormat = new PrintfFormat("%8.3f");

  /**
   * Replaced on every format call, so results from earlier calls are not kept.
   */
  StringWriter out; // stores formatted input.

  /**
   * Not reset by format, so the ten-per-line count carries over from one call into the next on the
   * same formatter.
   */
  int count = 0;

  public VMDAMFormatter(){System.out.println("");}

  /**
     Build the output string. Loop over the particles, printing out
     the coordinates.
    */
  public String format(double[][] pos) throws IOException{
    
    out = new StringWriter();

    for(int ii=0;ii<pos.length;ii++){
      for(int jj=0;jj<3;jj++){
        // Every value is scaled by 10 before printing, e.g. 0.153 prints as "   1.530".
        out.write(coordFormat.sprintf(pos[ii][jj] /* = Angstrom */ * 10));
        count = count + 1;
        if(count==10){ 
          out.write("\n"); // max 10 coords per line.
          count = 0;
        }
      }
      // Ends every particle's line, so a particle's three values never share a line with the next
      // particle.
      out.write("\n"); // it does not have to be a new line.
                       // this is for readability.
    }

    return out.toString(); // return the result.
  }
}
