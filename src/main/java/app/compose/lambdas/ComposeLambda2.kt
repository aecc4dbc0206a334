/*
 * Picks one of twenty-five Compose bodies by kind and runs it with the value held in captured plus
 * the three invoke arguments. In every branch p1 is a scope or Modifier, p2 is the Composer and p3
 * is an int of change flags. Kinds 1, 8, 13, 22 and 23 open a replace group and return a new
 * Modifier built from the incoming one. Every other branch emits UI and returns Unit. Click and
 * toggle callbacks are stored with rememberedValue and updateRememberedValue inside replace
 * groups, so each one is built on first composition and rebuilt only when a key it checks has
 * changed. If kind and the type in captured do not match, the first cast throws
 * ClassCastException.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package app.compose.lambdas

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.profile.screens.PersonalLinkCallback
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.components.ResultsContent
import com.syrino.android.features.reactions.components.AddReactionButton
import com.syrino.android.features.reactions.components.ReactionsBarComponentOld
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.features.talrinor.components.TalriNorComposite
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarScope
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.milerix.Thumbnail
import com.syrino.android.ui.compose.components.milerix.space.SpaceEmbeddedLinkModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.wrappers.ViewComponentWrapper
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.compose.FullComposeFragment
import app.combine.ClickCallback
import app.compose.util.runComposable
import app.ui.DayData
import app.actions4.LambdaDispatcher
import app.live.broadcast.ViewInitializer
import reactions.compose.ReactionAddCallback
import app.drawer.GlobalFeatureIconLambda
import ui.MessageFormatter
import app.helpers.LogFormatter
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function3

/**
 * The type captured must hold depends on kind, and the casts inside invoke are the only check. Any
 * kind outside 0 to 23, including a negative one, falls to the else branch, which expects a
 * LazyItemScope and a CourseProgressModel.
 */
