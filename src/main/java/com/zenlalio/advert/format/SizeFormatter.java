/*
 * Formats counts and byte sizes into short display strings and checks free space on a storage
 * path. formatCount picks its output by count range, and formatSize switches between megabytes and
 * kilobytes at 1048576 bytes. Both formatSize branches use one static NumberFormat and set its
 * fraction digits before each use.
 */
package com.zenlalio.advert.format;

import android.os.StatFs;

import com.zenlalio.advert.common.AdvertLogger;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 大小格式化
 */
public final class SizeFormatter {
	private static NumberFormat numberFormat = NumberFormat.getInstance();

	public final static String formatCount(int count) {
		String text = "";
		// Every count up to 1500, including zero and negatives, returns the fixed text "1500+".
		if (count <= 1500) {
			return "1500+";
		} else if (count < 10000) {
			String countText = String.valueOf(count);
			boolean isPositive = true;
			if (countText.startsWith("-")) {
				isPositive = false;
				countText = countText.substring(1);
			}
			String intPortion = countText;
			String fractionPortion = null;
			if (countText.indexOf('.') != -1) {
				fractionPortion = countText.substring(countText.indexOf('.'));
				intPortion = intPortion.substring(0, intPortion.indexOf('.'));
			}
			// Commas are inserted into the reversed digits: 2345 reverses to "5432", a comma goes
			// at index 3 to give "543,2", and reversing again gives "2,345".
			StringBuilder countBuilder = new StringBuilder(intPortion);
			countBuilder = countBuilder.reverse();
			// The step is 4 rather than 3 because each inserted comma shifts the following digits
			// one place.
			for (int step = 3; step < countBuilder.length(); step = step + 4) {
				countBuilder.insert(step, ',');
			}
			countBuilder = countBuilder.reverse();
			if (!isPositive) {
				countBuilder.insert(0, '-');
			}
			if (fractionPortion != null) {
				countBuilder.append(fractionPortion);
			}
			return countBuilder.toString();
		} else if (count <= 1000000) {
			// Counts from 10000 to 1000000 are shown in units of 10000 with at most one decimal:
			// 15000 gives "1.5万+" and 1000000 gives "100万+".
			String countText = String.valueOf(new DecimalFormat("#.#")
					.format(count / 10000.0));
			StringBuilder countBuilder = new StringBuilder(countText);
			countBuilder.append("万+");
			text = countBuilder.toString();
		} else if (count < 2000000) {
			text = "100" + "万+ ";
		} else if (count < 3000000) {
			text = "200" + "万+ ";
		} else if (count < 4000000) {
			text = "300" + "万+ ";
		} else if (count < 5000000) {
			text = "400" + "万+ ";
		} else if (count < 6000000) {
			text = "500" + "万+ ";
		} else if (count < 7000000) {
			text = "600" + "万+ ";
		} else if (count < 8000000) {
			text = "700" + "万+ ";
		} else if (count < 9000000) {
			text = "800" + "万+ ";
		} else if (count < 10000000) {
			text = "900" + "万+ ";
		} else {
			text = "1000" + "万+ ";
		}
		return text;
	}

	public final static String formatSize(long size) {
		String formatString;
		// Above 1048576 bytes the size is shown in megabytes with up to two decimals: 1572864
		// gives "1.5M". At or below it, integer division gives whole kilobytes: 1500 gives "1K"
		// and anything under 1024 gives "0K".
		if (size > 1048576) {
			numberFormat.setMaximumFractionDigits(2);
			formatString = String.valueOf(numberFormat.format(size
					/ (1024 * 1024.0f)))
					+ "M";
		} else {
			numberFormat.setMaximumFractionDigits(0);
			formatString = String.valueOf(numberFormat.format(size / (1024)))
					+ "K";
		}
		return "大小: " + formatString;
	}

	/**
	 * 剩余空间是否足够下载size大小的文件
	 * 
	 * @param path 要检查的存储路径
	 * @param size 所需字节数
	 * @return 空间是否充足
	 */
	public final static boolean hasEnoughSpace(String path, long size) {
		try {
			StatFs fs = new StatFs(path);
			// Casting the block size to long makes the multiplication run in long arithmetic, so
			// large volumes do not wrap around int range.
			long size2 = fs.getAvailableBlocks() * (long) fs.getBlockSize();
			// Equal available and required sizes count as enough.
			if (size2 < size) { 
				return false;
			}
		} catch (Exception e) {
			// Any exception or error while reading the path is only logged, and execution falls
			// through to return true.
			AdvertLogger.logError("isEnoughForDownload Exception" + "\tpath:"
					+ path + e);
		} catch (Error e) {
			AdvertLogger.logError("isEnoughForDownload error " + "path\t:"
					+ path + e);
		}
		return true;
	}

}
