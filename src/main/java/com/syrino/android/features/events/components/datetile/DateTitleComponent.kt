/*
 * Renders a date tile as a centered column with an upper-cased short month over the day of month,
 * colored by a DateTileStyle and sized by a DateTileSize. A second overload picks the style from
 * an RSVP answer and delegates to the first, so both share one layout path.
 */
package com.syrino.android.features.events.components.datetile

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.semantics
import app.dispatch6.MeasureLayoutFunction
import chat.compose.replies.ChatLambdaDispatcher
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import java.time.ZonedDateTime
import ui.compose.previews.DateTileStyleModifier

@Composable
fun DateTileComponent(
  time: ZonedDateTime,
  style: DateTileStyle,
  size: DateTileSize,
  modifier: Modifier = Modifier,
) {
  // The border and background modifiers are each added only when the style supplies that color, so
  // BORDER gets an outline and FILLED or GREY a fill.
  Column(
    modifier = modifier
      .conditional(
        style.borderColor != null,
        DateTileStyleModifier(style, 0),
      )
      .conditional(
        style.backgroundColor != null,
        DateTileStyleModifier(style, 1),
      )
      .sizeIn(
        minWidth = size.minSize,
        minHeight = size.minSize,
      )
      .layout { measurable, constraints -> MeasureLayoutFunction(1)(this, measurable, constraints) as MeasureResult }
      .semantics { ChatLambdaDispatcher(17)(this) },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // Both texts take the style's text color; only the text style differs by size, with the month
    // above the day.
    TextComponent(
      model = TextModel(
        text = time.format(DateTimeFormat.Fixed.MONTH_SHORT.newFormat)
          .toMNString()
          .withUpperCase(),
        textColor = style.textColor(),
      ),
      style = size.monthTextStyle(),
    )
    TextComponent(
      model = TextModel(
        text = time.format(DateTimeFormat.Fixed.DAY_OF_MONTH.newFormat)
          .toMNString(),
        textColor = style.textColor(),
      ),
      style = size.dayTextStyle(),
    )
  }
}

@Composable
fun DateTileComponent(
  time: ZonedDateTime,
  response: RsvpResponse,
  size: DateTileSize,
  modifier: Modifier = Modifier,
) {
  val style = when (response) {
    // A "yes" answer is shown filled once the date has passed
    RsvpResponse.YES -> {
      // isBefore compares instants, so time zones don't affect the result; the clock is read only
      // when this composes, so a tile does not switch on its own the moment the date passes.
      if (time.isBefore(ZonedDateTime.now())) DateTileStyle.FILLED
      else DateTileStyle.BORDER
    }

    // Every answer other than YES, including NONE, shows an outline.
    RsvpResponse.NO -> DateTileStyle.BORDER
    RsvpResponse.MAYBE -> DateTileStyle.BORDER
    RsvpResponse.NONE -> DateTileStyle.BORDER
  }
  DateTileComponent(time, style, size, modifier)
}
