/*
 * Shows an HTML block in a web view and, when its height passes a limit given as a dimension
 * resource, reveals a fade image and a see-more button beneath it. The three children are added in
 * a fixed order (HTML, image, button), and the image and button start hidden. After the web view
 * window loads, a queued runnable compares the content height with the limit and shows the two
 * extras if it is exceeded. Clicking the button runs the model's listener and hides both extras
 * again.
 */
package com.syrino.android.ui.components

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonTertiaryStyle
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.models.utils.ArticleUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import org.apache.commons.lang3.StringUtils

class TruncatableHtmlComposite(model: TruncatableHtmlModel) : BaseCompositeComponent<TruncatableHtmlComposite, TruncatableHtmlModel>(model) {

    val imageComponent = ImageComponent(ImageModel())
    val seeMoreButton = ButtonComponent(ButtonModel())
    val htmlComponent: HtmlComponent = HtmlComponent(HtmlModel())

    override fun onSetupComponents() {
        htmlComponent.model.apply {
            setJSEnabled(true)
            setOnWebViewWindowLoaded { onHtmlLoaded() }
            setFocusable(false)
        }
        addComponent(htmlComponent)
        imageComponent.withTopMarginRes(R.dimen._12sdp)
        imageComponent.model.apply {
            setImageResId(R.drawable.bg_truncation)
            setImageHeight(viewContext.resolveDimen(R.dimen._52sdp))
            setImageWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            gone()
        }
        addComponent(imageComponent)
        seeMoreButton.model.apply {
            setComponentStyle(ButtonTertiaryStyle(ButtonSize.LARGE))
            setOnClickHandler { onSeeMoreClicked() }
            gone()
        }
        addComponent(seeMoreButton)
    }

    private fun onHtmlLoaded() {
        htmlComponent.model.addPostInitRunnable {
            // A null truncationHeightRes skips the whole check, so the image and button stay
            // hidden.
            getModel().truncationHeightRes?.apply {
                // True only when the web view reports a content height of 0; a missing web view
                // gives null, which is not equal to 0, so the result is false.
                val zeroHeight = htmlComponent.view?.webView?.contentHeight?.let { it * 2 } == 0

                // The limit is the resource resolved through the web view, else through the
                // container, else 0, and the zero-height case also triggers. For example, with a
                // limit of 300 px, content 450 px high triggers and 250 px does not.
                if (  htmlComponent.contentHeight >
                        htmlComponent.view?.webView?.resolveDimen(this)?.toInt() ?:
                        htmlComponent.view?.containerLayout?.resolveDimen(this)?.toInt() ?:
                        0 || zeroHeight
                ) {
                    // A zero reported height is replaced by the limit, and the component is
                    // re-rendered so the fade image sits under a box of that size.
                    if (zeroHeight) {
                        htmlComponent.contentHeight = viewContext.resolveDimen(this)
                        htmlComponent.renderLayout()
                    }

                    imageComponent.model.setIsVisible(true)
                    // The button shows only when there is text for it.
                    seeMoreButton.model.setIsVisible(getModel().seeMoreText.isNotBlank())
                }
            }
        }
        renderLayout()
    }

    /**
     * Changes no heights; only the listener and the two visibility flags are touched.
     */
    private fun onSeeMoreClicked() {
        getModel().onMoreClickListener()
        imageComponent.model.setIsVisible(false)
        seeMoreButton.model.setIsVisible(false)
    }

    override fun onPopulateView() {
        // With blank HTML nothing is loaded and both extras are hidden.
        if (StringUtils.isNotBlank(getModel().html)) {
            (htmlComponent.model).setHtml(
                ArticleUtil.kajiggerArticle(viewContext, AppConfig.postDetailCss, AppConfig.postDetailCssOverride, getThemeContext().linkColor.get(viewContext), getModel().html)
            )
            if (getModel().seeMoreText.isNotBlank()) {
                seeMoreButton.model.setButtonText(getModel().seeMoreText)
            } else {
                // No text means the button stays hidden, which matches the check in onHtmlLoaded.
                seeMoreButton.model.gone()
            }
        } else {
            imageComponent.model.gone()
            seeMoreButton.model.gone()
        }
    }

    override fun onRenderLayout() { }
}
