package zok.anedssaaroid.dfdotssssdd;

/**
 * How DrawView hints the next dot. MainActivity stores the constant's name under "hint_mode".
 */
public enum HintMode {
  /** The next dot is shown after a delay in which the child joined no dot. */
  DELAY
}
