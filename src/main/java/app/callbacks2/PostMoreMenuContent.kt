/*
 * Composes the entries of a post's more menu inside a small dialog, showing each one only when the
 * post and the current user allow it, and ends with Cancel. Each click handler is cached in the
 * composition and rebuilt only when the post, the consumer, the shared result reference or the
 * captured dialog scope changes. Replace groups wrap every conditional entry so the slot table
 * keeps its shape when an entry appears or disappears. Handlers are DeferredAction2,
 * PostMoreMenuAction or PostMenuAction instances that receive the result, the consumer or the
 * scope.
 */
package app.callbacks2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import app.compose.util.runComposable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil

import app.callbacks.dispatch.DeferredAction2

import java.util.concurrent.atomic.AtomicReference

class PostMoreMenuContent(val consumer: MNConsumer<Any?>, val post: PostCard, val result: AtomicReference<MoreMenuAction>, val canReport: Boolean): (SmallDialogScope, Composer, Int) -> Unit{
  override fun invoke(scope: SmallDialogScope, composer: Composer, changed: Int) {
    var intValue = changed
    // When the caller gives no stability info for scope (bits under mask 6 are zero), the composer
    // is asked: 4 means scope changed and 2 means it is the same.
    if (intValue and 6 == 0) {
      intValue = intValue or if (composer.changed(scope)) 4 else 2
    }
    // Nothing changed since the last composition: skip the whole menu
    if (intValue and 0x13 == 18 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Tracing start and end are both gated the same way, so they stay paired.
      if (isTraceInProgress()) {
        traceEventStart(-2008906243, intValue, -1, "com.syrino.android.ui.utils.DialogUtil.showAdditionalMoreMenu.<anonymous> (DialogUtil.kt:827)")
      }
      val postVal: PostCard = post
      // Every startReplaceGroup is matched by an endReplaceGroup outside the if, so the group
      // exists even when its entry is hidden.
      composer.startReplaceGroup(1658806695)
      if (postVal.canCurrentUserToggleComments) {
        // commentsEnabled true gives the turn-off label, and false gives the turn-on label.
        val str = MNString.fromStringRes(if (postVal.commentsEnabled) R.string.post_menu_turn_off_comments else R.string.post_menu_turn_on_comments)
        composer.startReplaceGroup(1658814648)
        // intValue and 14 == 4 means scope was reported changed, which forces a new handler
        // because the handler captures scope.
        val invalid = composer.changed(postVal) or composer.changedInstance(consumer) or (intValue and 14 == 4)
        // cache returns the stored handler until invalid is true, so recompositions reuse one
        // instance.
        val action = composer.cache(invalid) { DeferredAction2(postVal, consumer, 4, scope) } as () -> Unit
        composer.endReplaceGroup()
        // Each entry runs as a composable body on this composer.
        composer.runComposable { scope.Action(str, action) }
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1658849020)
      if (postVal.canCurrentUserDelete) {
        // The down arrow appears only for a recurring EventCard.
        val str = MNString.fromStringRes(R.string.post_menu_delete_type, postVal.postTypeFriendly).withConditionalDownArrow(postVal is EventCard && postVal.isRecurring)
        composer.startReplaceGroup(1658857128)
        // This handler captures result instead of consumer, so result becomes its key.
        val invalid = composer.changedInstance(result) or composer.changed(postVal) or (intValue and 14 == 4)
        val action = composer.cache(invalid) { DeferredAction2(postVal, result, 5, scope) } as () -> Unit
        composer.endReplaceGroup()
        composer.runComposable { scope.Action(str, action) }
      }
      composer.endReplaceGroup()
      // An event's settings and its message to the guests, for those who may change or message it.
      composer.startReplaceGroup(1658983001)
      if (postVal is EventCard && postVal.getCanCurrentUserEditSettings()) {
        val str = MNString.fromStringRes(R.string.event_settings).withConditionalDownArrow(postVal.isRecurring)
        // Only the post is a key, since PostMenuAction captures nothing else. Kind 1 runs
        // PostDialogAction kind 4 directly, or for a recurring event a single-vs-all dialog that
        // also offers kind 5.
        val action = composer.cache(composer.changed(postVal)) { PostMenuAction(postVal, 1) } as () -> Unit
        composer.runComposable { scope.Action(str, action) }
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1658983002)
      if (postVal is EventCard && postVal.getCanCurrentUserMessage()) {
        val str = MNString.fromStringRes(R.string.event_message_title).withConditionalDownArrow(postVal.isRecurring)
        // Kind 3 falls to PostMenuAction's default branch, which uses PostDialogAction kinds 6 and
        // 7.
        val action = composer.cache(composer.changed(postVal)) { PostMenuAction(postVal, 3) } as () -> Unit
        composer.runComposable { scope.Action(str, action) }
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1658983785)
      // This and the following entries appear only on posts by other users; this report entry
      // also needs canReport.
      if (!(postVal.isCurrentUserPost) && canReport) {
        val str = MNString.fromStringRes(R.string.post_menu_report_type, postVal.postTypeFriendly)
        composer.startReplaceGroup(1658991273)
        val invalid = composer.changedInstance(result) or composer.changed(postVal) or composer.changedInstance(consumer)
        // Report, block and hide use PostMoreMenuAction kinds 0, 1 and 2 with the same three keys.
        val action = composer.cache(invalid) { PostMoreMenuAction(result, postVal, consumer, 0) } as () -> Unit
        composer.endReplaceGroup()
        composer.runComposable { scope.Action(str, action) }
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1658998837)
      if (!(postVal.isCurrentUserPost)) {
        // The label names the creator by first name.
        val str = MNString.fromStringRes(R.string.post_menu_block_creator, postVal.creator.firstName)
        composer.startReplaceGroup(1659004372)
        val invalid = composer.changedInstance(result) or composer.changed(postVal) or composer.changedInstance(consumer)
        val action = composer.cache(invalid) { PostMoreMenuAction(result, postVal, consumer, 1) } as () -> Unit
        composer.endReplaceGroup()
        composer.runComposable { scope.Action(str, action) }
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1659012203)
      if (!(postVal.isCurrentUserPost)) {
        // DialogUtil composes this entry itself from a Person built from the creator, the post id
        // and the string "Post".
        composer.runComposable { DialogUtil.reportUserComposeAction(scope, Person.create(postVal.creator), postVal.postId, "Post") }
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1659022329)
      if (!(postVal.isCurrentUserPost)) {
        val str = MNString.fromStringRes(R.string.post_menu_hide_type, postVal.postTypeFriendly)
        composer.startReplaceGroup(1659028391)
        val invalid = composer.changedInstance(result) or composer.changed(postVal) or composer.changedInstance(consumer)
        val action = composer.cache(invalid) { PostMoreMenuAction(result, postVal, consumer, 2) } as () -> Unit
        composer.endReplaceGroup()
        composer.runComposable { scope.Action(str, action) }
      }
      composer.endReplaceGroup()
      // Copy id has no condition, so every viewer sees it.
      val str = MNString.fromStringRes(R.string.post_menu_copy_id_type, postVal.postTypeFriendly)
      composer.startReplaceGroup(1659037586)
      val action = composer.cache(composer.changed(postVal)) { PostMenuAction(postVal, 0) } as () -> Unit
      composer.endReplaceGroup()
      composer.runComposable { scope.Action(str, action) }
      // Cancel runs as a composable body on this composer, after every entry.
      composer.runComposable { scope.Cancel() }
      // Closes the trace section opened when tracing began.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
