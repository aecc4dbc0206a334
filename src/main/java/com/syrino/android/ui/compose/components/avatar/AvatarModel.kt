package com.syrino.android.ui.compose.components.avatar

/**
 * What an avatar shows: one image (single), two (bi) or three (tri).
 */
interface AvatarModel
