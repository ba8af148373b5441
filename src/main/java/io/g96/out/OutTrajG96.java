/*
 * Writes a trajectory as text blocks. The title goes out as one TITLE block, and each frame is
 * written as a timestep block, a reduced-position block and a box block, produced by three
 * formatter fields. The output is flushed after every frame.
 */
package io.g96.out;

import io.TrajectoryWriter;
import io.g96.G96Frame;

import java.io.IOException;

public class OutTrajG96 extends TrajectoryWriter
{
    G96TimestepFormatter timestepFormatter = new G96TimestepFormatter();
    G96PositionredFormatter positionredFormatter = new G96PositionredFormatter();
    G96BoxFormatter boxFormatter = new G96BoxFormatter();

    public OutTrajG96() throws IOException
    {
        this("");
    }

    public OutTrajG96(String title) throws IOException 
    {
        super(title);
    }

    public OutTrajG96(String fName, String title) throws IOException
    {
        super(fName, title);
    }

    /**
     * Splits on newlines so that each title line becomes a separate entry in the block.
     */
    public void writeTitle(String title) throws IOException
    {
        writeTitle(title.split("\n"));
    }

    public void writeTitle(String[] title) throws IOException
    {
        outFile.write(G96GenericFormatter.format("TITLE",title));  
    }

    /**
     * Atom names and residue names and numbers are accepted but not written; only time, step,
     * positions and box reach the file.
     */
    public void writeFrame(double time, int step, double[][] positions, double[] box, String[] atomNames, String[] residueNames, int[] residueNumbers) throws IOException
    {
        writeFrame(time, step, positions, box);
    }

    public void writeFrame(double time, int step, double[][] positions, double[] box) throws IOException
    {	
        outFile.write(timestepFormatter.format(step, time));
        outFile.write(positionredFormatter.format(positions));
        outFile.write(boxFormatter.format(box));
        outFile.flush();
    }

    public void writeFrame(G96Frame frame) throws IOException
    {
        writeFrame(frame.time, frame.step, frame.pos, frame.box);
    }
}
