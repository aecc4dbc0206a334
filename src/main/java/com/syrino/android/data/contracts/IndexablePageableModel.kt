package com.syrino.android.data.contracts

interface IndexablePageableModel<T> : PageableModel, Iterable<T> {

    /**
     * Get item at index [index].
     *
     * If this item is already loaded and in the model, return it from
     * the model.  If not, return it from your network request.
     **/
    fun getItem(index : Int) : T
    fun getItemPosition(item : T) : Int

    /**
     * Keys come from the hash of the first or last item, and an empty model gives "previous_0" and
     * "next_0".
     */
    val previousPageKey : String
        get() = "previous_${firstOrNull()?.hashCode() ?: 0}"
    val nextPageKey : String
        get() = "next_${lastOrNull()?.hashCode() ?: 0}"

    /**
     * The count check means getItem is never called on an empty model.
     */
    fun firstOrElse(fallback : T) : T {
        return if (count == 0) fallback  else getItem(0)
    }
    fun lastOrElse(fallback : T) : T {
        return if (count == 0) fallback else getItem(count - 1)
    }
}
