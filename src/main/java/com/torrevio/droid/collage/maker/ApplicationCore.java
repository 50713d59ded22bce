/*
 * Turns a layout number into a list of collage cells that tile one square, with each cell pulled
 * inward so neighbouring cells are spaced apart. The constructor fixes the half padding and the
 * square side once. generateList then chooses cell corners for the selected layout as fractions of
 * that side (halves, thirds or quarters) and passes each through createRectangle, which moves
 * every edge inward by the half padding. Before the inset, neighbouring cells share an exact edge,
 * so afterwards each pair is separated by twice the half padding. Layout numbers that have no case
 * of their own get the single full-square cell.
 */
package com.torrevio.droid.collage.maker;

import android.util.Log;

import com.zenmetia.classes.MyRectangle;
import com.zenmetia.classes.RectangleList;

/**
 * Builds the list of rectangles for the collage layout selected by id,
 * inside a square of the screen width, inset by the padding.
 */
public class ApplicationCore {

    /**
     * Stores the layout number and derives padding and width once, using int arithmetic. Both
     * fields are read by every later generateList and createRectangle call. Example: screenWidth
     * 1080 and _padding 20 give padding 10 and width 1060.
     */
    ApplicationCore(int screenWidth, int _id, int _padding) {
        // Debug logging only. It records the raw screen width before the padding is removed.
        Log.d("check", "width : " + screenWidth);
        id = _id;
        // Integer halving truncates, so an odd _padding such as 21 gives padding 10 and the extra
        // unit is lost. The half amount is applied to each side of each cell, so two neighbouring
        // cells end up 2 * padding apart.
        padding = _padding / 2;
        // Computed as an int and then widened to float. A _padding at or above screenWidth leaves
        // width zero or negative, and every cell then collapses or inverts.
        width = screenWidth - padding * 2;
    }

