/*
 * Packs many unrelated deferred actions into one zero-argument function, chosen by an integer
 * selector and run against an untyped target. The actions bind generated view-binding classes to
 * component root views, read fragment arguments with fallbacks, trigger navigation, sign-in and
 * analytics side effects, and decode bitmaps and GIFs for Coil. Each instance pairs one target
 * with one selector, and every invoke reruns that branch from scratch. Each branch casts the
 * target to the type it expects, so a mismatched pairing throws ClassCastException only when
 * invoked. Side-effect branches return Unit, and any selector outside 0 to 28 returns the target
 * cast to File.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch7

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Movie
import android.graphics.drawable.BitmapDrawable

import androidx.compose.foundation.pager.PagerState

import app.decoding.ExceptionCapturingSource

import app.onboarding.actions.SignInCallback

import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.ExifUtils
import coil.decode.FrameDelayRewritingSource
import coil.decode.GifDecoder
import coil.decode.ResourceMetadata
import coil.decode.isRotated
import coil.decode.isSwapped
import coil.drawable.MovieDrawable
import coil.request.animatedTransformation
import coil.request.animationEndCallback
import coil.request.animationStartCallback
import coil.request.repeatCount
import coil.size.Scale
import coil.size.isOriginal
import coil.size.pxOrElse
import coil.util.animatable2CompatCallbackOf
import coil.util.isHardware
import coil.util.toSoftware

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.chat.compose.models.UserReactionsDialogModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.MFASettingsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState

import java.io.File

import kotlin.math.roundToInt

import okio.buffer

/**
 * Runs one of several deferred actions on [target]; [selector] picks which one.
 */
