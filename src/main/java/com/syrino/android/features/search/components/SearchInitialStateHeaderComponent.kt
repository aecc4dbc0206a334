/*
 * Creates two TextViews at runtime and adds them to the layout's root, then fills and styles them
 * in separate steps that BaseComponent calls. onInitializeLayout must run before onPopulateView
 * and onRenderLayout, because both use the lateinit views. The text comes from the model.
 * Background, text appearances and colors come from the style, each computed from the current
 * network's theme and resolved against rootView.
 */
package com.syrino.android.features.search.components

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.styles.DefaultSearchInitialStateHeaderStyle
import com.syrino.android.features.search.styles.SearchInitialStateHeaderComponentStyle
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The header of the search screen before a search: the space's name over a description, in the
 * colors and text styles of its style (the default style unless one is set).
 */
class SearchInitialStateHeaderComponent(
    model: SearchInitialStateHeaderModel,
    private val style: SearchInitialStateHeaderComponentStyle = DefaultSearchInitialStateHeaderStyle()
) : BaseComponent<SearchInitialStateHeaderComponent, SearchInitialStateHeaderModel>(model) {

    private lateinit var spaceText: TextView
    private lateinit var descriptionText: TextView

    override fun getLayoutResource(): Int = R.layout.component_search_initial_state_header

    override fun onInitializeLayout(view: View) {
        // Casting assumes the inflated layout's root is a LinearLayout; any other root throws
        // ClassCastException. Views are added space name first, description second.
        val root = view as LinearLayout
        spaceText = TextView(view.context)
        descriptionText = TextView(view.context)
        root.addView(spaceText)
        root.addView(descriptionText)
    }

    override fun onPopulateView() {
        spaceText.text = model.space
        descriptionText.text = model.text
    }

    override fun onRenderLayout() {
        val theme = Network.current().theme
        rootView.setBackgroundColor(style.computeHeaderContainerColor(theme).get(rootView))
        // The text appearance is applied before the color because an appearance can carry its own
        // color, which would otherwise replace the one set here.
        TextViewCompat.setTextAppearance(spaceText, style.computeHeaderMainTextStyle(theme))
        spaceText.setTextColor(style.computeHeaderMainTextColor(theme).get(rootView))
        TextViewCompat.setTextAppearance(descriptionText, style.computeDescriptionTextStyle(theme))
        descriptionText.setTextColor(style.computeDescriptionTextColor(theme).get(rootView))
    }
}
