package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * A pageable model over a list that is already complete: it loads no pages.
 */
open class SimpleIndexablePageableModel<T>(list: List<T>) : ListIndexablePageableModel<T>() {

    init {
        items.addAll(list)
    }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy? = null
}
