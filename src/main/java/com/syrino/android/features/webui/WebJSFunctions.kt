/*
 * Builds JavaScript calls into the page's M.MobileApps object and runs them through
 * WebInterface.executeJavaScript. Each send method formats at most one argument into a script
 * template via executeScript. The header, secondary header and comments-toggle handlers each guard
 * with a flag that is set before the call and reset in the result consumer, so repeat calls are
 * dropped until the page answers. handleBackButton turns the page's result string into a Boolean
 * for its caller.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.utils.JsonConverter
import org.apache.commons.lang3.StringUtils

class WebJSFunctions(protected val callback: WebInterface) {
    var commentsToggleSent: Boolean = false

    var headerButtonSent: Boolean = false

    var secondaryHeaderButtonSent: Boolean = false

    fun executeScript(script: String, arg: String? = null, consumer: MNConsumer<String>? = null) {
        // Formatting is skipped when arg is null or empty, so the template is sent unchanged.
        val finalScript = if (StringUtils.isNotEmpty(arg)) String.format(script, arg) else script
        callback.executeJavaScript(finalScript, consumer)
    }

    //
    // Send methods
    //

    fun multiMenuSelect(itemId: String) {
        // Escape the id so it stays inside the quoted JS string
        val itemIdSafe = itemId.replace("\\", "\\\\").replace("'", "\\'")
        // Backslashes are doubled before quotes are escaped, so the escape's own backslash is not
        // doubled again. For example, it'b becomes it\'b.
        executeScript("M.MobileApps.multiMenuSelect('%s')", itemIdSafe)
    }

    fun confirmComplete(selection: Boolean) {
        // A Boolean renders as bare true or false, so it needs no quotes.
        executeScript("M.MobileApps.confirmComplete(%s)", selection.toString())
    }

    /**
     * The serialized contacts go into the call unquoted.
     */
    fun getContactsSuccess(contacts: MutableList<ContactBody>) {
        executeScript(
            "M.MobileApps.getContactsSuccess(%s)",
            JsonConverter.serializePhoneContacts(contacts)
        )
    }

    fun getContactsError(error: String) {
        // Escape the message so it stays inside the quoted JS string
        val errorSafe = error.replace("\\", "\\\\").replace("'", "\\'")
        executeScript("M.MobileApps.getContactsError('%s')", errorSafe)
    }

    fun resetContactsStatus() {
        executeScript("M.MobileApps.resetContactsInviteStatus()")
    }

    fun alertComplete() {
        executeScript("M.MobileApps.alertComplete()")
    }

    fun multiMenuCancel() {
        // This reuses the page's multiMenuSelect, passing no argument.
        executeScript("M.MobileApps.multiMenuSelect()")
    }

    fun canClose() {
        // No consumer is passed here, so the script's result is discarded.
        executeScript("!M ? true : M.MobileApps.canClose()", null)
    }

    //
    // Callbacks
    //
    fun handleHeaderButton() {
        // The call is dropped while an earlier one awaits its result, since the flag is cleared
        // only inside the consumer.
        if (headerButtonSent) return

        headerButtonSent = true
        // The !!M guard makes the script evaluate to false instead of calling into a falsy M.
        executeScript(
            "!!M && M.MobileApps.handleHeaderButton()",
            null,
            MNConsumer<String> { headerButtonSent = false }
        )
    }

    fun handleSecondaryHeaderButton() {
        // This uses the same guard as handleHeaderButton, with its own flag.
        if (secondaryHeaderButtonSent) return

        secondaryHeaderButtonSent = true
        executeScript(
            "!!M && M.MobileApps.handleSecondaryHeaderButton()",
            null,
            MNConsumer<String> { secondaryHeaderButtonSent = false }
        )
    }

    fun handleCommentsToggle() {
        // This uses the same guard as handleHeaderButton, with its own flag.
        if (commentsToggleSent) return

        commentsToggleSent = true
        executeScript(
            "!!M && M.MobileApps.handleCommentsToggle()",
            null,
            MNConsumer<String> { commentsToggleSent = false }
        )
    }

    fun handleBackButton(onResult: MNConsumer<Boolean?>?) {
        executeScript(
            "M.MobileApps.handleBackButton()", null,
            MNConsumer<String> { result -> onResult?.accept(result.toBoolean()) }
        )
    }
}
