package app.consumers

import java.io.Serializable

/**
 * Matches the entries of a selection list that stand for [data] (kind 11, a drilldown item being
 * deselected), so removeAll drops every copy of it.
 */
class SelectionPredicate<T>(@JvmField val data: T, @JvmField val kind: Int) : (T) -> Boolean, Serializable {
    override fun invoke(item: T): Boolean = when (kind) {
        11 -> item == data
        else -> throw IllegalStateException("Unknown kind $kind")
    }
}
