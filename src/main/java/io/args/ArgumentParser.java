package io.args;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** This class will handle all the parsing of command-line arguments.
* Then, it compares the arguments given with the descriptions of the
* arguments expected and checks values are compatible.
*
* Method parse(String[] args), returns a HashMap which is the cache of
* arguments. Keys are argument names, values are ArrayLists of argument values
* (provided as strings).
*/

public class ArgumentParser {

  /** Name of program for which this parser is parsing arguments.
  */
  public String progname = "No program name supplied.";

  /** Text to display to tell user about what the program is for, and how
  * to use it.
  */
  public String helpText = "No help text available.";

  /** A HashMap storing the ArgumentDescription objects this parser keeps
  *  track of. These are the definitions of the arguments: names,
  *  description, default values etc. Cf. available
  */
  public HashMap definitions;

  /** A HashMap holding the argument values
  *  as specified by the user on the command-line
  *   ( and the appended args from the possibly-invoked file). Cf definitions.
  */
  public HashMap available;

  /** Create new argument parser. */
  public ArgumentParser() {
    definitions = new HashMap();
    available = new HashMap();
  }

  /** Get the arguments, check they match those expected, check values are valid.
  * Print an error message if neccessary, print usage, then exit with non-0 code.
  * @param availableArgs The arguments just as provided in the String array
  * passed from the main method.
  * @return The passed arguments, now parsed into a HashMap
  */
  public HashMap parse(String[] availableArgs) {
    try {
      // Order matters: defaults must be added by the comparer before checkValues reads every
      // defined key.
      available = compareArgs(getArgs(availableArgs));
      checkValues();
    } catch (IOException e) {
      System.err.println("");
      e.printStackTrace();
      System.err.println(usage());
      System.err.println("");
      // Any parse error ends the process with status 1, so callers never get a partly parsed
      // result.
      System.exit(1);
    }
    return available;
  }

  /** Add an argument definition to the definitions.
  */
  public void put(ArgumentDescription a) throws IOException {
    // Check for duplicate keys and throw exception if found
    if (definitions.containsKey(a.type.name)) {
      // Duplicate names are refused so that one definition cannot silently replace another.
      throw new IOException("Definitions already contain key "+a.type.name+".\n");
    } else {
      definitions.put(a.type.name, a);
    }
  }

/**
* Construct the usage string
* String representation is
* Usage: progname
* @arg1 <descrip> [, defaults to "xxx" "zzz"]...
* ...
* @argn <descrip> [, defaults to "xxx" "zzz"]
*
*/
  public String usage() {
    String us = "\nUsage: " +progname+"\n" ;

    // print the argument list:
    Iterator it = definitions.keySet().iterator();
    while (it.hasNext()) {
      // HashMap iteration order is not defined, so usage lines may appear in any order.
      us += "\t"+((ArgumentDescription)definitions.get(it.next())).type.toString();
    }
    us += "\n";

    return us;
  }

  /** Get the arguments: read them from command line, then read file if asked.
  *  @return A HashMap holding the parsed arguments
  */
  private HashMap getArgs(String[] availableArgs) throws IOException {
    HashMap av = new ArgumentGetter().getArgs(availableArgs);

    // get the implied args, but only if the key is f
    av = checkInputFile(av);

    // Now check for help arg: if found, print and exit.
    checkHelp(av);

    return av;
  }

  /** Check whether there is a file specified in the arguments */
  private HashMap checkInputFile(HashMap av) throws IOException {
    if (av.containsKey("f")) { //an inputfile has been given: process it.
      // Only the first value of f is used as the file name; any further values are ignored.
      ArgumentChecker.check("f", (ArrayList)av.get("f"), 1, ArgumentChecker.noBound, ArgumentChecker.fileNamePattern);
      String argumentFileName = (String)((ArrayList)av.get("f")).get(0);
      // Arguments from the file replace command-line arguments that have the same name.
      av.putAll(new ArgumentGetter().getArgs((String[])readinputfile(argumentFileName).toArray(new String[0])));
      av.remove("f");
    }
    return av;
  }

/** Read a file and split words into a list to return for further parsing.
* Assumes whitespace-separation of args.
*/
  public static ArrayList readinputfile(String file) throws IOException {

    ArrayList fileArgs = new ArrayList();
    // An exception while reading leaves the reader open.
    BufferedReader stream = new BufferedReader(new FileReader(file));
    String line;

    while ((line = stream.readLine()) != null) {
      // drop anything after comment (even if same as argument-start flag)
      line = line.split("#",2)[0];
      line = line.trim();
      if (line.length() > 0) {
        String[] words = line.trim().split("\\s+");
        for (int ii = 0; ii < words.length; ii++) {
          fileArgs.add(words[ii].trim());
        }
      }
    }
    stream.close();
    return fileArgs;
  }

  /** Look for a help argument amongst the specified arguments.
  * If found, print out help message and exit 0.
  */
  protected void checkHelp(HashMap av) throws IOException {
    // if help was asked for, print it, then quit
    if (av.containsKey("help")) {
      System.err.print("\nHelp text for program " +
                       '\"' +
                       progname +
                       '\"' +
                       ":\n" +
                       helpText + "\n" +
                       usage());
      // Help ends the process with status 0 before any checking of arguments.
      System.exit(0);
    } else {
      // Add help arg to the definitions:
      put(new ArgumentDescription(new ArgumentTypeSpec("help",
                                                       "Print the program help text and exit.",
                                                       ArgumentTypeSpec.emptyDefault),
                                  new ArgumentValueSpec(0, 0, ArgumentChecker.noPattern)));
    }
  }

  /** Cf. ArgumentComparer object. */
  protected HashMap compareArgs(HashMap av) throws IOException {
    av = ArgumentComparer.compare(definitions, av);
    return av;
  }

  /** Check values for syntactic correctness. Check size for correct no. of values... */
  protected void checkValues() throws IOException {
    Iterator it = definitions.keySet().iterator();
    while (it.hasNext()) {
      String key = (String)it.next();
      // compareArgs has already filled in missing optional arguments, so values is non-null for
      // every defined key.
      ArrayList values = (ArrayList)available.get(key);
      ArgumentValueSpec avs = ((ArgumentDescription)definitions.get(key)).values;

      ArgumentChecker.check(key,
                            values,
                            avs.min,
                            avs.max,
                            avs.pattern);
    }
  }

}
