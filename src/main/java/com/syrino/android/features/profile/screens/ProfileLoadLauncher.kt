package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kind selects which page load coroutine is started in the given scope
class ProfileLoadLauncher(
  private val scope: CoroutineScope,
  private val strategy: PageLoadStrategy,
  private val kind: Int
) : () -> Unit {
  /**
   * Each call launches a new coroutine and returns at once, and repeated calls are not
   * deduplicated. Unknown kinds run loadPageCoroutine.
   */
  override fun invoke() {
    when (kind) {
      0 -> scope.launch { fetchMoreCoroutine(strategy) }
      1 -> scope.launch { reloadCoroutine(strategy) }
      else -> scope.launch { loadPageCoroutine(strategy) }
    }
  }
}
