/*
 * Holds a call-to-action's title, an optional click analytics event and the listener that receives
 * the tapped ButtonModel.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

/**
 * The listener has no default and follows a defaulted field, so callers passing it by position
 * must also pass the analytics model.
 */
data class ExternalCallToActionModel(
    val title: MNString,
    val clickAnalyticsEventModel: ClickAnalyticsEventModel? = null,
    val listener: MNConsumer<ButtonModel>,
) {
    /** A call to action whose tap runs [onClick], without analytics. */
    constructor(title: MNString, onClick: () -> Unit) : this(title, null, MNConsumer<ButtonModel> { onClick() })
}
