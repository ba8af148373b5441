/*
 * Writes a flattened grid to a file in one of two text forms, overwriting the file. One form is
 * PDB-style ATOM records with the grid value in the B-factor column; the other is lines of i, j, k
 * and value. Both read the grid through index, which takes x fastest and wraps z modulo GPZ after
 * set_pbc(true).
 */
package energy;

import contrib.PrintfFormat;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FD_WriteGrid {
    boolean pbc=false;
    FileWriter out;
    BufferedWriter buf;
    PrintWriter pw;
	final String formatint = "%6d";
	final String formatfloat = "%15.9f";
	
	final PrintfFormat Pfint=new PrintfFormat(formatint);
	final PrintfFormat Pffloat=new PrintfFormat(formatfloat);
	
	final int GPX, GPY, GPZ;
	
	public FD_WriteGrid(final int GPX, final int GPY, final int GPZ) {
		this.GPX = GPX;
		this.GPY = GPY;
		this.GPZ = GPZ;
	}
	
	public void set_pbc(final boolean pbc) { this.pbc = pbc; }
	
    public void dumpgridtopdb(double grid[], int X, int Y, int Z, String file) throws IOException {
		PrintfFormat coordFormat = new PrintfFormat("%8.3f");
		
		double[] start = new double[3];
		double offset = 0.20;

		out=new FileWriter(file, false);
		buf=new BufferedWriter(out);
		pw=new PrintWriter(buf);

		int count = 0;
		
		for (int i = 0 ; i < X ; i++) {
			for (int j = 0 ; j < Y ; j++) {
				for (int k = 0 ; k < Z ; k++) {
					out.write("ATOM  ");
					out.write(new PrintfFormat("%5d  ").sprintf(count+1));
					out.write(new PrintfFormat("%-4s").sprintf("AR").toUpperCase());
					out.write(new PrintfFormat("%-4s").sprintf("AR").toUpperCase());
					// The residue-number field carries the flat grid index.
					out.write(new PrintfFormat(" %4d    ").sprintf(index(i, j, k)));
					// Coordinates step by offset 0.20 per index and are scaled by ten, so
					// neighbouring points are 2.0 apart.
					out.write(coordFormat.sprintf((start[0]+(i*offset))*10.));
					out.write(coordFormat.sprintf((start[1]+(j*offset))*10.));
					out.write(coordFormat.sprintf((start[2]+(k*offset))*10.));
					out.write(new PrintfFormat("%6.2f").sprintf(1.));
					double bfac = Math.abs(grid[index(i, j, k)])*100;
					// Small values get a further tenfold boost: 0.1 gives 10 and then 100, while
					// 0.3 gives 30 and stays there.
					if (bfac<25.) bfac*=10;
					out.write(new PrintfFormat("%6.2f").sprintf(bfac));
					out.write("\n");
					count++;
				}
			}
		}
		
		// Records are written straight to out; closing pw also closes the BufferedWriter and the
		// FileWriter beneath it.
		pw.close();
	}
	
	public void writegrid(double [] grid, int X, int Y, int Z, String file) throws IOException {
		out=new FileWriter(file, false);
		buf=new BufferedWriter(out);
		pw=new PrintWriter(buf);
		
		for (int i = 0; i < X; i++) {
			for (int j = 0; j < Y; j++) {
				for (int k = 0; k < Z; k++) {
					pw.print(Pfint.sprintf(i));
					pw.print(Pfint.sprintf(j));
					pw.print(Pfint.sprintf(k));
					pw.println(Pffloat.sprintf(grid[index(i, j, k)]));
				}
			}
		}
		
		pw.close();
	}
	
	
	// STUFF NECESSARY TO COMPENSATE FOR PERIODICITY
	private int index(final int x, final int y, final int z) {
		if (pbc) {
			// For example, with GPX = GPY = GPZ = 4, the point (1, 2, 4) wraps to z = 0 and gives
			// index 9.
			return (x + GPX * (y + GPY * (z % GPZ)));
		} else {
			return (x + GPX * (y + GPY * (z)));
		}
	}
}
