/*
 * Builds a video source from a console flag and argument and hands it to output. Execute takes the
 * first matching long flag among mighty, youtube, mp4, hls, dash and rick. Every type except rick
 * needs one argument, used as the asset id or URL. When that argument is missing, an error is
 * printed and no source is created. With no matching flag, help listing the video types is printed
 * instead.
 */
package com.syrino.android.features.debug.console.commands

import app.recycler.lambdas.MultiActionLambda

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.debug.console.DebugConsoleCommand
import com.syrino.android.features.debug.console.DebugConsoleInput
import com.syrino.android.features.debug.console.DebugConsoleOutput

@StabilityInferred(parameters = 1)
class CommandVideo(output: DebugConsoleOutput) : DebugConsoleCommand(output)
{
  companion object
  {
    /** https://www.youtube.com/watch?v=dQw4w9WgXcQ */
    const val ROLL_MY_RICK = "https://www.youtube.com/watch?v=dQw4w9WgXcQ"

    const val COMMAND      = "video"
    const val FLAG_MIGHTY  = "mighty"
    const val FLAG_YOUTUBE = "youtube"
    const val FLAG_MP4     = "mp4"
    const val FLAG_HLS     = "hls"
    const val FLAG_DASH    = "dash"
    const val FLAG_RICK    = "rick"
  }

  override fun execute(context: Context, input: DebugConsoleInput)
  {
    // Each branch invokes output with at most one VideoSource.
    val output = MultiActionLambda(1)

    if (input.hasLongFlag(FLAG_MIGHTY))
    {
      if (input.hasArguments)
      {
        // toLong throws NumberFormatException for a non-numeric id such as "12a".
        output(VideoSource.createSimpleMighty(input.arguments.first().toLong()))
      }
      else
      {
        errorln("External Video Asset ID Required (Int64)")
      }
    }
    else if (input.hasLongFlag(FLAG_YOUTUBE))
    {
      if (input.hasArguments)
      {
        // The URL is passed on as given, with no checks in this method.
        output(VideoSource.createSimpleYouTube(input.arguments.first()))
      }
      else
      {
        errorln("YouTube URL Required")
      }
    }
    else if (input.hasLongFlag(FLAG_MP4))
    {
      if (input.hasArguments)
      {
        output(VideoSource.createSimpleMP4(input.arguments.first()))
      }
      else
      {
        errorln("Direct MP4 URL Required")
      }
    }
    else if (input.hasLongFlag(FLAG_HLS))
    {
      if (input.hasArguments)
      {
        output(VideoSource.createSimpleHLS(input.arguments.first()))
      }
      else
      {
        errorln("Direct HLS URL Required")
      }
    }
    else if (input.hasLongFlag(FLAG_DASH))
    {
      if (input.hasArguments)
      {
        output(VideoSource.createSimpleDASH(input.arguments.first()))
      }
      else
      {
        errorln("Direct DASH URL Required")
      }
    }
    else if (input.hasLongFlag(FLAG_RICK))
    {
      // Needs no argument: it uses the fixed constant URL, then prints a success line.
      output(VideoSource.createSimpleYouTube(ROLL_MY_RICK))
      successln("Never Gonna Give You Up...")
    }
    else
    {
      // The usage line shows the type as a long flag followed by its argument, e.g. "video --hls"
      // plus a URL.
      helpUsage("$COMMAND --[Type] (...)")

      // Groups
      helpSection("Video Types")
      helpLongFlag(FLAG_MIGHTY, "Mighty Video (Kaltura)")
      helpLongFlag(FLAG_YOUTUBE, "YouTube Video")
      helpLongFlag(FLAG_MP4, "Direct MP4 Video")
      helpLongFlag(FLAG_HLS, "Direct HLS Video")
      helpLongFlag(FLAG_DASH, "Direct DASH Video")
    }
  }
}
