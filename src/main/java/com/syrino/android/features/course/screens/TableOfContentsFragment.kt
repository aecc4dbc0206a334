/*
 * Shows a space's course table of contents using view-based components. Setup clears the screen
 * and shows a spinner until the space refresh succeeds. After that it runs setup again to put
 * TableOfContentsComposite in place of the spinner. populateToc picks the viewing mode and
 * progress display from membership and course settings, and can collapse top-level sections. It
 * then has the driver fill the composite and renders it. Both the composite and the driver are
 * created lazily and read the course from space. Reloads come from pull-to-refresh, resume, view
 * updates and progress reset events.
 */
package com.syrino.android.features.course.screens

import com.syrino.android.extensions.gone
import com.syrino.android.models.utils.ToastUtil
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

@FeedNavigation
@ShowDrawerButton
@SuppressLint("WrongConstant")
class TableOfContentsFragment : FullComponentFragment(), SpaceContext {
    /**
     * Set in onCreate from the "space_legacy" argument, or SolmeBex.EMPTY if that argument is
     * missing.
     */
    lateinit var space: SolmeBex

    /**
     * Only the success callback of the refresh in onSetupComponents sets this to true.
     */
    internal var contentLoaded: Boolean = false
    /**
     * True only during the nested onSetupComponents call, so that rerun does not subscribe to the
     * event bus a second time.
     */
    private var isRerunningSetup: Boolean = false
    private val course: Course<*> get() = space.courseFeature

    private val tocCompositeLazy = lazy { TableOfContentsComposite() }
    internal val tocComposite: TableOfContentsComposite get() = tocCompositeLazy.value

    /**
     * Captures course on first use, so it must not be read before onCreate sets space.
     */
    private val tocDriverLazy = lazy { TableOfContentsDriver(tocComposite, course) }

    /**
     * The body does not scroll itself; the scroll checks below ask the composite first.
     */
    override fun canBodyScroll() = false

    /**
     * canScroll(1) checks downward scrolling and canScroll(-1) checks upward, and each falls back
     * to the base class.
     */
    override fun canScrollDown(): Boolean {
        return tocComposite.canScroll(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return tocComposite.canScroll(-1) || super.canScrollUp()
    }

    override val primarySpaceContext: OwnableSpace
        get() = when {
            // Use the space that launched this screen
            // if the user is a member of that space.
            // Otherwise, fall back to the current network.
            space.isMember -> space
            else -> Network.current()
        }

    override fun getStatusBarColor(): MNColor {
        return MNColor.EMPTY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        space = getArgumentSafe("space_legacy", SolmeBex.EMPTY)
    }

    override fun onMainFragmentResume() {
        // Both callbacks are empty, so the outcome of this refresh is ignored here.
        space.refresh(
            this,
            { },
            { },
        )
    }

    override fun onResume() {
        super.onResume()
        // Rendering waits 100 ms after resume.
        runWithDelay(100) { renderAndPopulate() }
    }

    override fun onSetupComponents() {
        clearHeaderComponent()
        clearBodyComponents()

        // populateToc runs here in a coroutine without updating expansion, and again directly
        // below with expansion updates.
        lifecycleScope.launch {
            populateToc(false)
        }

        // Pull-to-refresh repopulates and updates expansion. handleEvent reaches this same
        // listener through signalOnRefresh.
        tocComposite.setOnRefreshListener { populateToc(true) }

        populateToc(true)

        // On success, contentLoaded is set and setup reruns to swap the spinner for the list. On
        // failure, the spinner stops and the error shows as a toast.
        if (contentLoaded) {
            addBodyComponent(tocComposite)
            populateToc(true)
        } else {
            val placeHolder = PlaceholderComponent.defaultSpinnerPlaceholder()
            addBodyComponent(placeHolder)
            space.refresh(
                this,
                {
                    contentLoaded = true
                    isRerunningSetup = true
                    onSetupComponents()
                    isRerunningSetup = false
                },
                { error ->
                    placeHolder.b.progressBar.gone()
                    ToastUtil.showError(error)
                },
            )
        }

        // Events are handled only while the fragment is resumed.
        // The rerun after a successful refresh keeps the collector from the first run.
        if (!isRerunningSetup) {
            collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.RESUMED) {
                handleEvent(it)
            }
        }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Repopulates only once the composite has a root view.
        if(tocComposite.hasRootView()) {
            populateToc(false)
        }
    }

    // A progress reset for this space marks the list busy and reloads it.
    private fun handleEvent(event: Event) {
        if (event is TocProgressResetEvent && event.spaceId == space.id) {
            // Marks the list busy before the refresh listener repopulates it.
            tocComposite.model.markBusy()
            tocComposite.signalOnRefresh()
        }
    }

    internal fun populateToc(shouldUpdateContentExpansion: Boolean) {
        // Raw TableOfContentsViewingMode flags: members get 0, everyone else 20.
        val tocViewingMode = when {
            space.isMember -> 0
            else -> 20
        }

        val isUserProgressEnabled = course.shouldShowCourseProgress

        // Progress shows for members who are not host or moderator when course progress is
        // enabled, or whenever the content is empty. For example, a moderator with progress
        // enabled sees none unless the content is empty.
        val shouldShowProgress =
            (space.isMember && !space.isHostOrModerator() && isUserProgressEnabled) ||
                course.courseContent.isEmpty()

        tocDriverLazy.value.setShowCurrentProgress(shouldShowProgress)
            .setViewingMode(tocViewingMode)

        // Expansion changes only when the caller asks for them and the mode counts as full.
        if (shouldUpdateContentExpansion && TableOfContentsViewingMode.isFull(tocViewingMode)) {
            val expandTopLevelCurrentSection =
                course.tableOfContentsExpandBehavior == TableOfContentsExpandBehavior.EXPAND_CURRENT

            val currentProgressItemId = course.currentSectionId

            course.courseContent
                .topLevelItems
                .forEach { courseContentData ->
                    val hasBeenWatched = course.isCompleted(courseContentData.id)
                    val assetId = courseContentData.id
                    // A section collapses if it is completed, or if the expand-current behavior is
                    // set and it is not the current section. With EXPAND_CURRENT and current
                    // section B, an unfinished expanded A collapses. B stays open unless it is
                    // completed. With no current section, all sections collapse.
                    val shouldContractSection =
                        hasBeenWatched || (expandTopLevelCurrentSection &&
                            (currentProgressItemId == null || assetId != currentProgressItemId))

                    // Toggles only expanded sections, so collapsed ones are never reopened here.
                    if (shouldContractSection && courseContentData.isExpanded) {
                        course.courseContent.toggleExpansion(courseContentData)
                    }
                }
        }

        // The driver fills the data first, and only then is the view rendered.
        tocDriverLazy.value.populateData()
        renderAndPopulate()
    }
}
