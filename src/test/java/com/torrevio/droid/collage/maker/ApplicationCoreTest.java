/*
 * Checks ApplicationCore's cells for each of the 38 layout ids, 0 to 37, on a 1080 side with
 * padding 20. Each cell, grown by 10 all round, must lie inside the 1060 square and overlap no
 * other cell. The grown areas must add up to 1060 squared within 1. Ids outside that range give
 * one cell.
 */
package com.torrevio.droid.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.zenmetia.classes.MyRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationCoreTest {

	@Test
	public void everyLayoutsCellsTileTheSquareInsideThePadding() {
		RectF square = new RectF(0, 0, 1060, 1060);
		for (int id = 0; id <= 37; id++) {
			List<MyRectangle> cells = new ApplicationCore(1080, id, 20).generateList().list;
			float area = 0;
			for (int i = 0; i < cells.size(); i++) {
				RectF cell = new RectF(cells.get(i).r);
				cell.inset(-10, -10);
				assertTrue("layout " + id, square.contains(cell));
				area += cell.width() * cell.height();
				for (int j = 0; j < i; j++) {
					RectF other = new RectF(cells.get(j).r);
					// With one cell grown by 10 and the other by 9, neighbours whose gutters meet
					// keep a one-pixel gap, so only a true overlap fails.
					other.inset(-9, -9);
					assertFalse("layout " + id, RectF.intersects(cell, other));
				}
			}
			assertEquals("layout " + id, square.width() * square.height(), area, 1);
		}
	}

	@Test
	public void anUnknownLayoutIsTheWholeSquare() {
		for (int id : new int[] { -1, 38 }) {
			List<MyRectangle> cells = new ApplicationCore(1080, id, 20).generateList().list;
			assertEquals(1, cells.size());
			// The one cell is the square inset by half the padding, 10 on each side.
			assertEquals(new RectF(10, 10, 1050, 1050), cells.get(0).r);
		}
	}
}
