package com.syrino.android.features.invite.components

import android.widget.TextView
import app.dispatch7.ViewClickDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * The ambassador card of the network's about page: the user's progress in the ambassador program
 * and an "Invite" button that opens the invite screen (ViewClickDispatcher 3, after
 * [inviteClickCallback]).
 */
class AmbassadorCardComponent : BaseCompositeComponent<AmbassadorCardComponent, AmbassadorSummaryModel>(AmbassadorSummaryModel()) {

    var inviteClickCallback: MNConsumer<AmbassadorCardComponent>? = null

    override fun onSetupComponents() {
        addComponent(AmbassadorSummaryComponent(getModel()))
        val invite = TextView(viewContext).apply {
            text = "Invite"
            setOnClickListener(ViewClickDispatcher(this@AmbassadorCardComponent, 3))
        }
        addComponent(ViewComponent(invite))
    }

    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit
}
