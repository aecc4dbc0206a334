package com.syrino.android.features.live.components

import android.view.View
import app.live.broadcast.ViewInitializer
import app.live.broadcast.runLoadingMessageLoop
import app.live.broadcast.showLoadingMessage
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The notice shown while a live room gets ready: it cycles through the model's messages until
 * [stop], then shows the end message and counts down before the model's finish handler runs.
 */
class LiveBroadcastLoadingComponent(
    model: LiveBroadcastLoadingModel,
) : BaseComponent<LiveBroadcastLoadingComponent, LiveBroadcastLoadingModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_live_broadcast_loading

    private val binding by AutoComponentViewBinding(this) {
        ViewInitializer(this, 2).invoke() as ComponentLiveBroadcastLoadingBinding
    }

    /** Set by [stop]: the message cycle ends and the end message follows. */
    var stopped: Boolean = false
        private set
    var messageIndex: Int = 0
    var countdown: Int = model.countdown
    var endMessageShown: Boolean = false
    var currentMessage: String = ""

    private var loop: Job? = null

    /**
     * Starts cycling through the messages; a second call while cycling does nothing.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun start() {
        if (loop?.isActive == true) return
        stopped = false
        loop = GlobalScope.launch(Dispatchers.Main) { runLoadingMessageLoop() }
    }

    fun stop() {
        stopped = true
    }

    /** Shows [message] for [showForMillis] on the main thread. */
    @OptIn(DelicateCoroutinesApi::class)
    fun showMessageJob(message: String, showForMillis: Long): Job =
        GlobalScope.launch(Dispatchers.Main) { showLoadingMessage(message, showForMillis) }

    fun stopLoadingAndFinish() {
        loop = null
        model.onLoadingFinishes?.run()
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        binding.messageText.text = currentMessage
    }

    override fun onRenderLayout() = Unit
}
