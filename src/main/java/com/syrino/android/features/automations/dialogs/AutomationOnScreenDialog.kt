package com.syrino.android.features.automations.dialogs

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.callbacks.dispatch.DeferredAction2
import app.handlers.ComponentBindingSupplier
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.viewmodels.AutomationOnScreenViewModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * The dialog an automation shows on screen: its image, title and description, with confetti
 * when the automation asks for it, and its button, which opens the automation's link (the dialog
 * closes once the link was handled).
 */
class AutomationOnScreenDialog : BaseSmallDialog<AutomationOnScreenViewModel>() {

    override val viewModel: AutomationOnScreenViewModel by viewModels {
        ComponentBindingSupplier(this, 13).invoke() as ViewModelProvider.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        popupLayoutState.shouldShowConfetti = viewModel.triggeredData.showConfetti
    }

    @Composable
    override fun SmallDialogScope.Body() {
        val data = viewModel.triggeredData
        if (data.imageUrl.isNotBlank()) {
            ImageComponent(
                model = ImageModel(UrlImage(url = data.imageUrl, ratio = AspectRatio.HD)),
                modifier = Modifier.fillMaxWidth().padding(horizontal = DefaultHorizontalPadding()),
            )
        }
        Title(MNString.fromString(data.title))
        if (data.description.isNotBlank()) {
            Subtitle(MNString.fromString(data.description))
        }
        if (viewModel.hasButton) {
            // Raised while the link is being opened, so the button can't be pressed twice.
            val loading = remember { mutableStateOf(false) }
            val scope = this
            val onClick = remember(data, scope) { DeferredAction2(data, loading, 2, scope) }
            Action(MNString.fromString(data.buttonText), onClick, !loading.value)
        } else {
            Cancel()
        }
    }

    companion object {
        private const val ARGUMENT_TRIGGER_DATA = "triggerData"

        /** The dialog showing what an automation sent in [triggerData]. */
        @JvmStatic
        fun create(triggerData: AutomationDialogTriggeredData): AutomationOnScreenDialog = AutomationOnScreenDialog().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_TRIGGER_DATA, triggerData) }
        }
    }
}
