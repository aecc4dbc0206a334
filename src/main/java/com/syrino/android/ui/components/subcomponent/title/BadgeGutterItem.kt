/*
 * Fills the badge gutter's container with one BadgeView per badge in the model, rebuilding the row
 * from scratch on every populate. Each badge's own onClick runs whether the badge body or its
 * right icon is tapped.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.views.BadgeView

class BadgeGutterItem(model: BadgeGutterModel) : BaseSubComponent<BadgeGutterItem, BadgeGutterModel>(model)
{
    private val b by AutoComponentViewBinding(this) { TitleGutterBadgeBinding.bind(contentView) }

    override fun getLayoutResource(): Int = R.layout.title_gutter_badge

    override fun onPopulateView()
    {
        // Cleared before the early return, so repopulating with no badges empties the row and
        // repeated populates never duplicate views.
        b.badgeContainer.removeAllViews()

        if (!model.hasBadges()) return

        model.getBadges().forEach {
            val view = BadgeView(b.badgeContainer.context)
            view.setBadgeModel(it)
            view.tag = it
            // Reads back the badge just stored in the tag, so each listener captures its own badge
            // and not a later one.
            val badge = view.tag as BadgeModel
            // The same listener handles both the badge itself and its right icon
            val onBadgeClick = View.OnClickListener { badge.onClick.invoke() }
            view.setRightIconClickListener(onBadgeClick)
            view.setOnClickListener(onBadgeClick)
            b.badgeContainer.addView(view)
            // Set after addView, so every badge, the last one included, gets a padding_xsmall gap
            // on its right.
            view.setMarginsRes(right = R.dimen.padding_xsmall)
        }
    }

    override fun onRenderLayout()
    {
        //NO OP
    }
}
