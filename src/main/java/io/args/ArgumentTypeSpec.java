package io.args;

/** A simple class to maintain the structure of a help-string.
* The toString method should be used for string representation.
*
*/
public class ArgumentTypeSpec {
  /** String representation of the correct null default value. */
  public static final String emptyDefault = ArgumentChecker.noPattern;

  /** Name of this type of argument */
  public String name = "";

  /** Description of this argument */
  public String description = "";

  /** The default values for this argument: any number may be given, which
  * will populate the array of values in specified order.
  * <p><strong>Must</strong> be non-null (though it may be empty).
  */
  public String[] defaultValue = new String[]{""};

  /** Whether or not this is required. If true, there must be
  * one occurrence on the command-line. If false, default values are put
  * in the values for this identifier.
  */
  public boolean required = false;

  /** Create an empty type spec object. Used when none is given.
  */
  public ArgumentTypeSpec() {
    // no op.
  }

  /** Create a required type spec object.
  */
  public ArgumentTypeSpec(String aName, String aDescription) {
    name = aName;
    description = aDescription;
    // Required arguments keep the default of one empty string, but it is used only when the
    // argument is optional.
    required = true;
  }

  /**Define a new argument type with a single default value.
  */
  public ArgumentTypeSpec(String aName, String aDescription, String aDefaultValue) {
    name = aName;
    description = aDescription;
    required = false;

    // emptyDefault is null, so only a null default gives an empty list.
    if (aDefaultValue != null && !aDefaultValue.equals(emptyDefault)) {
      defaultValue = new String[1];
      defaultValue[0] = aDefaultValue;
    } else {
      defaultValue = new String[0];
    }
  }

  /**Define a new argument type with array of defaults.
  */
  public ArgumentTypeSpec(String aName, String aDescription, String[] aDefaultValue) {
    name = aName;
    description = aDescription;
    required = false;
    // The array is stored as given; a null array would break toString and the comparer's null
    // check.
    defaultValue = aDefaultValue;
  }


  /** Return the usage line for this argument type. */
  public String toString() {
    String string = "@"+name+" <"+description+">";

    // Optional arguments are shown in brackets with their defaults quoted; a required one shows
    // only its name and description.
    if (!required) {
      string = "["+string+", defaults to";
      for (int ii = 0; ii< defaultValue.length; ii++) {
        string += " "+'\"'+defaultValue[ii]+'\"';
      }
      string += "]";
    }
    string += "\n";

    return string;
  }

}
