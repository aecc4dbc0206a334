/*
 * Lists the model's membership steps as plain text lines, one TextView per step, starting with a
 * check mark when the step's state is complete and a bullet otherwise.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A compact view of the membership steps: one line per step, marked when it is done.
 */
class MembershipStatusAtAGlanceComponent(model: InternalMembershipStatusModel) :
    BaseComponent<MembershipStatusAtAGlanceComponent, InternalMembershipStatusModel>(model) {

    private lateinit var root: LinearLayout

    override fun getLayoutResource(): Int = R.layout.component_membership_status_at_a_glance

    override fun onInitializeLayout(view: View) {
        root = view as LinearLayout
    }

    override fun onPopulateView() {
        // Each population clears and rebuilds every line, so the list follows the model's current
        // steps with no stale rows; with no steps the root stays empty.
        root.removeAllViews()
        getModel().steps.forEach { step ->
            root.addView(TextView(root.context).apply {
                text = (if (step.state.isComplete) "✓ " else "• ") + step.title.get(this)
            })
        }
    }

    override fun onRenderLayout() = Unit
}
