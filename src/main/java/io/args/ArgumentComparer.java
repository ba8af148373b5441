package io.args;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/** Check that the values requested in the defined args and the available args
* match.
*
*/
public class ArgumentComparer {
  /** Compare arguments defined with arguments supplied to ensure
  * that all arguments are allowed and all required ones are there.
  * Any arguments not present, but which are not required are added to
  * the argument set with default values.
  */
  public static HashMap compare(HashMap definedArguments, HashMap availableArguments) throws IOException {
    // The key sets are copied first, because the loop below puts new entries into
    // availableArguments.
    String[] dArgs = (String[])definedArguments.keySet().toArray(new String[0]);
    String[] aArgs = (String[])availableArguments.keySet().toArray(new String[0]);

    // check that all allowed arguments are supplied
    for (int ii=0; ii<dArgs.length; ii++) {
      String argName = dArgs[ii];
      ArgumentTypeSpec argument = ((ArgumentDescription)definedArguments.get(argName)).type;

      // check availableArguments for required class.
      if (!availableArguments.containsKey(argName)) {
        // If argument is actually required, throw an exception
        if (argument.required) {
          throw new IOException("Argument class " +
                                '\"' +
                                argName +
                                '\"' +
                                " required, " +
                                "but not found.\n");
        } else {
          // Otherwise add it to the argument set with default values (if they
          // exist...)
          ArrayList defaultValueList = new ArrayList();
          // A null or empty default leaves an empty list, so the argument appears with no values.
          if (argument.defaultValue != null) {
            for (int jj=0; jj<argument.defaultValue.length; jj++) {
              defaultValueList.add(argument.defaultValue[jj]);
            }
          }
          // The argument map passed in is changed in place and is also returned.
          availableArguments.put(argName, defaultValueList);
        }
      }
    }

    // check that no unknown arguments were given
    for (int ii=0; ii<aArgs.length; ii++) {
      // Defaults were added only for defined names, so this loop flags only unknowns given by the
      // user.
      if (!definedArguments.containsKey(aArgs[ii])) {
        throw new IOException("Argument class " +
                              '\"' +
                              aArgs[ii] +
                              '\"' +
                              " unknown.\n");
      }
    }
    return availableArguments;
  }
}
