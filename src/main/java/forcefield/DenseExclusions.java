package forcefield;

/**
 * This is a flat boolean table keyed by a pair of 1-based type numbers, with one row per type.
 */
public class DenseExclusions {
  /** A lookup table for the LJ nonbond excluded pairs */
  private final int types;
  private boolean[] store;
  private final int length;

  /** Initialise to full capacity.
  *
  * @param ntypes The number of LJ types defined in the system.
  */
   public DenseExclusions(int ntypes, int length) {
    super();
    types = ntypes;
    store = new boolean[types * length];
    // The stored length is one less than given, and index() uses it as the row stride.
    this.length = length-1;
  }

  /** Add exclusion status to this objects store */
  public final void put(int i, int j, boolean t) {
    store[index(i,j)] = t;
  }

  /** Get exclusion status from this objects store */
  public final boolean get(int i, int j) {
    return store[index(i,j)];
  }

  /** Return the number of type pairs, not the filled size! */
  public final int size() {
    // This counts the unordered pairs with repeats: 4 types give 10.
    return types * (types + 1) / 2;
  }

  /** Return the number of types this object knows about */
  public final int types() {
    return types;
  }

  /** Return the array index given type i and j */
  private final int index(int i, int j) {
    // i and j are 1-based, so (1,1) maps to slot 0 and (2,1) to slot length-1+1; i and j are not
    // swapped, so (i,j) and (j,i) are distinct slots.
    return  i + j - 2 + ((i - 1) * length);
  }
}
