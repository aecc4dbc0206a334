/*
 * Builds and shows small modal dialogs: locked-content notices, retry prompts, course join
 * notices, a permission-denied prompt, and notices about posting or moving into a space. Several
 * go through SmallDialogBuilder with a gutter action; the others call LegacySmallDialog.show with
 * a title, message and a list of titled actions. Choices come back to the caller through consumers
 * wrapped in DialogChoiceAction or ConfirmChoiceAction. All text is MNString built from string
 * resources, filled with silo names or parts from the current Network or the space. The
 * locked-content notice picks its wording by how many calendar days remain until the unlock.
 */
package com.syrino.android.ui.utils;

import app.dispatch2.MiscAction;

import app.dispatch3.MultiActionConsumer;

import app.callbacks2.ConfirmChoiceAction;
import app.callbacks2.DialogChoiceAction;

import android.annotation.SuppressLint;

import androidx.annotation.StringRes;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.app.time.TimeWizard;
import com.syrino.android.data.constants.SpaceType;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.search.screens.SearchFragment;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LegacySmallDialog;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;
import com.syrino.android.ui.fragments.MBFragment;

import java.time.ZonedDateTime;
import java.util.ArrayList;

/**
 * A collection of popups/dialogs/modals/etc. Please group related methods together where it makes sense.
 *
 * Deprecated: Do not add any more to this class.
 */
@SuppressLint("WrongConstant")
@Deprecated
public class DialogHelper
{
    /**
     * A title-only notice with an OK action and no space-specific detail.
     */
    public static void showItemLockedDialog()
    {
        new SmallDialogBuilder()
                .withTitle(R.string.course_content_unlock)
                .withGutter(new ActionWithTitle(R.string.ok))
                .show();
    }

    /**
     * Resolves the three string resources to MNString and delegates to the MNString overload.
     */
    public static void showRetryDialog(@StringRes int title,
                                       @StringRes int subtitle,
                                       @StringRes int positiveButton,
                                       MNConsumer<MNConsumer<Boolean>> dialogResultConsumer)
    {
        showRetryDialog(MNString.fromStringRes(title),
                        MNString.fromStringRes(subtitle),
                        MNString.fromStringRes(positiveButton),
                        dialogResultConsumer
        );
    }

