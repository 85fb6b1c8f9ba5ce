/*
 * Checks CalcUtils on screen-style coordinates: right angles in both turning directions, opposite
 * rays, and rays of zero length.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CalcUtilsTest {
	@Test
	public void givesTheUnsignedAngleBetweenTheTwoRays() {
		assertEquals(90, CalcUtils.calcDegreesByCoordinate(100, 100, 100, 0, 200, 100), 0.001);
		assertEquals(90, CalcUtils.calcDegreesByCoordinate(100, 100, 200, 100, 100, 0), 0.001);
		// Opposite rays give exactly 180, the top of the range.
		assertEquals(180, CalcUtils.calcDegreesByCoordinate(100, 100, 100, 0, 100, 200), 0.001);
		// Across the seam directly to the left of the centre, the short way round.
		assertEquals(20, CalcUtils.calcDegreesByCoordinate(0, 0, -10, 1.76f, -10, -1.76f), 0.1);
	}

	@Test
	public void aPointOnTheCentreGivesANumber() {
		// Math.atan2(0, 0) is 0, so a ray of zero length counts as pointing right and no NaN
		// arises.
		assertFalse(Float.isNaN(CalcUtils.calcDegreesByCoordinate(100, 100, 100, 100, 200, 100)));
		assertFalse(Float.isNaN(CalcUtils.calcDegreesByCoordinate(100, 100, 200, 100, 100, 100)));
	}
}
