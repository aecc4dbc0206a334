/*
 * Builds the header in code inside the inflated LinearLayout root: a square avatar above three
 * centred text views, filled in order from the model's super title, title and subtitle. Clicks on
 * the whole view are passed on through attachViewClickListener.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an InternalOnboardingHeaderModel: avatar, then super title, title and subtitle centred;
 * empty texts are hidden.
 */
class InternalOnboardingHeaderComponent(
    model: InternalOnboardingHeaderModel
) : BaseComponent<InternalOnboardingHeaderComponent, InternalOnboardingHeaderModel>(model) {

    private lateinit var avatarView: ImageView
    private lateinit var texts: List<TextView>

    override fun getLayoutResource(): Int = R.layout.component_internal_onboarding_header

    override fun onInitializeLayout(view: View) {
        val root = view as LinearLayout
        root.gravity = Gravity.CENTER_HORIZONTAL
        // The avatar's side is twice the padding_30 dimension; if that resolves to 45 px, the
        // avatar is 90 × 90 px.
        val size = view.resources.getDimensionPixelSize(R.dimen.padding_30) * 2
        avatarView = ImageView(view.context).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
        root.addView(avatarView)
        texts = List(3) { TextView(view.context).apply { gravity = Gravity.CENTER_HORIZONTAL } }
        texts.forEach { root.addView(it) }
        attachViewClickListener(view)
    }

    override fun onPopulateView() {
        val model = getModel()
        avatarView.visibility = if (model.avatar.isNullOrBlank()) View.GONE else View.VISIBLE
        // A null or blank avatar URL hides the image and skips loading; otherwise Coil loads the
        // URL into the view.
        model.avatar?.takeIf { it.isNotBlank() }?.let { avatarView.load(it) }
        listOf(model.superTitle, model.title, model.subTitle).zip(texts).forEach { (text, view) ->
            view.text = text.get(view)
            // Each blank text hides its own view, so empty lines take no space.
            view.visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
        }
    }

    override fun onRenderLayout() = Unit
}
