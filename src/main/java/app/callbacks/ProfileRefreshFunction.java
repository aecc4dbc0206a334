/*
 * Callback that reloads part of a profile for the model's current person, chosen by mode. Mode 0
 * refetches supplemental data; 1 and any other value reload similarities. The person is read from
 * the model when invoke runs, not captured at construction.
 */
package app.callbacks;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileRefreshFunction implements Function0 {

  public final int mode;
  public final ProfileFragmentModel model;

  private static final int F_REFRESH_USER_ON_SUPPLEMENTAL_DATA_FAILURE = 0;
  private static final int F_REFRESH_SIMILARITIES_ON_SIMILARITIES_FAILURE = 1;

  /**
   * The arguments come in the order model then mode, which is the reverse of FollowStateFunction's
   * mode-first order.
   */
  public ProfileRefreshFunction(final ProfileFragmentModel model, final int mode)
  {
    this.mode = mode;
    this.model = model;
  }

  @Override
  public Object invoke()
  {
    final int mode = this.mode;
    final ProfileFragmentModel model = this.model;
    switch (mode)
    {
      case F_REFRESH_USER_ON_SUPPLEMENTAL_DATA_FAILURE:
        final Person person = model.getPerson();
        // If the model has no person yet, nothing is reloaded and invoke still returns Unit.
        if (person != null)
        {
          model.fetchSupplementalData(person);
        }
        break;
      case F_REFRESH_SIMILARITIES_ON_SIMILARITIES_FAILURE:
      default:
        final Person person2 = model.getPerson();
        if (person2 != null)
        {
          model.loadSimilarities(person2);
        }
        break;
    }
    return Unit.INSTANCE;
  }
}
