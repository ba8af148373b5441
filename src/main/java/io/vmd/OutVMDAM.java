package io.vmd;

import io.TrajectoryWriter;

import java.io.IOException;

/**
 * Write a Trajectory to the VMD AsciiMesh file format.
 * This is a simple format consisting of the coordinates of
 * a fixed set of particles (e.g. a molecular surface).
 */
public class OutVMDAM extends TrajectoryWriter{
  
  
  
  /**
   * Create a trajectory writer. Set the title for
   * the file which will be created.
   * @param title title for the files.
   * @throws IOException if a file input error occurs.
   */
  public OutVMDAM(String title) throws IOException{
    // The title is handed to the base class; writeTitle below writes nothing, so no header text
    // reaches an AsciiMesh file.
    super(title);
  }
  
  /**
   * Create a trajectory writer. Set the filename for the
   * file which will be created and set the title for the
   * file.
   * @param fName filename for the files.
   * @param title title for the files.
   * @throws IOException if a file input error occurs.
   */
  public OutVMDAM(String fName, String title)
  throws IOException{
    super(fName, title);
  }

  /**
   * Intentionally empty: an AsciiMesh file is coordinates only, with no title block.
   */
  public void writeTitle(String title) throws IOException{//empty
  }
  
  // @todo todo here we should take the "string-ready" data type as
  // @todo argument.  not the Frame. The Frame has all the info.
  /**
   * Write the information in a frame into an VMD AsciiMesh
   * File. This is a simple routine. all the formatting work is
   * done in the VMDAMFormatter class.
   */
  public void writeFrame(double time, int step,
      double[][] positions, double[] box,
      String[] atomNames, String[] residueNames, int[] residueNumbers)
      throws IOException {
    
    // write frame. convert positions to std units.

    // as we have no input file like in the g96 case
    // there is no problem to do this without a formatter
    // object.
    VMDAMFormatter out = new VMDAMFormatter();
    // Only positions are used; time, step, box and all name and number arrays are ignored. Each
    // call appends one frame to the same file.
    outFile.write(out.format(positions));

    // flush output.
    outFile.flush();
  }

}
