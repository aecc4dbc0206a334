/*
 * Combines two arguments into a result, or runs a side effect and returns Unit, for thirteen
 * different call sites in a single Function2 class; caseIndex, fixed at construction, picks the
 * branch. Indexes 0 to 12 each have their own branch and any other index falls to the else branch.
 * Some branches take a success lambda and a failure lambda and start work that reports through
 * them. Others are pure combiners that return an item id as a key, a Pair, a
 * CourseProgressAndContent or a merged CoroutineContext. Arguments are cast without checks, so a
 * caller's index must match the argument types it passes or invoke throws ClassCastException.
 */
package app.combine

import app.callbacks.Function0Consumer
import app.callbacks.Function1Consumer
import app.callbacks.NextPageLoader
import app.callbacks2.BrandingRefreshCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.utils.sendNavigationCommand
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import timber.log.Timber

class CombinerFunction(val caseIndex: Int)  : Function2<Any?,Any?,Any?>{

    /**
     * An instance built from a WebFragment always runs branch 10, and the fragment itself is not
     * kept.
     */
    constructor(fragment: WebFragment) : this(10)

    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (caseIndex) {
            0 -> { // log count or error
                val msgCount = p0 as Int?;
                val error = p1 as Throwable? ;

                // When p1 holds an error, the count is ignored and logCount keeps its old value;
                // otherwise the count, which may be null, replaces DBPresenter.logCount.
                if (error!= null) {
                    Timber.w("Error getting log count: $error")
                } else {

                    Timber.d("Log count: " + msgCount)
                    DBPresenter.logCount = msgCount;
                }
                return Unit
            }
            1-> {
                val onSuccess = p0 as () -> Unit ;

                val onError = p1 as (Any?) -> Unit ;

                // Both lambdas are wrapped before being passed with the navigator's subscription
                // handler, and invoke returns Unit without waiting for either callback.
                User.current().fetchPersonalLinks(FragmentNavigator.subscriptionHandler, (Function0Consumer(onSuccess, 0)), (Function1Consumer(onError, 0))) ;                  return Unit
            }
            2-> {
                val onSuccess = p0 as () -> Unit ;

                val onError = p1 as (CommandError) -> Unit ;

                // The NextPageLoader is built inside a coroutine on the application scope, so
                // invoke returns before that coroutine runs.
                MBApplication.scope.launch { NextPageLoader(onSuccess, onError) } ;
                return Unit
            }
            3->{
                // The position in p0 is only type-checked and the key is the item's id, so items
                // with equal ids give equal keys; branches 4, 9 and else work the same way.
                p0 as Int
                val item = p1 as AvatarStackItem
                return item.id
            }
            4->{
                p0 as Int
                val conversation = p1 as Conversation
                return conversation.id
            }
            5->{
                val model = p0 as AvatarBarModel

                val avatar = p1 as Avatar

                // Navigation uses the avatar's person id; the bar model is only cast.
                sendNavigationCommand(NavigateToProfile(avatar.person.id)) ;
                return Unit
            }
            6-> {
                val progressData = p0 as CourseProgressData;
                val listData = p1 as ListData<CourseContentTinyData>;

                return CourseProgressAndContent(progressData, listData) ;
            }
            7 -> {
                // Branches 7 and 8 pair the two arguments without any cast, so values of any type,
                // null included, pass through.
                return p0 to p1
            }
            8 -> {
                return p0 to p1
            }
            9 -> {
                p0 as Int
                val tag = p1 as Tag
                return tag.id
            }
            10-> {
                val onSuccess = p0 as () -> Unit ;

                val onError = p1 as (Throwable) -> Unit ;

                val action: MNAction = BrandingRefreshCallback(onSuccess, 15)
                // If the current non-dialog fragment is a FeedScreenHost, it receives the action
                // to run the refresh; otherwise the action runs at once.
                val host = FragmentNavigator.currentFragmentNonDialog as? FeedScreenHost
                if (host != null) {
                    host.refreshBranding(action)
                } else {
                    action.run()
                }
                return Unit
            }
            11 -> {
                val acc = p0 as String
                val element = p1 as CoroutineContext.Element
                // Joins elements into a comma-separated string, for example "" with A gives "A",
                // then "A" with B gives "A, B".
                return if (acc.isEmpty()) element.toString() else acc + ", " + element
            }
            12 -> {
                // merges an element into the context, keeping the interceptor last
                val result = p1 as CoroutineContext.Element ;
                val acc = p0 as CoroutineContext ;

                // Dropping the element's key first means that an element with the same key already
                // in acc is replaced, not duplicated.
                val removed = acc.minusKey(result.key)
                if (removed === EmptyCoroutineContext) return result;
                // For example, with acc = Job + Dispatchers.IO and a CoroutineName element,
                // removed is Job + IO, the interceptor is IO, left is Job, and the result is Job +
                // CoroutineName + IO.
                val interceptor = removed[ContinuationInterceptor];
                if (interceptor == null) return removed + result;
                val left = removed.minusKey(ContinuationInterceptor)
                if (left === EmptyCoroutineContext) return result + interceptor;
                return left + result + interceptor ;
            }
            else -> {
                p0 as Int
                val item = p1 as TableOfContentsItemModel
                return item.id
            }
        }
    }
}
