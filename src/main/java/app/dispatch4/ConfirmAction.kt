package app.dispatch4

import java.io.Serializable

/**
 * The step that runs once the user confirmed a prompt (for example the MFA prompt of a sign-in).
 */
fun interface ConfirmAction : Serializable {
    fun invoke()
}
