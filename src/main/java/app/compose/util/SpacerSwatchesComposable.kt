/*
 * Draws a fixed reference strip of the VerticalSpacer components, from 025 to 800, so their
 * heights can be seen side by side. The outer Row shrinks to its children's minimum intrinsic
 * width on a dark grey background. Each Column pairs one spacer with a grey label under it, and
 * the spacer is painted its own colour and stretched to the column's width. No state is held, and
 * each call builds the same tree.
 */
package app.compose.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer025
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer075
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer400
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer500
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer800

// Row of coloured vertical spacers, each labelled with its size written vertically.
@Composable
fun SpacerSwatchesComposable() {
  // IntrinsicSize.Min makes the row only as wide as its columns' minimum intrinsic widths plus
  // their padding, so the dark grey background ends at the last swatch.
  Row(
    modifier = Modifier
      .width(IntrinsicSize.Min)
      .background(Color.DarkGray),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {

    // The first column has no start padding. Each later column adds 1.dp, which shows as a thin
    // dark grey gap between neighbouring swatches.
    Column(
      modifier = Modifier.width(IntrinsicSize.Min),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // fillMaxWidth fills the column, whose width IntrinsicSize.Min takes from its content. With
      // a one-digit-per-line label that is about one glyph wide, so the spacer shows as a narrow
      // coloured bar at its own height.
      VerticalSpacer025(
        modifier = Modifier
          .background(Color(0xFF0000FF))
          .fillMaxWidth(),
      )
      // Putting each digit on its own line stacks the label vertically and keeps its minimum
      // intrinsic width to one glyph, so "0\n2\n5" reads 025 from top to bottom.
      Text(text = "0\n2\n5", color = Color.Gray, fontSize = 12.sp)
    }

    Column(
      modifier = Modifier
        .width(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The colours move from blue towards red as the size grows. Here red is 0x1F and blue is
      // 0xDF, against 0x00 red and 0xFF blue for the first swatch.
      VerticalSpacer050(
        modifier = Modifier
          .background(Color(0xFF1F00DF))
          .fillMaxWidth(),
      )
      Text(text = "0\n5\n0\n", color = Color.Gray, fontSize = 12.sp)
    }

    Column(
      modifier = Modifier
        .width(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      VerticalSpacer075(
        modifier = Modifier
          .background(Color(0xFF2F00CF))
          .fillMaxWidth(),
      )
      Text(text = "0\n7\n5", color = Color.Gray, fontSize = 12.sp)
    }

    Column(
      modifier = Modifier
        .width(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      VerticalSpacer100(
        modifier = Modifier
          .background(Color(0xFF3F00BF))
          .fillMaxWidth(),
      )
      // Labels always spell the spacer's three-digit suffix, so sizes below 100 carry a leading
      // zero.
      Text(text = "1\n0\n0", color = Color.Gray, fontSize = 12.sp)
    }

    Column(
      modifier = Modifier
        .width(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      VerticalSpacer150(
        modifier = Modifier
          .background(Color(0xFF5F009F))
          .fillMaxWidth(),
      )
      Text(text = "1\n5\n0", color = Color.Gray, fontSize = 12.sp)
    }

    Column(
      modifier = Modifier
        .width(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      VerticalSpacer200(
        modifier = Modifier
          .background(Color(0xFF7F007F))
          .fillMaxWidth(),
      )
      Text(text = "2\n0\n0", color = Color.Gray, fontSize = 12.sp)
    }

    // This column uses the maximum intrinsic width, where its neighbours use the minimum. That is
    // the widest its children report without wrapping, and the bar stretches to it.
    Column(
      modifier = Modifier
        .width(IntrinsicSize.Max)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      VerticalSpacer300(
        modifier = Modifier
          .background(Color(0xFF9F005F))
          .fillMaxWidth(),
      )
      // The label stays Color.Gray at 12.sp in every column, so only the bar colour tells the
      // swatches apart.
      Text(text = "3\n0\n0", color = Color.Gray, fontSize = 12.sp)
    }

    Column(
      modifier = Modifier
        .width(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      VerticalSpacer400(
        modifier = Modifier
          .background(Color(0xFFBF003F))
          .fillMaxWidth(),
      )
      Text(text = "4\n0\n0", color = Color.Gray, fontSize = 12.sp)
    }

    Column(
      modifier = Modifier
        .width(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      VerticalSpacer500(
        modifier = Modifier
          .background(Color(0xFFDF001F))
          .fillMaxWidth(),
      )
      Text(text = "5\n0\n0", color = Color.Gray, fontSize = 12.sp)
    }

    // This modifier bounds the column's height rather than its width, so its width is left to the
    // Row's measurement of its children.
    Column(
      modifier = Modifier
        .height(IntrinsicSize.Min)
        .padding(start = 1.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // This is the last and largest swatch, in opaque pure red (0xFFFF0000) at the far end of the
      // blue-to-red ramp.
      VerticalSpacer800(
        modifier = Modifier
          .background(Color(0xFFFF0000))
          .fillMaxWidth(),
      )
      Text(text = "8\n0\n0", color = Color.Gray, fontSize = 12.sp)
    }

  }
}
