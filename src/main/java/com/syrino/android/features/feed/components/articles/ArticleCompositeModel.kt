/*
 * Model for ArticleComposite: it derives the card's minimum height from the card and the host
 * mode, and stores the web-view-loaded action required by HtmlDrivenContent.
 */
package com.syrino.android.features.feed.components.articles

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.ui.utils.HtmlDrivenContent

class ArticleCompositeModel : PostCardCompositeModel<ArticleCompositeModel, ArticleCard>(),
    HtmlDrivenContent {

    private var webViewLoadedAction: MNAction? = null

    /**
     * The value is derived, and assignments are ignored. A card with a main image shown in a
     * detail-mode host gets the feed card media minimum height; every other case gets ZERO.
     */
    override var minimumHeight: MNDimen
        get() = when {
            cardModel.hasMainImage() && feedHost.isHostDetailMode -> {
                MNDimen.fromDimensionRes(R.dimen.feed_card_media_image_min_height)
            }
            else -> MNDimen.ZERO
        }
        set(_) {}

    override fun getOnWebViewWindowLoaded(): MNAction? =
        webViewLoadedAction

    /**
     * The action is stored as given, and null is allowed; the getter returns whatever was set
     * last.
     */
    override fun setOnWebViewWindowLoaded(webViewLoadedAction: MNAction?) {
        this.webViewLoadedAction = webViewLoadedAction
    }
}
