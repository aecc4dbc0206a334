/*
 * Lets the current user write a long answer to one custom field in a pop-up Compose screen.
 * createFor stores the field in the arguments, and the view model factory reads it back into a
 * Model. The Model holds the text state seeded from the field's answer, the scroll position and
 * the fullscreen flag. Screen shows one text field, and every change goes straight to
 * User.current() through updateTextCustomField. TitleComponentSlot builds the bar with a back
 * button, the field's title and LongTextTitleSlot.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.fragment.app.viewModels
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import java.io.Serializable

/**
 * Edits the answer to one long-text custom field of the current user. Each change is kept on the
 * user's field until the profile is saved; going back returns to the profile editor.
 */
class LongTextCustomFieldFragment : BaseComposeFragment<LongTextCustomFieldFragment.Model>() {

    /** The field being edited, its text and scroll position. */
    class Model(val field: CustomField) : BaseComposeFragmentModel<Model>() {
        /**
         * Starts at the top. canScrollUp and canScrollDown read this same state, so they report
         * the text area's position.
         */
        val scrollState = ScrollState(0)
        /**
         * Seeded once from the field's saved answer. Later edits live here and on the user, not on
         * field.
         */
        val textFieldState = TextFieldState(field.textAnswer)
        val fullscreen: MutableState<Boolean> = mutableStateOf(false)
    }

    /**
     * The Model is built once per view model owner, so the text and scroll position survive a
     * configuration change. The field is read under ARGUMENT_FIELD, with CustomField.EMPTY as the
     * default.
     */
    override val viewModel: Model by viewModels {
        object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                Model(getArgumentSafe(ARGUMENT_FIELD, CustomField.EMPTY)) as T
        }
    }

    override fun isPopupNavigation(): Boolean = true

    override fun canScrollDown() = viewModel.scrollState.canScrollForward

    override fun canScrollUp() = viewModel.scrollState.canScrollBackward

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            val field = viewModel.field
            // A maxCharacters of 0 or less becomes null, so 0 gives no cap while 500 caps the
            // input at 500. minLines 5 with maxLines Int.MAX_VALUE lets the box grow with the
            // text.
            LongTextCustomFieldScreen(
                content = {
                    TextFieldComponent(
                        TextFieldModel(
                            label = field.title.toMNString(),
                            helperText = field.description.toMNString(),
                            placeholder = field.placeholder.toMNString(),
                            state = viewModel.textFieldState,
                            onValueChange = { User.current().updateTextCustomField(field, it) },
                            minLines = 5,
                            maxLines = Int.MAX_VALUE,
                            maxCharacters = field.maxCharacters.takeIf { it > 0 }
                        ),
                        Modifier.testTag("Long Text Custom Field Input")
                    )
                },
                scrollState = viewModel.scrollState,
                field = field,
                fullscreen = viewModel.fullscreen
            )
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            // The start slot is the back icon, the center slot is the field's title and the end
            // slot is LongTextTitleSlot; the last two are given this fragment.
            TitleComponent(
                model = TitleModel(true, ColorStyle.DEFAULT),
                startContent = { with(LongTextBackIconButton) { invoke() } },
                centerContent = { LongTextHeaderLambda(this@LongTextCustomFieldFragment)(this) },
                endContent = { LongTextTitleSlot(this@LongTextCustomFieldFragment)(this) },
            )
        }
    }

    companion object {
        private const val ARGUMENT_FIELD = "custom_field"

        /** The editor of [field]'s answer. */
        @JvmStatic
        fun createFor(field: CustomField): LongTextCustomFieldFragment = LongTextCustomFieldFragment().apply {
            // Adds to any arguments already set instead of replacing them. The field goes in under
            // ARGUMENT_FIELD, the key the view model factory reads.
            arguments = (arguments ?: android.os.Bundle()).apply { putSerializable(ARGUMENT_FIELD, field as Serializable) }
        }
    }
}

/**
 * The heading of the long-text editor: the field's question.
 */
class LongTextHeaderLambda(private val fragment: LongTextCustomFieldFragment) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // maxLines of 1 keeps a long question from wrapping onto a second line of the bar.
        TextComponent(
            TextModel(fragment.viewModel.field.title.toMNString(), textColor = MNTheme.colors.textPrimary, maxLines = 1),
            MNTheme.typography.heading5
        )
    }
}
