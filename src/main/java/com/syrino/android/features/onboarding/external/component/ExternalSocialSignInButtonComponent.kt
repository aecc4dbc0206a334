/*
 * Builds a sign-in button row from a LinearLayout root holding one centred full-width label. The
 * label text comes from the model's service, and the label colour is always the primary text
 * colour. Taps are taken on the root, so the whole row reacts, and onRenderLayout sets its enabled
 * state and visibility from the model.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an ExternalSocialSignInButtonModel as a full-width tappable "Sign in with SERVICE" row.
 */
class ExternalSocialSignInButtonComponent(
    model: ExternalSocialSignInButtonModel
) : BaseComponent<ExternalSocialSignInButtonComponent, ExternalSocialSignInButtonModel>(model) {

    private lateinit var labelView: TextView

    override fun getLayoutResource(): Int = R.layout.component_social_signin_button

    override fun onInitializeLayout(view: View) {
        val root = view as LinearLayout
        labelView = TextView(view.context).apply {
            gravity = Gravity.CENTER
            // Integer division halves the dimension, so a padding_30 of 45px gives 22px on each
            // side.
            val padding = view.resources.getDimensionPixelSize(R.dimen.padding_30) / 2
            setPadding(padding, padding, padding, padding)
        }
        root.addView(labelView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // The listener goes on the root rather than the label, so the padding area is tappable
        // too.
        attachViewClickListener(view)
    }

    override fun onPopulateView() {
        labelView.text = getModel().buttonText.get(labelView)
        labelView.setTextColor(MNColor.textPrimaryColor.get(labelView))
    }

    override fun onRenderLayout() {
        // Disabling the root is how the model's isEnabled stops taps on the row.
        rootView.isEnabled = getModel().isEnabled
        rootView.visibility = if (getModel().isGone) View.GONE else View.VISIBLE
    }
}
