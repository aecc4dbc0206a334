/*
 * Handles the results and clicks that a CourseContentFragment receives, and the kind given at
 * construction decides how the incoming object is read. Kinds 0 and 1 handle the load of the next
 * post and its failure, and the success case swaps the spinner placeholder for a post navigation
 * card. Kind 2 shows an error. Kinds 3 to 5 open the more menu, the instructors list or a profile,
 * and the video player. Kind 6 reloads the children, and any other kind stores the video screen's
 * result key. Each case casts the argument to the type it expects, so a consumer built with the
 * wrong kind throws ClassCastException.
 */
package Ba;

import app.dispatch2.CallbackDispatcher;
import app.dispatch3.MultiActionConsumer;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.MorePostsData;
import com.syrino.android.data.json.PersonTinyData;
import com.syrino.android.data.json.webui.JSVideoSourceData;
import com.syrino.android.data.models.query.MemberQueryOptions;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.course.screens.CourseContentFragment;
import com.syrino.android.features.detail.components.PostNavigationCardComponent;
import com.syrino.android.features.detail.components.PostNavigationCardModel;
import com.syrino.android.features.detail.constants.PostNavigationCardStyle;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.media.video.VideoManager;
import com.syrino.android.features.members.screens.GeneralMembersListFragment;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.ui.components.PlaceholderComponent;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class CourseContentConsumer implements MNConsumer, Serializable {
    public final int kind;
    public final CourseContentFragment fragment;

    public CourseContentConsumer(CourseContentFragment courseContentFragment, int kind) {
        this.kind = kind;
        this.fragment = courseContentFragment;
    }

    @Override
    public final void acceptThrows(Object object) {
        CourseContentFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                // Whether data.next is empty decides the whole card. A non-empty list fills the
                // title and subtitle and gets a locked or unlocked style, and an empty one gets
                // the last-item message and the LAST style.
                MorePostsData data = (MorePostsData) object;
                PostNavigationCardModel model = fragment.postNavigationModel;
                PostCard card = PostCard.create(data.next);
                boolean empty = data.next.isEmpty();
                if (!empty) {
                    // The course data carries no unlock dates, so the card shows no unlock time.
                    String postUnlockDate = null;
                    model.setPostTitle(card.getPostTitle());
                    model.setTimeUnlockedAsSubtitle(postUnlockDate);
                    model.markDirty();
                } else {
                    fragment.space.getCourseFeature();
                    model.setMessage(MNString.fromStringRes(R.string.course_content_last));
                }
                // The component is created only on the first load. Later loads reuse it and style
                // it through its own getModel().
                if (fragment.postNavigationCard == null) {
                    fragment.postNavigationCard = new PostNavigationCardComponent(model);
                }
                if (!empty) {
                    // Each non-empty load sets a new CallbackDispatcher bound to this load's card,
                    // so a click acts on the newest next post.
                    fragment.postNavigationCard.getModel().setOnClickHandler(new CallbackDispatcher(fragment, card, 4));
                    // Lock state is looked up by post id in the space's course feature, not read
                    // from the card itself.
                    if (fragment.space.getCourseFeature().isLocked(card.getPostId())) {
                        fragment.postNavigationCard.getModel().setStyle(PostNavigationCardStyle.LOCKED);
                    } else {
                        fragment.postNavigationCard.getModel().setStyle(PostNavigationCardStyle.UNLOCKED);
                    }
                } else {
                    fragment.postNavigationCard.getModel().setStyle(PostNavigationCardStyle.LAST);
                }
                // The swap comes before renderAndPopulate, so the redraw shows the card in place
                // of the spinner.
                fragment.spinnerContainer.replaceChild(fragment.spinnerPlaceholder, fragment.postNavigationCard);
                fragment.renderAndPopulate();
                return;
            }
            case 1: {
                CommandError error = (CommandError) object;
                // When the next-post load fails, the spinner becomes a BLANK placeholder instead
                // of a card, and the error is only logged, not shown to the user.
                fragment.spinnerPlaceholder.setStyle(PlaceholderComponent.Style.BLANK);
                fragment.renderAndPopulate();
                Timber.d(error.toString());
                return;
            }
            case 2: {
                CommandError error = (CommandError) object;
                // Unlike kind 1, this failure reaches the user through an error dialog, and the
                // navigation model is returned to idle first.
                fragment.postNavigationModel.markIdle();
                DialogUtil.showError(error);
                return;
            }
            case 3:
                // The incoming object is ignored, and the menu is built from the fragment's
                // current card.
                DialogUtil.showRootMoreMenu(fragment.getContext(), fragment.card, 10, new MultiActionConsumer(4));
                return;
            case 4:
                // More than one attributed user opens the space's members list filtered to
                // instructors, titled with the post's attribution name. Otherwise the single
                // attributed user's profile opens.
                if (fragment.card.getAttributedUserCount() > 1) {
                    FragmentNavigator.showFragment(GeneralMembersListFragment.forSpaceMembersFiltered(fragment.card.getPost().attributionDisplayName,
                            fragment.space.getId(), MemberQueryOptions.create("instructors")));
                } else {
                    PersonTinyData attributedUser = fragment.card.getAttributedUser();
                    Timber.d("Launching Member Profile %s", attributedUser.id);
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(attributedUser.id));
                }
                return;
            case 5: {
                JSVideoSourceData data = (JSVideoSourceData) object;
                Timber.d("Video Link Clicked: %s", data.url);
                // The result comes back through a new consumer of kind 7. That consumer falls to
                // the default case and stores the returned string in videoPlayerResultKey.
                VideoManager.launchForFragmentResult(fragment, VideoSource.createFromCard(fragment.space, fragment.card, data),
                        new CourseContentConsumer(fragment, 7));
                return;
            }
            case 6:
                fragment.loadCourseChildren();
                return;
            default:
                // Result delivered back from the video screen
                fragment.videoPlayerResultKey = (String) object;
                return;
        }
    }
}
