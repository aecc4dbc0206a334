/*
 * Shows a course overview or course section post as a full-screen popup: attribution, title and
 * HTML body, then, for sections, preview cards of the child posts, and, for members, a region
 * where more posts load. create stores the card and autoscroll flag in the arguments, and
 * onCreateView restores them and looks up the owning space, so card and space are set before the
 * components are built. onSetupComponents builds the layout and then calls loadCourseChildren; for
 * members it first marks the post "viewed". loadCourseChildren refreshes the card, rebuilds or
 * rebinds the child cards and asks for more posts. A finished video calls loadCourseChildren
 * again, and an update intent rebuilds the whole body.
 */
package com.syrino.android.features.course.screens;

import Ba.CourseContentConsumer;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.features.media.video.VideoManager;
import com.syrino.android.features.about.screens.AboutSolmeBexFragment;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.json.webui.JSVideoSourceData;
import androidx.core.widget.NestedScrollView;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.app.navigation.commands.NavigateToProfile;
import com.syrino.android.data.json.CourseContentTinyData;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.content.shared.AttributionComponent;
import com.syrino.android.features.content.shared.AttributionModel;
import com.syrino.android.features.detail.components.PostNavigationCardComponent;
import com.syrino.android.features.detail.components.PostNavigationCardModel;
import com.syrino.android.features.detail.components.PostPreviewCardComponent;
import com.syrino.android.features.detail.components.PostPreviewCardModel;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.HtmlComponent;
import com.syrino.android.ui.components.HtmlModel;
import com.syrino.android.ui.components.PlaceholderComponent;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.components.text.TextComponent;
import com.syrino.android.ui.components.text.TextModel;
import com.syrino.android.ui.fragments.component.FullComponentFragment;
import com.syrino.android.utils.NavigationUtilsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class CourseContentFragment extends FullComponentFragment implements DisableSpaceContext
{
    public static final int DEFAULT_POSITION = 0;

    /**
     * Read from the "card" argument in onCreateView; create accepts only overview or section
     * cards.
     */
    public CourseItemCard   card;
    /**
     * Looked up from the card's owning space id in onCreateView, not passed in the arguments.
     */
    public SolmeBex          space;
    public boolean          autoScroll;
    /**
     * Filled by the callback of VideoManager.launchForFragmentResult; until a video is opened it
     * stays null, so onFragmentResult ignores every result.
     */
    public String           videoPlayerResultKey;

    // Preview cards of the section's child posts, followed by a bottom divider
    public final ArrayList                           childComponents = new ArrayList<>();
    /**
     * The header models are final and shared: refreshHeaderModels mutates them and marks them
     * dirty, and the components built in onSetupComponents keep showing the same instances.
     */
    public final TitleModel                          titleModel      = TitleModel.createFor(this);
    public final TextModel                           textModel       = new TextModel();
    public final HtmlModel                           htmlModel       = new HtmlModel();

    /**
     * Not final, because refreshHeaderModels may replace it with a new instance. That is why
     * onSetupComponents calls refreshHeaderModels before it wraps this model in an
     * AttributionComponent.
     */
    public AttributionModel           attributionModel  = new AttributionModel();
    public ContainerComponent         contentContainer;
    public DividerComponent           sectionDivider;
    public ContainerComponent         spinnerContainer;
    /**
     * Created only for section cards, together with sectionDivider; only the section branch of
     * loadCourseChildren uses them.
     */
    public PlaceholderComponent       childrenPlaceholder;
    public PlaceholderComponent       spinnerPlaceholder;
    public PostNavigationCardComponent postNavigationCard;
    public final PostNavigationCardModel postNavigationModel = new PostNavigationCardModel();

    public static CourseContentFragment create(CourseItemCard card, boolean isAutoScroll)
    {
        // Any card that is neither an overview nor a section is rejected here, before a fragment
        // is created.
        if (!card.isCourseOverview() && !card.isCourseSection())
        {
            throw new IllegalArgumentException("Card type not supported by this fragment");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        // The flag is stored as a Serializable Boolean, which onCreateView casts back.
        bundle.putSerializable("autoscroll", isAutoScroll);
        CourseContentFragment fragment = new CourseContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isPopupNavigation() { return true; }

    public final void refreshHeaderModels()
    {
        // With more than one attributed user, the existing model gets the post's name-with-counts
        // text as its title. Otherwise the model is replaced by one built from the single
        // attributed member. For example, a count of 3 keeps the model, and a count of 1 swaps it.
        this.attributionModel.setImageUrls(this.card.getAttributedUserAvatarUrls());
        if (this.card.getAttributedUserCount() > 1)
        {
            this.attributionModel.setTitleText(this.card.getPost().attributionDisplayNameWithCounts);
        }
        else
        {
            this.attributionModel = AttributionModel.createFromMember(
                    this.card.getAttributedUser(),
                    this.space
            );
        }
        this.attributionModel.markDirty();

        MNString title = MNString.fromString(this.card.getPostTitle());
        this.textModel.setText(title);
        this.textModel.markDirty();

        String baseUrl = this.card.getShareLink();
        // The share link serves as the base URL for relative links in the article HTML, and
        // JavaScript is turned on for the rendered body.
        this.htmlModel.setBaseUrl(baseUrl)
                      .setJSEnabled(true)
                      .setHtml(this.card.getArticleFullText(getContext()))
                      .markDirty();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            if (getArguments().containsKey("card"))
            {
                this.card = (CourseItemCard) getArguments().getSerializable("card");
            }

            if (getArguments().containsKey("autoscroll"))
            {
                this.autoScroll = (Boolean) getArguments().getSerializable("autoscroll");
            }
        }
        this.space = SolmeBex.get(this.card.getOwningSpaceId());
        // card and space are assigned before the superclass creates the view, so everything that
        // runs from here on can use them.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, Serializable data)
    {
        super.onFragmentResult(requestKey, data);

        // Only results under the key recorded when this fragment opened a video are handled; other
        // request keys go only to the superclass.
        if (StringUtils.isNotBlank(this.videoPlayerResultKey) && this.videoPlayerResultKey.equals(requestKey))
        {
            Timber.d("Video Player Result Received");
            VideoStatus videoStatus = data != null ? (VideoStatus) data : null;
            // A null result, or a video that was not watched to completion, leaves the children
            // unchanged.
            if (videoStatus != null && videoStatus.isComplete()) loadCourseChildren();
        }
    }

    /**
     * Fills a preview card from one child post; tapping the card goes through
     * launchCourseContentOverviewPopup. The style is chosen per space and post id. Both newly
     * created cards and existing cards are bound this way.
     */
    public final void bindPostPreview(CourseContentTinyData postData, PostPreviewCardComponent previewComponent)
    {
        previewComponent.getModel()
                        .setPostTitle(postData.getTitle())
                        .setPostContent(postData.getSimpleText())
                        .setImageUrl(postData.getMainImageUrl())
                        .setHasPlayButton(postData.isVideo())
                        .setOnClickHandler(v -> launchCourseContentOverviewPopup(postData));
        previewComponent.setStyle(PostPreviewCardComponent.determineStyleForCourse(this.space.getId(), postData.getId()));
        previewComponent.renderAndPopulate();
    }

    @Override
    public void onMainFragmentResume()
    {
        // Both callbacks are no-ops, so a failed refresh on resume changes nothing on screen.
        this.space.refresh(this, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer());
    }

    public final void loadCourseChildren()
    {
        // After a successful card refresh, the navigation card of an overview is shown only if the
        // space's linear course is completed. Refresh errors are dropped.
        this.card.refresh(this, () ->
        {
            if (this.card.isCourseOverview())
            {
                this.postNavigationCard
                        .setVisible(Course.isLinearCourseCompleted(this.space.getId()))
                        .renderAndPopulate();
            }
        }, RxUtil.getEmptyConsumer());

        if (this.card.isCourseSection())
        {
            // Check if children already exist from previous course presenter results
            List<CourseContentTinyData> childrenData = SolmeBex.get(this.space.getId()).getCourseFeature().getPostChildren(this.card.getPostId());
            // childComponents holds one card per child plus the trailing divider, so unchanged
            // children give size + 1. For example, 3 children against 4 components rebinds, and 3
            // children against 0 components (just after setup) rebuilds. An empty list always
            // rebuilds, which hides the divider.
            boolean newChildren = childrenData.isEmpty() || childrenData.size() + 1 != this.childComponents.size();
            if (newChildren)
            {
                this.childComponents.clear();
                if (childrenData.size() > 0)
                {
                    this.sectionDivider.getModel().toggleVisible();

                    for (CourseContentTinyData postData : childrenData)
                    {
                        PostPreviewCardComponent component = new PostPreviewCardComponent(new PostPreviewCardModel());
                        bindPostPreview(postData, component);

                        this.childComponents.add(component);
                    }
                    this.childComponents.add(DividerComponent.spaceDivider40dp());
                }
                else
                {
                    this.sectionDivider.getModel().toggleGone();
                }
                // The placeholder added in onSetupComponents marks where the rebuilt list is
                // inserted in the content container; an empty list is also handed over here.
                this.contentContainer.replaceChild(this.childrenPlaceholder, this.childComponents);
            }
            else
            {
                //Update status of the existing children components from the recent presenter results
                for (int i = 0, j = childrenData.size(); i < j; i++)
                {
                    // The loop stops at childrenData.size(), which here equals
                    // childComponents.size() - 1, so the trailing divider is never reached or
                    // cast.
                    PostPreviewCardComponent previewComponent = (PostPreviewCardComponent) this.childComponents.get(i);
                    bindPostPreview(childrenData.get(i), previewComponent);
                }
            }
        }

        // Only members get spinnerContainer in onSetupComponents, so only members fetch more
        // posts. The next post fills the navigation card, which takes the spinner's place; on
        // failure the spinner is blanked (see CourseContentConsumer kinds 0 and 1).
        if (this.space.isMember())
        {
            NetworkPresenter.getMorePosts(this, this.card.getPostId(),
                    new CourseContentConsumer(this, 0), new CourseContentConsumer(this, 1));
        }
    }

    @Override
    public void onSetupComponents()
    {
        // This must run first: a replaced attributionModel has to exist before the click listener
        // is set on it and before AttributionComponent wraps it.
        refreshHeaderModels();

        TitleComponent titleComponent = new TitleComponent(this.titleModel);
        this.titleModel.setColorStyle(TitleColorStyle.DEFAULT)
                       .setPrimaryLeftAsDismiss(v -> false)
                       .setPrimaryRightIcon(R.drawable.ic_header_info, v -> showAboutPopup(space));
        titleComponent.attachToFragment(this);

        // Initializing container component to use default margins for grouping child components.
        this.contentContainer = ContainerComponent.create().withDefaultHorizontalMargins().withBottomMarginRes(R.dimen.mn_content_margin_default);
        addBodyComponent(this.contentContainer);
        // The margins are applied after the container is added to the body.
        this.contentContainer.applyMargins();

        // Avatar and course title
        this.contentContainer.addChild(DividerComponent.spaceDivider20dp());
        // The lambda ignores its member argument and opens the card's attributed user. It returns
        // Unit.INSTANCE to satisfy the Kotlin function type.
        this.attributionModel.setOnAvatarAndTitleClickListener(member -> { this.openProfilePage(this.card.getAttributedUser()); return Unit.INSTANCE; });

        AttributionComponent attributionComponent = new AttributionComponent(this.attributionModel);
        this.contentContainer.addChild(attributionComponent);

        // Title
        TextComponent titleTextComponent = new TextComponent(this.textModel);
        titleTextComponent.withMarginsRes(null, null, Integer.valueOf(R.dimen.mn_content_margin_default), Integer.valueOf(R.dimen.mn_content_margin_small));
        this.textModel.setStyleResourceId(R.style.TextLarge);
        this.textModel.setColor(MNColor.textPrimaryColor);
        this.textModel.setHtmlText(true);
        this.textModel.setUseEllipsisOverflow(true);
        this.contentContainer.addChild(titleTextComponent);

        // Content
        this.contentContainer.addChild(new HtmlComponent(this.htmlModel).setOpenVideoHandler(this::openVideoLandscapePopup));

        // Child posts
        if (this.card.isCourseSection())
        {
            this.sectionDivider = DividerComponent.lineDividerDefaultBg();
            this.contentContainer.addChild(this.sectionDivider);

            this.childrenPlaceholder = new PlaceholderComponent();
            this.childrenPlaceholder.setStyle(PlaceholderComponent.Style.BLANK);
            this.contentContainer.addChild(this.childrenPlaceholder);
        }

        // A new navigation card is created on every setup; the card refresh in loadCourseChildren
        // sets its visibility for overviews.
        this.postNavigationCard = new PostNavigationCardComponent(this.postNavigationModel);
        this.spinnerPlaceholder = new PlaceholderComponent().setStyle(PlaceholderComponent.Style.SPINNER_DEFAULT_TALL);
        // The container is built for everyone, but only members have it added to the body below.
        this.spinnerContainer = ContainerComponent.create()
                                                  .setStyle(ContainerComponent.Style.BACKGROUND_COLOR)
                                                  .withTopPaddingRes(R.dimen.mn_content_padding_default)
                                                  .withBottomPaddingRes(R.dimen.mn_content_margin_default)
                                                  .withLeftPaddingRes(R.dimen.mn_content_padding_small)
                                                  .withRightPaddingRes(R.dimen.mn_content_padding_small);
        this.spinnerContainer.getModel().setSecondaryFillColor(true);

        // Only members get the section that loads more posts
        if (this.space.isMember())
        {
            this.addBodyComponent(this.spinnerContainer);
            this.spinnerContainer.addChild(this.spinnerPlaceholder);
        }

        withContainerBackgroundColorRes(R.color.background_secondary);

        if (this.autoScroll && this.card.isCourseSection())
        {
            // The 300 ms delay lets layout run first, so the divider's offsets are measured before
            // scrolling.
            runWithDelay(300L, () -> scrollToComponent(this.sectionDivider));
        }

        // Emptying the list makes the size check in loadCourseChildren rebuild the children,
        // including after an update intent has cleared the body.
        this.childComponents.clear();

        // Members mark the content as viewed before the children are loaded
        if (this.space.isMember()) { this.space.getCourseFeature().markProgress(this, this.card.getPostId(), "viewed", () -> loadCourseChildren(), error -> loadCourseChildren());}
        else { loadCourseChildren(); }
    }

    @Override
    public void onUpdateFragmentView(@NonNull Intent intent)
    {
        super.onUpdateFragmentView(intent);
        // Only an intent carrying the update flag as true rebuilds; the old body is removed first
        // so components are not duplicated.
        if (intent.getBooleanExtra("Key::update_view", false))
        {
            clearBodyComponents();
            onSetupComponents();
        }
    }

    /**
     * Opens the profile of the member the lesson is attributed to.
     */
    private void openProfilePage(MemberData member)
    {
        NavigationUtilsKt.sendNavigationCommand(new NavigateToProfile(member.id));
    }

    /**
     * Opens a post listed under this section, as the course decides: its content, or the dialog
     * saying it is locked or for members only.
     */
    private void launchCourseContentOverviewPopup(CourseContentTinyData postData)
    {
        // Success does nothing here, and a failure is shown as an error dialog.
        this.space.getCourseFeature().handleCourseworkNavigation(postData.getId(), postData.getPromptType(),
                RxUtil.getEmptyAction(), error -> DialogUtil.showError(error));
    }

    /**
     * Shows the space's about page over this one.
     */
    private void showAboutPopup(SolmeBex space)
    {
        AboutSolmeBexFragment.create(space, false, false).show();
    }

    /**
     * Plays a video of the lesson's text full screen; the key its result comes back under is kept,
     * so a finished video reloads the children (see onFragmentResult).
     */
    private void openVideoLandscapePopup(JSVideoSourceData data)
    {
        VideoManager.launchForFragmentResult(this, VideoSource.createFromCard(this.space, this.card, data),
                key -> this.videoPlayerResultKey = key);
    }

    /**
     * Scrolls the body so that the component's view comes to its top.
     */
    public final void scrollToComponent(BaseComponent<?, ?> component)
    {
        // Returns without scrolling while there is no binding or the component has no root view
        // yet.
        View target = component == null ? null : component.rootView;
        if (mBinding == null || target == null) return;
        NestedScrollView scroll = mBinding.componentFragmentScroll;
        int top = 0;
        // The offset is the sum of getTop over the target and each ancestor up to the scroll view.
        // For example, a divider 40 px down in a container whose top is 300 px gives 340.
        for (View view = target; view != null && view != scroll; view = view.getParent() instanceof View ? (View) view.getParent() : null)
        {
            top += view.getTop();
        }
        scroll.smoothScrollTo(0, top);
    }
}
