package com.syrino.android.app.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.Coil
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.doIfNotBlank
import com.syrino.android.extensions.isAnimatedImage
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.image.sizing.ImageViewSizeResolver
import timber.log.Timber

/**
 * Loads remote images through Coil. Every request logs its start, success, failure and cancel only
 * when the image loader log subsystem is enabled.
 */
object RemoteAsset
{
    // *****************************************************************************************
    // PUBLIC
    // *****************************************************************************************

    /**
     * Loads an image from an url to an [ImageView].
     *
     * Will fall back to the default image in the event of failure.
     *
     * If this method is called with an empty [url], the view's current image will be immediately
     * replaced with the default image without a network request.
     *
     * If the [url] is for an animated image, a still frame of it is loaded to the ImageView first. The animated
     * image itself is only loaded if the user's autoplay setting allows it.
     *
     * If there is an error while loading the image, will log it and call [onError].
     * Some errors, like canceled downloads, will not call [onError]
     *
     * @param url the image url
     * @param imageView the [ImageView] which will load the image
     * @param defaultImageRes the drawable resource to use if the load fails
     * @param onSuccess called if image load is successful
     * @param onError called if image load fails
     */
    @JvmStatic
    @JvmOverloads
    fun asyncLoadImage(
        url: String,
        imageView: ImageView,
        @DrawableRes defaultImageRes: Int?,
        onSuccess: MNAction? = null,
        onError: MNAction? = null
    )
    {
        // A null resource becomes a null default drawable. Autoplay is left to the user's setting.
        asyncLoadImage(
            url,
            imageView,
            defaultImageRes?.let { imageView.resolveDrawable(it) },
            null,
            onSuccess,
            onError
        )
    }

    /**
     * Loads an image from an url to an [ImageView].
     *
     * Will fall back to the default image in the event of failure.
     *
     * If this method is called with an empty [url], the view's current image will be immediately
     * replaced with the default image without a network request.
     *
     * If the [url] is for an animated image, a still frame of it is loaded to the ImageView first. The animated
     * image itself is only loaded if autoplay is enabled or overridden.
     *
     * If there is an error while loading the image, will log it and call [onError].
     * Some errors, like canceled downloads, will not call [onError]
     *
     * @param url the image url
     * @param overrideAutoplay if null, the user's autoplay settings will be used to determine whether the animated GIF will attempt to play
     * @param imageView the [ImageView] which will load the image
     * @param defaultImageRes the drawable resource to use if the load fails
     * @param onSuccess called if image load is successful
     * @param onError called if image load fails
     */
    @JvmStatic
    @JvmOverloads
    fun asyncLoadImage(
        url: String,
        overrideAutoplay: Boolean? = null,
        imageView: ImageView,
        @DrawableRes defaultImageRes: Int = 0,
        onSuccess: MNAction = MNAction { },
        onError: MNAction = MNAction { }
    )
    {
        // The resource is always resolved, including the default of 0. An explicit autoplay
        // override is passed through unchanged.
        asyncLoadImage(
            url,
            imageView,
            imageView.resolveDrawable(defaultImageRes),
            overrideAutoplay,
            onSuccess,
            onError
        )
    }

