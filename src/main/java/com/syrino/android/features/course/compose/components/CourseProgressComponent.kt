/*
 * Renders the member's course progress in Compose from a CourseProgressModel. The layout has a
 * header row (optional lesson image, section and lesson titles, a lock or play icon), an optional
 * progress bar, and a row with resume and reset buttons. CourseProgressCard puts it on a rounded
 * card for the table of contents. Reset asks first: its button calls showConfirmationDialog, and
 * the model's onResetClick runs only if the dialog's reset action is chosen. The preview functions
 * render sample models in MNTheme.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/** Size (dp) of the lesson image on the progress card. */
private const val lessonImageSize: Float = 64f

/**
 * The member's course progress: the section and lesson to resume (with its image, marked as
 * locked or video), the progress bar, a resume button, and a reset action that asks first.
 */
@Composable
fun CourseProgressComponent(model: CourseProgressModel, modifier: Modifier = Modifier) {
    val colors = MNTheme.colors
    // The whole column is clickable only when onResumeClick is set and the course is not
    // completed. Because clickable comes before padding, the touch area includes the padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .let { if (model.onResumeClick != null && !model.isCompleted) it.clickable { model.onResumeClick.invoke() } else it }
            .padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        ) {
            // A null or blank imageUrl drops the image, so the titles start at the row's edge.
            // Otherwise the image is a lessonImageSize dp square with spacing100 rounded corners.
            if (!model.imageUrl.isNullOrBlank()) {
                ImageComponent(
                    ImageModel.simpleAvatarImageModel(model.imageUrl),
                    Modifier.size(lessonImageSize.dp).clip(RoundedCornerShape(MNTheme.spaces.spacing100)),
                )
            }
            // weight(1f) gives the titles whatever width the image and icon leave. Long titles are
            // then cut rather than pushing the icon out: the section title is limited to one line
            // and the lesson title to two. A null title is skipped.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050)) {
                model.sectionTitle?.let {
                    TextComponent(TextModel(it, textColor = colors.textSecondary, maxLines = 1), MNTheme.typography.labelSmallBold)
                }
                model.currentLessonTitle?.let {
                    TextComponent(TextModel(it, textColor = colors.textPrimary, maxLines = 2), MNTheme.typography.bodyBold)
                }
            }
            // The lock wins: a locked video lesson shows only the lock icon, and a lesson with
            // neither flag shows no icon.
            if (model.isLocked) {
                IconComponent(IconModel(R.drawable.ic_lock, tint = colors.textSecondary), Modifier.size(16.dp))
            } else if (model.isVideo) {
                IconComponent(IconModel(R.drawable.ic_play, tint = colors.textSecondary), Modifier.size(16.dp))
            }
        }
        if (model.showProgress) {
            // Progress is clamped to 0..1 before drawing, so 1.3 fills the bar and -0.2 leaves it
            // empty. RoundedCornerShape(50) is in percent, which gives fully rounded ends.
            LinearProgressIndicator(
                progress = model.progress.coerceIn(0f, 1f),
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(50)),
                color = colors.fillButtonTheme,
                backgroundColor = colors.fillSelected,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
            val onResume = model.onResumeClick
            // The resume button needs all three: showResume, a course that is not completed, and a
            // resume action. A completed course therefore shows no resume button even when an
            // action is set.
            if (model.showResume && !model.isCompleted && onResume != null) {
                SimpleButtonComponent(
                    SimpleButtonModel(text = MNString.fromStringRes(R.string.course_progress_resume).get(), onClick = onResume),
                    SimplePrimaryButtonStyle(SimpleButtonSize.Small),
                )
            }
            // Needs both showReset and onResetClick. Tapping opens the confirmation dialog instead
            // of calling onResetClick directly.
            if (model.showReset && model.onResetClick != null) {
                SimpleButtonComponent(
                    SimpleButtonModel(text = MNString.fromStringRes(R.string.course_progress_reset).get(), onClick = { showConfirmationDialog(model) }),
                    SimpleTertiaryButtonStyle(SimpleButtonSize.Small),
                )
            }
        }
    }
}

/** The progress card as the table of contents shows it: [CourseProgressComponent] on a card. */
@Composable
fun CourseProgressCard(model: CourseProgressModel) {
    // The padding sits on the Card's own modifier, so the card is inset by spacing200 on both
    // sides.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = MNTheme.spaces.spacing200),
        shape = RoundedCornerShape(MNTheme.spaces.spacing100),
        backgroundColor = MNTheme.colors.surface,
    ) {
        CourseProgressComponent(model)
    }
}

/** Asks with the model's reset texts; resetting runs its reset action. */
fun showConfirmationDialog(model: CourseProgressModel) {
    // A missing resetTitle or resetMessage shows as MNString.EMPTY. Cancel has no callback. Reset
    // reads onResetClick when tapped and does nothing if it is null by then.
    SmallDialogBuilder()
        .withTitle(model.resetTitle ?: MNString.EMPTY)
        .withSubtitle(model.resetMessage ?: MNString.EMPTY)
        .withGutters(
            ActionWithTitle(R.string.action_cancel),
            ActionWithTitle(R.string.course_progress_reset) { model.onResetClick?.invoke() },
        )
        .show()
}

/**
 * A sample with 0.4 progress and a resume action, so the bar fills to 40% and the card is
 * clickable.
 */
@Composable
fun CourseProgressComponentRegularPreview() {
    MNTheme {
        CourseProgressComponent(
            CourseProgressModel(
                sectionTitle = MNString.fromString("Section 1"),
                currentLessonTitle = MNString.fromString("Introduction"),
                progress = 0.4f,
                showProgress = true,
                onResumeClick = {},
            )
        )
    }
}

/**
 * The completed state: isCompleted turns off the card click and the resume button, and the two
 * titles carry the completion texts.
 */
@Composable
fun CourseProgressComponentCompletedPreview() {
    MNTheme {
        CourseProgressComponent(
            CourseProgressModel(
                sectionTitle = MNString.fromString("You completed every lesson!"),
                currentLessonTitle = MNString.fromString("We'll notify you when more material is available."),
                showResume = false,
                isCompleted = true,
            )
        )
    }
}

@Composable
fun CourseProgressComponentRegularNoImagePreview() {
    MNTheme {
        CourseProgressComponent(
            CourseProgressModel(
                sectionTitle = MNString.fromString("Section 1"),
                currentLessonTitle = MNString.fromString("Introduction"),
                progress = 0.4f,
                showProgress = true,
                onResumeClick = {},
            )
        )
    }
}

/**
 * The smallest sample: only a lesson title, with progress 0.1 and no section title, image or
 * resume action.
 */
@Composable
fun CourseProgressComponentMinimalRegularPreview() {
    MNTheme {
        CourseProgressComponent(
            CourseProgressModel(
                currentLessonTitle = MNString.fromString("Introduction"),
                progress = 0.1f,
                showProgress = true,
            )
        )
    }
}
