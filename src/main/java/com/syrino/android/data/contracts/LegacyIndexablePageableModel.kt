package com.syrino.android.data.contracts

/**
 * @deprecated This class is no longer in use. Please use [IndexablePageableModel]
 */
@Deprecated("This class is no longer in use. Please use IndexablePageableModel")
interface LegacyIndexablePageableModel<T> : LegacyPageableModel, Iterable<T> {

    /**
     * Get item at index [index].
     *
     * If this item is already loaded and in the model, return it from
     * the model.  If not, return it from your network request.
     **/
    fun getItem(index : Int) : T

    fun getItemPosition(item : T) : Int

    /**
     * Does nothing by default. Override it to react when a refresh finishes.
     */
    fun onRefreshComplete() {}

    /**
     * When count is 0 these return the fallback and never call getItem.
     */
    fun firstOrElse(fallback : T) : T {
        return if (count == 0) fallback  else getItem(0)
    }
    fun lastOrElse(fallback : T) : T {
        return if (count == 0) fallback else getItem(count - 1)
    }
}
