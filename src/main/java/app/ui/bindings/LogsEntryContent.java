/*
 * Holds every argument of one LogsFragment.LogEntryRow call so that the same call can be made
 * again: invoking it with a Composer passes the stored log entry, the three colors and the
 * expanded flag straight back to LogEntryRow on the stored fragment.
 */
package app.ui.bindings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.data.models.LogcatEntry;
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LogsEntryContent implements Function2 {
   public final LogsFragment fragment;
   public final LogcatEntry logcatEntry;
   /**
    * The three colors are kept as raw long values and forwarded to LogEntryRow unchanged.
    */
   public final long headerColor;
   public final long textColor;
   public final long iconColor;
   public final boolean isExpanded;
   /**
    * Flags captured with the original call, reused on each invocation instead of the argument
    * passed in.
    */
   public final int changed;

   public LogsEntryContent(LogsFragment fragment, LogcatEntry logcatEntry, long headerColor, long textColor, long iconColor, boolean isExpanded, int changed) {
      this.fragment = fragment;
      this.logcatEntry = logcatEntry;
      this.headerColor = headerColor;
      this.textColor = textColor;
      this.iconColor = iconColor;
      this.isExpanded = isExpanded;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      LogsFragment fragment = this.fragment;
      LogcatEntry entry = this.logcatEntry;
      long headerColor = this.headerColor;
      long textColor = this.textColor;
      long iconColor = this.iconColor;
      boolean expanded = this.isExpanded;
      int flags = LogsFragment.$stable;
      // Sets the lowest bit of the stored flags, so a stored value of 4 becomes 5, before
      // updateChangedFlags adjusts the result for this call.
      flags = this.changed | 1;
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
      // Recompose the log entry row with the captured arguments
      fragment.LogEntryRow(entry, headerColor, textColor, iconColor, expanded, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
