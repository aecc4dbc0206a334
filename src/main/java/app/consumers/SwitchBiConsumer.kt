/*
 * Routes two-argument callbacks to one of several screen actions, chosen by the integer kind fixed
 * at construction: creating a wallet, updating a screening question position, binding a
 * table-of-contents row, switching a price plan, opening a link, selecting a person avatar, or
 * navigating from a post tag. The target holds the state each branch works on. accept casts
 * target, first and second to the types that branch expects, so a target that does not match its
 * kind throws ClassCastException on the first call. Any kind other than 0 to 5 takes the
 * tag-navigation branch.
 */
package app.consumers

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.AvatarBarModel

import timber.log.Timber

import java.io.Serializable

class SwitchBiConsumer(
  val target: Any?,
  val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

  override fun accept(first: Any?, second: Any?) {
    when (kind) {
      0 -> {
        val fragment = target as InternalSelectWalletFragment
        val body = first as CreateWalletBody
        val callback = second as MNAction
        // The lambda that receives the new wallet stores it on the fragment and then runs the
        // callback. The other lambda only runs the callback, so the caller is resumed from either
        // lambda.
        NetworkPresenter.createWallet(fragment, body, { wallet ->
          fragment.selectedWallet = wallet
          callback.run()
        }, { callback.run() })
      }
      1 -> {
        var viewModel: InternalScreeningQuestionsFragmentModel = target as InternalScreeningQuestionsFragmentModel
        first as InternalScreeningQuestionsModel?
        (second as Int).let { position ->
          viewModel.updateQuestionPosition(position)
        }
      }
      2 -> {
        var driver: TableOfContentsDriver = target as TableOfContentsDriver
        first as TableOfContentItemComponent
        val position = second as Int?
        when {
          // No posts yet: show a single placeholder lesson
          driver.course().courseContentPosts.isEmpty() && !driver.hidesEmptyPlaceholder -> {
            // Sets the list to a single row, which this branch binds as the placeholder lesson.
            driver.listComponent.model.itemCount = 1
            first.model.type = TableOfContentItemType.LESSON
            first.withBottomMarginRes(R.dimen.margin_12)
            first.model.showBottomFadeOut = false
            first.model?.title = MNString.fromStringRes(R.string.course_empty_member_title)
            if (driver.noBottomMargin) first.withBottomMargin(0)
          }
          // In full viewing mode only visible items count, and a position past them hides the row
          // instead of failing: with 3 visible items, position 5 gives null and the model is set
          // gone. In any other mode, position indexes the whole flat list, so it must be non-null
          // and in range.
          TableOfContentsViewingMode.isFull(driver.viewingMode) -> driver.tableOfContents().flatItemsList.filter { it.isVisible }.getOrNull(position!!)?.let { content ->
            driver.bindItem(content, first)
          } ?: first.model.gone()
          else -> driver.bindItem(driver.tableOfContents().flatItemsList[position!!], first)
        }
      }
      3 -> {
        var driver: PriceBreakdownDriver = target as PriceBreakdownDriver
        first as PriceBreakdownComposite?
        val toggled = second as Boolean?
        Timber.d("Plan Switch Toggled: %s", toggled)
        val useSecondPlan = toggled!!
        val newPayload = driver.payload
        // While tax is being calculated, the payload's plan stays as it was. Otherwise the plan is
        // swapped, and the breakdown is refreshed here only when fetchTaxIfNeeded returns false.
        if (driver.isCalculatingTax) {
          Timber.d("Cannot toggle plans when tax is being calculated. The UI is supposed to be disabled")
        } else {
          newPayload.planData = when (useSecondPlan) { true -> newPayload.bundleData.secondPlan else -> newPayload.bundleData.firstPlan; }
          if (!driver.fetchTaxIfNeeded()) {
            driver.refreshBreakdown(true)
          }
        }
        // This runs in both branches, so the listener also hears about ignored toggles and
        // receives the unchanged plan.
        driver.onPlanChanged?.accept(newPayload.planData)
      }
      4 -> {
        val onUrlClickedBlock = target as ((LinkInfo) -> Unit)?
        val linkInfo = second as LinkInfo
        if (onUrlClickedBlock != null) {
          onUrlClickedBlock(linkInfo)
        } else {
          UrlUtil.handleUrl(linkInfo.url)
        }
      }
      5 -> {
        val component = target as PeopleExplorerComponent
        first as AvatarBarModel?
        val selectedAvatar = second as Avatar?
        val person = selectedAvatar?.person ?: return
        // The selection is replaced by the peopleList entry with the same id, or by a new
        // MemberData when no id matches, and then the model is marked dirty.
        component.model.selectedAvatar = component.model.peopleList.find { it.id == person.id } ?: MemberData()
        component.model.markDirty()
        // The click event is logged only when the new selection reports isNotEmpty(), with its id
        // sent as the object id.
        if (component.model.selectedAvatar.isNotEmpty()) {
          component.createAnalyticsEvent(ClickEvent.MEMBERS_EXPLORE_DETAIL_DISPLAY_USER, ObjectType.USER, component.model.selectedAvatar.id.toString())
            .logEvent()
        }
      }
      else -> {
        val card = target as PostCard
        first as TagModel?
        val tag = second as Tag
        TagNavigationBuilder.createForCard(card, tag).go()
      }
    }
  }
}
