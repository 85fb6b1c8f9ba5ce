/*
 * Static helpers over external storage: whether it is mounted, a cache directory under its root
 * created on demand, and whether more than a given byte count is free.
 */
package org.vv.business;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class SDCardHelper {
	public static String getCacheDir() {
		File sd = Environment.getExternalStorageDirectory();
		File dir = new File(sd + "/HealthTesting/");
		if(!dir.exists()){
			dir.mkdirs();
		}
		return sd + "/HealthTesting/";
	}

	/**
	 * 存储卡是否挂载到机器上
	 */
	public static boolean hasSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查存储空间是否足够（单位：字节）
	 */
	public static boolean isAvaiableSpace(long sizeBytes) {
		boolean isAvaiable = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String stroage = Environment.getExternalStorageDirectory()
					.getPath();
			StatFs stat = new StatFs(stroage);
			// The long cast before multiplying avoids int overflow, e.g. 4096-byte blocks times
			// 1,000,000 blocks is about 4.1e9. Free space must strictly exceed sizeBytes.
			long avaiableSize = (long) stat.getBlockSize() * stat.getAvailableBlocks();
			Log.d("剩余空间", "availableSpare = " + avaiableSize);
			if (avaiableSize > sizeBytes) {
				isAvaiable = true;
			}
		}
		return isAvaiable;
	}
}
