/*
 * Backs a paged badge list screen. loadBadgeList stores the user and custom field ids, resets the
 * list and loads page one, and the paging contract then calls fetchNext through
 * nextPageLoadStrategy for each further page. fetchNext reads segments on the IO dispatcher, maps
 * them into rows in a Compose state list and advances pageIndex. Loading and error flags live in
 * the badgeListScreenModel flow, whose BadgeListModel receives this object as its paging source.
 */
package com.syrino.android.features.badges.viewmodels

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.badges.coroutines.BadgeListUserNameCoroutine
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.components.models.BadgeListModel
import com.syrino.android.features.badges.components.models.BadgeListScreenModel
import com.syrino.android.features.badges.extensions.toAvatarModel
import com.syrino.android.features.customfields.repository.SegmentRepository
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@Stable
class BadgeListFragmentModel(
  val segmentRepository: SegmentRepository,
  val memberService: MembersService,
  val ioDispatcher: CoroutineDispatcher
): BaseComposeFragmentModel<BadgeListFragmentModel>() , IndexablePageableModel<BadgeListItemModel> {
  companion object {
    private const val DEFAULT_ITEMS_PER_PAGE = 25
  }

  /**
   * Both ids stay null until loadBadgeList sets them, and while either is null fetchNext returns
   * NoOp without calling the repository.
   */
  var customFieldId: Long? = null
  var userId: Long? = null

  /**
   * BadgeListModel is handed this instance, so the list on screen reads its rows and paging
   * through the IndexablePageableModel members below.
   */
  internal val _badgeListScreenModel = MutableStateFlow(BadgeListScreenModel(BadgeListModel(this)))
  val badgeListScreenModel: StateFlow<BadgeListScreenModel> = _badgeListScreenModel.asStateFlow()

  // We use 1-based indexing for pageIndex.
  // Previous is unused for this paging semantics.
  override val previousPageLoadStrategy: PageLoadStrategy? = null
  override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

  /**
   * This is the next page to request. It grows only after a successful page and goes back to 1 in
   * clear, so after pages 1 and 2 load it is 3.
   */
  internal var pageIndex: Int = 1

  /*
   * Badge list
   */

  private val items = mutableStateListOf<BadgeListItemModel>()

  override val count: Int
    get() = items.size

  override fun iterator(): Iterator<BadgeListItemModel> {
    return items.iterator()
  }

  override fun getItem(index: Int): BadgeListItemModel {
    return items[index]
  }

  override fun getItemPosition(item: BadgeListItemModel): Int {
    return items.indexOf(item)
  }

  /**
   * List content and the page counter are reset together; resetting only one would make the next
   * fetch skip or repeat pages.
   */
  override fun clear() {
    items.clear()
    pageIndex = 1
  }

  /**
   * Rows are appended and pageIndex advanced only on success, so after a failure the next call
   * asks for the same page again. The count in the success result is the size of this page alone,
   * and hasMore comes from the response's isNotEmpty flag.
   */
  suspend fun fetchNext(): PageLoadResult {
    val userId = this.userId ?: return PageLoadResult.NoOp
    val customFieldId = this.customFieldId ?: return PageLoadResult.NoOp

    val result = withContext(ioDispatcher) {
      segmentRepository.getUserSegments(userId, customFieldId, pageIndex, DEFAULT_ITEMS_PER_PAGE)
    }

    return when (result) {
      is SimpleResult.Success -> {
        // Each segment becomes one row, with its title passed through toMNString and its avatar
        // built by toAvatarModel.
        val newItems = result.data.items.map {
          BadgeListItemModel(
            id = it.id,
            title = TextModel(it.title.toMNString()),
            avatar = it.toAvatarModel()
          )
        }

        items += newItems
        pageIndex += 1

        _badgeListScreenModel.update { it.copy(isLoading = false) }

        val hasMore = result.data.isNotEmpty
        PageLoadResult.Success(result.data.items.size, hasMore)
      }
      is SimpleResult.Failure -> {
        // On failure nothing is appended, and the screen state gets hasError set and isLoading
        // cleared.
        Timber.e("Failed to load badges", result.error)
        _badgeListScreenModel.update { it.copy(hasError = true, isLoading = false) }
        PageLoadResult.Error(result.error as CommandError)
      }
    }
  }

  /**
   * The ids are assigned before clear and fetchNext because fetchNext returns NoOp while they are
   * null; the work runs in viewModelScope and ends with the view model.
   */
  fun loadBadgeList(userId: Long, customFieldId: Long) {
    viewModelScope.launch {
      this@BadgeListFragmentModel.userId = userId
      this@BadgeListFragmentModel.customFieldId = customFieldId
      // The title names whose badges these are.
      BadgeListUserNameCoroutine(this@BadgeListFragmentModel, userId, customFieldId)
      clear()
      fetchNext()
    }
  }

  /**
   * Only BadgeListFragmentModel can be built; any other requested class throws
   * UnsupportedOperationException.
   */
  class Factory(
    val segmentRepository: SegmentRepository,
    val memberService: MembersService,
    val ioDispatcher: CoroutineDispatcher): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return when (modelClass) {
        BadgeListFragmentModel::class.java -> BadgeListFragmentModel(segmentRepository, memberService, ioDispatcher) as T
        else -> throw UnsupportedOperationException("$modelClass is not ${BadgeListFragmentModel::class.java}")
      }
    }
  }
}
