/*
 * Opens a report flow for a person, passing the optional space id and reason through unchanged.
 * Modes 0 to 3 skip the category menu and open the report dialog with a fixed category: 0
 * offensive, 1 spam, 2 impersonation, 3 other. Mode 4 and any other value open the options dialog,
 * and the default path also logs a report selection first.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.models.Person;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ReportAction implements MNAction, Serializable
{
  public final int mode;
  public final Person person;
  /**
   * This is a boxed Long, so null is a possible value and is forwarded as null to whichever dialog
   * opens.
   */
  public final Long spaceId;
  public final String reason;

  public ReportAction(final Person person, final Long spaceId, final String reason, final int mode)
  {
    this.mode = mode;
    this.person = person;
    this.spaceId = spaceId;
    this.reason = reason;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final Person person = this.person;
    final String reason = this.reason;
    final Long spaceId = this.spaceId;
    switch (mode)
    {
      case 0:
        DialogUtil.showReportUserDialog(person, "offensive", spaceId, reason);
        break;
      case 1:
        DialogUtil.showReportUserDialog(person, "spam", spaceId, reason);
        break;
      case 2:
        DialogUtil.showReportUserDialog(person, "impersonation", spaceId, reason);
        break;
      case 3:
        DialogUtil.showReportUserDialog(person, "other", spaceId, reason);
        break;
      case 4:
        DialogUtil.showReportUserOptionsDialog(person, spaceId, reason);
        break;
      default:
        Timber.d("Report Selected", new Object[0]);
        DialogUtil.showReportUserOptionsDialog(person, spaceId, reason);
        break;
    }
  }
}
