package app.consumers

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

/**
 * The `kind` value picks the branch, and `target` must be the type that branch casts to. Values 0
 * to 5 are handled; any other is treated as a tag click on a `PostCard`.
 */
class SwitchBiConsumer(
  val target: Any?,
  val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

  override fun accept(p1: Any?, p2: Any?) {
    val captured: Any? = target
    when (kind) {
      0 -> {
        val it1 = captured as InternalSelectWalletFragment
        val it2 = p1 as CreateWalletBody
        val callback = p2 as MNAction
        // Both success and failure run the callback, so the caller always regains control.
        // `selectedWallet` changes only on success.
        NetworkPresenter.createWallet(it1, it2, { wallet ->
          it1.selectedWallet = wallet
          callback.run()
        }, { callback.run() })
      }
      1 -> {
        var _this: InternalScreeningQuestionsFragmentModel = captured as InternalScreeningQuestionsFragmentModel
        p1 as InternalScreeningQuestionsModel?
        (p2 as Int).let { position ->
          _this.updateQuestionPosition(position)
        }
      }
      2 -> {
        var _this: TableOfContentsDriver = captured as TableOfContentsDriver
        p1 as TableOfContentItemComponent
        val position = p2 as Int?
        when {
          // No posts yet: show a single placeholder lesson
          _this.course().courseContentPosts.isEmpty() && !_this.hidesEmptyPlaceholder -> {
            _this.listComponent.model.itemCount = 1
            p1.model.type = TableOfContentItemType.LESSON
            p1.withBottomMarginRes(2131166151)
            p1.model.showBottomFadeOut = false
            p1.model?.title = MNString.fromStringRes(2131886421)
            if (_this.noBottomMargin) p1.withBottomMargin(0)
          }
          // In full mode, position counts visible items only, and an out-of-range position hides
          // the row. Position must be non-null here and below.
          TableOfContentsViewingMode.isFull(_this.viewingMode) -> _this.tableOfContents().flatItemsList.filter { it.isVisible }.getOrNull(position!!)?.let { content ->
            _this.bindItem(content, p1)
          } ?: p1.model.gone()
          else -> _this.bindItem(_this.tableOfContents().flatItemsList[position!!], p1)
        }
      }
      3 -> {
        var _this: PriceBreakdownDriver = captured as PriceBreakdownDriver
        p1 as PriceBreakdownComposite?
        val toggled = p2 as Boolean?
        Timber.d("Plan Switch Toggled: %s", toggled)
        // A null toggle throws here.
        val useSecondPlan = toggled!!
        val newPayload = _this.payload
        // While tax is being calculated the plan stays unchanged, but `onPlanChanged` below still
        // fires with the current plan.
        if (_this.isCalculatingTax) {
          Timber.d("Cannot toggle plans when tax is being calculated. The UI is supposed to be disabled")
        } else {
          newPayload.planData = when (useSecondPlan) { true -> newPayload.bundleData.secondPlan else -> newPayload.bundleData.firstPlan; }
          // The breakdown is refreshed directly only when `fetchTaxIfNeeded` returns false.
          if (!_this.fetchTaxIfNeeded()) {
            _this.refreshBreakdown(true)
          }
        }
        _this.onPlanChanged?.accept(newPayload.planData)
      }
      4 -> {
        val onUrlClickedBlock = captured as ((LinkInfo) -> Unit)?
        val p2_ = p2 as LinkInfo
        // A supplied block takes precedence over default URL handling.
        val function = onUrlClickedBlock
        if (function != null) {
          function(p2_)
        } else {
          UrlUtil.handleUrl(p2_.url)
        }
      }
      5 -> {
        val pe = captured as PeopleExplorerComponent
        p1 as AvatarBarModel?
        val selectedAvatar = p2 as Avatar?
        val person = selectedAvatar?.person ?: return
        // An unmatched id falls back to an empty `MemberData`, and the analytics event below is
        // skipped for it.
        pe.model.selectedAvatar = pe.model.peopleList.find { it.id == person.id } ?: MemberData()
        pe.model.markDirty()
        if (pe.model.selectedAvatar.isNotEmpty()) {
          pe.createAnalyticsEvent(ClickEvent.MEMBERS_EXPLORE_DETAIL_DISPLAY_USER, ObjectType.USER, pe.model.selectedAvatar.id.toString())
            .logEvent()
        }
      }
      else -> {
        val card = captured as PostCard
        p1 as TagModel?
        val tag = p2 as Tag
        TagNavigationBuilder.createForCard(card, tag).go()
      }
    }
  }
}
