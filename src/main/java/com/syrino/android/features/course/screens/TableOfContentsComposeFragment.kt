/*
 * Shows a course's table of contents in Compose for one space, which is passed in as a fragment
 * argument. createForSpace writes the space into the arguments, and onCreate reads it back. The
 * lazily built view model gets that space, a new progress service and the fragment's lifecycle
 * scope. Its screen model state feeds TableOfContentsScreen inside MNTheme. Data is refreshed on
 * every resume and whenever an event bus event arrives for the same space id.
 */
package com.syrino.android.features.course.screens

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlinx.coroutines.launch

@FeedNavigation
@ShowDrawerButton
class TableOfContentsComposeFragment :
  BaseComposeFragment<TableOfContentsFragmentViewModel>(),
  SpaceContext {

  internal lateinit var space: SolmeBex

  /**
   * The factory reads space, so viewModel must not be touched before onCreate assigns it. Reading
   * the lateinit too early throws.
   */
  override val viewModel: TableOfContentsFragmentViewModel by viewModels {
    TableOfContentsFragmentViewModel.Factory(space, CourseProgressServiceImpl(), lifecycleScope)
  }

  /** The course's table of contents, as the view model's screen model has it. */
  override val content: @Composable () -> Unit = {
    TableOfContentsScreen(viewModel.screenModel.collectAsState().value)
  }

  @Composable
  override fun Screen(content: (@Composable () -> Unit)?) {
    MNTheme {
      // When content is null, only the theme is applied and nothing is drawn inside it.
      content?.invoke()
    }
  }

  override val primarySpaceContext: OwnableSpace
    get() = when {
      // Use the space that launched this screen
      // if the user is a member of that space.
      // Otherwise, fall back to the current network.
      space.isMember -> space
      else -> Network.current()
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing argument yields SolmeBex.EMPTY instead of failing. The key must match the one
    // written in createForSpace.
    space = getArgumentSafe("space_compose", SolmeBex.EMPTY)
  }

  override fun onResume() {
    super.onResume()
    viewModel.refreshData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The collector is tied to the view lifecycle, so it stops when the view is destroyed. A
    // recreated view starts one new collector instead of adding a second.
    viewLifecycleOwner.lifecycleScope.launch {
      eventBus.subscribe().collect { handleEvent(it) }
    }
  }

  // Only reacts to events that target this fragment's space.
  private fun handleEvent(event: Event) {
    when (event) {
      is NewCourseworkAvailableEvent -> {
        if (event.spaceId == space.id) {
          viewModel.refreshData()
          // After refreshing, the new-coursework indicator for this space is set to false.
          IndicatorsRepository.updateNewCourseworkIndicator(space.id, false)
        }
      }
      is TocProgressResetEvent -> {
        if (event.spaceId == space.id) {
          // The refresh runs in its own coroutine on the view's scope, so it is cancelled if the
          // view goes away first.
          viewLifecycleOwner.lifecycleScope.launch {
            viewModel.refreshData()
          }
        }
      }
    }
  }

  companion object {
    @JvmStatic
    fun createForSpace(space: SolmeBex): TableOfContentsComposeFragment {
      return TableOfContentsComposeFragment()
        .apply {
          // Reuses an existing bundle so that arguments set earlier are kept and only this key is
          // added.
          if(arguments == null) {
            arguments = Bundle()
          }
          // putSerializable requires SolmeBex to be Serializable, and onCreate reads this same key
          // back.
          arguments?.putSerializable("space_compose", space)
        }
    }
  }
}
