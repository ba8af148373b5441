package io.args;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Check that argument values make sense.
*/

public class ArgumentChecker {

  public static final int noBound = -1;
  public static final String noPattern = null;
  /**
   * No pattern is set, so file names are not checked at all.
   */
  public static final String fileNamePattern = ArgumentChecker.noPattern;
  public static final String blockNamePattern = "[A-Z]+";

  public static final String capitalsPattern = "[A-Z]+";
  public static final String pbcPattern = "[vrt]";
  public static final String gatherPattern = "g|cog";
  public static final String yesNoPattern = "yes|no";
  public static final String pbcGatherPattern = "([vrt])|(g|cog)";
  public static final String integerPattern = "[0-9]+";
  public static final String floatPattern = "[0-9]+|([0-9]+\\.[0-9]+)";


  /** Check that the argument matches the provided regular expression string.
  *
  * This method will throw an exception if the pattern of the argument does not
  * match the supplied regular expression, but it won't take any further action.
  *
  * @param argumentName The name of the argument, just for naming the argument
  * for output purposes if necessary
  * @param argument The argument value to be compared
  * @param regex The regular expression pattern for comparison to argument
  * @throws IOException If the argument does not match the pattern of the regex
  * string.
  *
  */
  public static void checkPattern(String argumentName, String argument, String regex) throws IOException {
    // The pattern is compiled again on every call; matches() needs the whole argument to fit it.
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(argument);
    if (!matcher.matches()) {
      throw new IOException("Illegal value " + '\"' + argument + "\" supplied for argument " + '\"' + argumentName + "\".\n"
                            + "Must match this pattern: " + '\"' + regex + "\"" +
                            "\n");
    }
  }

  /** Check the arguments in the list. If the values are not acceptable,
  * throw an exception. If they are acceptable, take no action.
  *
  *  Check that number of arguments passed in is reasonable
  *  (i.e. between min and max)
  *  and also, then check the pattern of the arguments.
  */

  public static void check(String argName, ArrayList argValues, int min, int max, String regx) throws IOException {
    // noBound (-1) switches either limit off.
    if ((min != noBound) && (argValues.size() < min)) {
      throw new IOException("Too few arguments supplied for argument " +
                            argName + ".\n" +
                            "Required: " +
                            new Integer(min).toString() + "\n" +
                            "Supplied: " +
                            new Integer(argValues.size()).toString() + "\n");
    }

    if ((max != noBound) && (argValues.size() > max)) {
      throw new IOException("Too may arguments supplied for argument " +
                            argName + ".\n" +
                            "Allowed: " +
                            new Integer(max).toString() + "\n" +
                            "Supplied: " +
                            new Integer(argValues.size()).toString() + "\n");
    }

    String argument;
    // A null pattern skips checking, so any value passes.
    if ((regx != null) && (!regx.equals(noPattern))) {
      //loop round and check each one (if there are more than one)
      for (int ii = 0; ii < argValues.size(); ii++) {
        // The values are expected to be Strings; anything else throws ClassCastException.
        argument = (String)argValues.get(ii);
        ArgumentChecker.checkPattern(argName, argument, regx);
      }
    }
  }

}
