package io.ralvinia;

import contrib.PrintfFormat;

import fenneTo.BLA;
import fenneTo.Statistics;

import io.TrajectoryWriter;

import java.io.IOException;

public class OutRalviNia extends TrajectoryWriter{

  static final PrintfFormat ralviNiaIntFormat = new PrintfFormat("%8d");
  static final PrintfFormat ralviNiaDoubleFormat= new PrintfFormat("%12.5E");
  
  public OutRalviNia(String title) throws IOException{
    super(title);
  }
  
  public OutRalviNia(String fileName, String title) throws IOException{
    super(fileName, title);
  } 
  
  /**
   * Write a title. That are four lines in the form
   * ----millisep:position10-----millisep:position20-----millisep:position30----
   * |*(title1               )**|*(title2               )**|*(title3               )**|*(title4               )**|
   * Title lines are padded/clipped to be of length 80.
   * @param title the title.
   */
  public static String makeTitle(String title){
    
    final int numLines = 4;
    final int numChars = 80;
    
    String outTitle = ""; 
    
    // Header line is a leading blank line, then the line count (always 4) right-aligned in 8
    // columns.
    outTitle = "\n" +  ralviNiaIntFormat.sprintf(numLines) + "\n";
    
    // Title lines beyond the fourth are dropped; missing lines become blank lines.
    String[] titleAsLines = title.split("\n");
    
    for(int ii=0;ii<numLines;ii++){
      
      String line;
      
      if(ii<titleAsLines.length){
        line = titleAsLines[ii];
      }else{
        line = "";
      }
      
      // append white spaces if shorter.
      while(line.length() < numChars){
        line += " ";
      }
      
      // clip off.
      line = line.substring(0,numChars)+"\n";
      
      outTitle = outTitle + line;
      
    }
    
    return outTitle;
  }
  
  /**
   * Generate a String of grid parameters as they are 
   * required in a ralviNia file. Format statement: "%8d".
   * @param gridSpecs intArray of grid parameters. 
   *  E.g. {10, 0, 9, 10, 0, 9, 10, 0, 9} yields
   *  a 10x10x10 grid with indices from 0 to 9 in all dimensions.
   * @return the String to print to the header of a RalviNia file.
   */
  public static String makeGridSpecs(int[] gridSpecs){
    
    // check for sorted grid specs.
    
    if(gridSpecs.length!=9){
      throw new RuntimeException("Need exactly 9 grid parameters. Found: "+gridSpecs.length+".");
    }
    
    // Each axis triple is (count, first, last); first and last must lie in [0, count).
    if(gridSpecs[1] < 0 || gridSpecs[1] >= gridSpecs[0] ||
       gridSpecs[2] < 0 || gridSpecs[2] >= gridSpecs[0] ||
       gridSpecs[4] < 0 || gridSpecs[4] >= gridSpecs[3] ||
       gridSpecs[5] < 0 || gridSpecs[5] >= gridSpecs[3] ||
       gridSpecs[7] < 0 || gridSpecs[7] >= gridSpecs[6] ||
       gridSpecs[8] < 0 || gridSpecs[8] >= gridSpecs[6]){
      throw new RuntimeException("Grid specs out of bounds.");
    }
    
    // First index must not exceed last, e.g. {10,9,0,...} is rejected even though both are in
    // range.
    if(gridSpecs[2] < gridSpecs[1] ||
       gridSpecs[5] < gridSpecs[4] ||
       gridSpecs[8] < gridSpecs[7]){
      throw new RuntimeException("Grid specs not sorted.");
    }
    
    // make string.
    
    String gridString ="";
    
    // All nine values go on one line, 8 columns each, 72 characters in total.
    for(int ii=0;ii<9;ii++){
      gridString += ralviNiaIntFormat.sprintf(gridSpecs[ii]);
    }
    
    gridString += "\n";
    
    return gridString;
    
  } // makeGridSpecs
  
  /**
   * Returns a string for the cell dimensions as
   * required for the header of a RalviNia file.
   * Format: "%12.5E".
   * @param cellSpecs double[] with cell parameters.
   * @return String of cell parameters.
   */
  public static String makeCellSpecs(double[] cellSpecs){
    
    final int nn = 6; // number of parameters.
    
    // Exactly six values are printed, 12 columns each, on one line.
    if(cellSpecs.length!=6){
      throw new RuntimeException("Need exactly 6 cell parameters. Found: "+cellSpecs.length+".");
    }
    
    String cellString = "";
    
    for(int ii=0;ii<nn;ii++){
      cellString += ralviNiaDoubleFormat.sprintf(cellSpecs[ii]);
    }
    
    cellString += "\n";
    
    return cellString; 
    
  } // makeCellSpecs
  
