package androidx.room;

/**
 * Stand-in for androidx.room:room-rxjava2's exception (that artifact isn't served here): thrown when a
 * query that must yield one row, such as the log count, yields none.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
