package com.syrino.android.features.profile.screens

import androidx.compose.ui.graphics.Color

/**
 * [value] (a Color's packed bits, as Java code holds one) as a boxed Color, for the profile's Java
 * composables that hand a colour back as an object.
 */
fun boxColor(value: Long): Any = Color(value.toULong())
