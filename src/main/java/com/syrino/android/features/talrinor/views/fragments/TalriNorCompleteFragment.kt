/*
 * Builds the congratulation screen shown when the welcome checklist is complete. A Compose
 * confetti burst is drawn behind the content. Over it sit an icon, a title and a description
 * between two full-weight space dividers. A button, added as an informer component, runs the
 * dismiss action. That action arrives through create(), is kept in the arguments Bundle as a
 * Serializable and is read back lazily, as the hosting dialog does with its own action. All
 * components are set up in onSetupComponents.
 */
package com.syrino.android.features.talrinor.views.fragments

import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView

import java.io.Serializable
import java.util.LinkedHashMap

import nl.dionsegijn.konfetti.compose.KonfettiView

/**
 * Screen congratulating the user on completing the welcome checklist, with a confetti background.
 */
class TalriNorCompleteFragment: FullComponentFragment(), DisableSpaceContext {
  companion object {
    @JvmStatic
    fun create(
      onDismiss: MNAction,
    ) = TalriNorCompleteFragment().apply {
      val bundle = arguments ?: Bundle()
      val values = LinkedHashMap<String, Any>()
      values["dismiss"] = onDismiss
      for ((key, value) in values) {
        // Every value must be Serializable, or this cast throws ClassCastException.
        bundle.putSerializable(key, value as Serializable)
      }
      arguments = bundle
    }
  }

  // Action passed to create(), restored from the arguments
  internal val onDismiss: MNAction by lazy {
    requireArguments().getSerializable("dismiss") as MNAction
  }

  override fun onSetupComponents() {
    // Confetti drawn as a full screen background
    val confettiView = ComposeView(viewContext)
    confettiView.setContent {
      // remember keeps this flag across recompositions. When ConfettiFinishedListener sets it to
      // true, the KonfettiView leaves the composition and is not drawn again.
      val confettiFinished = remember { mutableStateOf(false) }

      if (!confettiFinished.value) {
        // The list holds one party. Once its system ends, activeSystems reaches 0 and the listener
        // flips the flag.
        KonfettiView(
          modifier = Modifier.fillMaxSize(),
          parties = listOf(
            BigExplosionParty(),
          ),
          updateListener = ConfettiFinishedListener(confettiFinished)
        )
      }
    }
    val screenWidth = Config.getScreenWidth(viewContext)
    // The confetti view is sized to the full screen width and height, not to the fragment's own
    // bounds.
    setCustomBackground(confettiView, screenWidth, Config.getScreenHeight(viewContext))

    // This divider and the one added after the description frame the icon, title and description.
    addBodyComponent(DividerComponent.spaceDividerFullWeight())

    val iconComponent = ViewComponent(IconView(viewContext)).apply {
      wrappedView.setIconSize(IconSize.SIZE_64)
      wrappedView.setImageResource(R.drawable.ic_checklist_complete)
      // The icon is tinted with the current network's theme link color, resolved against the icon
      // view itself.
      val linkColor = Network.current().theme.linkColor
      ColorPainter.paintColor(wrappedView, linkColor.get(wrappedView))
      setHorizontalAlignment(1)
    }
    addBodyComponent(iconComponent)

    val titleModel = TextModel()
    titleModel.setText(MNString.fromStringRes(R.string.checklist_complete_title))
    titleModel.setStyleResourceId(R.style.text_title_medium)
    titleModel.setColor(MNColor.textPrimaryColor)
    titleModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
    val titleComponent = TextComponent(titleModel)
    titleComponent.withTopMarginRes(R.dimen.margin_24)
    addBodyComponent(titleComponent)

    val descriptionModel = TextModel()
    descriptionModel.setText(MNString.fromStringRes(R.string.checklist_complete_description))
    descriptionModel.setStyleResourceId(R.style.text_body_small)
    descriptionModel.setColor(MNColor.textSecondaryColor)
    descriptionModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
    val descriptionComponent = TextComponent(descriptionModel)
    descriptionComponent.withTopMarginRes(R.dimen.margin_24)
    // Only the description gets side margins, so it wraps inside a narrower column than the title.
    descriptionComponent.withHorizontalMarginsRes(R.dimen.size_48)
    addBodyComponent(descriptionComponent)

    addBodyComponent(DividerComponent.spaceDividerFullWeight())

    val buttonModel = TextModel()
    // The button's text shows in capitals.
    buttonModel.setText(MNString.fromStringRes(R.string.checklist_complete_button).withUpperCase())
    buttonModel.setStyleResourceId(R.style.text_button_medium)
    buttonModel.setColor(MNColor.textPrimaryColor)
    buttonModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
    val buttonComponent = TextComponent(buttonModel)
    // When TalriNorCompleteDialog creates this fragment, tapping here runs the same action as the
    // dialog's back press.
    buttonComponent.getModel().setOnClickHandler { onDismiss.run() }
    buttonComponent.withTopMarginRes(R.dimen.margin_24)
    buttonComponent.withBottomMarginRes(R.dimen.spacing_32)
    // The button goes through addInformerComponent, unlike every other component here, which uses
    // addBodyComponent.
    addInformerComponent(buttonComponent)
  }
}
