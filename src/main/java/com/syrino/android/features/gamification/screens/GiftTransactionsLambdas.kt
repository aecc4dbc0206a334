package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.compose.util.runComposable
import com.syrino.android.features.gamification.components.GiftTransactionItem
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.models.GiftTransactionItemModel

/** The content type of a gift row: rows of the gift list share one type (none). */
object GiftTransactionsItemLambda : (GiftTransactionData) -> Any? {
    override fun invoke(transaction: GiftTransactionData): Any? = null
}

/** The content type of the row at an index of [items], as [contentType] gives it for that gift. */
class GiftTransactionsContentTypeLambda(
    private val contentType: (GiftTransactionData) -> Any?,
    private val items: List<GiftTransactionData>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/** The row at an index of [items] (gifts [sent], or received): the gift as a list item; a tap opens it in full. */
class GiftTransactionsItemContentLambda(
    private val items: List<GiftTransactionData>,
    private val sent: Boolean,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val transaction = items[index]
        composer.runComposable {
            GiftTransactionItem(GiftTransactionItemModel(transaction, sent) { GiftTransactionDialog(transaction).show() })
        }
    }
}
