/*
 * Builds the header's views in code inside the inflated LinearLayout root, then copies the model
 * into them: the avatar is loaded from a drawable or a URL, and each text line is shown or hidden
 * by its content. onInitializeLayout must run before onPopulateView, since the views it creates
 * are what populating writes to.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an ExternalOnboardingHeaderModel: the network avatar, then super title, title and subtitle
 * centred beneath it; empty texts are hidden.
 */
class ExternalOnboardingHeaderComponent(
    model: ExternalOnboardingHeaderModel
) : BaseComponent<ExternalOnboardingHeaderComponent, ExternalOnboardingHeaderModel>(model) {

    /**
     * Set only in onInitializeLayout; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var avatarView: ImageView
    private lateinit var superTitleView: TextView
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView

    override fun getLayoutResource(): Int = R.layout.component_external_onboarding_header

    override fun onInitializeLayout(view: View) {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = view as LinearLayout
        root.gravity = Gravity.CENTER_HORIZONTAL
        // The avatar is square, each side twice the padding_30 dimension.
        val avatarSize = view.resources.getDimensionPixelSize(R.dimen.padding_30) * 2
        avatarView = ImageView(view.context).apply {
            layoutParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        superTitleView = centredText(view)
        titleView = centredText(view)
        subTitleView = centredText(view)
        // Children are added in this order, which fixes the order of the avatar and the texts in
        // the header.
        root.addView(avatarView)
        root.addView(superTitleView)
        root.addView(titleView)
        root.addView(subTitleView)
        attachViewClickListener(view)
    }

    private fun centredText(view: View) = TextView(view.context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onPopulateView() {
        val model = getModel()
        when {
            // A drawable id wins over a URL; with neither, the old image is left in place and the
            // line below hides the view.
            model.avatarResId != 0 -> avatarView.setImageResource(model.avatarResId)
            !model.avatar.isNullOrEmpty() -> avatarView.load(model.avatar)
        }
        avatarView.visibility = if (model.hasAvatar()) View.VISIBLE else View.GONE
        bindText(superTitleView, model.superTitle.get(superTitleView))
        bindText(titleView, model.title.get(titleView))
        bindText(subTitleView, model.subTitle.get(subTitleView))
    }

    private fun bindText(view: TextView, text: String) {
        view.text = text
        // Whitespace-only text counts as blank and hides the line.
        view.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onRenderLayout() = Unit
}
