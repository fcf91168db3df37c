/*
 * Converts between epoch milliseconds, java.sql Date or Timestamp values and text in four fixed
 * patterns, and moves dates by seconds, minutes or days. The static SimpleDateFormat fields act
 * only as templates: each format or parse call copies one through xclone first, so calls never
 * share one formatter's mutable state. The no-argument overloads read the current clock and pass
 * it to the long overload. Parse failures print the stack trace and return null.
 */
package com.braveno.util;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	private static final DateFormat DATE_YMDHMS = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	private static final DateFormat DATE_YMD = new SimpleDateFormat("yyyyMMdd");
	private static final DateFormat DATE_DAY = new SimpleDateFormat("dd");
	private static final DateFormat TIME_HM = new SimpleDateFormat("HH:mm");

	/**
	 * clone returns a DateFormat, and the cast holds because all four fields are built as
	 * SimpleDateFormat.
	 */
	public static SimpleDateFormat xclone(DateFormat dateFormat) {
		return (SimpleDateFormat) dateFormat.clone();
	}

	public static Date getDate() {
		return new Date(System.currentTimeMillis());
	}

	public static Date getDate(long time) {
		return new Date(time);
	}

	public static Date getUnixDate(long seconds) {
		// Seconds become milliseconds, so 90 gives 90000.
		return new Date(seconds * 1000);
	}

	public static Timestamp getTimestamp(){
		return new Timestamp(System.currentTimeMillis());
	}
	
	public static Timestamp getTimestamp(long time){
		return new Timestamp(time);
	}
	
	public static Timestamp getTimestamp(String text){
		try{
			
			// The text must match the eight-digit year, month and day pattern, and the resulting
			// time of day is local midnight.
			return DateUtil.getTimestamp(xclone(DATE_YMD).parse(text).getTime());
			
		}catch (Exception e) {

			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String DATE_YMDHMS() {

		return DATE_YMDHMS(System.currentTimeMillis());
	}

	public static String DATE_YMDHMS(long time) {

		return xclone(DATE_YMDHMS).format(time);
	}

	public static String DATE_YMDHMS(Date date) {

		return xclone(DATE_YMDHMS).format(date);
	}

	public static String DATE_YMD() {

		return DATE_YMD(System.currentTimeMillis());
	}

	public static String DATE_YMD(long time) {

		return xclone(DATE_YMD).format(time);
	}

	public static String DATE_YMD(Date date) {

		return xclone(DATE_YMD).format(date);
	}

	public static Date DATE_YMD(String text) {

		try {
			return new Date(xclone(DATE_YMD).parse(text).getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String DATE_DAY() {

		return DATE_DAY(System.currentTimeMillis());
	}

	public static String DATE_DAY(long time) {

		return xclone(DATE_DAY).format(time);
	}

	public static String DATE_DAY(Date date) {

		return xclone(DATE_DAY).format(date);
	}

	public static String TIME_HM() {

		return TIME_HM(System.currentTimeMillis());
	}

	public static String TIME_HM(long time) {

		return xclone(TIME_HM).format(time);
	}

	public static String TIME_HM(Date date) {

		return xclone(TIME_HM).format(date);
	}

	public static Date calcSecond(Date date, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add carries into larger fields, so adding 90 to a time at second 40 leaves
		// second 10 and raises the minute by two. Negative counts go backward.
		calendar.add(Calendar.SECOND, second);

		return new Date(calendar.getTime().getTime());
	}
	
	public static Date calcMinute(Date date, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MINUTE, minute);

		return new Date(calendar.getTime().getTime());
	}
	
	public static Date calcDate(Date date, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Days are added in the default time zone, so across a daylight-saving change one day can
		// differ from 24 hours.
		calendar.add(Calendar.DATE, day);

		return new Date(calendar.getTime().getTime());
	}
}
