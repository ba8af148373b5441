package io.args;

/** A simple class to maintain a specification for the values
* an argument of type ArgumentTypeSpec can take.
*
*/
public class ArgumentValueSpec {
  /** The minimum number of values for an argument class - used for error condition ' Too few arguments supplied' */
  public int min = -1;

  /** The maximum number of values for an argument class - used for error condition  Too many arguments supplied  */
  public int max = -1;

  /** A pattern the value can take */
  public String pattern = ArgumentChecker.noPattern;

  /** Create an empty argument value spec object. */
  public ArgumentValueSpec() {
    // no op.
  }

  /** Create a value spec description object. */
  public ArgumentValueSpec(int minValue, int maxValue, String aPattern) {
    min = minValue;
    max = maxValue;
    pattern = aPattern;
  }

}
