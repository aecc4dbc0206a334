/*
 * Holds the state of the logs page: a live list of log entries from DBPresenter, a text size the
 * page can step up and down, and actions that clear the shown entries or share them as a text
 * file. The list is a StateFlow held in viewModelScope. The text size is Compose snapshot state,
 * so composables that read it recompose when it changes.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import java.io.File
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class LogsFragmentModel : BaseComposeFragmentModel<LogsFragmentModel>() {

    /**
     * Starts as an empty list. Collection of the live logs stops as soon as the last subscriber
     * leaves, with no grace period, and starts again when a recreated screen subscribes.
     */
    val logs: StateFlow<List<LogcatEntry>> =
        DBPresenter.liveLogs
            .asFlow()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Private setter, so only the two step methods change it, by one point per call from a start
     * of 8.
     */
    var textSize by mutableFloatStateOf(8f)
        private set

    fun increaseTextSize() {
        textSize += 1f
    }

    fun decreaseTextSize() {
        textSize -= 1f
    }

    /**
     * Deletes the shown log lines from the store; the live list then empties.
     */
    @Suppress("UNUSED_PARAMETER")
    fun clearLogs(context: Context, logsList: List<LogcatEntry>) {
        DBPresenter.deleteLogs(logsList.size)
    }

    fun shareLogs(context: Context, logsList: List<LogcatEntry>) {
        // Uses a fixed name in the external cache, so each export replaces the earlier one; each
        // entry's toString becomes one line.
        val file = File(context.externalCacheDir, "DB_Logs.txt")

        file.writeText(logsList.joinToString("\n") { it.toString() })

        try {
            // The authority packageName + '.provider' must match a FileProvider declared by the
            // app whose paths cover the external cache; otherwise this throws and the toast below
            // reports it.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)

            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            // Grants the receiving app read access to the content URI.
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            MBApplication.mainActivity.startActivity(share)
        } catch (e: Exception) {
            ToastUtil.showError("Could not share logs: ${e.message}")
        }
    }
}
