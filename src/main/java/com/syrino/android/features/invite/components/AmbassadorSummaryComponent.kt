/*
 * Adds two text lines in code to the inflated layout's root and fills them from the model on each
 * populate.
 */
package com.syrino.android.features.invite.components

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an AmbassadorSummaryModel: the current level, and how many referrals the next one takes.
 */
class AmbassadorSummaryComponent(model: AmbassadorSummaryModel) :
    BaseComponent<AmbassadorSummaryComponent, AmbassadorSummaryModel>(model) {

    /**
     * Set in onInitializeLayout; populating before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentView: TextView
    private lateinit var nextView: TextView

    override fun getLayoutResource(): Int = R.layout.component_ambassador_summary

    override fun onInitializeLayout(view: View) {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = view as LinearLayout
        root.gravity = Gravity.CENTER_HORIZONTAL
        currentView = TextView(view.context)
        nextView = TextView(view.context)
        root.addView(currentView)
        root.addView(nextView)
    }

    override fun onPopulateView() {
        val model = getModel()
        currentView.text = model.currentLevelName
        // The model clamps the count at zero: with a next-level minimum of 10 and 12 referrals,
        // this reads "0 more to …".
        nextView.text = "${model.referralsToNextLevel} more to ${model.nextLevelName}"
    }

    override fun onRenderLayout() = Unit
}
