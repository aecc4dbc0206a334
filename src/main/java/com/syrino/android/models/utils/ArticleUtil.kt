/*
 * Builds one complete HTML page string for an article shown in a web view by filling a fixed
 * template's six positional %s slots. The slots are filled in this order: the video click script,
 * the window-loaded script, the base CSS, the link-colour CSS, the body attribute and the article
 * body. Both scripts call the MBAndroid JavaScript bridge only when it is defined, so the page
 * still loads without it. The font-face rules for the FontWeights entries are generated once, when
 * the object is first initialized, and point at TTF files under the app's raleway assets.
 */
package com.syrino.android.models.utils

import android.content.Context
import androidx.annotation.ColorInt
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.extensions.toHexString

object ArticleUtil {
    /**
     * The whole string goes through String.format, so any literal percent sign added to this
     * template must be written as %%. Text passed in as arguments is not affected by this.
     */
    private val htmlTemplate = """
        <html>
            <head>
                <!-- ------------------------------------------------------------------ JS Script -->
                %s 
                <!-- ------------------------------------------------------------------ JS Window Loaded Callback -->
                %s 
                <style type="text/css">
                    ${FontWeights.entries.joinToString(System.lineSeparator()) { "@font-face { font-family: '${it.font}'; src: url(file:///android_asset/raleway/${it.font}.ttf);}" }}
                    html,
                    body {
                        overflow-x: hidden;
                    }
                    body {
                        position: relative;
                    }
                    /* -------------------------------------------------------------- CSS Code */
                    %s
                    /* -------------------------------------------------------------- CSS Color Overrides */ 
                    %s
                    /* -------------------------------------------------------------- Local CSS Color Overrides */
                    body.dark-mode {
                        background-color: transparent;
                    }
                </style>
            </head>
            <body %s>
                %s <!-- ------------------------------------------------------------------ HTML Body -->
            </body>
        </html>
        """.trimIndent()

    /**
     * Catches clicks on an anchor with class mighty-video, or on a direct child of one. It sends
     * the anchor's data attributes, its href and the first child's src, used as the cover image,
     * to MBAndroid.openVideo as JSON. Returning false stops the link from being followed.
     */
    private val videoClickScript = """<script>
  document.onclick = function (e) {
    var t = (e = e || window.event).target || e.srcElement;
    if (
      ("A" != t.tagName && (t = t.parentElement),
      "A" == t.tagName && t.classList.contains("mighty-video"))
    ) {
      // Don't attempt to process mighty videos which have overlays. It indicates they are not ready to be played
      // Return false so the anchor is not followed
      if (t.classList.contains("mighty-video-overlay")) return !1;
      var i,
        n = t.children[0];
      if (
        (n && (i = n.src),
        (data = {
          video_id: t.dataset.videoId,
          external_asset_id: t.dataset.externalAssetId,
          url: t.href,
          type: t.type,
          cover_image_url: i,
        }),
        "undefined" != typeof MBAndroid)
      )
        return MBAndroid.openVideo(JSON.stringify(data)), !1;
    }
  };
</script>"""

    /**
     * The css argument is inserted unchanged. Only cssOverride has its $linkColor tokens replaced
     * with the given colour as hex text.
     */
    @JvmStatic
    fun kajiggerArticle(
        context: Context,
        css: String,
        cssOverride: String,
        @ColorInt linkColor: Int,
        html: String
    ): String {
        // The backslash keeps Kotlin from treating $linkColor as a template, so the literal token
        // is matched.
        val cssOverrideWithColor = cssOverride.replace("\$linkColor", linkColor.toHexString(false, false))
        // The dark-mode class on body triggers the template's local rule, which makes the
        // background transparent.
        val darkModeHTML = if (context.isDarkMode()) "class=\"dark-mode\"" else String.empty()

        val windowLoadedScript = """
        <script>
          window.addEventListener("load", () => {
            if (typeof MBAndroid != "undefined") {
              MBAndroid.onWindowLoaded();
              return false;
            }
          });
        </script>
        """

        // The argument order must match the order of the slots in htmlTemplate.
        return htmlTemplate.format(videoClickScript, windowLoadedScript, css, cssOverrideWithColor, darkModeHTML, html)
    }
}
