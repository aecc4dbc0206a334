/*
 * Enumerates three fixed angles, each carrying its size in whole degrees.
 */
package com.syrino.android.data.constants

enum class Angle(val degrees: Int)
{
    DEG_0(0),
    DEG_45(45),
    DEG_90(90)
}
