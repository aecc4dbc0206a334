package com.syrino.android.features.settings.fragments

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import app.actions5.SettingsClickConsumer
import timber.log.Timber

/*
 * Navigation and account actions the settings screens call on themselves.
 */

/** Opens [uri] outside the app, in whatever app handles it. */
fun Fragment.openURI(uri: Uri) {
    Timber.d("Opening URI: %s", uri)
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

/** Shows [fragment] as the next screen; [dismissListener] hears when it closes. */
fun BaseSettingsFragment<*>.navigateFlow(fragment: MBFragment?, dismissListener: OnDialogDismissListener?) {
    FragmentNavigator.showFragment(fragment, dismissListener = dismissListener)
}

/** Account deactivation: the leave-network screen (SettingsActionConsumer 22). */
fun BaseSettingsFragment<*>.deactivateAccount() {
    Timber.d("Account Deactivation Clicked")
    SettingsLeaveFragment.create()?.show()
}

/** Leaving the network: the leave screen, which is null (nothing shown) when leaving isn't allowed. */
fun BaseSettingsFragment<*>.leaveGroup() {
    Timber.d("Leave Group Clicked")
    SettingsLeaveFragment.create()?.show()
}

/** Signs out as the root settings' sign-out does: loading dialog, then SettingsClickConsumer 25. */
fun BaseSettingsFragment<*>.logout() {
    Timber.d("Sign Out Clicked")
    LoadingDialog.showDark()
    App.signOut(this, SettingsClickConsumer(25))
}
