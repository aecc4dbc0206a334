/*
 * Kotlin no-argument callback that forwards a tap on the profile follow button to the
 * ProfileFragmentModel for one person, choosing the call by its mode number. Modes 0, 5, 6 and any
 * number outside 0–9 call toggleFollow; 1, 4, 7 and 9 call confirmUnfollow; 2 fetches supplemental
 * data; 3 loads similarities. Mode 8 performs the unfollow itself. Every path returns Unit,
 * because Function0 requires a value.
 */
package app.callbacks;

import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FollowStateFunction implements Function0 {

  public final int mode;
  public final ProfileFragmentModel model;
  public final Person person;

  public FollowStateFunction(final int mode, final Person person, final ProfileFragmentModel model)
  {
    this.mode = mode;
    this.model = model;
    this.person = person;
  }

  @Override
  public Object invoke()
  {
    switch (this.mode)
    {
      case 0:
        this.model.toggleFollow(this.person);
        break;
      case 1:
        this.model.confirmUnfollow(this.person);
        break;
      case 2:
        this.model.fetchSupplementalData(this.person);
        break;
      case 3:
        this.model.loadSimilarities(this.person);
        break;
      case 4:
        this.model.confirmUnfollow(this.person);
        break;
      case 5:
        this.model.toggleFollow(this.person);
        break;
      case 6:
        this.model.toggleFollow(this.person);
        break;
      case 7:
        this.model.confirmUnfollow(this.person);
        break;
      case 8:

        final ProfileFragmentModel model = this.model;
        // The button shows Loading before the request is sent, and one of the request's callbacks
        // replaces that state later.
        model.setFollowButtonState(FollowButtonState.Loading.INSTANCE);

        // On success, FollowAction mode 1 (its unfollow branch) sets NotFollowing and takes one
        // off the count. Failure goes to ToggleClickHandler mode 3.
        NetworkPresenter.unFollowUser(
          null,
          this.person.getId(),
          new FollowAction(1, this.person, model),
          new ToggleClickHandler(3, this.person, model)
        );
        break;
      case 9:
        this.model.confirmUnfollow(this.person);
        break;
      default:
        this.model.toggleFollow(this.person);
        break;
    }
    return Unit.INSTANCE;
  }
}
