/*
 * Shows a popup saying that course content is locked, with a header for the space, an explanation
 * and a button to get access. newInstance stores the space in the arguments, and onCreateView
 * restores it before the superclass builds the view. onCreateView then sets the background and
 * drops the title of a full-screen dialog that is showing. onSetupComponents builds the header,
 * text and button from the space's course feature. Header image taps (only when a play icon shows)
 * and the button go to LockedContentConsumer with kinds 0 and 1.
 */
package com.syrino.android.features.course.screens;

import Ba.LockedContentConsumer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.constants.LegacyButtonStyle;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.LegacyButtonModel;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel;
import com.syrino.android.ui.components.text.TextComponent;
import com.syrino.android.ui.components.text.TextModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.component.DynamicComponentFragment;

import org.apache.commons.lang3.StringUtils;

public class LockedContentFragment extends DynamicComponentFragment implements DisableSpaceContext
{
    /**
     * The same key is used to write the space in newInstance and to read it in onCreateView.
     */
    public static final String ARGUMENT_SPACE_INFO = "space_info";
    /**
     * Stays null if the argument is missing; onSetupComponents dereferences it at once.
     */
    public                SolmeBex space;

    public static LockedContentFragment newInstance(SolmeBex spaceToDisplay)
    {
        LockedContentFragment lockedContentFragment = new LockedContentFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_SPACE_INFO, spaceToDisplay);
        lockedContentFragment.setArguments(bundle);

        return lockedContentFragment;
    }

    @Override
    public boolean isPopupNavigation() { return true; }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null && getArguments().containsKey(ARGUMENT_SPACE_INFO))
        {
            this.space = (SolmeBex) getArguments().getSerializable(ARGUMENT_SPACE_INFO);
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        setBackgroundColorRes(R.color.background_secondary);

        // isPopupNavigation always returns true here, so this depends only on whether the dialog
        // is showing. The dialog's title is removed because this fragment installs its own special
        // header.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance().removeTitleComponent();
        }

        return view;
    }

    @Override
    public void onSetupComponents()
    {
        Course<?> feature  = this.space.getCourseFeature();

        DynamicTitleHeaderModel headerModel = DynamicTitleHeaderModel.newInstance(this)
                                                                     .setTitle(this.resolveString(R.string.course_locked_content_title, feature.getLessonSiloPart(SiloData.SiloPart.SINGULAR), this.space.getName()))
                                                                     .setThemeContext(this.space)
                                                                     .setImageUrl(getViewContext(), this.space.getHeaderImageUrl())
                                                                     .showPlayIcon(this.space.hasHeaderVideo())
                                                                     .setAvatarUrl(this.space.getAvatarUrl(getViewContext()));

        DynamicTitleHeaderComponent headerComponent =
                new DynamicTitleHeaderComponent(headerModel);

        // The play icon follows hasHeaderVideo, so the tap handler is attached only for spaces
        // with a header video.
        if (headerModel.hasPlayIcon())
        {
            headerComponent.setImageClickListener(v -> new LockedContentConsumer(this, 0).accept(null));
        }

        setSpecialHeaderComponent(headerComponent);

        String contentLocked = this.resolveString(R.string.course_locked_content_text, feature.getCurrentPostTitle(), feature.getName());
        // The extra wording appears only while progress on the course overview is 0; otherwise it
        // is the empty string.
        String conventionalContentLocked = feature.getProgress(feature.getOverviewId()) == 0 ? this.resolveString(R.string.course_locked_content_text_conventional, feature.getName(), this.space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR)) : "";

        TextModel contentTextModel = new TextModel();
        contentTextModel.setHtmlText(true);
        contentTextModel.setStyleResourceId(R.style.TextDisclaimer);
        contentTextModel.setColor(MNColor.textPrimaryColor);
        // Joining with a space and trimming removes the trailing separator when the second part is
        // empty. For example, "A" and "" give "A " and then "A".
        contentTextModel.setText(StringUtils.joinWith(" ", contentLocked, conventionalContentLocked).trim());
        this.addBodyComponent(new TextComponent(contentTextModel));
        this.addBodyComponent(DividerComponent.spaceDivider20dp());

        // The cast lets setOnClickHandler continue the chain after setThemeContext.
        LegacyButtonModel unlockButtonModel = ((LegacyButtonModel) new LegacyButtonModel()
                .setTitle(this.resolveString(R.string.course_get_access, this.space.getCourseFeature().getCourseContentSiloPart(SiloData.SiloPart.SINGULAR)))
                .setThemeContext(this.space))
                .setOnClickHandler(new LockedContentConsumer(this, 1));

        this.addBodyComponent(new LegacyButtonComponent(unlockButtonModel).setStyle(LegacyButtonStyle.FILL_SPACE));
        this.withBodyMarginsRes(R.dimen.tile_vertical_spacing_default, R.dimen.tile_vertical_spacing_default, null, null);
    }
}
