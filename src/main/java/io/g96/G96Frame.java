package io.g96;

//////////////////////////////////////////////////////////////////////
// The G96Frame class is really just a glorified struct, so the
// fields are public for direct, unrestricted access
//////////////////////////////////////////////////////////////////////

public class G96Frame
{
    //------------------------------
    // Field Definitions
    //------------------------------

    public double[][] pos;          // positions
    public double[]   box;          // box edges
    public double      time;         // time
    public int         step;         // time step number


    //------------------------------
    // Constructors
    //------------------------------

    public G96Frame()
    {
	// Stays null until a reader fills it, so callers must check before using positions.
	pos  = null;
	// Zero edges by default, which is what a vacuum frame or one without any box block keeps.
	box  = new double[]{0.0, 0.0, 0.0};
	time = 0.0;
	step = 0;
    }
    
} // end of class G96Frame
