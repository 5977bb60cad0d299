/*
 * Records timestamped lines per key in static maps and reports the gap between each line and the
 * one before, plus the gap between two marked lines. addLine stores a line with the current time,
 * and markStart and markEnd remember the index of the key's latest line. getReport builds the text
 * and also writes it to logcat; saveToFile appends it to a file. Each method works only while
 * logging is true, which starts false, and the two mark indexes are shared by all keys.
 */
package com.zenlalio.android.coolyou.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public final class TimingLog {
	
	public static boolean enabled = true;
	public static boolean logging = false;
	/**
	 * Kept parallel with times: the same key and index give a line and its time.
	 */
	private static Map<String, List<String>> lines = new HashMap<String, List<String>>();
	private static Map<String, List<Long>> times = new HashMap<String, List<Long>>();
	/**
	 * One pair for all keys, and reset leaves them as they are.
	 */
	private static int startIndex = 0;
	private static int endIndex = 0;
	
	/**
	 * 获取报告
	 */
	public static String getReport(String key) {
		String reportString = "";
		
		if (logging && lines != null && lines.get(key) != null
				&& times != null && times.get(key) != null) {
			// Copies, so formatting works on a snapshot of the lists.
			List<String> lineList = new ArrayList<String>(lines.get(key));
			List<Long> timeList = new ArrayList<Long>(times.get(key));
			StringBuilder sb = new StringBuilder();
			sb.append(" This is the key = [" + key + "]  log....\r\n");
			Log.d(key, "This is the key = [" + key + "] log....\r\n");
			if (lineList != null && lineList.size() > 0 && timeList != null
					&& timeList.size() > 0
					&& lineList.size() == timeList.size()) {
				for (int i = 0; i < lineList.size(); i++) {
					sb.append(" The NO.[" + i + "]  line log = <"
							+ lineList.get(i)
							+ ">  System time = <"
							+ new SimpleDateFormat(" HH:mm:ss.SSS")
									.format(new Date(timeList.get(i)))
							+ ">  The time between last Log = <"
							+ String.valueOf(timeList.get(i)
									- timeList.get((i == 0 ? 1 : i) - 1))
							+ "  ms>\r\n");
					Log.d(key, "The NO.["
							+ i
							+ "] line log = <"
							+ lineList.get(i)
							+ "> System time = <"
							+ new SimpleDateFormat("HH:mm:ss.SSS")
									.format(new Date(timeList.get(i)))
							+ "> The time between last Log = <"
							+ String.valueOf(timeList.get(i)
									- timeList.get((i == 0 ? 1 : i) - 1))
							+ " ms>\r\n");
				}
				// The marks may come from another key, so they are used only when both fall inside
				// this key's list.
				if (endIndex < lineList.size() && startIndex < lineList.size()) {
					sb.append(" The time is the StartMark between and EndMark, the key = [" + key + "]  The time between the ["
							+ lineList.get(startIndex)
							+ "]  and ["
							+ lineList.get(endIndex)
							+ "]  MARK  = <"
							+ String.valueOf(timeList.get(endIndex) - timeList.get(startIndex)) 
							+ "  ms>....\r\n");
					Log.d(key, "The time is the StartMark between and EndMark, the key = [" + key + "] The time between the ["
							+ lineList.get(startIndex)
							+ "] and ["
							+ lineList.get(endIndex)
							+ "] MARK  = <"
							+ String.valueOf(timeList.get(endIndex) - timeList.get(startIndex)) 
							+ " ms>....\r\n");
				}
			}
			reportString = sb.toString();
		}
		return reportString;
	}

	/**
	 * 重置
	 */
	public static void reset() {
		if(logging){
			lines.clear();
			lines = new HashMap<String, List<String>>();
			times.clear();
			times = new HashMap<String, List<Long>>();
		}
	}

	/**
	 * 添加记录
	 */
	public static void addLine(String key, String line) {
		if(logging){
			// Each call replaces both lists of the key with copies one element longer; adding to
			// both keeps their sizes equal, which getReport requires.
			List<String> lineList = new ArrayList<String>();
			if(lines.get(key)!=null){
				lineList.clear();
				lineList.addAll(lines.get(key));
			}
			lineList.add(line);
			lines.put(key, lineList);
			List<Long> timeList = new ArrayList<Long>();
			if(times.get(key)!=null){
				timeList.clear();
				timeList.addAll(times.get(key));
			}
			timeList.add(System.currentTimeMillis());
			times.put(key, timeList);
		}
	}

	/**
	 * 保存日志到本地
	 */
	public static void saveToFile(String key) {
		if(logging){
			try {
				File dir = new File("/sdcard/CoolYouLog/");
				if (!dir.exists()) {
					dir.mkdir();
				}
				// The name holds the key and the time of day: key load at 09:05:03.120 gives
				// -load-__09-05-03-120.txt.
				File file = new File(dir, "-" + key + "-__"
						+ new SimpleDateFormat("HH-mm-ss-SSS")
								.format(new Date(System.currentTimeMillis()))
						+ ".txt");
				file.createNewFile();
				// Any existing content is read back with line breaks dropped and written again
				// ahead of the report; a new file contributes nothing.
				FileReader fileReader = new FileReader(file);
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				StringBuilder sb = new StringBuilder();
				String line;
				try {
					while ((line = bufferedReader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					bufferedReader.close();
					fileReader.close();
				}
				FileWriter fileWriter = new FileWriter(file);
				try {
					fileWriter.write(sb.toString() + getReport(key));
					fileWriter.flush();
				} finally {
					fileWriter.close();
				}
			} catch (IOException e) {
				// I/O errors are printed and not passed on.
				e.printStackTrace();
			}
		}
	}

	public static void markStart(String key) {
		if(logging){
			if(lines != null && lines.get(key)!=null){
				List<String> lineList = new ArrayList<String>(lines.get(key));
				// Index of the key's latest line, so mark right after adding the line to measure
				// from: after three addLine calls this is 2. An empty list is clamped to 0.
				startIndex = lineList.size() - 1;
				if(startIndex < 0){
					startIndex = 0;
				}
			}
		}
	}

	public static void markEnd(String key) {
		if(logging){
			if(lines != null && lines.get(key)!=null){
				List<String> lineList = new ArrayList<String>(lines.get(key));
				// Same for the end line; the report shows times[endIndex] minus times[startIndex].
				endIndex = lineList.size() - 1;
				if(endIndex < 0){
					endIndex = 0;
				}
			}
		}
	}
	
}