    /**
     * Creates a fresh list on each call from the stored id and width, with nothing cached. Each
     * case writes its corners in an unpadded frame running from 0 to width on both axes and
     * returns at once, so no case falls through. Cells are added in the order written within each
     * case.
     */
    public RectangleList generateList() {
        RectangleList rl = new RectangleList();
        // Only 0 to 37 have cases. Any other value, including a negative one, goes to default.
        switch (id) {
            case 0:
                // One cell fills the square. With width 1060 and padding 10 it becomes (10, 10,
                // 1050, 1050).
                rl.addRectangle(createRectangle(0, 0, width, width));
                return rl;
            case 1:
                // Worked example with width 1060 and padding 10: the left cell (0, 0, 530, 1060)
                // becomes (10, 10, 520, 1050) and the right cell (530, 0, 1060, 1060) becomes
                // (540, 10, 1050, 1050), leaving a gap of 20. Because width is a float, width / 2
                // is float division, so a width of 1061 splits at 530.5 instead of truncating.
                rl.addRectangle(createRectangle(0, 0, width / 2, width));
                rl.addRectangle(createRectangle(width / 2, 0, width, width));
                return rl;
            case 2:
                rl.addRectangle(createRectangle(0, 0, width, width / 2));
                rl.addRectangle(createRectangle(0, width / 2, width, width));
                return rl;
            case 3:
                rl.addRectangle(createRectangle(0, 0, width, width / 2));
                rl.addRectangle(createRectangle(0, width / 2, width / 2, width));
                rl.addRectangle(createRectangle(width / 2, width / 2, width, width));
                return rl;
            case 4:
                rl.addRectangle(createRectangle(0, 0, width / 2, width));
                rl.addRectangle(createRectangle(width / 2, 0, width, width / 2));
                rl.addRectangle(createRectangle(width / 2, width / 2, width, width));
                return rl;
            case 5:
                rl.addRectangle(createRectangle(0, 0, width / 2, width / 2));
                rl.addRectangle(createRectangle(0, width / 2, width / 2, width));
                rl.addRectangle(createRectangle(width / 2, 0, width, width));
                return rl;
            case 6:
                rl.addRectangle(createRectangle(0, 0, width, width / 3));
                // width / 3 and width * 1 / 3 give the same float, because multiplying by 1 is
                // exact. The first band's bottom edge therefore meets this band's top edge
                // exactly. With width 1060 the edges fall near 353.33 and 706.67.
                rl.addRectangle(createRectangle(0, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width, width));
                return rl;
            case 7:
                rl.addRectangle(createRectangle(0, 0, width / 2, width / 2));
                rl.addRectangle(createRectangle(width / 2, 0, width, width / 2));
                rl.addRectangle(createRectangle(0, width / 2, width, width));
                return rl;
            case 8:
                rl.addRectangle(createRectangle(0, 0, width / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width));
                return rl;
            case 9:
                rl.addRectangle(createRectangle(0, 0, width / 2, width / 2));
                rl.addRectangle(createRectangle(width / 2, 0, width, width / 2));
                rl.addRectangle(createRectangle(0, width / 2, width / 2, width));
                rl.addRectangle(createRectangle(width / 2, width / 2, width, width));
                return rl;
            case 10:
                // A full-height left column one third wide, with the remaining two thirds of the
                // width split into three equal rows.
                rl.addRectangle(createRectangle(0, 0, width / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width, width / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 2 / 3, width, width));
                return rl;
            case 11:
                // Mirror of case 10: three rows spanning the left two thirds, then a full-height
                // right column.
                rl.addRectangle(createRectangle(0, 0, width * 2 / 3, width / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width));
                return rl;
            case 12:
                rl.addRectangle(createRectangle(0, 0, width, width / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 3, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 3, width, width));
                return rl;
            case 13:
                rl.addRectangle(createRectangle(0, 0, width, width / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 2, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width, width));
                return rl;
            case 14:
                // Two rows split at half height. The top row is divided at two thirds and the
                // bottom row at one third, so the two vertical divisions do not line up.
                rl.addRectangle(createRectangle(0, 0, width * 2 / 3, width / 2));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width / 2));
                rl.addRectangle(createRectangle(0, width * 1 / 2, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 2, width, width));
                return rl;
            case 15:
                // The left column splits at two thirds of the height and the right column at one
                // third, which staggers the horizontal divisions.
                rl.addRectangle(createRectangle(0, 0, width / 2, width * 2 / 3));
                rl.addRectangle(createRectangle(width / 2, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 1 / 3, width, width));
                return rl;
            case 16:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 1 / 2));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 2, width, width));
                return rl;
            case 17:
                rl.addRectangle(createRectangle(0, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 2 / 3, width, width));
                return rl;
            case 18:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width, width));
                return rl;
            case 19:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 2, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width, width));
                return rl;
            case 20:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 1 / 2));
                rl.addRectangle(createRectangle(0, width * 1 / 2, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width));
                return rl;
            case 21:
                // Five cells form a pinwheel: four rectangles of one by two thirds turn around a
                // central square from width / 3 to 2 * width / 3 on both axes.
                rl.addRectangle(createRectangle(0, 0, width * 2 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 3, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 2 / 3, width, width));
                return rl;
            case 22:
                // The left half is split at two thirds of the height; the right half is split into
                // three equal rows.
                rl.addRectangle(createRectangle(0, 0, width * 1 / 2, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 2 / 3, width, width));
                return rl;
            case 23:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 2, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 2 / 3, width, width));
                return rl;
            case 24:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width, width));
                return rl;
            case 25:
                rl.addRectangle(createRectangle(0, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 3, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width, width));
                return rl;
            case 26:
                // The left column splits at one third, the middle column at two thirds, and the
                // right column stays whole.
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 2 / 3, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width));
                return rl;
            case 27:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width));
                return rl;
            case 28:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 3, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 2 / 3, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width));
                return rl;
            case 29:
                // Seven cells: a full-height left column, then three equal rows in both the middle
                // column and the right column.
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 3, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 2 / 3, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 2 / 3, width, width));
                return rl;
            case 30:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 1 / 3, width * 2 / 3, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 3, width * 2 / 3, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width));
                return rl;
            case 31:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 2 / 3, width, width));
                return rl;
            case 32:
                rl.addRectangle(createRectangle(0, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width * 1 / 2, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 2 / 3, width, width));
                return rl;
            case 33:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 1 / 2));
                rl.addRectangle(createRectangle(0, width * 1 / 2, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 1 / 2));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 2, width, width));
                return rl;
            case 34:
                rl.addRectangle(createRectangle(0, 0, width * 1 / 2, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(0, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(0, width * 2 / 3, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 2 / 3, width, width));
                return rl;
            case 35:
                // Uses quarters only here: two full-height columns, then a right column split into
                // four rows at width / 4, width / 2 and 3 * width / 4.
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 1 / 4));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 4, width, width * 1 / 2));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 1 / 2, width, width * 3 / 4));
                rl.addRectangle(createRectangle(width * 2 / 3, width * 3 / 4, width, width));
                return rl;
            case 36:
                // The top half is split into three columns; the bottom half is split into two.
                rl.addRectangle(createRectangle(0, 0, width * 1 / 3, width * 1 / 2));
                rl.addRectangle(createRectangle(width * 1 / 3, 0, width * 2 / 3, width * 1 / 2));
                rl.addRectangle(createRectangle(width * 2 / 3, 0, width, width * 1 / 2));
                rl.addRectangle(createRectangle(0, width * 1 / 2, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 1 / 2, width, width));
                return rl;
            case 37:
                // The left half is split into two rows and the right half into three.
                rl.addRectangle(createRectangle(0, 0, width * 1 / 2, width * 1 / 2));
                rl.addRectangle(createRectangle(0, width * 1 / 2, width * 1 / 2, width));
                rl.addRectangle(createRectangle(width * 1 / 2, 0, width, width * 1 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 1 / 3, width, width * 2 / 3));
                rl.addRectangle(createRectangle(width * 1 / 2, width * 2 / 3, width, width));
                return rl;
            // Falls back to the same single full-square cell as case 0, so an out-of-range id
            // still produces a non-empty list.
            default:
                rl.addRectangle(createRectangle(0, 0, width, width));
                return rl;
        }
    }

    /**
     * Shrinks the cell by padding on each side, so each dimension loses 2 * padding. The int
     * padding is promoted to float before the addition. A cell with a span below 2 * padding comes
     * out with right less than left, or bottom less than top.
     */
    MyRectangle createRectangle(float left, float top, float right, float bottom) {
        return new MyRectangle(left + padding, top + padding, right - padding, bottom - padding);
    }

    /**
     * Layout number chosen at construction. It selects the switch case in generateList.
     */
    int id;
    /**
     * Half of the padding passed to the constructor. createRectangle applies it to every edge of
     * every cell.
     */
    int padding;
    /**
     * Side of the unpadded square frame. It is a float, so fractions such as width * 2 / 3 keep
     * their fractional part and adjacent cells share identical edge values.
     */
    float width;
}
