/*
 * Derives facts about the content a Uri points to: its MIME type, a contact photo scaled for a
 * requested size, image dimensions and a byte size. Each reads through a ContentResolver or a file
 * descriptor. When a lookup fails in the ways handled here, each returns a neutral value: the
 * fallback type, null, a 0x0 size or -1.
 */
@file:JvmName("UriKt")

package com.syrino.android.extensions

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.provider.OpenableColumns
import android.util.Size

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.MimeType
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.models.utils.images.ImgUtil

import java.io.FileNotFoundException

import timber.log.Timber

@JvmOverloads
fun Uri.getMimeType(fallbackType: String = "*/*"): String
{
    val contentResolver: ContentResolver = MBApplication.getContext().contentResolver

    val mType: String? = contentResolver.getType(this)
    // The resolver's type wins; only a null or blank one falls back to the string overload of
    // getMimeType, which gets the Uri text and the same fallback.
    if(!mType.isNullOrBlank())
    {
        Timber.d("Got mime type from Uri: '$this', mime type: '$mType")
        return mType!!
    }
    val uriText = this.toString()

    return uriText.getMimeType(fallbackType)
}

fun Uri.contactToBitmap(context: Context, width: Int, height: Int): Bitmap?
{
    // Only the photo column is queried; a null cursor falls through to the final return null.
    context.contentResolver
            .query(
                this,
                arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO),
                null,
                null,
                null)
            ?.use {
                cursor ->
                    return if (cursor.moveToFirst())
                    {
                        val data: ByteArray = cursor.getBlob(0)

                        val options = BitmapFactory.Options()
                        // The first decode pass only fills in the bounds, which go to
                        // ImgUtil.calculateInSampleSize with the target width and height; the
                        // second pass decodes pixels at that sample size.
                        options.inJustDecodeBounds = true

                        // Calculate an appropriate inSampleSize to use
                        BitmapFactory.decodeByteArray(data, 0, data.size, options)
                        options.inSampleSize = ImgUtil.calculateInSampleSize(options, width, height)
                        options.inJustDecodeBounds = false
                        BitmapFactory.decodeByteArray(data, 0, data.size, options)
                    }
                    else
                    {
                        null
                    }
            }
    return null
}

fun Uri.getDimensionsFromUri(): Size
{
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    // Starting at 0 makes a null descriptor report a 0x0 size.
    options.outWidth = 0
    options.outHeight = 0

    val fileDescriptor = AssetHandler.openFileDescriptor(this)
    if (fileDescriptor != null)
    {
        try
        {
            BitmapFactory.decodeFileDescriptor(
                fileDescriptor.fileDescriptor,
                null,
                options)
        }
        catch (ex: IllegalArgumentException)
        {
            Timber.e(ex)
        }
        finally
        {
            // Closed in finally so the descriptor is released whether or not decoding threw.
            fileDescriptor.close()
        }
    }

    return Size(options.outWidth, options.outHeight)
}

fun Uri.isVideo(): Boolean
{
    // Uses the default fallback type when neither the resolver nor the Uri text yields one.
    return MimeType.isVideoType(this.getMimeType())
}

fun Uri.targetFileSize(contentResolver: ContentResolver): Long
{
    // The asset descriptor's length is a first check: a missing file, a null descriptor or a
    // non-positive length all end in -1.
    val fileSize: Long = try
    {
        contentResolver
            .openAssetFileDescriptor(this, AssetHandler.FILE_READ_ONLY_MODE)
            ?.use {
                it.length
            } ?: -1
    }
    catch (e: FileNotFoundException)
    {
        -1
    }

    if (fileSize <= 0)
    {
        Timber.w("URI '${this}' pointed to an empty or invalid file")
        return -1
    }

    return when
    {
        // The scheme match is case-sensitive, so for example "CONTENT" falls through to -1.
        this.scheme.equals("content", ignoreCase = false) ->
        {
            contentResolver
                .query(this, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { cursor ->
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // This return leaves targetFileSize itself, not just the use block.
                    if (sizeIndex == -1)
                    {
                        return -1
                    }
                    else
                    {
                        // If moveToFirst finds no row, getLong throws, and the catch turns that
                        // into -1.
                        cursor.moveToFirst()
                        try
                        {
                            cursor.getLong(sizeIndex)
                        }
                        catch (e: Throwable)
                        {
                            -1
                        }
                    }
                } ?: -1
        }

        this.scheme.equals("file", ignoreCase = false) ->
        {
            when
            {
                // fileSize is positive here, because non-positive sizes already returned -1 above.
                fileSize >= 0 -> fileSize
                else -> -1
            }
        }

        else -> -1
    }
}
