package forcefield;

public class LJTypeHashMap {
  /** A lookup table for the LJ types of type pairs */
  private final int types;
  private LJType[] store;
  private final int length;

  /** Initialise to full capacity.
  *
  * @param ntypes The number of LJ types defined in the system.
  */
   public LJTypeHashMap(int ntypes, int length) {
    super();
    types = ntypes;
    store = new LJType[types * length];
    // The stored length is one less than given and acts as the row stride of the flat table.
    this.length = length-1;
  }

  /** Add an LJ type to this objects store */
  public final void put(int i, int j, LJType t) {
    store[index(i,j)] = t;
  }

  /** Get an LJ type from this objects store */
  public final LJType get(int i, int j) {
    return store[index(i,j)];
  }

  /** Return the number of type pairs, not the filled size! */
  public final int size() {
    // This counts the unordered pairs with repeats: 5 types give 15.
    return types * (types + 1) / 2;
  }

  /** Return the number of types this object knows about */
  public final int types() {
    return types;
  }

  /** Return the array index given type i and j */
  private final int index(int i, int j) {
    // Indices are 1-based and ordered; a slot that was never put returns null from get.
    return  i + j - 2 + ((i - 1) * length);
  }

}
