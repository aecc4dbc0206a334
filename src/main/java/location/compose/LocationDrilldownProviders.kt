/*
 * Serves many no-argument callbacks from one class, chosen by the integer kind fixed at
 * construction. Each invoke runs the matching branch and returns its result, or Unit when the
 * branch only has side effects or does nothing. Some branches build factories or a Moshi instance,
 * others return default theme objects, and two touch Intercom.
 */
package location.compose

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.LightColorTheme
import com.syrino.android.app.theme.MNElevation
import com.syrino.android.app.theme.MNRadii
import com.syrino.android.app.theme.MNShapes
import com.syrino.android.app.theme.MNSpaces
import app.theme.MNThemeTracker
import com.syrino.android.app.theme.MNTypography
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.dialogs.LoadingDialog
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dev.pinkroom.walletconnectkit.common.Dispatchers
import io.intercom.android.sdk.Intercom

/**
 * Shared no-argument callbacks selected by [kind]: view model factories,
 * theme defaults, Intercom helpers and no-op actions.
 */
class LocationDrilldownProviders(private val kind: Int) : () -> Any {
	override fun invoke(): Any {
		when (kind) {
			// Kind 0 builds a new factory whose use case is backed by a fresh LocationServiceImpl
			// on every call.
			0 -> return LocationDrilldownFragmentModel.Factory(
				GetLocationsUseCaseImpl(service = LocationServiceImpl())
			)
			// Kind 1 performs a back press and returns Unit, the same value the no-op kinds
			// return.
			1 -> {
				FragmentNavigator.handleBackPressed()
				return Unit
			}
			2 -> return Dispatchers()
			// Kind 3 builds a new Moshi with KotlinJsonAdapterFactory, which maps Kotlin classes
			// through reflection.
			3 -> return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
			4 -> return Unit
			5 -> return Unit
			// Theme kinds 6 to 10 and 12 throw IllegalStateException in debug builds. In other
			// builds they return a default object; kind 6 returns a LightColorTheme over fresh
			// ThemeData.
			6 -> {
				if (Config.isDebug()) {
					throw IllegalStateException("No MNColors provided! Make sure to wrap your content in a MNTheme.")
				}
				return LightColorTheme(ThemeData())
			}
			7 -> {
				if (Config.isDebug()) {
					throw IllegalStateException("No MNElevation provided! Make sure to wrap your content in a MNTheme.")
				}
				return MNElevation()
			}
			8 -> {
				if (Config.isDebug()) {
					throw IllegalStateException("No MNRadii provided! Make sure to wrap your content in a MNTheme.")
				}
				return MNRadii()
			}
			9 -> {
				if (Config.isDebug()) {
					throw IllegalStateException("No MNShapes provided! Make sure to wrap your content in a MNTheme.")
				}
				return MNShapes()
			}
			10 -> {
				if (Config.isDebug()) {
					throw IllegalStateException("No MNSpaces provided! Make sure to wrap your content in a MNTheme.")
				}
				return MNSpaces()
			}
			// Kind 11 has no debug check and returns a tracker built from false and default
			// ThemeData.
			11 -> return MNThemeTracker(false, ThemeData())
			12 -> {
				if (Config.isDebug()) {
					throw IllegalStateException("No MNTypography provided! Make sure to wrap your content in a MNTheme.")
				}
				return MNTypography()
			}
			13 -> return GlobalCreationFragmentModel.Factory()
			14 -> return Unit
			15 -> return Unit
			16 -> {
				// Intercom is initialized before its client is requested.
				MBApplication.initializeIntercom()
				return Intercom.client()
			}
			17 -> {
				// Kind 17 handles a failed Intercom registration. It logs the fault to the server,
				// opens the report-problem link, then closes the loading dialog.
				Log.toServer(Log.Label.UNEXPECTED_FAULT, "Failed to register user with Intercom")
				UrlUtil.handleUrl(AppConfig.getReportProblemLink())
				LoadingDialog.close()
				return Unit
			}
			18 -> return Unit
			19 -> return Unit
			20 -> return Unit
			21 -> return Unit
			22 -> return Unit
			23 -> return Unit
			24 -> return Unit
			25 -> return Unit
			26 -> return Unit
			27 -> return Unit
			28 -> return Unit
			else -> return Unit
		}
	}
}