class ComposeLambda2(
  val captured: Any?,
  val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * p3 is read as Number and converted with toInt, so any boxed numeric type works. The result is
   * the built Modifier for the modifier kinds and Unit for all others.
   */
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
    0 -> {
      val it = p1 as SmallDialogScope
      val composer = p2 as Composer
      var dirty = (p3 as Number).toInt()
      // Only the Boolean state is checked here. The element type is erased, so a state holding
      // some other type fails later, when value is used as a Boolean.
      val showToggle = captured as MutableState<Boolean>
      // When the bits under mask 6 are clear, the incoming flags say nothing about the scope, so
      // composer.changed is asked and the answer is ORed in: 4 if the scope changed, 2 if it did
      // not. Example: incoming 16 with an unchanged scope becomes 18.
      if ((dirty and 6) == 0) {
        dirty = dirty or if (composer.changed(it)) 4 else 2
      }
      // The body is skipped only when dirty masked with 19 is exactly 18, which means bits 2 and
      // 16 are set and bit 1 is clear, and the composer is also skipping. Example: 18 can skip; 20
      // (scope changed) or 19 (bit 1 set) always runs the body.
      if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        // The matching traceEventEnd sits at the end of this same else branch, so a skipped pass
        // starts no trace and ends none.
        if (isTraceInProgress()) {
          traceEventStart(-545976948, dirty, -1,
              "com.syrino.android.ui.dialogs.compose.ComposableSingletons\$SmallDialogKt.lambda-1.<anonymous>.<anonymous>.<anonymous> (SmallDialog.kt:188)")
        }
        // Shows a short and a long Title, then a short and a long Subtitle, so both lengths render
        // in the same dialog.
        composer.runComposable {
          it.Title(text = "Title".toMNString())
          it.Title(text = "Long title OMG so long it's amazing".toMNString())
          it.Subtitle(text = "Subtitle".toMNString())
          it.Subtitle(text = "Long Subtitle OMG look at that padding".toMNString())
        }
        val actionText = "Action".toMNString()
        // On first composition rememberedValue returns Composer.Empty, so a ClickCallback is
        // created and stored. Later passes get that same stored instance back, and it is never
        // rebuilt because no key is checked. Each callback has its own replace group with its own
        // key, so the stored slots keep their places.
        composer.startReplaceGroup(471515025)
        var onAction = composer.rememberedValue()
        if (onAction === Composer.Empty) {
          onAction = ClickCallback(2)
          composer.updateRememberedValue(onAction)
        }
        composer.endReplaceGroup()
        composer.runComposable { it.Action(text = actionText, onClick = onAction as () -> Unit) }
        val longActionText = "Long Action what is this going to do, multiline stuff".toMNString()
        composer.startReplaceGroup(471518801)
        var onLongAction = composer.rememberedValue()
        if (onLongAction === Composer.Empty) {
          onLongAction = ClickCallback(3)
          composer.updateRememberedValue(onLongAction)
        }
        composer.endReplaceGroup()
        composer.runComposable { it.Action(text = longActionText, onClick = onLongAction as () -> Unit) }
        val noDismissText = "Action No Dismiss".toMNString()
        composer.startReplaceGroup(471521425)
        var onNoDismissAction = composer.rememberedValue()
        if (onNoDismissAction === Composer.Empty) {
          onNoDismissAction = ClickCallback(4)
          composer.updateRememberedValue(onNoDismissAction)
        }
        composer.endReplaceGroup()
        // The third argument is the dismiss flag: false keeps the dialog open after the click.
        composer.runComposable { it.Action(noDismissText, onNoDismissAction as () -> Unit, false) }
        // The label follows the state: true gives "Disable Pepperoni", false gives "Enable
        // Pepperoni".
        val pepperoniText = (if (showToggle.value) "Disable" else "Enable").plus(" Pepperoni").toMNString()
        // This toggle is checked when the state is true. The cheese toggle below uses the negated
        // value, so the two toggles always show opposite checked states.
        val pepperoniChecked = showToggle.value
        composer.startReplaceGroup(471529347)
        var onPepperoniChanged = composer.rememberedValue()
        if (onPepperoniChanged === Composer.Empty) {
          // Both toggle callbacks wrap the same showToggle state and differ only in their integer
          // argument, 0 here and 1 for cheese.
          onPepperoniChanged = StateCallbackLambda(showToggle as MutableState<Any?>, 0)
          composer.updateRememberedValue(onPepperoniChanged)
        }
        composer.endReplaceGroup()
        composer.runComposable {
          it.Toggle(
            text = pepperoniText,
            checked = pepperoniChecked,
            onCheckedChange = onPepperoniChanged as (Boolean) -> Unit
          )
        }
        // The wording is the reverse of the pepperoni toggle: true gives "Enable Cheese" and
        // leaves the toggle unchecked.
        val cheeseText = (if (showToggle.value) "Enable" else "Disable").plus(" Cheese").toMNString()
        val cheeseChecked = !showToggle.value
        composer.startReplaceGroup(471537732)
        var onCheeseChanged = composer.rememberedValue()
        if (onCheeseChanged === Composer.Empty) {
          onCheeseChanged = StateCallbackLambda(showToggle as MutableState<Any?>, 1)
          composer.updateRememberedValue(onCheeseChanged)
        }
        composer.endReplaceGroup()
        composer.runComposable {
          it.Toggle(
            text = cheeseText,
            checked = cheeseChecked,
            onCheckedChange = onCheeseChanged as (Boolean) -> Unit
          )
        }
        // This row shows a single gutter action with only left text and a left click handler.
        val firstGutterText = "First Gutter".toMNString()
        composer.startReplaceGroup(471543985)
        var onFirstGutter = composer.rememberedValue()
        if (onFirstGutter === Composer.Empty) {
          onFirstGutter = ClickCallback(5)
          composer.updateRememberedValue(onFirstGutter)
        }
        composer.endReplaceGroup()
        composer.runComposable {
          it.GutterActions(leftText = firstGutterText, leftClick = onFirstGutter as () -> Unit)
        }
        // This row shows a gutter with two buttons, and the right one is styled
        // SecondGutterStyle.Primary.
        val pairFirstText = "First Gutter".toMNString()
        composer.startReplaceGroup(471549649)
        var onPairFirst = composer.rememberedValue()
        if (onPairFirst === Composer.Empty) {
          onPairFirst = ClickCallback(6)
          composer.updateRememberedValue(onPairFirst)
        }
        composer.endReplaceGroup()
        val pairSecondText = "Second Gutter".toMNString()
        composer.startReplaceGroup(471553585)
        var onPairSecond = composer.rememberedValue()
        if (onPairSecond === Composer.Empty) {
          onPairSecond = ClickCallback(7)
          composer.updateRememberedValue(onPairSecond)
        }
        composer.endReplaceGroup()
        composer.runComposable {
          it.GutterActions(
            leftText = pairFirstText,
            leftClick = onPairFirst as () -> Unit,
            rightText = pairSecondText,
            rightClick = onPairSecond as () -> Unit,
            secondStyle = SecondGutterStyle.Primary
          )
        }
        // Both buttons here are labelled "No Dismiss" and share the Warning style for the second
        // button.
        val noDismissFirstText = "No Dismiss".toMNString()
        val noDismissSecondText = "No Dismiss".toMNString()
        val warningStyle = SecondGutterStyle.Warning
        composer.startReplaceGroup(471561457)
        var onNoDismissFirst = composer.rememberedValue()
        if (onNoDismissFirst === Composer.Empty) {
          onNoDismissFirst = ClickCallback(8)
          composer.updateRememberedValue(onNoDismissFirst)
        }
        // The second remembered read goes through MessageFormatter.rememberedValueInGroup with its
        // own key, and its result is tested against Composer.Empty like the others. Only one
        // endReplaceGroup follows both reads.
        var onNoDismissSecond = MessageFormatter.rememberedValueInGroup(composer, 471566993)
        if (onNoDismissSecond === Composer.Empty) {
          onNoDismissSecond = ClickCallback(9)
          composer.updateRememberedValue(onNoDismissSecond)
        }
        composer.endReplaceGroup()
        // Both buttons pass false as their dismiss flag, so neither closes the dialog.
        composer.runComposable {
          it.GutterActions(
            noDismissFirstText,
            onNoDismissFirst as () -> Unit,
            false,
            noDismissSecondText,
            onNoDismissSecond as () -> Unit,
            warningStyle,
            false
          )
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    1 -> {
      val modifier = p1 as Modifier
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      // This modifier branch has no skip check. It builds and returns a Modifier on every call,
      // inside a group that closes after the trace ends.
      composer.startReplaceGroup(-551251742)
      if (isTraceInProgress()) {
        traceEventStart(-551251742, changed, -1,
            "com.syrino.android.features.profile.components.StreakDay.<anonymous> (StreakCalendarComponent.kt:276)")
      }
      val tmp: Modifier
      // fill is set inside the runComposable block and read by background right after. Unspecified
      // is only its starting value.
      var fill = Color.Unspecified
      // A credited day gets fillButtonTheme and any other day gets fillSecondary, both drawn as a
      // circle. Each case has its own replace group key, so the slot layout differs between the
      // two cases.
      if ((captured as DayData).isCredited) {
        composer.startReplaceGroup(-1456195141)
        composer.runComposable { fill = MNTheme.colors.fillButtonTheme }
        tmp = modifier.background(
          color = fill,
          shape = CircleShape
        )
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(-1456087075)
        composer.runComposable { fill = MNTheme.colors.fillSecondary }
        tmp = modifier.background(
          color = fill,
          shape = CircleShape
        )
        composer.endReplaceGroup()
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      composer.endReplaceGroup()
      tmp
    }
    2 -> {
      val paddingValues = p1 as PaddingValues
      val composer = p2 as Composer
      var dirty = (p3 as Number).toInt()
      // This uses the same flag expansion and skip rule as kind 0, here applied to the
      // PaddingValues argument.
      if ((dirty and 6) == 0) {
        dirty = dirty or if (composer.changed(paddingValues)) 4 else 2
      }
      if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(961320445, dirty, -1,
              "com.syrino.android.ui.fragments.compose.FullComposeFragment.Screen.<anonymous>.<anonymous> (FullComposeFragment.kt:30)")
        }
        // The padding from the caller is passed straight to the fragment's Body. The star
        // projection accepts a FullComposeFragment of any type argument.
        composer.runComposable { (captured as FullComposeFragment<*>).Body(paddingValues) }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    3 -> {
      p1 as RowScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      // The RowScope is never read, so the flags are tested as given, with no changed call. Masked
      // with 17 they must equal 16, meaning bit 16 is set and bit 1 is clear, before a skipping
      // composer may skip. Example: 16 may skip; 17 always runs.
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-1276329821, changed, -1,
              "com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment.TitleComponentSlot.<anonymous>.<anonymous> (CustomFieldsDrilldownFragment.kt:129)")
        }
        composer.runComposable {
          // The heading text is read from the fragment's viewModel.customField.title on each run
          // of the body. The colour comes from LogFormatter.themeTextColor, called with MNTheme,
          // the composer and 6.
          TextComponent(
            model = TextModel(
              text = (captured as CustomFieldsDrilldownFragment).viewModel.customField.title.toMNString(),
              textColor = LogFormatter.themeTextColor(MNTheme, composer, 6)
            ),
            style = MNTheme.typography.heading5
          )
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    4 -> {
      p1 as Unit
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-188188341, changed, -1,
              "com.syrino.android.ui.components.GenericComposeComponentAdapter.<init>.<anonymous> (GenericComposeComponentAdapter.kt:9)")
        }
        // The captured content is run through LogFormatter.invokeAndCheckTrace with 0 as its
        // flags. Unlike the other branches, traceEventEnd depends on the Boolean that helper
        // returns, not on a fresh isTraceInProgress check.
        if (LogFormatter.invokeAndCheckTrace(composer, 0, captured as Function2<Composer, Int, Unit>)) {
          traceEventEnd()
        }
      }
      Unit
    }
    5 -> {
      p1 as LazyItemScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      val component = captured as QuizResultsComposite
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-323792708, changed, -1,
              "com.syrino.android.features.quiz.components.QuizResultsComposite.onSetupComponents.<anonymous>.<anonymous>.<anonymous> (QuizResultsComposite.kt:47)")
        }
        // Every argument casts component.model to QuizResultsModel again, so a model of any other
        // type throws at the first argument. The title is resolved with get against the component
        // itself.
        composer.runComposable {
          ResultsContent(
            titleText = (component.model as QuizResultsModel).title.get(component),
            totalCorrect = (component.model as QuizResultsModel).totalCorrect,
            total = (component.model as QuizResultsModel).total,
            currentScore = (component.model as QuizResultsModel).score,
            passScore = (component.model as QuizResultsModel).passScore,
            passOrFail = (component.model as QuizResultsModel).passOrFail,
            displayPassCriteria = (component.model as QuizResultsModel).shouldShowPassCriteria
          )
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    6 -> {
      p1 as LazyItemScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-1378799435, changed, -1,
              "com.syrino.android.features.quiz.components.QuizResultsComposite.onSetupComponents.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuizResultsComposite.kt:61)")
        }
        // Any BaseComponent is accepted. The LazyItemScope is only cast and is not used.
        composer.runComposable { ViewComponentWrapper(component = captured as BaseComponent<*, *>) }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    7 -> {
      p1 as RowScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(1253788845, changed, -1,
              "com.syrino.android.features.badges.screens.BadgeListScreenTitle.<anonymous> (BadgeListFragment.kt:279)")
        }
        composer.runComposable {
          // The captured TextModel is drawn as-is with the heading5 style.
          TextComponent(model = captured as TextModel, style = MNTheme.typography.heading5)
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    8 -> {
      val modifier = p1 as Modifier
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      composer.startReplaceGroup(-1097038088)
      if (isTraceInProgress()) {
        traceEventStart(-1097038088, changed, -1,
            "com.syrino.android.features.reactions.components.ReactionWrapper.<anonymous> (ReactionsBarComponent.kt:99)")
      }
      val borderWidth = 1.dp
      // captured is cast to a nullable Color and then asserted, so a null captured value throws
      // NullPointerException here.
      val borderColor = (captured as Color?)!!
      // CircleShape is only the starting value. The theme's extraLarge shape replaces it inside
      // the block before the 1.dp border is built.
      var shape: Shape = CircleShape
      composer.runComposable { shape = MNTheme.shapes.extraLarge }
      val tmp = modifier.border(borderWidth, borderColor, shape)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      composer.endReplaceGroup()
      tmp
    }
    9 -> {
      p1 as FlowRowScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      val barModel = captured as ReactionsBarModel
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-1138296867, changed, -1,
              "com.syrino.android.features.reactions.components.ReactionsBarComponent.<anonymous> (ReactionsBarComponent.kt:55)")
        }
        // An outer group wraps the loop and each reaction opens its own inner group, even a
        // reaction that draws nothing. This keeps one group per list entry.
        composer.startReplaceGroup(299110419)
        for (reaction in barModel.reactions) {
          composer.startReplaceGroup(299111583)
          // A reaction is skipped only when its baseEmoji is blank and its emojis list is empty.
          // Example: baseEmoji "" with one emoji in the list still draws; baseEmoji "" with an
          // empty list draws nothing.
          if (!reaction.baseEmoji.isBlank() || reaction.emojis.isNotEmpty()) {
            composer.runComposable {
              // The highlight is set when any of the current user's reactions has the same
              // baseEmoji as this one. The click and long-click handlers come straight from the
              // bar model.
              ReactionsBarComponentOld(
                emojiData = reaction,
                onReactionClicked = barModel.onReactionClicked,
                onReactionLongClicked = barModel.onReactionLongClicked,
                currentUserReacted = barModel.currentUserReactions.any { it.baseEmoji == reaction.baseEmoji },
                showContrastText = barModel.showContrastText
              )
            }
          }
          composer.endReplaceGroup()
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(299131249)
        // The add callback is keyed by the identity of the bar model. A new ReactionsBarModel
        // instance rebuilds ReactionAddCallback, while the same instance reuses the stored one
        // even if its contents changed.
        val modelChanged = composer.changedInstance(barModel)
        var onAddReaction = composer.rememberedValue()
        if (modelChanged || onAddReaction === Composer.Empty) {
          onAddReaction = ReactionAddCallback(barModel, 1)
          composer.updateRememberedValue(onAddReaction)
        }
        composer.endReplaceGroup()
        composer.runComposable { AddReactionButton(onClick = onAddReaction as () -> Unit) }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    10 -> {
      p1 as RowScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      val feature = captured as GlobalFeatureState
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-1608042158, changed, -1,
              "com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems.<anonymous>.<anonymous> (GlobalFeatureItem.kt:58)")
        }
        composer.runComposable {
          // The icon slot builds a new GlobalFeatureIconLambda for the feature on each run and
          // invokes it with the current composer and flags 0.
          IconContainer(icon = { GlobalFeatureIconLambda(feature).invoke(this, currentComposer, 0) })
          // Colour and weight depend on isSelected. The second argument is fixed at false here.
          val (textColor, textWeight) = getTextColorAndWeight(feature.isSelected, false)
          DrawerText(
            text = feature.name,
            textColor = textColor,
            weight = textWeight
          )
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    11 -> {
      p1 as RowScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(1745811997, changed, -1,
              "com.syrino.android.features.drawer.components.links.linkItems.<anonymous>.<anonymous> (LinkItem.kt:53)")
        }
        composer.runComposable {
          // The link icon, as linkItems draws it.
          IconContainer {
            Icon(painter = painterResource(R.drawable.ic_link), contentDescription = null, tint = MNTheme.colors.textSecondary)
          }
          // Only the item's name is passed, so DrawerText falls back to its own default colour and
          // weight.
          DrawerText(text = (captured as LinkItemState).name)
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    12 -> {
      val scope = p1 as CollapsingToolbarScope
      val composer = p2 as Composer
      var dirty = (p3 as Number).toInt()
      if ((dirty and 6) == 0) {
        // When the bits under mask 6 are clear, bit 8 picks the test: clear compares the scope
        // with changed, set compares its identity with changedInstance. Either result is folded in
        // as 4 or 2.
        dirty = dirty or if (if ((dirty and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
      }
      if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        // After tracing starts, the captured content receives the scope and dirty masked with 14,
        // which keeps only bits 2, 4 and 8. Example: 18 is forwarded as 2 and 20 as 4.
        if (isTraceInProgress()) {
          traceEventStart(1298859505, dirty, -1,
              "com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout.<anonymous>.<anonymous> (CollapsingToolbarLayout.kt:72)")
        }
        (captured as Function3<CollapsingToolbarScope, Composer, Int, Unit>).invoke(scope,
            composer, dirty and 0xe)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    13 -> {
      val modifier = p1 as Modifier
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      composer.startReplaceGroup(-428163329)
      if (isTraceInProgress()) {
        traceEventStart(-428163329, changed, -1,
            "com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout.<anonymous> (CollapsingToolbarLayout.kt:82)")
      }
      // The captured connection is attached to the incoming modifier, so nested scroll events in
      // the wrapped layout reach it.
      val tmp = modifier.nestedScroll(captured as NestedScrollConnection)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      composer.endReplaceGroup()
      tmp
    }
    14 -> {
      p1 as AnimatedVisibilityScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      // Kinds 14 and 15 have no skip check, so each call re-runs the wrapper for the captured
      // component. The AnimatedVisibilityScope is not used.
      if (isTraceInProgress()) {
        traceEventStart(-570466910, changed, -1,
            "com.syrino.android.app.navigation.bottom.screens.MainScreen.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:108)")
      }
      composer.runComposable { ViewComponentWrapper(component = captured as TalriNorComposite) }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      Unit
    }
    15 -> {
      p1 as AnimatedVisibilityScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      if (isTraceInProgress()) {
        traceEventStart(-2131929525, changed, -1,
            "com.syrino.android.app.navigation.bottom.screens.MainScreen.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:116)")
      }
      composer.runComposable { ViewComponentWrapper(component = captured as GlobalLiveGalleryComponent) }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      Unit
    }
    16 -> {
      p1 as Modifier
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(1491372848, changed, -1,
              "com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.onSetupBody.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BaseConversationDetailFragment.kt:727)")
        }
        // The modifier argument is cast and then ignored. Drawing is left to the fragment's
        // renderEmptyChatState.
        composer.runComposable { (captured as BaseConversationDetailFragment).renderEmptyChatState() }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    17 -> {
      p1 as LazyItemScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      val fragment = captured as ConversationListFragment
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-584180600, changed, -1,
              "com.syrino.android.features.chat.fragments.ConversationListFragment.onSetupComponents.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ConversationListFragment.kt:196)")
        }
        // The start-new-chat row is composed only while the search bar model reports a search
        // term. Otherwise this item emits nothing.
        if ((fragment.searchBarComponent.model as SearchBarModel).hasSearchTerm) {
          composer.startReplaceGroup(934376206)
          // The callback is keyed by the fragment's identity, so a different fragment instance
          // gets a fresh ViewInitializer.
          val fragmentChanged = composer.changedInstance(fragment)
          var onStartChat = composer.rememberedValue()
          if (fragmentChanged || onStartChat === Composer.Empty) {
            onStartChat = ViewInitializer(fragment, 6)
            composer.updateRememberedValue(onStartChat)
          }
          composer.endReplaceGroup()
          composer.runComposable { fragment.StartNewChat(onStartChat as () -> Unit) }
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    18 -> {
      val it = p1 as SolmeBexMicroWithRoleData
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      val scope = captured as CoroutineScope
      if (isTraceInProgress()) {
        traceEventStart(-2104537138, changed, -1,
            "com.syrino.android.features.profile.screens.MideTec.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:1900)")
      }
      // The chip shows the avatar scaled to fit a square, with the name as its title and the
      // member's colour as its container tint.
      val chipModel = ChipModel(
        size = ChipSize.Large,
        icon = UrlImage(
          url = it.avatarUrl,
          scale = ImageScale.FIT,
          ratio = AspectRatio.SQUARE,
          contentDescription = MNString.EMPTY
        ),
        title = it.name.toMNString(),
        contentDescriptionResource = when (it.role) {
          // A null role gives no role badge. ADMIN and MODERATOR get their matching icons, and
          // every other role also gives none.
          null -> null
          UserRole.ADMIN -> ImageResourceId(
              imageId = R.drawable.ic_role_admin,
              contentDescription = MNString.EMPTY
            )
          UserRole.MODERATOR -> ImageResourceId(
              imageId = R.drawable.ic_role_moderator,
              contentDescription = MNString.EMPTY
            )
          else -> null
        },
        containerTint = it.color
      )
      composer.startReplaceGroup(-1388310576)
      // Kotlin's or evaluates both sides, so changedInstance runs for both the scope and the item
      // on every pass. The click dispatcher is rebuilt when either one is a different instance.
      val keysChanged = composer.changedInstance(scope) or composer.changedInstance(it)
      var onClick = composer.rememberedValue()
      if (keysChanged || onClick === Composer.Empty) {
        onClick = LambdaDispatcher<Unit>(scope, it, 10)
        composer.updateRememberedValue(onClick)
      }
      composer.endReplaceGroup()
      composer.runComposable { ChipComponent(model = chipModel, onClick = onClick as () -> Unit) }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      Unit
    }
    19 -> {
      p1 as FlowRowScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      val person = captured as Person
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-507664859, changed, -1,
              "com.syrino.android.features.profile.screens.PersonalLinks.<anonymous>.<anonymous> (ProfileScreen.kt:1838)")
        }
        val personalLinksList = person.personalLinksList
        composer.startReplaceGroup(77006352)
        // The duplicate-provider map is keyed on the link list by equality. It is recomputed only
        // on first composition or when the list compares unequal to the one stored before.
        val linksChanged = composer.changed(personalLinksList)
        var remembered = composer.rememberedValue()
        if (linksChanged || remembered === Composer.Empty) {
          // Providers that appear more than once among the links
          val duplicateProviders = person.personalLinksList
            .groupingBy { it.providerName }
            .eachCount()
            .filter { it.value > 1 }
          // Example: providers "A", "A", "B" give the map {"A": 2}, because "B" occurs once and is
          // filtered out.
          remembered = mutableStateOf(duplicateProviders)
          composer.updateRememberedValue(remembered)
        }
        val filteredContainedNonUniqueHostLinks = remembered as State<Map<String, Int>>
        composer.endReplaceGroup()
        for (link in person.personalLinksList) {
          // A link whose provider appears more than once, or whose provider name is blank, shows
          // its own title. Any other link shows the provider name. Example: with providers "A",
          // "A", "B", both A links show their titles and the B link shows "B".
          val title = when {
            filteredContainedNonUniqueHostLinks.value.containsKey(link.providerName) ->
                link.title
            link.providerName.isBlank() -> link.title
            else -> link.providerName
          }
          val chipModel = ChipModel(
            size = ChipSize.Large,
            icon = if (link.faviconUrl.isNotBlank()) {
              UrlImage(
                url = link.faviconUrl,
                scale = ImageScale.FIT,
                ratio = AspectRatio.SQUARE,
                contentDescription = MNString.EMPTY
              )
            } else {
              null
            },
            title = title.toMNString()
          )
          // Each link's click callback is keyed by the link's identity, so an unchanged link
          // instance keeps its PersonalLinkCallback across passes.
          composer.startReplaceGroup(488707615)
          val linkChanged = composer.changedInstance(link)
          var onClick = composer.rememberedValue()
          if (linkChanged || onClick === Composer.Empty) {
            onClick = PersonalLinkCallback(link, 1)
            composer.updateRememberedValue(onClick)
          }
          composer.endReplaceGroup()
          composer.runComposable { ChipComponent(model = chipModel, onClick = onClick as () -> Unit) }
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    20 -> {
      val scope = p1 as EmbeddedLinkScope
      val composer = p2 as Composer
      var dirty = (p3 as Number).toInt()
      // This uses the same flag expansion and skip rule as kind 0. The scope is passed on because
      // Thumbnail receives it.
      if ((dirty and 6) == 0) {
        dirty = dirty or if (composer.changed(scope)) 4 else 2
      }
      if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(880447386, dirty, -1,
              "com.syrino.android.ui.compose.components.milerix.space.SpaceEmbeddedLinkComponent.<anonymous> (SpaceEmbeddedLinkComponent.kt:41)")
        }
        composer.runComposable {
          Thumbnail(scope = scope, thumbnailUrl = (captured as SpaceEmbeddedLinkModel).thumbnailUrl)
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    21 -> {
      val paddingValues = p1 as PaddingValues
      val composer = p2 as Composer
      var dirty = (p3 as Number).toInt()
      if ((dirty and 6) == 0) {
        dirty = dirty or if (composer.changed(paddingValues)) 4 else 2
      }
      if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(1791708069, dirty, -1,
              "com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment.Screen.<anonymous>.<anonymous> (GlobalCreationFragment.kt:70)")
        }
        // The padding is forwarded to the fragment's ScreenBody, using the same skip rules as kind
        // 2.
        composer.runComposable { (captured as GlobalCreationFragment).ScreenBody(paddingValues) }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
    22 -> {
      val modifier = p1 as Modifier
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      composer.startReplaceGroup(790024300)
      if (isTraceInProgress()) {
        traceEventStart(790024300, changed, -1,
            "com.syrino.android.ui.compose.components.textfield.TextFieldComponent.<anonymous>.<no name provided>.Decoration.<anonymous>.<anonymous>.<anonymous> (TextFieldComponent.kt:203)")
      }
      // The captured RowScope supplies the weight modifier, so weight 1 makes this element take
      // the row's leftover width in proportion to any other weighted siblings.
      val tmp = with(captured as RowScope) { modifier.weight(1.0f) }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      composer.endReplaceGroup()
      tmp
    }
    23 -> {
      val modifier = p1 as Modifier
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      composer.startReplaceGroup(1086661007)
      if (isTraceInProgress()) {
        traceEventStart(1086661007, changed, -1,
            "com.syrino.android.extensions.clippableBackground.<anonymous> (Modifier.kt:63)")
      }
      // The incoming modifier is clipped to the captured Shape, and the result is returned inside
      // its own replace group.
      val tmp = modifier.clip(captured as Shape)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      composer.endReplaceGroup()
      tmp
    }
    else -> {
      // This fallback branch renders course progress for the captured CourseProgressModel, using
      // the same skip rule as the other lazy items.
      p1 as LazyItemScope
      val composer = p2 as Composer
      val changed = (p3 as Number).toInt()
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-1917275418, changed, -1,
              "com.syrino.android.features.course.compose.screens.TableOfContentsListView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TableOfContentsScreen.kt:234)")
        }
        composer.runComposable { CourseProgressComponent(model = captured as CourseProgressModel) }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      Unit
    }
  }
}