class DispatchingSupplier(val target: Any?, val selector: Int) : Function0<Any?> {
    /**
     * No branch caches its result, so values such as the pager page, the painter request or
     * fragment arguments are read at call time, not when the supplier was built.
     */
    override fun invoke(): Any? {
        when(selector){
            // Branches 0–2, 4, 5, 9–11 and 16–19 wrap an already inflated root view with its
            // generated binding class; bind looks up child views by id and throws if a required
            // view is missing from that root.
            0-> return ComponentSearchResultMemberBinding.bind((target as SearchResultMemberComponent).rootView)
            1-> return ComponentSearchResultPollBinding.bind((target as SearchResultPollComponent).rootView)
            // The segment component's root is bound with the generic compose-view layout binding,
            // not a search-result-specific one.
            2-> return ComposeViewLayoutBinding.bind((target as SearchResultSegmentComponent).rootView)
            3-> {
                val segment = target as Segment
                // The members screen is shown before any logging, so it opens whether or not the
                // analytics event is sent.
                SpaceMembersFragment.create(Network.current(), segment, true).show()
                val responseType = segment.responseType
                // A null responseType, or one that is not a custom-field segment, skips the event
                // entirely.
                if (responseType != null && responseType.isCustomFieldSegment) {
                    // The segment id is sent as a string with the space object type.
                    ClickAnalyticsEventModel(
                        ClickEvent.CUSTOM_FIELD_SEGMENT_FROM_SEARCH,
                        objectType = ObjectType.SPACE,
                        objectId = segment.id.toString()
                    ).logEvent()
                }
                return Unit
            }
            4-> return ComponentSearchResultSimplePostBinding.bind((target as SearchResultSimplePostComponent).rootView)
            5-> return ComponentSearchResultArticleBinding.bind((target as SearchResultSpacePageComponent).rootView)
            // A new layout-state object wrapping the toolbar state is created on every call.
            6-> return CollapsingToolbarLayoutState(target as CollapsingToolbarState)
            7-> {
                val tab = target as MainTab
                val mainFragment = FragmentNavigator.getMainFragment()
                // With no main fragment available, homeNavVisible is set to false rather than left
                // unchanged.
                tab.homeNavVisible = mainFragment != null && mainFragment.isHomeNavVisible
                return Unit
            }
            8-> {
                val dialog = target as UsersReactionsDialog
                // The factory captures the dialog's content id and pageable model as they are at
                // call time.
                return UserReactionsDialogModel.Factory(dialog.contentId, dialog.pageableModel)
            }
            9-> return ComponentAmbassadorSummaryBinding.bind((target as AmbassadorSummaryComponent).rootView)
            10-> return ComponentClipboardFieldBinding.bind((target as ClipboardFieldComponent).rootView)
            11-> return ComponentRewardStatusBinding.bind((target as RewardStatusComponent).rootView)
            12-> {
                val model = target as ExternalAlertPasswordSentFragmentModel
                // The signing-in flag is cleared first, then the installation channel is
                // unregistered and a sign-in starts with the stored external credentials and the
                // model's handler; the callback is constructed around the same model.
                model.isSigningIn = false
                AppConfig.unregisterInstallationChannel()
                AppSession.intermediateSignIn(
                    model.handler,
                    ExternalOnboarding.userCredentials,
                    SignInCallback(model, 1)
                )
                return Unit
            }
            // Returns the page current at call time; later swipes are not reflected in an earlier
            // result.
            13-> return (target as PagerState).currentPage
            // Branches 14, 15 and 23–26 read a fragment argument with a fallback and cast the
            // result, so a stored value of another type throws; here a missing "user" yields an
            // empty MemberData.
            14-> return (target as ReferredUserJoinedFragment).getArgumentSafe("user", MemberData()) as MemberData
            // Reading through Number lets an Int or Long argument, or the fallback current network
            // id, convert to Long alike.
            15-> return ((target as UserLevelFragment).getArgumentSafe("space", Network.current().id) as Number).toLong()
            16-> return ComponentSettingsEditBinding.bind((target as SettingsEditComponent).rootView)
            17-> return ComponentSettingsLabelBinding.bind((target as SettingsLabelComponent).rootView)
            18->return ComponentSettingsSwitchCardBinding.bind((target as SettingsSwitchCardComponent).rootView)
            19->return ComponentSettingsSwitchBinding.bind((target as SettingsSwitchComponent).rootView)
            20->return (target as AsyncImagePainter).request
            21-> {
                val fragment = target as BaseSettingsFragment<*>
                // The title component is built for the fragment, then rounded top corners and the
                // default color are forced on its model, replacing any style createFor may have
                // set.
                val model = TitleModel.createFor(fragment)
                val component: BaseComponent<TitleComponent, TitleModel> = TitleComponent(model)
                val titleModel = component.model
                titleModel.cornerStyle = TitleCornerStyle.ROUNDED_TOP
                titleModel.colorStyle = TitleColorStyle.DEFAULT
                return component
            }
            // Only the view model's reset is triggered here; the branch yields Unit.
            22-> {
                (target as MFASettingsFragment).viewModel.onResetMFA()
                return Unit
            }
            // A missing "bundle" argument yields an empty BundleThinData instead of null.
            23-> return (target as SettingsProductsFragment).getArgumentSafe("bundle", BundleThinData()) as BundleThinData
            // Falls back to upcoming charges when no "type" argument was passed.
            24-> return (target as SettingsPurchasesListFragment).getArgumentSafe(
                "type",
                SettingsPurchasesListFragment.Target.UPCOMING_CHARGES
            ) as SettingsPurchasesListFragment.Target
            // SolmeBex.EMPTY is returned when "space" is absent.
            25-> return (target as SpaceManagementFragment).getArgumentSafe("space", SolmeBex.EMPTY) as SolmeBex
            // The "type" argument goes through Number and is converted to Int, with 2 used when it
            // is absent.
            26-> return ((target as StrictPrivacyPopup).getArgumentSafe("type", 2) as Number).toInt()
            27-> {
                // Decodes in two passes over one buffered source: a bounds-only pass on a peeked
                // stream, then the real decode, so the underlying input is read once and its bytes
                // stay buffered between passes.
                val decoder = target as BitmapFactoryDecoder
                val bitmapOptions = BitmapFactory.Options()
                val options = decoder.options
                val imageSource = decoder.source
                // Keeps the first read failure, since BitmapFactory swallows stream exceptions.
                val capturingSource = ExceptionCapturingSource(imageSource.source())
                val bufferedSource = capturingSource.buffer()

                // First pass reads only the bounds and mime type.
                bitmapOptions.inJustDecodeBounds = true
                // peek() does not consume, so the later full decode still starts at the first
                // byte; this pass fills only outWidth, outHeight, outMimeType and outConfig.
                BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, bitmapOptions)
                (capturingSource.exception as Exception?)?.let { throw it }
                // Bounds-only mode is switched off before anything else so the final decode
                // returns pixels.
                bitmapOptions.inJustDecodeBounds = false

                // EXIF orientation is read from the same buffered source using the detected mime
                // type, under the decoder's orientation policy.
                val exifData = ExifUtils.getExifData(bitmapOptions.outMimeType, bufferedSource, decoder.exifOrientationPolicy)
                (capturingSource.exception as Exception?)?.let { throw it }

                // Bitmaps are decoded immutable, the color space is set only when one was
                // requested, and premultiplication follows the request options.
                bitmapOptions.inMutable = false
                if (options.colorSpace != null) {
                    bitmapOptions.inPreferredColorSpace = options.colorSpace
                }
                bitmapOptions.inPremultiplied = options.premultipliedAlpha

                var config = options.config
                // The bitmap is transformed after decoding whenever EXIF flips or rotates it, so a
                // hardware config is swapped for a software one first.
                if (exifData.isFlipped || exifData.isRotated) {
                    config = config.toSoftware()
                }
                // RGB_565 has no alpha channel, so it is picked only for JPEGs, only when
                // ARGB_8888 was requested and the options allow it.
                if (options.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
                    bitmapOptions.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                // A source whose native config is RGBA_F16 keeps that wide format unless a
                // hardware bitmap was requested.
                bitmapOptions.inPreferredConfig =
                    if (bitmapOptions.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }

                val metadata = imageSource.metadata
                // Resources at original size are not subsampled; the system scales them from the
                // resource density to the screen density, as resource drawables load.
                if (metadata is ResourceMetadata && options.size.isOriginal) {
                    bitmapOptions.inSampleSize = 1
                    bitmapOptions.inScaled = true
                    bitmapOptions.inDensity = metadata.density
                    bitmapOptions.inTargetDensity = options.context.resources.displayMetrics.densityDpi
                } else if (bitmapOptions.outWidth > 0 && bitmapOptions.outHeight > 0) {
                    // When EXIF swaps the axes the source size is swapped too, so a 4000x3000
                    // rotated photo is compared to the target as 3000x4000.
                    val srcWidth = if (exifData.isSwapped) bitmapOptions.outHeight else bitmapOptions.outWidth
                    val srcHeight = if (exifData.isSwapped) bitmapOptions.outWidth else bitmapOptions.outHeight

                    // A target side not given in pixels falls back to Int.MIN_VALUE under FILL and
                    // Int.MAX_VALUE otherwise.
                    val dstWidth = if (options.size.isOriginal) srcWidth else options.size.width.pxOrElse { if (options.scale == Scale.FILL) Int.MIN_VALUE else Int.MAX_VALUE }
                    val dstHeight = if (options.size.isOriginal) srcHeight else options.size.height.pxOrElse { if (options.scale == Scale.FILL) Int.MIN_VALUE else Int.MAX_VALUE }

                    // Subsampling cuts the size by a whole factor first; the ratio left between
                    // the sampled size and the target becomes the multiplier applied through
                    // density scaling.
                    bitmapOptions.inSampleSize = DecodeUtils.calculateInSampleSize(
                        srcWidth, srcHeight, dstWidth, dstHeight, options.scale
                    )
                    val sampleSize = bitmapOptions.inSampleSize.toDouble()
                    var multiplier = DecodeUtils.computeSizeMultiplier(
                        srcWidth / sampleSize,
                        srcHeight / sampleSize,
                        dstWidth.toDouble(),
                        dstHeight.toDouble(),
                        options.scale
                    )
                    // Allowing inexact size caps the multiplier at 1.0, so the sampled image is
                    // never scaled up.
                    if (options.allowInexactSize) {
                        multiplier = multiplier.coerceAtMost(1.0)
                    }

                    val isExact = multiplier == 1.0
                    bitmapOptions.inScaled = !isExact
                    if (!isExact) {
                        // Scale through the density ratio to keep precision.
                        if (multiplier > 1.0) {
                            // Using Int.MAX_VALUE as one side keeps the density ratio precise: a
                            // multiplier of 2.0 gives inDensity round(2147483647 / 2) = 1073741824
                            // against a target of 2147483647, close to 2; a multiplier of 0.5
                            // gives inTargetDensity 1073741824 against a density of 2147483647.
                            bitmapOptions.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                            bitmapOptions.inTargetDensity = Int.MAX_VALUE
                        } else {
                            bitmapOptions.inDensity = Int.MAX_VALUE
                            bitmapOptions.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                        }
                    }
                } else {
                    // With unknown bounds the stream is decoded as-is, without sampling or
                    // scaling.
                    bitmapOptions.inSampleSize = 1
                    bitmapOptions.inScaled = false
                }

                // use closes the buffered source after the decode, including on failure, and the
                // check below surfaces any stream error that BitmapFactory hid behind a null
                // result.
                val decoded = bufferedSource.use { BitmapFactory.decodeStream(it.inputStream(), null, bitmapOptions) }
                (capturingSource.exception as Exception?)?.let { throw it }
                // A null bitmap with no captured stream error means the bytes were not a decodable
                // image.
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }

                // The decoded bitmap is tagged with the screen density, then the EXIF flip and
                // rotation are applied to its pixels.
                decoded.density = options.context.resources.displayMetrics.densityDpi
                val bitmap = ExifUtils.reverseTransformations(decoded, exifData)
                val resources = options.context.resources
                // The result is flagged as sampled whenever subsampling or density scaling changed
                // its size from the source.
                return DecodeResult(
                    BitmapDrawable(resources, bitmap),
                    bitmapOptions.inSampleSize > 1 || bitmapOptions.inScaled
                )
            }
            28-> {
                val decoder = target as GifDecoder
                val imageSource = decoder.source
                val options = decoder.options
                // When a minimum frame delay is enforced the stream is wrapped so GIF frame delays
                // are rewritten before Movie parses them.
                val bufferedSource = if (decoder.enforceMinimumFrameDelay) {
                    FrameDelayRewritingSource(imageSource.source()).buffer()
                } else {
                    imageSource.source()
                }
                // Movie reads the whole stream in one go; a null movie or a non-positive width or
                // height is treated as a failed decode.
                val movie: Movie? = bufferedSource.use { Movie.decodeStream(it.inputStream()) }
                if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                    throw IllegalStateException("Failed to decode GIF.")
                }

                // Opaque GIFs may drop to RGB_565 when allowed, and a hardware config becomes
                // ARGB_8888 because the drawable renders frames onto its own bitmap canvas.
                val config = when {
                    movie.isOpaque() && options.allowRgb565 -> Bitmap.Config.RGB_565
                    options.config.isHardware -> Bitmap.Config.ARGB_8888
                    else -> options.config
                }
                val drawable = MovieDrawable(movie, config, options.scale)
                // Without a repeat-count parameter the drawable receives -1.
                drawable.setRepeatCount(options.parameters.repeatCount() ?: -1)

                val onStart = options.parameters.animationStartCallback()
                val onEnd = options.parameters.animationEndCallback()
                // An animation callback is registered only if a start or end callback exists,
                // while the animated transformation is set even when null.
                if (onStart != null || onEnd != null) {
                    drawable.registerAnimationCallback(animatable2CompatCallbackOf(onStart, onEnd))
                }
                drawable.setAnimatedTransformation(options.parameters.animatedTransformation())
                // The false flag reports that the GIF was neither subsampled nor scaled during
                // decoding.
                return DecodeResult(drawable, false)
            }
            else->return target as File
        }
    }
}
