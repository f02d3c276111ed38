/*
 * Picks a camera size that appears in both lists, preferring sizes whose width-to-height ratio is
 * within 0.1 of the target's and, among those, the height closest to targetHeight. Without such a
 * size it takes the closest height of any shared size, and it returns null when the lists share
 * none. A null sizes1 is replaced by sizes2.
 */
package com.test.callpolice.util2;

import android.hardware.Camera;

import java.util.List;

public class CameraSizeUtil
{
	public static Camera.Size getOptimalSize(List<Camera.Size> sizes1, List<Camera.Size> sizes2, int targetWidth, int targetHeight)
	{
		Camera.Size optimalSize = null;
		double targetRatio = (double) targetWidth / targetHeight;

		double minDiff = Double.MAX_VALUE;
		if(sizes1 == null)
			sizes1 = sizes2;
		for (Camera.Size size : sizes1)
		{
			double supportX = size.width;
			double supportY = size.height;
			double supportRatio = supportX / supportY;
			// Example: target 1920x1080 has ratio 1.78, so 1280x720 passes while 640x480, ratio
			// 1.33, is skipped. Strict less-than keeps the first of equally close heights.
			if (Math.abs(supportRatio - targetRatio) > 0.1)
				continue;

			if (Math.abs(size.height - targetHeight) < minDiff && sizes2.contains(size))
			{
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// 没有比例相近的尺寸时，只按高度选取
		if (optimalSize == null)
		{
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes1)
			{
				if (Math.abs(size.height - targetHeight) < minDiff && sizes2.contains(size))
				{
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}
}