    /**
     * Loads an image from an url to an [ImageView].
     *
     * Will fall back to the default image in the event of failure.
     *
     * If this method is called with a `null` [url] or an empty [url], the view's current image will be immediately
     * replaced with the default image without a network request.
     *
     * If the [url] is for an animated image, a still frame of it is loaded to the ImageView first. The animated
     * image itself is only loaded if autoplay is enabled or overridden.
     *
     * If there is an error while loading the image, will log it and call [onError].
     * Some errors, like canceled downloads, will not call [onError]
     *
     * @param url the image url
     * @param imageView the [ImageView] which will load the image
     * @param defaultImageDrawable the drawable to use if the load fails
     * @param overrideAutoplay if null, the user's autoplay settings will be used to determine whether the animated GIF will attempt to play
     * @param onSuccess called if image load is successful
     * @param onError called if image load fails
     */
    @JvmStatic
    @JvmOverloads
    fun asyncLoadImage(
        url: String?,
        imageView: ImageView,
        defaultImageDrawable: Drawable?,
        overrideAutoplay: Boolean? = null,
        onSuccess: MNAction? = null,
        onError: MNAction? = null
    )
    {
        // Whitespace-only URLs count as blank too. No request is made in this case and neither
        // callback runs.
        if (url.isNullOrBlank())
        {
            if (LogSubsystem.IMAGE_LOADER.shouldLog)
            {
                Timber.w("Image URL was empty. Falling back to default image resource...")
            }
            // A null default drawable clears whatever the view showed before.
            imageView.setImageDrawable(defaultImageDrawable)
            return
        }

        // Plain http is upgraded to https before any request. The assertion relies on the helper
        // returning a value for any non-blank URL.
        val safeUrl = UrlUtil.replaceHttpWithHttps(url)!!
        if (safeUrl.isAnimatedImage())
        {
            val stillImageUrl = ImgUtil.generateStillImagePath(safeUrl)

            if (LogSubsystem.IMAGE_LOADER.shouldLog)
            {
                Timber.d("Loading still frame of animated image -> '$stillImageUrl'")
            }

            // The still frame request has no listener, so it never triggers 'onSuccess'/'onError'
            val imageLoader = Coil.imageLoader(imageView.context)
            // This request has no placeholder or error drawable, so a failed still frame leaves
            // the view as it was.
            val request = ImageRequest.Builder(imageView.context)
                .data(stillImageUrl)
                .target(imageView)
                .size(ImageViewSizeResolver(imageView))
                .build()
            imageLoader.enqueue(request)

            // A non-null override wins over the user's setting. For example, an override of false
            // keeps the still frame even when the user has autoplay on.
            val gifAutoplayEnabledOrOverrideSelected = overrideAutoplay ?: User.current().isGifAutoplayEnabled
            if (!gifAutoplayEnabledOrOverrideSelected)
            {
                // On this path neither onSuccess nor onError is ever called, so callers only learn
                // about the still frame through the view itself.
                return
            }
        }

        val imageLoader = Coil.imageLoader(imageView.context)
        // This is declared before the request so the listener can reach it. It is assigned only
        // after enqueue, so a callback that fires first sees null and skips dispose.
        var disposable: Disposable? = null
        val request = ImageRequest.Builder(imageView.context)
            .data(safeUrl)
            .target(imageView)
            .apply {
                // Only animated URLs force the disk cache on. Other URLs keep the loader's default
                // policy.
                if (safeUrl.isAnimatedImage()) diskCachePolicy(CachePolicy.ENABLED)
            }
            .placeholder(defaultImageDrawable)
            .error(defaultImageDrawable)
            .fallback(defaultImageDrawable)
            .size(ImageViewSizeResolver(imageView))
            .listener(object : ImageRequest.Listener
            {
                override fun onStart(request: ImageRequest)
                {
                    if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    {
                        Timber.d("Image asset load started -> '$safeUrl'")
                    }
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult)
                {
                    if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    {
                        Timber.d("Image asset load completed successfully, from ${result.dataSource}-> '$safeUrl'")
                    }

                    // The request is disposed before the caller's callback runs.
                    disposable?.dispose()

                    MNCallback.safeInvoke(onSuccess)
                }

                override fun onError(request: ImageRequest, result: ErrorResult)
                {
                    if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    {
                        Timber.e("Image asset load failed -> '$safeUrl'")
                    }

                    disposable?.dispose()

                    MNCallback.safeInvoke(onError)
                }

                // A cancel is only logged. It never reaches onError.
                override fun onCancel(request: ImageRequest)
                {
                    if (LogSubsystem.IMAGE_LOADER.shouldLog)
                    {
                        Timber.w("Image asset load was canceled -> '$safeUrl'")
                    }
                }

            })
            .build()
        disposable = imageLoader.enqueue(request)
    }

    /**
     * Loads the image at [url] as a [Bitmap] and passes it to [onSuccess].
     * Callbacks are skipped once the handler's view is no longer available.
     */
    fun asyncLoadBitmap(
        handler: SubscriptionHandler,
        url: String,
        onSuccess: MNConsumer<Bitmap>,
        onError: MNAction
    )
    {
        // A blank URL returns silently, and onError is not called for it.
        if (url.isBlank()) return

        // This goes through the app-wide loader with no target, so the bitmap reaches the caller
        // only through this listener.
        MBApplication.imageLoader.enqueue(
            ImageRequest.Builder(handler.viewContext)
                .data(url)
                .listener(object : ImageRequest.Listener
                {
                    override fun onStart(request: ImageRequest) {
                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.d("Bitmap asset load started -> '$url'")
                        }
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult)
                    {
                        // Once the view is gone, every outcome is dropped without logging or
                        // callbacks.
                        if (!handler.isViewAvailable())
                        {
                            return
                        }

                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.d("Bitmap asset load completed successfully, from ${result.dataSource} -> '$url'")
                        }


                        // Only a BitmapDrawable result is supported. Any other drawable type is
                        // reported through onError.
                        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
                        if (bitmap == null)
                        {
                            MNCallback.safeInvoke(onError)
                            return
                        }
                        MNCallback.safeInvoke(onSuccess, bitmap)
                    }

                    // Unlike asyncLoadImage, a cancel here is reported through onError.
                    override fun onCancel(request: ImageRequest)
                    {
                        if (!handler.isViewAvailable())
                        {
                            return
                        }

                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.w("Bitmap asset load was canceled -> '$url'")
                        }
                        MNCallback.safeInvoke(onError)
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult)
                    {
                        if (!handler.isViewAvailable())
                        {
                            return
                        }

                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.e("Bitmap asset load failed -> '$url'")
                        }
                        MNCallback.safeInvoke(onError)
                    }
                })
                .build()
        )
    }

    // Uses the application context, so the request is not tied to any view or screen. The listener
    // only logs and nothing is returned to the caller.
    fun preloadImage(url: String)
    {
        // A blank URL is ignored without logging.
        url.doIfNotBlank {
            val request = ImageRequest.Builder(MBApplication.applicationContext)
                .data(url)
                .listener(object : ImageRequest.Listener
                {
                    override fun onStart(request: ImageRequest)
                    {
                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.d("Image preload started -> '$url'")
                        }
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult)
                    {
                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.e("Image preload failed -> '$url'")
                        }
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult)
                    {
                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.d("Image preload completed successfully, from ${result.dataSource} -> '$url'")
                        }
                    }

                    override fun onCancel(request: ImageRequest)
                    {
                        if (LogSubsystem.IMAGE_LOADER.shouldLog)
                        {
                            Timber.w("Image preload was canceled -> '$url'")
                        }
                    }
                })
                .build()
            MBApplication.imageLoader.enqueue(request)
        }
    }

}
