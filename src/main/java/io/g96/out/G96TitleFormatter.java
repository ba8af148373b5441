package io.g96.out;

/**
 * 
 * G96 TITLE block as text
 *
 */
public class G96TitleFormatter {

	public G96TitleFormatter() {
		super();
	}
	
	public String format(String title) {
		String out;
		
		out = "TITLE\n";
		// A title that contains newlines is written as several lines inside the block.
		out += title+"\n";
		out += "END\n";

		return out;
	}

}
