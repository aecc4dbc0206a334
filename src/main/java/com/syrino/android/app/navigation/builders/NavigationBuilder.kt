package com.syrino.android.app.navigation.builders

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Base class for Navigation-oriented Builders. Builders of this type extend this
 * base class for ease in loading navigation dependencies and reporting the
 * success or failure of the navigation.
 */
abstract class NavigationBuilder<T : NavigationBuilder<T>> {

    private var successHandler: MNAction? = null
    private var errorHandler: MNConsumer<CommandError>? = null
    private var showSpinner = false

    /* =============================================================================
    Builder Completion
    ============================================================================= */

    /**
     * The primary task runner for the Builder. When the builder is used, the last
     * step in the chain will be "go()" and execution begins. Shows the spinner if
     * requested, then loads any dependencies and launches the navigation.
     */
    fun go() {
        // The spinner opens before any dependency work starts. Only onSuccess or onFailure close
        // it, so every path in loadDependenciesAndLaunch must reach one of them.
        if (showSpinner) LoadingDialog.showDark()
        loadDependenciesAndLaunch()
    }

    /**
     * Loads whatever the navigation depends on and then performs the navigation.
     */
    abstract fun loadDependenciesAndLaunch()

    /**
     * A custom error handler replaces the default error dialog. The spinner is closed in both
     * cases, after the error is reported.
     */
    fun onFailure(error: CommandError) {
        val handler = errorHandler
        if (handler != null) {
            handler.accept(error)
        } else {
            DialogUtil.showError(error)
        }

        if (showSpinner) {
            LoadingDialog.close()
        }
    }

    fun onSuccess() {
        // The success handler runs before the spinner closes.
        successHandler?.run()

        if (showSpinner) {
            LoadingDialog.close()
        }
    }

    /* =============================================================================
    Builder Methods
    ============================================================================= */

    fun withErrorHandler(onError: MNConsumer<CommandError>): T {
        errorHandler = onError
        // This unchecked cast holds when a subclass passes itself as T, as both builders here do.
        // That lets chained calls keep the subclass type.
        return this as T
    }

    fun withLoggingErrorHandler(): T {
        // This replaces any handler set earlier, so errors are logged instead of shown to the
        // user.
        errorHandler = MNConsumer<CommandError> { error ->
            Timber.w(error.toString())
        }
        return this as T
    }

    /**
     * Shows or hides a modal dialog spinner while the builder is running.
     * Use this to communicate some duration of significant work is being done.
     */
    fun withSpinner(showSpinner: Boolean): T {
        this.showSpinner = showSpinner
        return this as T
    }

    /**
     * Add a Small Action to be run once the Navigation Chain has completed.
     */
    fun withSuccessHandler(onSuccess: MNAction): T {
        successHandler = onSuccess
        return this as T
    }
}
