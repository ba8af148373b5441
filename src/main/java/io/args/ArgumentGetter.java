package io.args;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/** This class returns a HashMap. Objects in it are indexed by Strings.
* Each object is an ArrayList, containing the values of all the arguments.
* The key for each is the argument class the name of which the user typed on the
* command-line.
*
*/
public class ArgumentGetter {

  public String argSeparator;

  public ArgumentGetter() {
    // Every argument name must start with this marker; values never do.
    argSeparator = "@";
  }

  /** Parse the argument array into the arguments.
  *
  *   The current version requires a @ to delineate individual arguments
  *   ( e.g:
  *
  *   <pre>
  *     @TPROFILE 10-9 9.88 -8.91 7.67  @AT-TARGET 15.8 368  @SAMPLE 99 2-12 @TMPERROR .001  ...
  *   </pre>
  *
  *   There can be multiple values supplied with a single
  *   argument class.<br>
  *   There can be arguments which have no value.
  *
  */


  public HashMap getArgs(String[] arguments) throws IOException {
    String thisArgumentName = "";
    ArrayList thisArgumentValuesBuffer = new ArrayList();
    boolean firstArgument = true;
    HashMap argMap = new HashMap();

    // special case - no arguments at all defined. assume no arguments required
    // return empty store and let argument comparison throw an exception if neccessary.
    if (arguments.length == 0) {
      // An empty map is returned and left to the comparer; it raises an error only if some
      // argument is required.
      return argMap;
    }

    /** Throw an exception if the first argument does not start with the argument
     * prefix symbol. If the first argument does not, then there is the commonly-occurring
     * case that an argument has been given as ' @option value', where there is a whitespace
     * between the '@' and the name of the option ('option').
     */
    if (!arguments[0].startsWith(argSeparator)) {
      // With a leading value and no name, there would be no key to file that value under.
      throw new IOException("Since each argument type must start with an " +
                            argSeparator + ", " +
                            "the first one most definitely has to.\n");
    }

    for (int ii=0; ii<arguments.length; ii++) {
      if (arguments[ii].startsWith(argSeparator)) {
        // The buffer of the previous name is saved only when a new name starts; the last one is
        // saved after the loop.
        if (!firstArgument) {
          // Have previous argument(s) to deal with, so stick it/them in the map
          // as key/value
          argMap.put(thisArgumentName, thisArgumentValuesBuffer);
        } else {
          firstArgument = false;
        }
        thisArgumentValuesBuffer = new ArrayList();
        // substring(1) assumes the marker is one character long.
        thisArgumentName = arguments[ii].substring(1).trim();
      } else {
        // this is a value which goes with the current argument
        thisArgumentValuesBuffer.add(arguments[ii].trim());
      }
    }
    // A name given twice keeps only its last values, because put replaces the earlier list.
    argMap.put(thisArgumentName, thisArgumentValuesBuffer);
    return argMap;
  }

}
