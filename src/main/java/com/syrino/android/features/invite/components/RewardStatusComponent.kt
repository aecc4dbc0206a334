/*
 * Adds two text lines to the inflated root and sends root taps to the model. Populate fills the
 * text, and render applies clickability and width.
 */
package com.syrino.android.features.invite.components

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a RewardStatusModel: the user's ambassador level and referral count, centred, sized to
 * the model's size; a tap runs the model's click handler while it is clickable.
 */
class RewardStatusComponent(model: RewardStatusModel) : BaseComponent<RewardStatusComponent, RewardStatusModel>(model) {

    private lateinit var levelView: TextView
    private lateinit var countView: TextView

    override fun getLayoutResource(): Int = R.layout.component_reward_status

    override fun onInitializeLayout(view: View) {
        val root = view as LinearLayout
        root.gravity = Gravity.CENTER_HORIZONTAL
        levelView = TextView(view.context)
        countView = TextView(view.context)
        root.addView(levelView)
        root.addView(countView)
        // The model checks isClickable as well, so a tap does nothing while it is false.
        view.setOnClickListener { getModel().signalClicked() }
    }

    override fun onPopulateView() {
        val model = getModel()
        levelView.text = model.levelName
        // The referral count both picks the plural form and fills it in; for example, 1 selects
        // the singular string.
        countView.text = countView.resources.getQuantityString(R.plurals.x_referrals, model.referralCount, model.referralCount)
    }

    override fun onRenderLayout() {
        val model = getModel()
        // setOnClickListener above made the root clickable, so render resets it from the model
        // each time.
        rootView.isClickable = model.isClickable
        // Width changes only when a size is set and the root already has layout params;
        // reassigning them requests a new layout.
        model.size?.let { size ->
            rootView.layoutParams?.let { params ->
                params.width = size.get(rootView.context)
                rootView.layoutParams = params
            }
        }
    }
}
