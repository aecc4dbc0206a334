package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import coil.load
import com.syrino.android.R
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A splash layout with the logo centred: the network's logo when there is one, else the app's
 * icon. The logo fades in once (ActionConsumer 18 marks the fade ended).
 */
abstract class ExternalSplashBaseComponent<C : ExternalSplashBaseComponent<C>>(model: ExternalSplashModel) :
    BaseComponent<C, ExternalSplashModel>(model) {

    protected lateinit var logoView: ImageView

    override fun onInitializeLayout(view: View) {
        val size = view.resources.getDimensionPixelSize(R.dimen.padding_30) * 4
        logoView = ImageView(view.context)
        (view as FrameLayout).addView(logoView, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
    }

    override fun onPopulateView() {
        val url = getModel().logoUrl
        if (url.isNullOrBlank()) logoView.setImageResource(R.drawable.default_network_icon) else logoView.load(url)
        if (!getModel().isFadeEnded) {
            logoView.alpha = 0f
            logoView.animate().alpha(1f).setDuration(300).withEndAction {
                ActionConsumer(this, null, 18).accept(getModel())
            }.start()
        }
    }

    override fun onRenderLayout() = Unit
}
