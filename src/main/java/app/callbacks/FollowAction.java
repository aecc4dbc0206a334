/*
 * Applies the local outcome of a finished follow or unfollow request to a person and a profile
 * screen model. Mode 0 handles a follow and every other mode handles an unfollow. Each branch
 * logs, moves the follower count by one and installs a FollowButtonState whose click handler is a
 * FollowStateFunction, so the next tap on the button starts the opposite action.
 */
package app.callbacks;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;
import com.syrino.android.models.utils.ToastUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class FollowAction implements MNAction, Serializable
{
  public final int mode;
  public final Person person;
  public final ProfileFragmentModel model;

  public FollowAction(final int mode, final Person person, final ProfileFragmentModel model)
  {
    this.mode = mode;
    this.person = person;
    this.model = model;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final Person person = this.person;
    final ProfileFragmentModel model = this.model;
    switch(mode)
    {
      case 0:
        Timber.d("Successfully followed user " + person.getId(), new Object[0]);
        // The count moves by exactly one per run: 10 followers become 11 here and go back to 10 in
        // the unfollow branch.
        person.setFollowers(person.getFollowers() + 1);

        // Mode 1 of FollowStateFunction calls confirmUnfollow, so the next tap on Following goes
        // to the model's unfollow confirmation.
        model.setFollowButtonState(new FollowButtonState.Following(new FollowStateFunction(1, person, model)));
        ToastUtil.Companion.showSuccess(MNString.Companion.fromStringRes(0x7F1206FE, new Object[] { person.getFirstName() }));
        break;
      default:
        Timber.d("Successfully un-followed user " + person.getId(), new Object[0]);

        person.setFollowers(person.getFollowers() - 1);
        // Mode 10 has no case in FollowStateFunction and lands in its default, which calls
        // toggleFollow.
        model.setFollowButtonState(new FollowButtonState.NotFollowing(new FollowStateFunction(10, person, model)));
        break;
    }
  }
}
