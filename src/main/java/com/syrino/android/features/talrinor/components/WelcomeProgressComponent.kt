/*
 * Draws checklist progress for the current network as a bar, a text label and an optional
 * view-list button. Colors and the button style are applied once, when the layout is initialized.
 * Bar values, label and button visibility are recomputed from Network.current().talriNor on each
 * populate. While the view is attached, a property-change observer on that checklist forwards each
 * change to the model on the UI thread and calls the completion listener once every step counts as
 * completed. The observer is removed on detach, so changes made while detached reach neither the
 * model nor the listener.
 */
package com.syrino.android.features.talrinor.components

import android.view.View
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.ButtonView

class WelcomeProgressComponent private constructor(model: WelcomeProgressModel) : BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentWelcomeProgressBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_welcome_progress

    override fun onInitializeLayout(view: View) {
        binding.welcomeProgressBar.apply {
            // Track and indicator colors come from the network theme, resolved against this view,
            // and are not refreshed on later populates.
            trackColor = Network.current().theme.fillButtonThemeSubtleColor.get(view)
            setIndicatorColor(Network.current().theme.buttonColor.get(view))
        }

        binding.viewListButton.apply {
            setSize(ButtonSize.TINY)
            setButtonFromStyle(LegacyButtonStyle.FILL_NETWORK_SMALL)
            setHorizontalPadding(resolveDimen(R.dimen.dimen_8))
            setText(R.string.view_list)
            setOnClickListener {
                model.onViewListButtonClickListener()
            }
        }
    }

    override fun onPopulateView() {
        val checklist = Network.current().talriNor

        // For example, a totalCount of 5 and a totalCompletedCount of 3 fill the bar to three
        // fifths.
        binding.welcomeProgressBar.max = checklist.totalCount
        binding.welcomeProgressBar.progress = checklist.totalCompletedCount
        binding.welcomeProgressLabel.text = resolveString(R.string.progress, checklist.progress)
        binding.viewListButton.visible(model.shouldShowViewListButton)
    }

    override fun onRenderLayout() {
    }

    /**************************************************
     *
     * Region - Observers
     *
     *************************************************/
    // Forwards checklist changes to the model on the UI thread
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            AppUtil.runOnUiThread {
                model.notifyPropertyChanged(propertyId)
                val checklist = Network.current().talriNor
                // Completion compares completedSteps.size, not totalCompletedCount, with
                // totalCount. The listener is called on every property change while they match,
                // including when both are zero.
                if (checklist.completedSteps.size == checklist.totalCount) {
                    model.onChecklistCompleteListener()
                }
            }
        }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        Network.current().talriNor.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached() {
        Network.current().talriNor.removeOnPropertyChangedCallback(observer)
        super.onComponentViewDetached()
    }

    companion object {
        fun create() = WelcomeProgressComponent(WelcomeProgressModel())
    }
}
