package com.syrino.android.features.debug.bugreporter.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.LogcatEntry

/**
 * The content type of each row of the logs list: rows are not told apart by type (as the list's
 * default gives), so every index has none.
 */
fun LogsItemType(list: List<*>): (Int) -> Any? = { _ -> null }

/**
 * One row of the logs list read from [list] (a snapshot of [logsState]): the entry at the index in
 * the model's text size, on alternating backgrounds, coloured by its priority; the last row gets
 * more room below.
 */
@Suppress("UNUSED_PARAMETER")
fun LogsItemContent(
    list: List<*>,
    fragment: LogsFragment,
    model: LogsFragmentModel,
    logsState: State<*>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val entry = list[index] as LogcatEntry
    val backgroundColor = if (index % 2 == 0) MNTheme.colors.fill else MNTheme.colors.fillSecondary
    fragment.LogItem(
        entry = entry,
        fontSize = model.textSize.sp,
        background = backgroundColor,
        textColor = fragment.getColorFromPriority(entry.priority),
        isLast = index >= list.size - 1,
    )
}
