/*
 * Builds the avatar row by hand inside a horizontal LinearLayout. onInitializeLayout keeps the
 * root as the row, and each onPopulateView rebuilds one square avatar per model item, loading its
 * url and wiring its tap to the model.
 */
package com.syrino.android.features.content.shared

import android.view.View
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

/**
 * A row of member avatars (for example the members present in a space); tapping an avatar reports
 * its item to the model's listener.
 */
class LegacyPresenceBarComponent(model: LegacyAvatarBarModel) :
    BaseComponent<LegacyPresenceBarComponent, LegacyAvatarBarModel>(model) {

    private var row: LinearLayout? = null

    override fun getLayoutResource(): Int = R.layout.composite_container

    override fun onInitializeLayout(view: View) {
        row = (view as LinearLayout).apply { orientation = LinearLayout.HORIZONTAL }
    }

    override fun onPopulateView() {
        // Nothing is drawn before onInitializeLayout has stored the row.
        val row = row ?: return
        // Clearing first keeps repeated populates from stacking duplicate avatars.
        row.removeAllViews()
        val size = row.resources.getDimensionPixelSize(R.dimen.dimen_40)
        val gap = row.resources.getDimensionPixelSize(R.dimen.outer_margins)
        model.items.forEachIndexed { index, item ->
            val avatar = AsyncShapeableImageView(row.context)
            val params = LinearLayout.LayoutParams(size, size)
            // Example: three items with a first-item margin set get margins of that dimen, gap,
            // gap; with a margin res of 0 the first avatar starts flush.
            params.marginStart = when {
                index > 0 -> gap
                model.firstItemMarginRes != 0 -> row.resources.getDimensionPixelSize(model.firstItemMarginRes)
                else -> 0
            }
            row.addView(avatar, params)
            avatar.load(item.avatarUrl)
            avatar.setOnClickListener { model.signalItemClick(item) }
        }
    }

    override fun onRenderLayout() {}
}
