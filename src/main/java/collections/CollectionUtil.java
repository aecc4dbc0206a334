package collections;

import java.util.List;

/**
 * Reads a list from its end.
 */
public final class CollectionUtil
{
  private CollectionUtil() {
  }

  /**
   * The element {@code position} places from the end: 1 is the last one. Throws
   * IndexOutOfBoundsException when the list is shorter.
   */
  public static <E> E fromEnd(int position, List<E> list) {
    return list.get(list.size() - position);
  }
}
