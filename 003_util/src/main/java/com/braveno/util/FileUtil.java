package com.braveno.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/**
	 * 去尾檔名
	 * 
	 * @param file
	 * @return
	 */
	public static String getBaseName(File file) {
		String name = file.getName();
		// Only the last extension is removed: "a.tar.gz" gives "a.tar". A leading-dot name such as
		// ".cfg" gives "", and a name without a dot is returned whole.
		int pos = name.lastIndexOf(".");
		if (pos < 0)
			return name;

		return name.substring(0, pos);
	}

	/**
	 * 讀取檔案
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] readFile(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			fis.read(data);

			return data;

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			CloseUtil.close(fis);
		}
	}

	/**
	 * 讀取逐行讀取檔案內容
	 * 
	 * @param file
	 * @return
	 */
	public static String[] readLineFile(File file) {
		BufferedReader br = null;

		try {
			List<String> tmpList = new ArrayList<String>();
			br = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = br.readLine()) != null) {

				// Only lines with '#' in the first column are skipped. An indented '#' line and
				// blank lines are kept.
				if (line.startsWith("#"))
					continue;

				tmpList.add(line);

			}

			return tmpList.toArray(new String[tmpList.size()]);

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			CloseUtil.close(br);
		}
	}

	/**
	 * 讀取逐行讀取檔案內容
	 * 
	 * @param clazz
	 * @param file
	 * @return
	 */
	public static String readLineFile(Class<?> clazz, String file) {

		// The path is resolved relative to the class's package unless it starts with '/'.
		InputStream input = clazz.getResourceAsStream(file);
		return readLineFile(input);
	}

	/**
	 * 讀取逐行讀取檔案內容
	 * 
	 * @param input
	 * @return
	 */
	public static String readLineFile(InputStream input) {
		BufferedReader br = null;

		StringBuffer buf = new StringBuffer();

		try {

			// Decodes with the platform default charset.
			br = new BufferedReader(new InputStreamReader(input));
			String line = null;
			while ((line = br.readLine()) != null) {
				buf.append(line);
				// Every line, including the last, ends with "\n" whatever separator the source
				// used.
				buf.append("\n");
			}

		} catch (IOException e) {
			;
		} finally {
			CloseUtil.close(br);
		}

		return buf.toString();
	}

	/**
	 * 寫入檔案
	 * 
	 * @param file
	 * @param data
	 */
	public static void writeFile(File file, byte[] data) {
		writeFile(file, data, false);
	}

	/**
	 * 寫入檔案
	 * 
	 * @param file
	 * @param data
	 * @param append
	 */
	public static void writeFile(File file, byte[] data, boolean append) {
		FileOutputStream fos = null;
		try {
			// With append true, data goes to the end of the file. With false, the file is truncated
			// first.
			fos = new FileOutputStream(file, append);
			fos.write(data);
			fos.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			CloseUtil.close(fos);
		}
	}

	/**
	 * The input stream is closed here too, so callers must not reuse it.
	 */
	public static void copyToFile(InputStream input, File file)
			throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int read = 0;
			while ((read = input.read(buf)) != -1) {
				fos.write(buf, 0, read);
			}
		} finally {
			CloseUtil.close(fos);
			CloseUtil.close(input);
		}
	}

}
