/*
 * Holds fixed layouts of {x, y} percentage pairs and picks one by item count. getInitialPositions
 * serves 6, 7, 8, 9, 10 or 14 items, and returns the 11-pair default for any other count.
 * getDetailPositions serves 7, 8, 9, 10, 11 or 14, and returns the 5-pair default for 6 and any
 * other count. Each numbered initial array holds one pair per item, while each detail array chosen
 * for a listed count holds one pair fewer than that count. These getters return the shared static
 * arrays, so a change made by one caller is seen by every later one.
 */
package com.syrino.android.models.configs;

/**
 * Positions are given in percent width or percent height depending on context
 */
public class FaceExploreConfig
{
    /**
     * The x values fall into three columns, near 5–10, 50 and 90–95 percent.
     */
    public static final int[][] initialPositions6 = {{10, 30}, {50, 15}, {90, 30}, {10, 55}, {50, 70}, {90, 55}};
    public static final int[][] initialPositions7 = {{10, 30}, {50, 20}, {90, 30}, {10, 55}, {50, 45}, {90, 55}, {50, 70}};
    public static final int[][] initialPositions8 = {{5, 15}, {50, 31}, {95, 15}, {10, 45}, {50, 61}, {90, 45}, {5, 75},  {95, 75}};
    public static final int[][] initialPositions9 = {{5, 20}, {50, 20}, {95, 20}, {5, 45}, {50, 45}, {95, 45}, {5, 70}, {50, 70}, {95, 70}};
    public static final int [][] initialPositions10 = {{5, 20}, {50, 10}, {95, 20}, {10, 45}, {50, 33}, {90, 45}, {5, 70}, {50, 56}, {95, 70}, {50, 79}};
    public static final int [][] initialPositionsDefault = {{5, 15}, {50, 25}, {95, 15}, {10, 38}, {50, 50}, {90, 38}, {10, 61}, {50, 75}, {90, 61}, {5, 84}, {95, 84}};
    public static final int [][] initialPositions14 = {{5, 5}, {50, 20}, {95, 5}, {10, 25}, {50, 40}, {90, 25}, {5, 45}, {50, 60}, {95, 45}, {10, 65}, {50, 80}, {90, 65}, {5, 85},  {95, 85}};


    /**
     * Detail x values sit mostly on the edges, at 0 or 100, with a few at 50 or in between on the
     * row where y is 100.
     */
    public static final int[][] detailPositionsDefault = {{0, 33}, {100, 33}, {0, 73}, {100, 73}, {50, 100}};
    public static final int[][] detailPositions7 = {{0, 10}, {100, 10}, {0, 50}, {100, 50}, {0, 90}, {100, 90}};
    public static final int[][] detailPositions8 = {{0, 0}, {100, 0}, {0, 37}, {100, 37}, {0, 74}, {100, 74}, {50, 100}};
    public static final int[][] detailPositions9 = {{0, 0}, {100, 0}, {0, 33}, {100, 33}, {0, 66}, {100, 66}, {0, 100}, {100, 100}};
    public static final int[][] detailPositions10 = {{0, 0}, {100, 0}, {0, 33}, {100, 33}, {0, 66}, {100, 66}, {0, 100}, {50, 100}, {100, 100}};
    public static final int[][] detailPositions11 = {{0, 0}, {50, 0}, {100, 0}, {0, 33}, {100, 33}, {0, 66}, {100, 66}, {0, 100}, {50, 100}, {100, 100}};
    public static final int[][] detailPositions14 = {{0, 0}, {50, 0}, {100, 0}, {0, 21}, {100, 21}, {0, 42}, {100, 42}, {0, 63}, {100, 63}, {0, 84}, {100, 84}, {30, 100}, {70, 100}};

    /**
     * For example, 12 items receive the 11-pair default, so callers must not assume one pair per
     * item here.
     */
    public static int[][] getInitialPositions(int numIntents)
    {
        switch (numIntents)
        {
            case 6:
                return initialPositions6;
            case 7:
                return initialPositions7;
            case 8:
                return initialPositions8;
            case 9:
                return initialPositions9;
            case 10:
                return initialPositions10;
            case 14:
                return initialPositions14;
            default:
                return initialPositionsDefault;
        }
    }

    public static int[][] getDetailPositions(int numIntents)
    {
        switch (numIntents)
        {
            case 6:
                return detailPositionsDefault;
            case 7:
                return detailPositions7;
            case 8:
                return detailPositions8;
            case 9:
                return detailPositions9;
            case 10:
                return detailPositions10;
            case 11:
                return detailPositions11;
            case 14:
                return detailPositions14;
            default:
                return detailPositionsDefault;
        }
    }

    /**
     * Builds a fresh 10-pair array on each call, so callers may change it. The matching init
     * layout below holds 11 pairs.
     */
    public static int[][] getFeaturedMemberDetailPositions()
    {
        return new int[][]{{0, 0}, {100, 0}, {0, 26}, {100, 26}, {0, 54}, {100, 54}, {0, 80}, {100, 80}, {20, 100}, {80, 100}};
    }

    public static int[][] getFeaturedMemberInitPositions()
    {
        return new int[][]{{5, 10}, {50, 20}, {95, 10}, {10, 33}, {50, 45}, {90, 33}, {10, 56}, {50, 70}, {90, 56}, {5, 79}, {95, 79}};
    }
}
