/*
 * Turns ArticleCard feed cards into ArticleComposite rows; the composite is created already tied
 * to the host and later gets each card it shows through populateComponent.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for articles, quizzes, space pages and course items: a ArticleComposite on the host's screen.
 */
class RegisterPostCardBinder2(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, ArticleComposite> {

    /**
     * Any subclass of ArticleCard passes this check as well.
     */
    override fun canBind(data: FeedCard): Boolean = data is ArticleCard

    override fun createComponent(): ArticleComposite = ArticleComposite(ArticleCompositeModel().apply { feedHost = this@RegisterPostCardBinder2.feedHost })

    /**
     * Relies on canBind having accepted data; feedHost is written again so the model holds this
     * binder's host after every bind.
     */
    override fun populateComponent(component: ArticleComposite, data: FeedCard) {
        component.model.setCardModelAsPostCard(data as ArticleCard)
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: ArticleCard"
}
