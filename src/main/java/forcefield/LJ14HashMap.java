package forcefield;

public class LJ14HashMap {
  /** A lookup table for the LJ nonbond excluded pairs */
  private final int types;
  private boolean[] store;
  private final int length;

  /**
   * In this form store is left null, so any put or get throws until the sized form is used.
   */
  public LJ14HashMap() {
    super();
    types = 0;
    length = 0;
  }
  /** Initialise to full capacity - doubt if space matters much
  *  for the sparse LJ 1-4 stores. It is probably normal that not all types pair up
  *  with all others for 1-4 interactions.
  *
  * @param ntypes The number of LJ types defined in the system.
  */
   public LJ14HashMap(int ntypes, int length) {
    super();
    types = ntypes;
    store = new boolean[types * length];
    // The stored length is one less than given and is used as the row stride in index().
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
    // This is the count of unordered type pairs, whatever has been filled: 3 types give 6.
    return types * (types + 1) / 2;
  }

  /** Return the number of types this object knows about */
  public final int types() {
    return types;
  }

  /** Return the array index given type i and j */
  private final int index(int i, int j) {
    // Pairs are 1-based and ordered, so (i,j) and (j,i) are separate slots; (1,1) is slot 0.
    return  i + j - 2 + ((i - 1) * length);
  }
}
