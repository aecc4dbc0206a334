/*
 * Implements several unrelated callback interfaces in one class and uses the constructor value a
 * as a selector for what each callback does. Animation updates scale, move or fade the given view.
 * The one-, three- and four-argument apply methods each map a selector value to a single
 * java.nio.file.Files call, with a fallback call for any value not listed, and then returns a
 * fixed number. The remaining callbacks ignore the selector: accept starts the onboarding ABORT
 * strategy, onActivityResult logs an update result, and onDeepLinking routes AppsFlyer deep links
 * through MBApplication. Arguments arrive as Any and are cast, so a value of the wrong type throws
 * ClassCastException.
 */
package com.google.android.material.internal

import android.animation.ValueAnimator
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.nio.charset.Charset
import java.nio.file.CopyOption
import java.nio.file.FileVisitOption
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.OpenOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileAttribute
import java.util.function.BiPredicate
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOQuadFunction
import org.apache.commons.io.function.IOTriFunction
import timber.log.Timber

/**
 * a is fixed at construction, so an instance takes the same branch on every call to any method
 * that checks it.
 */
class f(@JvmField val a: Int) : MultiViewUpdateListener.Listener, Continuation<Any, Any>, Transformer<Any, Any>, DeepLinkListener,
    ActivityResultCallback<Any>, MNResponder<Boolean, Any>,
    IOTriFunction<Any, Any, Any, Any>, IOFunction<Any, Any>, IOQuadFunction<Any, Any, Any, Any, Any>
{
    /**
     * The three function interfaces each bring a default andThen with a different result type, and
     * no result can be all three, so composing this class fails.
     */
    override fun <V> andThen(after: IOFunction<in Any, out V>): Nothing =
        throw UnsupportedOperationException("andThen is ambiguous for this class")

    override fun onAnimationUpdate(
        animator: ValueAnimator,
        view: View
    ) {
        // Selector 0 scales, 1 moves the view vertically, and any other value, for example 2 or
        // 30, sets alpha. Each case casts animatedValue to Float, so the animator must produce
        // floats.
        when (a) {
            0 -> {
                // Both axes get the same value, so a progress of 0.5 halves the view's width and
                // height around its pivot.
                val scaleProgress = animator.animatedValue as Float
                view.scaleX = scaleProgress
                view.scaleY = scaleProgress
            }
            1 -> {
                view.translationY = animator.animatedValue as Float
            }
            else -> {
                view.alpha = animator.animatedValue as Float
            }
        }
    }

    @Throws(java.lang.Exception::class)
    override fun then(task: Task<Any>): Any? {
        // The task is never read: with a = 3 the continuation yields 403, and with any other
        // selector it yields -1, whatever the task's outcome.
        return when (a) {
            3 -> 403
            else -> -1
        }
    }

    override fun accept(value: Any): Boolean {
        val iconGutterModel = value as IconGutterModel
        // Once the cast succeeds, the onboarding navigator is switched to the ABORT strategy and
        // true is returned.
        InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.ABORT)

        return true
    }

    override fun onActivityResult(result: Any) {
        // The result must be an ActivityResult, or the cast inside the message throws before
        // anything is logged.
        Timber.d("App Update flow completed! Result: ${(result as ActivityResult).toString()}, ${result.resultCode}")
    }

    override fun apply(file: Any): Any? {
        // Selector 5 serializes a messaging event, and 10 through 24 each pick a single-path Files
        // call. Any other selector, for example 0, calls probeContentType, so the argument must
        // then be a Path.
        return when (a) {
            5 -> (file as MessagingClientEventExtension).toByteArray()
            10 -> Files.list(file as Path)
            12 -> Files.readAllBytes(file as Path)
            15 -> Files.readAllLines(file as Path)
            17 -> Files.size(file as Path)
            22 -> Files.newBufferedReader(file as Path)
            24 -> Files.readSymbolicLink(file as Path)
            else -> Files.probeContentType(file as Path)
        }
    }

    override fun apply(
        t1: Any,
        t2: Any,
        t3: Any,
    ): Any? {
        // t3 always carries the trailing vararg options as a typed array, which is spread into the
        // call. For example, a = 9 with a Path, a ByteArray and an empty OpenOption array writes
        // the bytes with default open options. Unlisted selectors open a byte channel, which needs
        // t2 to be a Set of OpenOption.
        return when (a) {
            9 -> Files.write(
                t1 as Path, t2 as ByteArray,
                *(t3 as Array<OpenOption>)
            )
            11 -> Files.walk(
                t1 as Path, t2 as Int,
                *(t3 as Array<FileVisitOption>)
            )
            13 -> Files.getAttribute(
                t1 as Path, t2 as String,
                *(t3 as Array<LinkOption>)
            )
            14 -> Files.move(
                t1 as Path, t2 as Path,
                *(t3 as Array<CopyOption>)
            )
            16 -> Files.readAttributes(
                t1 as Path, t2 as Class<BasicFileAttributes>,
                *(t3 as Array<LinkOption>)
            )
            18 -> Files.createTempFile(
                t1 as String, t2 as String,
                *(t3 as Array<FileAttribute<*>>)
            )
            19 -> Files.newBufferedWriter(
                t1 as Path, t2 as Charset,
                *(t3 as Array<OpenOption>)
            )
            21 -> Files.copy(
                t1 as Path, t2 as Path,
                *(t3 as Array<CopyOption>)
            )
            // Selectors 9 and 28 both call Files.write, but 28 writes lines of text from an
            // Iterable instead of raw bytes.
            28 -> Files.write(
                t1 as Path, t2 as Iterable<CharSequence>, *(t3 as Array<OpenOption>)
            )
            else -> Files.newByteChannel(
                t1 as Path, t2 as Set<OpenOption>,
                *(t3 as Array<FileAttribute<*>>)
            )
        }
    }

    override fun apply(
        t1: Any,
        t2: Any,
        t3: Any,
        t4: Any,
    ): Any? {
        // This follows the same pattern with four arguments: t4 holds the spread options. Any
        // selector other than 20, 23 or 25 creates a temp file inside the directory given as t1.
        return when (a) {
            20 -> Files.find(
                t1 as Path, t2 as Int, t3 as BiPredicate<Path, BasicFileAttributes>,
                *(t4 as Array<FileVisitOption>)
            )
            23 -> Files.setAttribute(
                t1 as Path, t2 as String, t3, *(t4 as Array<LinkOption>)
            )
            25 -> Files.write(
                t1 as Path, t2 as Iterable<CharSequence>, t3 as Charset,
                *(t4 as Array<OpenOption>)
            )
            else -> Files.createTempFile(
                t1 as Path, t2 as String, t3 as String,
                *(t4 as Array<FileAttribute<*>>)
            )
        }
    }

    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                Timber.d("Deep link found")
                // A FOUND status can still carry no deep link; that case falls to the elvis branch
                // at the end of this block.
                deepLinkResult.deepLink?.let {
                    Timber.d("The DeepLink data is: $it")

                    if (it.isDeferred == true) {
                        Timber.d("This is a deferred deep link")
                    } else {
                        Timber.d("This is a direct deep link")
                    }

                    // Exceptions thrown while reading the value or scheduling navigation are
                    // caught and logged here. navigateTo itself runs later on the UI thread,
                    // outside this try.
                    try {
                        val deepLinkValue = it.deepLinkValue
                        Timber.d( "The DeepLink will route to: $deepLinkValue" )

                        if (deepLinkValue == null) {
                            Timber.d("AppsFlyer returned a null route")
                        } else if (MBApplication.isMainActivityInitialized()) {
                            MBApplication.getMainActivity().runOnUiThread { MBApplication.navigateTo(deepLinkValue) }
                        } else {
                            Timber.d("Unable to navigate to deep link, MainActivity is not initialized yet.")
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Error resolving AppsFlyer DeepLink: $e")
                    }
                } ?: Timber.d("DeepLink data came back null")
            }

            DeepLinkResult.Status.NOT_FOUND -> Timber.d("Deep link not found")
            DeepLinkResult.Status.ERROR -> {
                Timber.d("There was an error getting Deep Link data: ${deepLinkResult.error}")
            }
        }
    }
}
