/*
 * Computes the unsigned angle between two rays from a common centre, taking the short way round.
 */
package org.vv.business;

public class CalcUtils {
	/**
	 * 计算从中心点 (centerX, centerY) 分别到上一点和当前点的两条射线之间的夹角（度），
	 * 取值 0 到 180，不分方向。
	 */
	public static float calcDegreesByCoordinate(float centerX, float centerY,
			float lastX, float lastY, float x, float y) {
		double last = Math.atan2(lastY - centerY, lastX - centerX);
		double current = Math.atan2(y - centerY, x - centerX);
		double degrees = Math.abs(Math.toDegrees(current - last));
		// Example: the rays lie at 170 and -170 degrees, the raw difference of 340 folds to 20.
		if (degrees > 180) {
			degrees = 360 - degrees;
		}
		return (float) degrees;
	}
}
