/*
 * Every public show method ends in runOnMain. The String and resource-id overloads wrap their text
 * into MNString; the styled ones pass their style's text and background colours to showCustom.
 * showCustom and showChatToast build a component view, and show puts that view in a long toast.
 * showDefault instead uses Toast.makeText with a short duration. The only shared state is the
 * main-looper handler, made on first use.
 */
package com.syrino.android.models.utils

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.ChatToastModel
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.ToastModel

/**
 * Shows short messages at the bottom of the screen: styled toasts (neutral, success, warning,
 * error, debug) drawn by [ToastComponent] in the colours of their [ToastStyle], a plain system
 * toast for [showDefault], and a chat toast for a new message. Toasts can be asked for from any
 * thread; they are shown on the main thread.
 */
class ToastUtil
{
    companion object
    {
        // Posting a block to this handler queues it to run on the main thread.
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun showDefault(text: MNString)
        {
            // The context is fetched and the text resolved inside the block, so a string resource
            // is read on the main thread when the toast is shown.
            runOnMain {
                val context = MBApplication.getContext()
                Toast.makeText(context, text.get(context), Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun showDefault(@StringRes textResId: Int) = showDefault(MNString.fromStringRes(textResId))

        @JvmStatic
        fun showDefault(text: String) = showDefault(MNString.fromString(text))

        @JvmStatic
        fun showNeutral(text: MNString) = showStyle(text, ToastStyle.NEUTRAL)

        @JvmStatic
        fun showNeutral(@StringRes textResId: Int) = showNeutral(MNString.fromStringRes(textResId))

        @JvmStatic
        fun showNeutral(text: String) = showNeutral(MNString.fromString(text))

        @JvmStatic
        fun showSuccess(text: MNString) = showStyle(text, ToastStyle.SUCCESS)

        @JvmStatic
        fun showSuccess(@StringRes textResId: Int) = showSuccess(MNString.fromStringRes(textResId))

        @JvmStatic
        fun showSuccess(text: String) = showSuccess(MNString.fromString(text))

        @JvmStatic
        fun showWarning(text: MNString) = showStyle(text, ToastStyle.WARNING)

        @JvmStatic
        fun showWarning(@StringRes textResId: Int) = showWarning(MNString.fromStringRes(textResId))

        @JvmStatic
        fun showWarning(text: String) = showWarning(MNString.fromString(text))

        @JvmStatic
        fun showError(text: MNString) = showStyle(text, ToastStyle.ERROR)

        @JvmStatic
        fun showError(@StringRes textResId: Int) = showError(MNString.fromStringRes(textResId))

        @JvmStatic
        fun showError(text: String) = showError(MNString.fromString(text))

        /**
         * Shows the error's message; an error without one shows nothing.
         */
        @JvmStatic
        fun showError(error: Throwable)
        {
            val message = error.message
            // A null, empty or whitespace-only message shows no toast; for example, a throwable
            // whose message is " " shows nothing.
            if (!message.isNullOrBlank())
            {
                showError(message)
            }
        }

        @JvmStatic
        fun showDebug(text: String) = showStyle(MNString.fromString(text), ToastStyle.DEBUG)

        @JvmStatic
        fun showStyle(text: String, style: ToastStyle) = showStyle(MNString.fromString(text), style)

        // Styled toasts pass an empty link handler, so the URL of a tapped link is dropped here.
        @JvmStatic
        fun showStyle(text: MNString, style: ToastStyle) =
            showCustom(text, style.getTextColor(), style.getBackgroundColor()) { }

        /**
         * A toast in the given colours; the URL of a link tapped in the text goes to [onLinkClicked].
         */
        @JvmStatic
        fun showCustom(
            text: MNString,
            textColor: MNColor,
            backgroundColor: MNColor,
            onLinkClicked: (String) -> Unit
        )
        {
            val model = ToastModel()
            model.text = text
            model.textColor = textColor
            model.backgroundColor = backgroundColor
            // Adapts the Kotlin lambda to the component's two-argument consumer; only the second
            // argument, the URL, is passed on.
            model.onLinkClicked = MNBiConsumer { _, url -> onLinkClicked(url) }
            // The view is inflated inside the block, so it is built on the main thread whatever
            // thread called.
            runOnMain { show(ToastComponent(model).createView(LayoutInflater.from(MBApplication.getContext()))) }
        }

        @JvmStatic
        fun showCustom(text: String, textColor: MNColor, backgroundColor: MNColor, onLinkClicked: (String) -> Unit) =
            showCustom(MNString.fromString(text), textColor, backgroundColor, onLinkClicked)

        /**
         * A toast with the conversation's avatar and last message.
         */
        @JvmStatic
        fun showChatToast(conversation: Conversation)
        {
            val model = ChatToastModel()
            model.conversation = conversation
            runOnMain { show(ChatToastComponent(model).createView(LayoutInflater.from(MBApplication.getContext()))) }
        }

        // Toast.setView is deprecated in the platform, hence the suppression for this custom-view
        // toast.
        @Suppress("DEPRECATION")
        private fun show(view: View)
        {
            val toast = Toast(MBApplication.getContext())
            // Custom and chat toasts all stay up for LENGTH_LONG, unlike showDefault's
            // LENGTH_SHORT.
            toast.duration = Toast.LENGTH_LONG
            toast.view = view
            toast.show()
        }

        private fun runOnMain(block: () -> Unit)
        {
            // On the main thread the block runs at once, before runOnMain returns. From any other
            // thread it is posted and runs later, so a caller cannot count on the toast being up
            // when its call returns.
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
        }
    }
}
