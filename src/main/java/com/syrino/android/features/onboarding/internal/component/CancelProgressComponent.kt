/*
 * Shows the model's text in one TextView that it creates in code and adds to the root of the
 * inflated layout.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The explanation on the cancel-progress screen: what cancelling drops (the model's text).
 */
class CancelProgressComponent(model: TextModel) : BaseComponent<CancelProgressComponent, TextModel>(model) {

    private lateinit var textView: TextView

    override fun getLayoutResource(): Int = R.layout.component_cancel_progress

    override fun onInitializeLayout(view: View) {
        // The root is cast to LinearLayout on the next line, so the layout resource must have a
        // LinearLayout as its root or initialization throws a ClassCastException.
        textView = TextView(view.context)
        (view as LinearLayout).addView(textView)
    }

    override fun onPopulateView() {
        textView.text = getModel().text.get(textView)
    }

    override fun onRenderLayout() = Unit
}
