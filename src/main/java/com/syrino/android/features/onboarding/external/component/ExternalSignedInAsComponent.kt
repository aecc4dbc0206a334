/*
 * Builds the "signed in as" row inside a LinearLayout root. onInitializeLayout adds an email view
 * above a link view once, and hooks the click listener to the link. onPopulateView then fills both
 * texts and picks their colours from the model's style, using the theme of
 * Network.intermediate(true). onRenderLayout decides whether the row shows at all.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an ExternalSignedInAsModel: its link (another account, or the account's management), under
 * the email the user is signed in with; hidden when the style shows no row or there is no email.
 */
class ExternalSignedInAsComponent(
    model: ExternalSignedInAsModel
) : BaseComponent<ExternalSignedInAsComponent, ExternalSignedInAsModel>(model) {

    private lateinit var emailView: TextView
    private lateinit var linkView: TextView

    override fun getLayoutResource(): Int = R.layout.component_signed_in_as

    override fun onInitializeLayout(view: View) {
        // The layout's root must be a LinearLayout, or this cast throws; the views are added in
        // order, so the email sits above the link.
        val root = view as LinearLayout
        root.gravity = Gravity.CENTER_HORIZONTAL
        emailView = TextView(view.context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        linkView = TextView(view.context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        root.addView(emailView)
        root.addView(linkView)
        attachViewClickListener(linkView)
    }

    override fun onPopulateView() {
        val model = getModel()
        val theme = Network.intermediate(true).theme
        emailView.text = model.email
        emailView.setTextColor(model.componentStyle.computeTextColor(theme).get(emailView))
        // linkText is a string resource id; an id with no matching string makes getString throw.
        linkView.text = linkView.context.getString(model.linkText)
        linkView.setTextColor(model.componentStyle.computeLinkColor(theme).get(linkView))
    }

    override fun onRenderLayout() {
        val shown = getModel().componentStyle.isShown && getModel().email.isNotBlank() && !getModel().isGone
        rootView.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
