/*
 * Shows a course's table of contents in a popup card, titled and themed from the course's parent
 * SolmeBex. createForCourse serializes the course into arguments, and course lazily reads it back
 * on first use. onSetupComponents styles the title, then builds a card holding a heading and the
 * TableOfContentsComposite. It wires a TableOfContentsDriver to the parent space id and a viewing
 * mode chosen by membership, then populates it. onResume repopulates the composite through a
 * delayed call. The body itself never scrolls; scroll checks ask the list first and fall back to
 * the base fragment.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

class FullTableOfContentsPopup : FullComponentFragment(), DisableSpaceContext {
    /**
     * Requires a "course" argument; the cast throws if it is missing.
     */
    private val course: Course<*> by lazy { arguments?.getSerializable("course") as Course<*> }

    private val titleComponent = TitleComponent(TitleModel())
    /**
     * The model is tied to the fragment's lifecycleScope, and swipe-to-refresh is off for the
     * popup.
     */
    private val tableOfContents = TableOfContentsComposite(
        TableOfContentsModel(CourseProgressServiceImpl(), lifecycleScope)
            .setSwipeToRefreshEnabled(false)
    )

    /**
     * Vertical scrolling is left to the table of contents, which canScrollUp and canScrollDown
     * consult.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Repopulates on each resume, deferred through runWithDelay rather than run at once.
        runWithDelay(100) {
            tableOfContents.populateData()
        }
    }

    override fun onSetupComponents() {
        // The parent space is looked up by course.parentId for the theme, title, membership check
        // and driver id.
        titleComponent.model.configureFor(this)
            .setColorStyle(TitleColorStyle.THEME)
            .setThemeContext(SolmeBex.get(course.parentId).theme)
            .setTitle(SolmeBex.get(course.parentId).name)
        titleComponent.attachToFragment(this)

        // Members get the full view, everyone else a preview
        val viewingMode = if (SolmeBex.get(course.parentId).isMember) {
            0
        } else {
            20
        }

        val tocCard = ContainerComponent.createCard()
            .withMarginsRes(R.dimen.spacing_20)
            .withLeftPaddingRes(R.dimen.divider_line_height)
            .withTopPaddingRes(R.dimen.outer_margins)
            .withRightPaddingRes(R.dimen.divider_line_height)
            .withBottomPaddingRes(R.dimen.gutter_two_thirds) as ContainerComponent
        tocCard.model.setSurfaceColor(false)

        val headingModel = TextModel().apply {
            // The heading is the course's singular content label from its silo data.
            setText(MNString.fromString(course.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR)))
            setStyleResourceId(R.style.text_body_regular)
            setColor(MNColor.textPrimaryColor)
        }
        tocCard.addChild(
            TextComponent(headingModel).apply {
                withBottomMarginRes(R.dimen.outer_margins)
                withDefaultHorizontalMargins()
            }
        )

        tableOfContents.withTopPaddingRes(R.dimen.small)

        // The driver wraps the composite; these setters must run before populateData below.
        val driver = TableOfContentsDriver(SolmeBex.get(course.parentId).id, tableOfContents)
            .setShowCurrentProgress(false)
            .setBackgroundStyle(1)
            .setViewingMode(viewingMode)

        // The heading was added first, so the list becomes the card's second child, below it.
        addBodyComponent(tocCard)
        tocCard.addChild(tableOfContents)

        // Fills the list once the composite is attached to the card; onResume later refreshes it.
        driver.populateData()
    }

    override fun isPopupNavigation() = true

    override fun canScrollDown(): Boolean {
        // 1 checks downward and -1 upward; the list is tried before the fragment's default.
        return tableOfContents.canScroll(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return tableOfContents.canScroll(-1) || super.canScrollUp()
    }

    companion object {
        fun createForCourse(course: Course<*>): FullTableOfContentsPopup {
            return FullTableOfContentsPopup().apply {
                val bundle = this.arguments ?: Bundle()
                val map = LinkedHashMap<String, Any>()
                map["course"] = course
                for ((key, value) in map) {
                    // Course must be Serializable, or this cast throws.
                    bundle.putSerializable(key, value as Serializable)
                }
                setArguments(bundle)
            }
        }
    }
}
