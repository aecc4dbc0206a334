package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.features.reactions.data.UsersReactionsData

/**
 * The members who reacted with one emoji ([baseEmoji]) to something, loaded page by page. Each
 * subclass says what was reacted to and loads one page with [loadPage]; the page loader appends
 * the page's items and advances [page].
 */
abstract class UsersReactionsPageableModel : IndexablePageableModel<UsersReactionsData> {

    val items: MutableList<UsersReactionsData> = mutableListOf()
    var page: Int = 1
    var perPage: Int = 20
    var baseEmoji: String = ""

    protected abstract suspend fun loadPage(): Any?

    override val count: Int get() = items.size
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadPage() as PageLoadResult }

    override fun getItem(index: Int): UsersReactionsData = items[index]
    override fun getItemPosition(item: UsersReactionsData): Int = items.indexOf(item)
    override fun iterator(): Iterator<UsersReactionsData> = items.iterator()

    override fun clear() {
        items.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }
}
