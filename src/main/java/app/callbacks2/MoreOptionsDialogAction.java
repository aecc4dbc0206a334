/*
 * Builds and shows a more-options dialog for a person, with a block toggle and a report entry. The
 * constructor's parameter order chooses the mode: (person, spaceId, consumer) gives 1 and (person,
 * consumer, spaceId) gives 0. The modes differ in when the report is scoped to the space. Mode 0
 * scopes it whenever spaceId is positive, and mode 1 whenever spaceId differs from the current
 * network's id. Mode 1 also logs and turns on a cancel entry for an empty gutter.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.Person;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class MoreOptionsDialogAction implements MNAction, Serializable
{
  public final int mode;
  public final Person person;
  public final MNConsumer consumer;
  public final long spaceId;

  public MoreOptionsDialogAction(final Person person, final long spaceId, final MNConsumer action)
  {
    this.mode = 1;
    this.person = person;
    this.spaceId = spaceId;
    this.consumer = action;
  }

  public MoreOptionsDialogAction(final Person person, final MNConsumer action, final long spaceId)
  {
    this.mode = 0;
    this.person = person;
    this.consumer = action;
    this.spaceId = spaceId;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final Person person = this.person;
    final MNConsumer action = this.consumer;
    final long spaceId = this.spaceId;
    switch (mode)
    {
      case 0:
        final SmallDialogBuilder dialog = new SmallDialogBuilder();

        DialogUtil.addBlockToggleAction(person, dialog, action);
        // With spaceId 0 or below, both space arguments are null, so the report is not tied to a
        // space. With spaceId 15, it passes 15 and "Space".
        DialogUtil.addReportUserAction(dialog, person,
          spaceId > 0 ? spaceId : null,
          spaceId > 0 ? "Space" : null);
        dialog.show();
        break;
      default:
        Timber.d("More Selected", new Object[0]);
        final SmallDialogBuilder dialog2 = new SmallDialogBuilder();

        DialogUtil.addBlockToggleAction(person, dialog2, action);
        // Here inSpace only means spaceId differs from the current network id. With network 3,
        // spaceId 3 gives an unscoped report, while 0 or 9 give a scoped one, unlike mode 0's
        // positive check.
        final boolean inSpace = Network.Companion.current().getId() != spaceId;

        DialogUtil.addReportUserAction(dialog2, person,
          inSpace ? spaceId : null,
          inSpace ? "Space" : null);
        dialog2.withCancelIfGutterEmpty(true);
        dialog2.show();
        break;
    }
  }
}
