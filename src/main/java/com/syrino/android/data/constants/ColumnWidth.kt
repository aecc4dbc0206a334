/*
 * Defines column layout presets for up to three columns and derives a weight for each column
 * position. Callers read the left, center and right weight methods together for one preset. The
 * constant values do not follow layout order: two-column presets use 0 to 4, 100, 101 and 200, and
 * three-column presets use the 300s.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    ColumnWidth.EQUAL_2_COLUMNS,
    ColumnWidth.EQUAL_2_COLUMNS_LEFT_CENTER,
    ColumnWidth.L_25_R_75,
    ColumnWidth.L_75_R_25,
    ColumnWidth.L_65_R_35,
    ColumnWidth.LEFT_FULL,
    ColumnWidth.LEFT_ALL,
    ColumnWidth.RIGHT_FULL,
    ColumnWidth.LEFT_COLUMN_FULL,
    ColumnWidth.CENTER_COLUMN_FULL,
    ColumnWidth.RIGHT_COLUMN_FULL,
    ColumnWidth.EQUAL_3_COLUMNS
)
@Retention(AnnotationRetention.SOURCE)
annotation class ColumnWidth
{
    companion object
    {
        const val EQUAL_2_COLUMNS = 0
        const val EQUAL_2_COLUMNS_LEFT_CENTER = 1
        const val L_25_R_75 = 200
        const val L_75_R_25 = 100
        const val L_65_R_35 = 101
        const val LEFT_FULL = 2
        const val LEFT_ALL = 3
        const val RIGHT_FULL = 4
        const val LEFT_COLUMN_FULL = 310
        const val CENTER_COLUMN_FULL = 311
        const val RIGHT_COLUMN_FULL = 312
        const val EQUAL_3_COLUMNS = 300

        // Example: L_25_R_75 gives left 25, center 0 and right 75. EQUAL_3_COLUMNS gives 33 to
        // each column, which totals 99. RIGHT_FULL, CENTER_COLUMN_FULL and RIGHT_COLUMN_FULL
        // return -2 here. Unlisted values, EQUAL_2_COLUMNS among them, fall to 50.
        fun getLeftWeight(@ColumnWidth columnWidth: Int): Int
        {
            return when (columnWidth)
            {
                L_25_R_75 ->
                25
                L_75_R_25 ->
                75
                L_65_R_35 ->
                65
                LEFT_FULL,
                LEFT_ALL ->
                100
                RIGHT_FULL,
                CENTER_COLUMN_FULL,
                RIGHT_COLUMN_FULL ->
                -2
                LEFT_COLUMN_FULL -> 100
                EQUAL_3_COLUMNS -> 33
                else -> 50
            }
        }

        // The explicit zero branches and the else branch agree, so any unlisted value gives 0.
        // Only EQUAL_2_COLUMNS_LEFT_CENTER (50), EQUAL_3_COLUMNS (33) and CENTER_COLUMN_FULL (100)
        // give the center a positive weight, and LEFT_COLUMN_FULL and RIGHT_COLUMN_FULL give -2.
        fun getCenterWeight(@ColumnWidth columnWidth: Int): Int
        {
            return when (columnWidth)
            {
                L_25_R_75 -> 0
                L_75_R_25 -> 0
                L_65_R_35 -> 0
                EQUAL_3_COLUMNS -> 33
                CENTER_COLUMN_FULL -> 100
                EQUAL_2_COLUMNS_LEFT_CENTER -> 50
                EQUAL_2_COLUMNS,
                LEFT_FULL,
                LEFT_ALL,
                RIGHT_FULL -> 0
                LEFT_COLUMN_FULL -> -2
                RIGHT_COLUMN_FULL -> -2
                else -> 0
            }
        }

        // Example: EQUAL_2_COLUMNS_LEFT_CENTER gives left 50, center 50 and right -2.
        // EQUAL_2_COLUMNS reaches else here and gets 50, which matches its left weight of 50. A
        // new preset needs a branch in all three methods.
        fun getRightWeight(@ColumnWidth columnWidth: Int): Int
        {
            return when (columnWidth)
            {
                L_25_R_75 -> 75
                L_75_R_25 -> 25
                L_65_R_35 -> 35
                EQUAL_3_COLUMNS -> 33
                LEFT_ALL -> 0
                RIGHT_FULL -> 100
                EQUAL_2_COLUMNS_LEFT_CENTER,
                LEFT_FULL -> -2
                LEFT_COLUMN_FULL,
                CENTER_COLUMN_FULL -> -2
                RIGHT_COLUMN_FULL -> 100
                else -> 50
            }
        }
    }
}
