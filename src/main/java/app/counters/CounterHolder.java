package app.counters;

/**
 * A mutable int counter, one per thread, held by a ThreadLocal.
 */
public final class CounterHolder {
    public int count;
}