  /**
   * Creates the header needed for the RalviNia Format. 
   * @param gridSpecs 
   * @param cellSpecs
   * @return the header in RalviNia format
   */
  public static String makeHeader(int[] gridSpecs, double[] cellSpecs){
    
    // Grid line, then cell line, then the axis-order tag; this order is fixed by the format.
    return makeGridSpecs(gridSpecs) + makeCellSpecs(cellSpecs) + "ZYX\n";
    
  } // makeHeader
  
  /**
   * Writes the density values to the file. They are
   * written in 2D blocks, one per value of the first index.
   * Within a block the row index is the outer index,
   * six values per line. Format statement is "%12.5E".
   * @param grid
   * @throws IllegalArgumentException
   */
  public void writeDensityArray(double[][][] grid) throws IllegalArgumentException,IOException{
    
    // grid[0] sets the row and column counts for every slice, so all slices must share that shape.
    // An empty grid, or a first slice with no rows, throws before anything is written.
    final int nRows = grid[0].length; // number of rows
    final int nCols = grid[0][0].length; // numnber of columns.
    
    final int numGridPointsInSlice = nRows*nCols;
    
    for(int kk=0;kk<grid.length;kk++){ // loop over slice number
      
      // write slice number
      
      outFile.write(ralviNiaIntFormat.sprintf(kk)+"\n");
      
      // write slice values.
      
      int ii = 0; // column.
      int jj = 0; // row.
      
      // mm counts written values in the slice; the inner loop advances it. With 3 rows and 4
      // columns, the 12 values fill two lines of six.
      for(int mm=0;mm<numGridPointsInSlice;){ // loop over all gridpoints in a slice.
	
	for(int nn=0;nn<6;mm++,nn++){ // 6 entries per line.
	
	  // Stops a short last line; e.g. 10 values give one line of 6 and one of 4.
	  if(mm==numGridPointsInSlice){break;} // all positions written? break.
	  
 	  // ii walks columns and wraps into the next row, so values come out row by row within a
 	  // slice.
 	  if(ii>=nCols){
 	    
 	    // row ends.
 	    
 	    ii = 0; // back to first column.
 	    jj = jj+1; // go to next row.
 	    
 	  }
	  
	  outFile.write(ralviNiaDoubleFormat.sprintf(grid[kk][jj][ii]));
	  
	  ii++;
	  
	} // over entries per line
	
	// Ends each line, including a short last line of the slice.
	outFile.write("\n"); // new line
	
      } // over slice
      
    } // over slices.
    
    outFile.flush();
    
  } // writeDensityArray
  
  /**
   * Creates the RalviNia footer. It returns a String
   * that represents the footer of an valid RalviNia file
   * with the given grid.
   * @param grid density values
   * @return the footer String.
   */
  public static String makeFooter(double[][][] grid){
    
    // make first line with signal value.
    
    String footer = ralviNiaIntFormat.sprintf(-9999) + "\n";
    
    // make second line with statistics data.
    
    final double[] gridAsVector = BLA.flatten(BLA.flatten(grid));

    // Mean and standard deviation are taken over every grid value across all slices, after
    // flattening the grid.
    final double average = Statistics.average(gridAsVector);
    final double stddev = Statistics.stddev(gridAsVector,average);
    
    footer += 
        ralviNiaDoubleFormat.sprintf(average)+
        ralviNiaDoubleFormat.sprintf(stddev)+"\n";
    
    return footer;
    
  } // makeFooter
  
  /**
   * Writes the data to the file.
   * @param gridSpecs
   * @param cellSpecs
   * @param grid
   * @throws IOException 
   */
  public void writeMap(int[] gridSpecs, double[] cellSpecs, double[][][] grid) 
  throws IOException{
    
    // Header is flushed before the density blocks, which may throw on an empty or uneven grid, so
    // it reaches the file first.
    outFile.write(makeHeader(gridSpecs,cellSpecs));
    outFile.flush();
    
    writeDensityArray(grid);
    
    outFile.write(makeFooter(grid));
    
    outFile.flush();
    
  } // writeMap
  
  public void writeFrame(double time, int step, double[][] positions,
      double[] box, String[] atomNames, String[] residueNames,
      int[] residueNumbers) throws IOException{
    
    // Writes nothing to the file; only writeMap and writeTitle produce output.
    System.err.println("OutRalviNia.writeFrame not implemented.");
    
  } // writeFrame

  @Override
  public void writeTitle(String title) throws IOException {
    outFile.write(makeTitle(title));
  } // writeTitle
  
}