    public static void showItemLockedDialog(long spaceId, long actionId, String filename)
    {
        // On a SearchFragment, shows the dark loading dialog and calls SolmeBex.Companion.refresh
        // for the space, with two MultiActionConsumer callbacks. It then returns without building
        // a dialog here.
        if (FragmentNavigator.getCurrentFragment() instanceof SearchFragment)
        {
            MBFragment currentFragment = FragmentNavigator.getCurrentFragment();
            LoadingDialog.showDark();
            SolmeBex.Companion.refresh(currentFragment, spaceId, new MultiActionConsumer(25), new MultiActionConsumer(26));
            return;
        }

        // The space must already be cached, because SolmeBex.get's result is dereferenced without
        // a check.
        SolmeBex space = SolmeBex.get(spaceId);

        // Two message families: a timed unlock at a date and time, or an unlock that follows the
        // previous lesson part.
        if (space.getCourseFeature().isPostTimeUnlock(actionId))
        {
            SmallDialogBuilder mDialog = new SmallDialogBuilder();

            String unlockDate = space.getCourseFeature().getPostUnlockDate(actionId);
            ZonedDateTime unlockDay = StringKt.parseAsISO8601(unlockDate);
            ZonedDateTime currentDay = TimeWizard.INSTANCE.getLocalDateTime();

            // The day count chooses the string: 0 gives today plus time, 1 gives tomorrow plus
            // date and time, and any other value gives a day count plus date and time.
            int daysUntilUnlock = TimeWizard.calendarDaysBetween(currentDay, unlockDay);
            // Computed once, because every branch below includes the time of day.
            String unlockTime = TimeKeeper.getTimeOfDay(unlockDate, TechDebt.getContext());

            MNString dialogText;

            if (daysUntilUnlock == 0)
            {
                dialogText = MNString.fromStringRes(
                        R.string.course_content_unlock_today,
                        space.getCourseFeature().getPostSiloPart(filename, SiloData.SiloPart.SINGULAR),
                        unlockTime
                );
            }
            else if (daysUntilUnlock == 1)
            {
                dialogText = MNString.fromStringRes(
                        R.string.course_content_unlock_tomorrow,
                        space.getCourseFeature().getPostSiloPart(filename, SiloData.SiloPart.SINGULAR),
                        TimeKeeper.formatISO8601(DateTimeFormat.Localizable.MONTH_DAY, unlockDate),
                        unlockTime
                );
            }
            else
            {
                dialogText = MNString.fromStringRes(
                        R.string.course_content_unlock_days_from_now,
                        space.getCourseFeature().getPostSiloPart(filename, SiloData.SiloPart.SINGULAR),
                        TimeKeeper.getDaysAsText(Math.max(1, daysUntilUnlock)),
                        TimeKeeper.formatISO8601(DateTimeFormat.Localizable.MONTH_DAY, unlockDate),
                        unlockTime
                );
            }

            mDialog
                    .withSubtitle(dialogText)
                    .withGutter(new ActionWithTitle(R.string.ok))
                    .show();
        }
        else
        {
            // Names the post's silo part and the lesson silo part, both singular.
            new SmallDialogBuilder()
                    .withSubtitle(MNString.fromStringRes(
                            R.string.course_content_unlock_prev_lesson_part,
                            space.getCourseFeature().getPostSiloPart(filename, SiloData.SiloPart.SINGULAR),
                            space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR)
                    ))
                    .withGutter(new ActionWithTitle(R.string.ok))
                    .show();
        }
    }

    public static void showRetryDialog(MNString title, MNString subtitle,
                                       MNString positiveButton, MNConsumer<MNConsumer<Boolean>> dialogResultConsumer)
    {
        // The dialog is created first so that DialogChoiceAction can hold a reference to the same
        // instance the builder shows.
        LegacySmallDialog dialog = new LegacySmallDialog();

        new SmallDialogBuilder(dialog)
                .withTitle(title)
                .withSubtitle(subtitle)
                .withGutter(new ActionWithTitle(
                        positiveButton,
                        new DialogChoiceAction(dialogResultConsumer, dialog, 0)
                ))
                .show();
    }

    /**
     * The default subtitle is the on-create string; a gated space swaps it for the gated string.
     * Both fill in the singular lesson silo part.
     */
    public static void showCourseJoinPopup(SolmeBex solmeBex)
    {
        MNString subtitleText = MNString.fromStringRes(
                R.string.course_silo_on_create,
                solmeBex.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR)
        );

        if (solmeBex.isAccessGated())
        {
            subtitleText = MNString.fromStringRes(
                    R.string.course_silo_gated,
                    solmeBex.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR)
            );
        }

        new SmallDialogBuilder()
                .withSubtitle(subtitleText)
                .withGutter(new ActionWithTitle(R.string.ok))
                .show();
    }

    public static void showPermissionDeniedDialog(DevicePermissionHandler.Permission permission)
    {
        ArrayList<ActionWithTitle> options = new ArrayList<>();
        // Cancel gets RxUtil's empty action, and Settings gets MiscAction(8).
        options.add(new ActionWithTitle(MNString.fromStringRes(R.string.cancel), RxUtil.getEmptyAction()));
        options.add(new ActionWithTitle(MNString.fromStringRes(R.string.settings), new MiscAction(8)));

        // Only a title naming the permission's friendly name; the message and the third argument
        // are null.
        new LegacySmallDialog().show(MNString.fromStringRes(R.string.permission_denied_dialog_title,
                                                            permission.getFriendlyName()
                                     ),
                                     null,
                                     null,
                                     options
        );
    }

    public static void showPostMoveSpaceConfirmDialog(SpaceType oldSpaceType, SpaceType newSpaceType, MNString newSpaceName, MNConsumer<Boolean> confirmCallback)
    {
        LegacySmallDialog dialog = new LegacySmallDialog();

        // Defaults: the title names the new space type's silo and the message names the new space.
        MNString title = MNString.fromStringRes(R.string.add_move_to_space_dialog_title, Network.current().getSiloName(newSpaceType));
        MNString message = MNString.fromStringRes(R.string.add_move_to_space_dialog_message, newSpaceName);

        // The NETWORK check runs first, so NETWORK → NETWORK takes this branch and replaces both
        // title and message. A same-type move replaces only the title.
        if (newSpaceType == SpaceType.NETWORK)
        {
            title = MNString.fromStringRes(R.string.move_out_of_space_dialog_title,
                                           Network.current().getSiloName(oldSpaceType)
            );
            message = MNString.fromStringRes(R.string.move_out_of_space_dialog_message);
        }

        // Posting in space you are in
        else if (oldSpaceType == newSpaceType)
        {
            title = MNString.fromStringRes(R.string.stay_in_space_dialog_title,
                                           Network.current().getSiloName(oldSpaceType)
            );
        }

        // Both options report to the same confirmCallback, through ConfirmChoiceAction with flags
        // 0 and 1.
        ArrayList<ActionWithTitle> options = new ArrayList<>();
        options.add(new ActionWithTitle(MNString.fromStringRes(R.string.cancel),
                                        new ConfirmChoiceAction(0, confirmCallback)
        )
        );
        options.add(new ActionWithTitle(MNString.fromStringRes(R.string.dont_move),
                                        new ConfirmChoiceAction(1, confirmCallback)
        )
        );
        // Unlike the permission dialog, an empty list is passed as the third argument instead of
        // null.
        dialog.show(title, message, new ArrayList<>(), options);
    }

    public static void showSpaceOnlyQuickPostsDialog(SpaceType currentSpaceType)
    {
        LegacySmallDialog modal = new LegacySmallDialog();
        // The title names the current space type's silo; the only option is OK, with an empty
        // action and an empty message.
        MNString title = MNString.fromStringRes(R.string.update_space_only_quick_posts, Network.current().getSiloName(currentSpaceType));

        ArrayList<ActionWithTitle> options = new ArrayList<>();
        options.add(new ActionWithTitle(MNString.fromStringRes(R.string.ok), RxUtil.getEmptyAction()));
        modal.show(title, MNString.EMPTY, new ArrayList<>(), options);
    }
}
