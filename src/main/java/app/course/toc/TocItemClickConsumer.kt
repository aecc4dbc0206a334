package app.course.toc

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.models.User
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.components.TableOfContentItemModel
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

// Handles a tap on a table-of-contents item: kind 0 toggles expansion, any other kind opens the content.
class TocItemClickConsumer(
    val driver: TableOfContentsDriver,
    val data: CourseContentTinyData,
    val kind: Int
) : MNConsumer<TableOfContentItemModel>, Serializable {

    override fun acceptThrows(model: TableOfContentItemModel) {
        when (kind) {
            0 -> {
                // The busy flag stops overlapping toggles, and it is cleared again in the same
                // call once the change has been passed on.
                if (!driver.isBusy) {
                    driver.isBusy = true
                    val result: CourseContent.AnimationResult = driver.courseContent.toggleExpansion(data)
                    // Passes the animation result so the composite can update the list rows that
                    // the toggle changed.
                    driver.composite.notifyChanges(result)
                    driver.isBusy = false
                }
            }
            else -> {
                // Users who are neither network members nor limited members get no response from
                // the open branch.
                if (Network.current().isMember || User.current().isLimitedMember) {
                    if (TableOfContentsViewingMode.isPartial(driver.viewingMode)) {
                        // Set before navigating; ComponentBindingFactory kind 1 clears it on
                        // success and DriverErrorConsumer kind 2 clears it and shows the error on
                        // failure.
                        driver.isBusy = true
                        sendNavigationCommand(
                            NavigateToTableOfContents(driver.space.id, null, null,
                                ComponentBindingFactory(driver, 1), DriverErrorConsumer(driver, 2))
                        )
                    } else if (TableOfContentsViewingMode.isAnyPreview(driver.viewingMode)) {
                        // In a preview mode, only items with preview enabled open directly;
                        // DriverCloseAction kind 2 or DriverErrorConsumer kind 3 clears the busy
                        // flag when the selection ends.
                        if (driver.course.isPreviewEnabled(data.id)) {
                            driver.isBusy = true
                            ContentController.selectPostId(data.id).withSpinner(true)
                                .withSuccessHandler(DriverCloseAction(driver, 2))
                                .withErrorHandler(DriverErrorConsumer(driver, 3)).go()
                        } else if (TableOfContentsViewingMode.isPartialPreview(driver.viewingMode) && driver.courseContent.shouldDisplaySeeMoreInPartialView()) {
                            // Partial preview with more content to show opens the full list
                            // instead, and leaves the busy flag untouched.
                            FullTableOfContentsPopup.createForCourse(driver.course).show()
                        } else {
                            // Any other preview case asks the user to join the space.
                            DialogHelper.showCourseJoinPopup(driver.space)
                        }
                    } else {
                        // In the remaining modes, a dark loading dialog covers coursework
                        // navigation; DriverCloseAction kind 0 or DriverErrorConsumer kind 0
                        // closes it and clears the busy flag.
                        driver.isBusy = true
                        LoadingDialog.showDark()
                        SolmeBex.get(driver.courseId).courseFeature
                            .handleCourseworkNavigation(data.id, data.promptType, DriverCloseAction(driver, 0),
                                DriverErrorConsumer(driver, 0))
                    }
                }
            }
        }
    }
}
