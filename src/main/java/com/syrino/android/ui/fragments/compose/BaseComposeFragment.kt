package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen drawn with Compose from its view model: the title slot above the screen's content.
 */
abstract class BaseComposeFragment<VM : BaseComposeFragmentModel<VM>> : MBFragment() {

    abstract val viewModel: VM

    /**
     * The screen's content; content is an extra slot the screen may place, null when there is
     * none.
     */
    @Composable
    abstract fun Screen(content: (@Composable () -> Unit)?)

    /**
     * The title above the content; none unless a screen draws one.
     */
    @Composable
    open fun TitleComponentSlot() {
    }

    /**
     * What the screen draws from its view model, given to Screen as its content; none unless a
     * screen has one.
     */
    open val content: (@Composable () -> Unit)? get() = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Column {
                    TitleComponentSlot()
                    Screen(content)
                }
            }
        }

    override fun getViewScreenAnalyticsEventModel(): ViewScreenAnalyticsEventModel? = viewModel.viewScreenAnalyticsEventModel
}
