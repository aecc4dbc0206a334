/*
 * Shows the model's captured logcat entries as a scrolling monospace list inside a fragment, with
 * floating buttons that clear the logs, shrink or grow the text and jump to the bottom. Screen
 * wraps LogsScreen in the app theme, and LogsScreen collects the model's logs as Compose state, so
 * each new list recomposes the rows. Each row is drawn by LogItem, whose colour comes from
 * getColorFromPriority and whose background alternates by index. The one-time jump to the newest
 * entry depends on a flag held with remember, so it survives recompositions but is reset whenever
 * the screen leaves composition.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlinx.coroutines.launch

class LogsFragment : BaseComposeFragment<LogsFragmentModel>(), DisableSpaceContext {
    /**
     * The model comes from the fragment's own store, so it outlives configuration changes for as
     * long as the fragment does. It collects the live logs in its own scope, which lives as long.
     */
    override val viewModel: LogsFragmentModel by viewModels { LogsFragmentModelFactory() }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            LogsScreen(viewModel)
        }
    }

    @Composable
    fun LogsScreen(model: LogsFragmentModel) {
        val logsState = model.logs.collectAsState()
        val context = LocalContext.current
        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()

        // Once the flag is true, the if below no longer emits the LaunchedEffect, so later log
        // updates never pull a reader who has scrolled up back to the end.
        val alreadyScrolled = remember { mutableStateOf(false) }
        if (!alreadyScrolled.value && logsState.value.isNotEmpty()) {
            // Jump to the newest entry once, when the logs first arrive
            LaunchedEffect(logsState.value) {
                // The effect is keyed on the list, so if the logs change before the jump finishes
                // it restarts with the new size; with 40 entries it jumps to index 39, the last
                // one.
                listState.scrollToItem(logsState.value.size - 1)
                alreadyScrolled.value = true
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MNTheme.colors.surface),
                state = listState
            ) {
                // Even indexes use fill and odd ones fillSecondary, so rows 0, 2 and 4 share one
                // shade and neighbouring rows always differ.
                itemsIndexed(
                    items = logsState.value,
                ) { index, entry ->
                    val backgroundColor = if (index % 2 == 0) {
                        MNTheme.colors.fill
                    } else {
                        MNTheme.colors.fillSecondary
                    }
                    // isLast is true only for the final index (with 10 entries, index 9 >= 9),
                    // which gets spacing300 of vertical padding instead of spacing100.
                    LogItem(
                        entry = entry,
                        fontSize = model.textSize.sp,
                        background = backgroundColor,
                        textColor = getColorFromPriority(entry.priority),
                        isLast = index >= logsState.value.size - 1
                    )
                }
            }
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(MNTheme.spaces.spacing200),
                verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
                horizontalAlignment = Alignment.Start
            ) {
                // The model gets the context together with the list as it stands at the moment of
                // the click, not a copy taken when the button was composed.
                FloatingActionButton(
                    onClick = {
                        model.clearLogs(context, logsState.value)
                    }
                ) {
                    Icon(
                        painterResource(R.drawable.ic_trash),
                        contentDescription = null,
                        tint = MNTheme.colors.textOnImage
                    )
                }
                FloatingActionButton(
                    onClick = { model.decreaseTextSize() }
                ) {
                    Icon(
                        painterResource(R.drawable.ic_minus),
                        contentDescription = null,
                        tint = MNTheme.colors.textOnImage
                    )
                }
                FloatingActionButton(
                    onClick = { model.increaseTextSize() }
                ) {
                    Icon(
                        painterResource(R.drawable.ic_plus),
                        contentDescription = null,
                        tint = MNTheme.colors.textOnImage
                    )
                }
                // onClick is not composable, so the animated scroll runs in the scope remembered
                // above; the target is the list size read at click time, so entries added later
                // are included.
                FloatingActionButton(
                    onClick = {
                        scope.launch { listState.animateScrollToItem(logsState.value.size) }
                    }
                ) {
                    Icon(
                        painterResource(R.drawable.ic_arrow_down),
                        contentDescription = null,
                        tint = MNTheme.colors.textOnImage
                    )
                }
            }
        }
    }

    /**
     * Draws only the message, across the full width with no horizontal padding; the colour, size
     * and background all come from the caller. The JvmName annotation changes only the name of the
     * compiled method, not the name Kotlin callers use.
     */
    @Composable
    @JvmName("LogEntryRow")
    internal fun LogItem(
        entry: LogcatEntry,
        fontSize: TextUnit,
        background: Color,
        textColor: Color,
        isLast: Boolean
    ) {
        Text(
            text = entry.message,
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .padding(
                    horizontal = 0.dp,
                    vertical = if (isLast) MNTheme.spaces.spacing300 else MNTheme.spaces.spacing100
                ),
            color = textColor,
            fontSize = fontSize,
            fontFamily = FontFamily.Monospace
        )
    }

    /**
     * Maps the priority constants of android.util.Log to theme colours; any value not listed, such
     * as Log.ASSERT, falls back to textPrimary, the same colour as INFO.
     */
    @Composable
    internal fun getColorFromPriority(priority: Int): Color {
        return when (priority) {
            Log.ERROR -> MNTheme.colors.textWarning
            Log.WARN -> MNTheme.colors.textCaution
            Log.DEBUG -> MNTheme.colors.textSecondary
            Log.INFO -> MNTheme.colors.textPrimary
            Log.VERBOSE -> MNTheme.colors.textTertiary
            else -> MNTheme.colors.textPrimary
        }
    }
}
