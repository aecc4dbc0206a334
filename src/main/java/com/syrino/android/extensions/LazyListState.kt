/*
 * Reports the direction of a lazy list's most recent scroll. It remembers the last first-visible
 * index and offset and compares each new position with them. Each direction check keeps its own
 * remembered state, so every call site tracks its own history.
 */
package com.syrino.android.extensions

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

fun LazyListState.isFirstItemVisible(): Boolean = firstVisibleItemIndex == 0

@Composable
fun LazyListState.wasLastScrollDown(): Boolean {
  // Both values are captured at first composition, so the first read compares the position with
  // itself and returns false.
  val previousIndex = remember { mutableIntStateOf(firstVisibleItemIndex) }
  val previousOffset = remember { mutableIntStateOf(firstVisibleItemScrollOffset) }

  return remember {
    derivedStateOf {
      when {
        // A change of index decides the result first. The offset only breaks ties within the same
        // item: index 3 at offset 40, after index 3 at offset 10, counts as down.
        previousIndex.intValue < firstVisibleItemIndex -> true
        previousIndex.intValue > firstVisibleItemIndex -> false
        else -> previousOffset.intValue < firstVisibleItemScrollOffset
      }.also {
        // The position is stored after each read, so the result reflects only the latest change.
        previousIndex.intValue = firstVisibleItemIndex
        previousOffset.intValue = firstVisibleItemScrollOffset
      }
    }
  }.value
}

@Composable
fun LazyListState.wasLastScrollUp(): Boolean {
  val previousIndex = remember { mutableIntStateOf(firstVisibleItemIndex) }
  val previousOffset = remember { mutableIntStateOf(firstVisibleItemScrollOffset) }

  return remember {
    derivedStateOf {
      when {
        // This mirrors the downward check: a smaller index, or a smaller offset on the same item,
        // means up.
        previousIndex.intValue > firstVisibleItemIndex -> true
        previousIndex.intValue < firstVisibleItemIndex -> false
        else -> previousOffset.intValue > firstVisibleItemScrollOffset
      }.also {
        previousIndex.intValue = firstVisibleItemIndex
        previousOffset.intValue = firstVisibleItemScrollOffset
      }
    }
  }.value
}
