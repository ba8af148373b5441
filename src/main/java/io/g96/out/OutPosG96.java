package io.g96.out;

import io.TrajectoryWriter;

import java.io.IOException;

/**
 * This class implements the writing of G96 POSITION blocks to a file.
 *
 **/

public class OutPosG96 extends TrajectoryWriter 
{
	
	/**
	 * The formatters are shared by all instances; the position formatter keeps its writer in a
	 * field, so concurrent writes could interfere.
	 */
	static final G96TimestepFormatter timestepFormatter = new G96TimestepFormatter();
	static final G96PositionFormatter positionFormatter = new G96PositionFormatter();
	static final G96BoxFormatter boxFormatter = new G96BoxFormatter(); 
	
	public OutPosG96(String title) throws IOException {
		super(title);
	}
	
	public OutPosG96(String fName, String title) throws IOException {
		super(fName, title);
	}
	
	/**
	 * Write the TITLE block of the file.
	 * 
	 */
	public void writeTitle(String title) throws IOException {
		// A new title formatter is created on each call; it has no state.
		outFile.write(
					  new G96TitleFormatter().format(title)
					  );
	}
	
	/**
	 * Write the timestep, coordinates and box to the traj file.
	 */
	public void writeFrame(double time,
						  int step, 
						  double positions[][], 
						  double box[], 
						  String atomNames[], 
						  String residueNames[], 
						  int residueNumbers[]
						  ) throws IOException
	{
		// The blocks are written in the order TIMESTEP, POSITION, BOX, and each frame is flushed,
		// so a file that is cut off ends on a complete frame.
		outFile.write(timestepFormatter.format(step, time));
		
		outFile.write(positionFormatter.format(positions, atomNames, residueNames, residueNumbers));
		
		outFile.write(boxFormatter.format(box));
		
		outFile.flush();
	}

	
}
