/*
 * Checks that DateUtil parses and formats yyyyMMdd text and gives null for bad input. It also
 * checks that second and day arithmetic carries over midnight and the year end.
 */
package com.braveno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void ymdParsesAndFormats() {
		// 2024 is a leap year, so February 29 parses.
		Date date = DateUtil.DATE_YMD("20240229");
		assertEquals("20240229", DateUtil.DATE_YMD(date));
		assertEquals("2024/02/29 00:00:00", DateUtil.DATE_YMDHMS(date));
		assertEquals(date.getTime(), DateUtil.getTimestamp("20240229").getTime());
		assertNull(DateUtil.DATE_YMD("bad"));
		assertNull(DateUtil.getTimestamp("bad"));
	}

	@Test
	public void calculationsCarryIntoHigherFields() {
		Date date = DateUtil.DATE_YMD("20241231");
		// Adding 90 seconds gives 00:01:30, subtracting 30 goes back to 23:59:30 of the 30th, and
		// adding one day moves to 20250101.
		assertEquals("2024/12/31 00:01:30", DateUtil.DATE_YMDHMS(DateUtil.calcSecond(date, 90)));
		assertEquals("2024/12/30 23:59:30", DateUtil.DATE_YMDHMS(DateUtil.calcSecond(date, -30)));
		assertEquals("20250101", DateUtil.DATE_YMD(DateUtil.calcDate(date, 1)));
	}
}
