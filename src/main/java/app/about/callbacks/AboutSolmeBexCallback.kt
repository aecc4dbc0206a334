/*
 * Zero-argument callback that does nothing for kind 0 and closes the loading dialog for every
 * other kind.
 */
package app.about.callbacks

import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.ui.dialogs.LoadingDialog

class AboutSolmeBexCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> Unit
            else -> LoadingDialog.close()
        }
    }
}
