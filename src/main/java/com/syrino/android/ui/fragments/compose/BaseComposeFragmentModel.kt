package com.syrino.android.ui.fragments.compose

import androidx.lifecycle.ViewModel
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel

/**
 * The view model behind a BaseComposeFragment; T is the model itself. It may name the view-screen
 * event its fragment logs on each resume.
 */
abstract class BaseComposeFragmentModel<T : BaseComposeFragmentModel<T>> : ViewModel() {
    open val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null
}
