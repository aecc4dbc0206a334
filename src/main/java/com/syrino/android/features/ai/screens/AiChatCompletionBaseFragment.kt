package com.syrino.android.features.ai.screens

import androidx.lifecycle.lifecycleScope
import app.dispatch.SwitchCallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.CoroutineScope

/**
 * A developer screen that sends a system prompt and a user input to the AI and shows what comes
 * back. Each kind of answer (text, items, yes or no) is one screen; pressing the button runs the
 * screen's request (its [requestKind] of the shared switch callback).
 */
abstract class AiChatCompletionBaseFragment(
    private val title: String,
    private val requestKind: Int,
) : FullComponentFragment(), DisableSpaceContext
{
    val systemPromptModel = LegacyEditModel().apply { hintText = "System prompt" }
    val userInputModel = LegacyEditModel().apply { hintText = "User input" }
    private val resultModel = TextModel()

    /** The screen's scope, for the requests it starts. */
    val coroutineScope: CoroutineScope get() = lifecycleScope

    /** Opened from Settings, it goes over them in their container: a back press closes it alone. */
    override fun isPopupNavigation(): Boolean = true

    /** The extra inputs of the screen's kind, between the prompts and the button. */
    protected open fun extraInputs(): List<LegacyEditModel> = emptyList()

    override fun onSetupComponents()
    {
        val titleModel = TitleModel()
        titleModel.setColorStyle(TitleColorStyle.DEFAULT)
        titleModel.setTitle(title)
        titleModel.setPrimaryLeftAsDismiss()
        TitleComponent(titleModel).attachToFragment(this)

        (listOf(systemPromptModel, userInputModel) + extraInputs()).forEach { addBodyComponent(LegacyEditComponent(it)) }

        val sendModel = LegacyButtonModel().setTitle("Send")
        val onSend = SwitchCallback(this, requestKind)
        sendModel.setOnClickHandler { onSend.accept(sendModel) }
        addBodyComponent(LegacyButtonComponent(sendModel))
        addBodyComponent(TextComponent(resultModel))
    }

    /**
     * Shows the AI's answer (or the error) under the button.
     */
    fun showResult(text: String)
    {
        resultModel.setText(MNString.fromString(text))
        resultModel.markDirty()
    }
}
