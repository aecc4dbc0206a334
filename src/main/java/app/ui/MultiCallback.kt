/*
 * Packs many unrelated single-argument callbacks into one function object: the integer kind, fixed
 * at construction, selects a branch of invoke, and target supplies the object that branch reads
 * from or writes to. Each branch casts both target and input to the types it expects, so a
 * mismatched pairing fails with a ClassCastException at call time rather than at construction.
 * Most branches configure a view, a constraint set, a lazy list or a semantics receiver and return
 * Unit. Kinds 11, 21, 22 and 26 and the fallback branch are predicates returning Boolean, and kind
 * 28 builds and returns a view. Nothing is stored between calls beyond the two constructor values.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.constraintlayout.widget.ConstraintSet
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.emoji2.emojipicker.RecentEmojiProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.contracts.PageableModel
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.extensions.load
import com.syrino.android.extensions.matchHeight
import com.syrino.android.features.audio.AudioAttachmentModel
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.gamification.components.giftItemContent
import com.syrino.android.features.gamification.components.giftItemContentType
import com.syrino.android.features.gamification.components.giftItemDefaultContentType
import com.syrino.android.features.gamification.data.StreakDayData
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.screens.DefaultEmojiPicker
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerModel
import com.syrino.android.ui.components.recycler.pageableListItemContent
import com.syrino.android.ui.components.recycler.pageableListItemContentType
import com.syrino.android.ui.components.recycler.pageableListItemDefaultContentType
import com.syrino.android.ui.components.recycler.simpleItemContent
import com.syrino.android.ui.components.recycler.simpleItemContentType
import com.syrino.android.ui.components.recycler.simpleItemDefaultContentType
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.extensions.AutoClearedValue
import com.syrino.android.ui.utils.autoClearedValueObserver
import com.syrino.android.ui.views.AsyncImageView
import com.syrino.android.ui.views.StickyToastView

import app.compose.lambdas.ComposeLambda2
import app.billing.EmailShareDialog
import app.dispatch4.StringItemContent
import app.graphics.ComposeNodeHelper
import app.handlers.ClickTarget
import app.recycler.lambdas.PageableItemContent
import app.dispatch5.NetworkListSendingTask
import app.reactions.EmojiPickedListener

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class MultiCallback(
  val target: Any,
  val kind: Int
) : (Any?) -> Any {
  /**
   * The result type is Any so that one class can act as setter, predicate and factory, and callers
   * must know which kind they built to read the result. Any kind outside 0 through 28 falls
   * through to the else branch, so an unexpected number is handled as a PersonTinyData id
   * comparison rather than rejected.
   */
  override fun invoke(input: Any?): Any = when (kind) {
    0 -> {
      // Writes the measured height in pixels of the laid-out element into the int state, so
      // anything reading intValue sees the latest measurement.
      val coordinates: LayoutCoordinates = input as LayoutCoordinates
      var state: MutableIntState = target as MutableIntState
      state.intValue = coordinates.size.height
      Unit
    }
    1 -> {
      val f: Float = input as Float
      var model: AudioAttachmentModel = target as AudioAttachmentModel
      // The input is a fraction of the track's length, so 0.25 on a 60000 ms clip seeks to 15000
      // ms. toLong truncates toward zero, and values outside 0..1 are passed on without clamping.
      val seekPositionMs: Long = (f * model.durationMs).toLong()
      var onSeek: (Long) -> Unit = model.onSeek
      onSeek.invoke(seekPositionMs)
    }
    2 -> {
      // Sets up a muted, low-definition live preview for the space's online live stream, taking
      // every setting from the header component's current model.
      val liveAvatarView: LiveVideoAvatarView = input as LiveVideoAvatarView
      val component: SpaceHeaderComponent = target as SpaceHeaderComponent
      liveAvatarView.aspectRatio = component.getModel().onlineLiveSpace.aspectRatio
      // For a portrait stream the height is the header height divided by the aspect ratio, so 600
      // px at ratio 0.5 gives 1200 px; otherwise the height is the header height itself. The ratio
      // is read back from the view, so the assignment on the line above must stay before this one.
      liveAvatarView.fixedHeight = if (component.getModel().onlineLiveSpace.isPortrait) (component.resolveDimen(R.dimen.space_header_height) / liveAvatarView.getAspectRatio()).toInt() else component.resolveDimen(R.dimen.space_header_height)
      liveAvatarView.setShouldUseLowDefinition(true)
      liveAvatarView.setSurfaceBackgroundColor(MNColor.fillSecondaryColor)
      liveAvatarView.setBorderColor(component.getModel().space.overrideTheme.headerColor)
      liveAvatarView.setFallbackAvatar(component.getModel().onlineLiveSpace.parentTag.avatarUrl)
      // The same URL string is parsed twice: once for the media URI and once for initializePlayer,
      // with muting and updateLayout done after initialization.
      liveAvatarView.setMediaUri(Uri.parse(component.getModel().onlineLiveSpace.url))
      liveAvatarView.setLivespaceId(component.getModel().onlineLiveSpace.id)
      liveAvatarView.initializePlayer(Uri.parse(component.getModel().onlineLiveSpace.url))
      liveAvatarView.setMute(true)
      liveAvatarView.updateLayout()
      Unit
    }
    3 -> {
      val v: View = input as ShapeableImageView
      val clickTarget: ClickTarget = target as ClickTarget
      // Clicks are routed through EmailShareDialog using kind 3 on the given target.
      v.setOnClickListener(EmailShareDialog(clickTarget, 3))
    }
    4 -> {
      val constraintSet: ConstraintSet = input as ConstraintSet
      val piece: GifPickerItemComponent = target as GifPickerItemComponent
      // The ratio string is width:height, so a 320 by 180 preview gives "320:180", which keeps the
      // GIF view at the preview's proportions whatever its width.
      constraintSet.setDimensionRatio(piece.getBinding().gifView.id, piece.getModel().previewWidth.toString() + ":" + piece.getModel().previewHeight)
    }
    5 -> {
      val constraintSet: ConstraintSet = input as ConstraintSet
      val linkComponent: LinkComponent = target as LinkComponent
      // ConstraintSet sides here are 1 = LEFT, 2 = RIGHT, 3 = TOP, 4 = BOTTOM and 7 = END. With no
      // subtitle, the label spans from the icon's left edge to the mid guideline.
      constraintSet.matchHeight(R.id.label, 0)
      constraintSet.connect(R.id.label, 1, R.id.icon, 1)
      constraintSet.connect(R.id.label, 2, R.id.horizontalMidGuideline, 2)
      // With no subtitle the three constraints above stand as they are.
      if (linkComponent.getModel().hasSubtitle()) {
        val subtitleAlignment: LinkModel.SubtitleAlignment = linkComponent.getModel().getSubtitleAlignment()
        when (subtitleAlignment) {
          LinkModel.SubtitleAlignment.RIGHT -> {
            // The label's right and end edges are freed so the subtitle can be chained to it.
            // Without this, the label would stay pinned to the guideline or (its end, from the
            // layout) to the right icon, and the subtitle would fall past it.
            constraintSet.clear(R.id.label, 2)
            constraintSet.clear(R.id.label, 7)
            // The subtitle icon starts at the label's right edge, with spacing_12 as the gap
            // between them.
            constraintSet.connect(R.id.link_label_icon, 1, R.id.label, 2, linkComponent.resolveDimen(R.dimen.spacing_12))
            // Target id 0 is ConstraintSet.PARENT_ID, so the icon's top is tied to the parent's
            // top with a border-width margin.
            constraintSet.connect(R.id.link_label_icon, 3, 0, 3, linkComponent.resolveDimen(R.dimen.border_width_2))
          }
          // The label keeps its right edge on the guideline but loses its bottom constraint, and
          // the subtitle icon is placed under the label, aligned with the label's left edge.
          LinkModel.SubtitleAlignment.BOTTOM -> {
            constraintSet.connect(R.id.label, 2, R.id.horizontalMidGuideline, 2)
            constraintSet.clear(R.id.label, 4)
            constraintSet.connect(R.id.link_label_icon, 1, R.id.label, 1)
            constraintSet.connect(R.id.link_label_icon, 3, R.id.label, 4)
          }
        }
      }
      Unit
    }
    6 -> {
      // The dialog receives every action of the component in list order before it is shown, and
      // the input action runs only after show returns.
      val progressButtonComponent: ProgressButtonComponent = target as ProgressButtonComponent
      val mNAction: MNAction = input as MNAction
      val smallDialogBuilder: SmallDialogBuilder = SmallDialogBuilder()
      var actionWithTitleList: List<ActionWithTitle> = progressButtonComponent.actions as List<ActionWithTitle>
      for (actionWithTitle in actionWithTitleList) {
        smallDialogBuilder.addAction(actionWithTitle)
      }
      smallDialogBuilder.show()
      mNAction.run()
      Unit
    }
    7 -> {
      val constraintSet: ConstraintSet = input as ConstraintSet
      val component: HorizontalSplitContainerComponent = target as HorizontalSplitContainerComponent
      val leftComponentContainer: FrameLayout = component.getBinding().leftComponentContainer
      // ColumnWidth derives the left, center and right weights from the model's single weight
      // value. Each container writes its constraints into the same set, so all three columns are
      // applied together.
      component.applyColumnConstraints(constraintSet, leftComponentContainer, ColumnWidth.getLeftWeight(component.getModel().getWeight()))
      val centerComponentContainer: FrameLayout = component.getBinding().centerComponentContainer
      component.applyColumnConstraints(constraintSet, centerComponentContainer, ColumnWidth.getCenterWeight(component.getModel().getWeight()))
      val rightComponentContainer: FrameLayout = component.getBinding().rightComponentContainer
      component.applyColumnConstraints(constraintSet, rightComponentContainer, ColumnWidth.getRightWeight(component.getModel().getWeight()))
      Unit
    }
    8 -> {
      val thumbnailView: ThumbnailView = input as ThumbnailView
      val component: VerticalSplitContainerComponent = target as VerticalSplitContainerComponent
      // Loads the container model's background image URL into the thumbnail view.
      thumbnailView.loadThumbnail((component.getModel() as VerticalSplitContainerModel).getBackgroundImageUrl())
      Unit
    }
    9 -> {
      val lifecycleOwner: LifecycleOwner? = input as LifecycleOwner?
      val autoClearedValue: AutoClearedValue<*> = target as AutoClearedValue<*>
      // A null owner means there is no lifecycle to watch, so no observer is registered for the
      // value.
      if (lifecycleOwner != null) {
        val lifecycle: Lifecycle = lifecycleOwner.lifecycle
        if (lifecycle != null) {
          lifecycle.addObserver(autoClearedValueObserver(autoClearedValue))
        }
      }
      Unit
    }
    10 -> {
      val quizResultsComposite: QuizResultsComposite = target as QuizResultsComposite
      val lazyScope: LazyListScope = input as LazyListScope
      // Adds one item with no key and no content type, whose body is ComposeLambda2 kind 5 over
      // the quiz results composite.
      lazyScope.item(null, null) { ComposeLambda2(quizResultsComposite, 5).invoke(this, currentComposer, 0) }
    }
    11 -> {
      val data: DrilldownRendererData = target as DrilldownRendererData
      val data2: DrilldownRendererData = input as DrilldownRendererData
      // True when input and target carry equal keys; == compares through equals, and two null keys
      // count as equal.
      data2.key == data.key
    }
    12 -> {
      val solmeBexFragment: SolmeBexFragment = target as SolmeBexFragment
      val imageView: AsyncImageView = input as AsyncImageView
      val imageView2: AsyncImageView = solmeBexFragment.binding.backgroundImageView
      // The image is requested at the full screen width by the tall header height with CROP
      // scaling, so the URL asks for an image sized to that header area.
      val generateImagePath: String = ImgUtil.generateImagePath(solmeBexFragment.primarySpaceContext.backgroundImageUrl, Config.getScreenWidth(solmeBexFragment.getViewContext()), solmeBexFragment.resolveDimen(R.dimen.space_header_height_tall), ImageScale.CROP)
      val colorDrawable: ColorDrawable = ColorDrawable(solmeBexFragment.resolveColor(R.color.p05))
      // The p05 color drawable is passed to load together with the generated path.
      imageView2.load(generateImagePath, colorDrawable)
      Unit
    }
    13 -> {
      val quizFragment: QuizFragment = target as QuizFragment
      // The next button is enabled exactly when the input flag is true and disabled when it is
      // false.
      val bool: Boolean = input as Boolean
      (quizFragment.nextButton.getModel() as ButtonModel).markEnabled(bool)
      Unit
    }
    14 -> {
      val pageableComposeRecyclerComponent: PageableComposeRecyclerComponent = target as PageableComposeRecyclerComponent
      val lazyScope: LazyListScope = input as LazyListScope
      val pageableModel: PageableModel = (pageableComposeRecyclerComponent.getModel() as PageableComposeRecyclerModel).pageableModel
      // Models that expose their items as a list get items typed through the shared pageable
      // helpers. Any other model falls back to plain index-based items sized by its count.
      if (pageableModel is ListIndexablePageableModel<*>) {
        val list: List<*> = pageableModel.items
        val defaultContentType = pageableListItemDefaultContentType
        lazyScope.items(
          list.size,
          null,
          pageableListItemContentType(defaultContentType, list),
          pageableListItemContent(list, pageableComposeRecyclerComponent)
        )
      } else {
        // Here items carry no key and no content type, and each index is rendered by
        // PageableItemContent kind 0 with the model passed alongside.
        lazyScope.items(
          pageableModel.count,
          itemContent = { index ->
            PageableItemContent(pageableComposeRecyclerComponent, pageableModel, 0).invoke(this, index, currentComposer, 0)
          }
        )
      }
    }
    15 -> {
      val stickyToastView: StickyToastView = input as StickyToastView
      val component: RecyclerComponent = target as RecyclerComponent
      // Style, title, icon and spinner are all re-read from the recycler model on each call, so
      // the toast follows the model's current state.
      stickyToastView.setStyle((component.getModel() as RecyclerModel).getFloatingBadgeStyle())
      val floatingBadgeText: MNString = (component.getModel() as RecyclerModel).getFloatingBadgeText()
      stickyToastView.setTitle(floatingBadgeText.get(stickyToastView.getContext()))
      val floatingBadgeIconRes: Int? = (component.getModel() as RecyclerModel).getFloatingBadgeIconRes()
      // A null icon resource clears any icon left from an earlier call rather than keeping it.
      if (floatingBadgeIconRes != null) {
        stickyToastView.setRightIcon(floatingBadgeIconRes)
      } else {
        stickyToastView.clearRightIcon()
      }
      stickyToastView.toggleSpinner((component.getModel() as RecyclerModel).getShowFloatingBadgeSpinner())
      Unit
    }
    16 -> {
      val simpleComposeRecyclerComponent: SimpleComposeRecyclerComponent = target as SimpleComposeRecyclerComponent
      val lazyScope: LazyListScope = input as LazyListScope
      // Items are emitted as header, then list items, then footer, so the header's entries come
      // first in the lazy list. A null header or footer adds nothing.
      val header: Function1<LazyListScope, Unit>? = (simpleComposeRecyclerComponent.getModel() as SimpleComposeRecyclerModel).header
      header?.invoke(lazyScope)
      val list: List<*> = (simpleComposeRecyclerComponent.getModel() as SimpleComposeRecyclerModel).items
      val defaultContentType = simpleItemDefaultContentType
      // No key is given, so each list item is tied to its state by position, not by identity.
      lazyScope.items(
        list.size,
        null,
        simpleItemContentType(defaultContentType, list),
        simpleItemContent(list, simpleComposeRecyclerComponent)
      )
      val footer: Function1<LazyListScope, Unit>? = (simpleComposeRecyclerComponent.getModel() as SimpleComposeRecyclerModel).footer
      footer?.invoke(lazyScope)
      Unit
    }
    17 -> {
      val giftsCountModel: GiftsCountModel = target as GiftsCountModel
      val lazyScope: LazyListScope = input as LazyListScope
      // Adds one item per gift definition id, in the map's key iteration order. The keys are
      // copied into a list so items can be reached by position.
      val keys: List<*> = giftsCountModel.giftCountByDefinitionId.keys.toList()
      val defaultContentType = giftItemDefaultContentType
      lazyScope.items(
        keys.size,
        null,
        giftItemContentType(defaultContentType, keys),
        giftItemContent(keys, giftsCountModel)
      )
    }
    18 -> {
      val dayData: StreakDayData = target as StreakDayData
      val semanticsPropertyReceiver: SemanticsPropertyReceiver = input as SemanticsPropertyReceiver
      val value: String
      // Tags each streak day by its credit status, so tests can find credited and uncredited days
      // by these exact strings.
      if (dayData.credited) {
        value = "Streak Day Credited"
      } else {
        value = "Streak Day Uncredited"
      }
      semanticsPropertyReceiver.testTag = value
      Unit
    }
    19 -> {
      val discoveryFragment: DiscoveryFragment = target as DiscoveryFragment
      val iconGutterModel: IconGutterModel = input as IconGutterModel
      // Starts the broadcast activity in caster mode from the fragment's activity context.
      LiveBroadcastActivity.startForCaster(discoveryFragment.getActivityContext())
      Unit
    }
    20 -> {
      val mNString: MNString = target as MNString
      val lazyScope: LazyListScope = input as LazyListScope
      // Adds a single keyless item that renders the string through StringItemContent.
      lazyScope.item(null, null) { StringItemContent(mNString).invoke(this, currentComposer, 0) }
    }
    21 -> {
      val externalRequestAccess: ExternalRequestAccess = target as ExternalRequestAccess
      // Entries are matched by key alone, and their values play no part in the result.
      val map: Map.Entry<Any?, Any?> = input as Map.Entry<Any?, Any?>
      // This is true for entries whose key has no question in questions.
      externalRequestAccess.questions.containsKey(map.key).not()
    }
    22 -> {
      val obj: CurrentUserEmojiReactionData = target as CurrentUserEmojiReactionData
      val data: CurrentUserEmojiReactionData = input as CurrentUserEmojiReactionData
      // Two reactions match when they are on the same targetable id and share the same base emoji;
      // no other fields are compared.
      data.targetableId == obj.targetableId && data.baseEmoji == obj.baseEmoji
    }
    23 -> {
      val fragmentSpaceItemState: SolmeBexItemState = target as SolmeBexItemState
      val semanticsPropertyReceiver: SemanticsPropertyReceiver = input as SemanticsPropertyReceiver
      // Exposes the item's position through semantics, using the state's stored position.
      semanticsPropertyReceiver.setSemanticPosition(fragmentSpaceItemState.position)
      Unit
    }
    24 -> {
      val externalNetworkListSendingFragment: ExternalNetworkListSendingFragment = target as ExternalNetworkListSendingFragment
      val bool: Boolean = input as Boolean
      // When true, two tasks are queued: kind 0 after 2000 ms and kind 1 after 4000 ms. When
      // false, nothing is scheduled.
      if (bool) {
        externalNetworkListSendingFragment.runWithDelay(2000L, NetworkListSendingTask(externalNetworkListSendingFragment, 0))
        externalNetworkListSendingFragment.runWithDelay(4000L, NetworkListSendingTask(externalNetworkListSendingFragment, 1))
      }
      Unit
    }
    25 -> {
      val obj: SingleAvatarSize = target as SingleAvatarSize
      val drawScope: ContentDrawScope = input as ContentDrawScope
      // The clip diameter is twice the indicator diameter in pixels, so 8 dp at density 2 gives 16
      // px, doubled to 32 px.
      val f: Float = with(drawScope) { obj.indicatorDiameter.toPx() } * 2
      val path: Path = Path()
      // The oval sits at the top-left corner of the drawing area. With Intersect, only content
      // inside that f by f circle is drawn.
      path.addOval(Rect(Offset.Zero, Offset(f, f)))
      val clipOp: ClipOp = ClipOp.Intersect
      val drawContext: DrawContext = drawScope.drawContext
      val previousSize: Size = drawContext.size
      // The canvas is saved before clipping, and the finally block calls restoreSize with the size
      // taken above even if drawContent throws.
      drawContext.canvas.save()
      try {
        drawContext.transform.clipPath(path, clipOp)
        drawScope.drawContent()
      } finally {
        ComposeNodeHelper.restoreSize(drawContext, previousSize)
      }
    }
    26 -> {
      val network: Network = target as Network
      val network2: Network = input as Network
      // Networks match when their ids are equal; no other field is compared.
      network2.id == network.id
    }
    27 -> {
      val mockRecentProvider: RecentEmojiProvider = target as RecentEmojiProvider
      val str: String = input as String
      // Records the string as a recent selection in the provider.
      mockRecentProvider.recordSelection(str)
    }
    28 -> {
      val defaultEmojiPicker: DefaultEmojiPicker = target as DefaultEmojiPicker
      val context: Context = input as Context
      val emojiPickerView: EmojiPickerView = EmojiPickerView(context)
      // -1 for both dimensions is MATCH_PARENT, so the picker fills its parent.
      emojiPickerView.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
      emojiPickerView.setOnEmojiPickedListener(EmojiPickedListener(defaultEmojiPicker, 0))
      // A recent-emoji provider is set only when the picker supplies one; otherwise none is set
      // here.
      if (defaultEmojiPicker.getRecentEmojiProvider() != null) {
        emojiPickerView.setRecentEmojiProvider(defaultEmojiPicker.getRecentEmojiProvider()!!)
      }
      // The grid's column count comes from the model's picker size.
      emojiPickerView.emojiGridColumns = defaultEmojiPicker.getModel().emojiPickerSize.getColumnCount()
      val backgroundColor: Color? = defaultEmojiPicker.getModel().backgroundColor
      // A null background color leaves the view's background as it is.
      if (backgroundColor != null) {
        emojiPickerView.setBackgroundColor(backgroundColor.toArgb())
      }
      // The configured view is the result, so the caller is the one that places it in a layout.
      emojiPickerView
    }
    else -> {
      val typing2: PersonTinyData = input as PersonTinyData
      val typing: PersonTinyData = target as PersonTinyData
      // People are matched by id alone, whatever their other fields hold.
      typing2.id == typing.id
    }
  }
}
