package io.args;

public class ArgumentDescription {

  /** The definition of the type of this argument */
  public ArgumentTypeSpec type;

  /** The specification of the values for this argument type */
  public ArgumentValueSpec values;

  public ArgumentDescription(ArgumentTypeSpec aType, ArgumentValueSpec someValues) {
    type = aType;
    values = someValues;
  }

  /** Create a describer object given a type object, default value spec. */
  public ArgumentDescription(ArgumentTypeSpec aType) {
    // The type spec is kept as given; the value spec is a fresh one with no limits and no pattern.
    type = aType;
    values = new ArgumentValueSpec();
  }

  /** Create a describer object given a value object, default type spec. */
  public ArgumentDescription(ArgumentValueSpec someValues) {
    type = new ArgumentTypeSpec();
    values = someValues;
  }

  /** Create a describer object given a default type spec, default value spec. */
  public ArgumentDescription() {
    type = new ArgumentTypeSpec();
    values = new ArgumentValueSpec();
  }

}
