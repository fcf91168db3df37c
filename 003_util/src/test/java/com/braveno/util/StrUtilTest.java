/*
 * Checks StrUtil's splitting, case-blind regex search, byte and length cuts, set joining and map
 * defaults.
 */
package com.braveno.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class StrUtilTest {

	@Test
	public void splitGivesNothingForBlankText() {
		// Blank or null text gives an empty array, and the parts come back trimmed.
		assertEquals(0, StrUtil.split("  ", StrUtil.COMMA).length);
		assertEquals(0, StrUtil.split(null, StrUtil.COMMA).length);
		assertArrayEquals(new String[] { "a", "b" }, StrUtil.split("a , b", StrUtil.COMMA));
		// The list from splitList must accept add without throwing.
		StrUtil.splitList("a,b", StrUtil.COMMA).add("c");
	}

	@Test
	public void findStrIsCaseBlindRegex() {
		// Case is ignored, so " APPEND" matches " append" inside the hint.
		assertTrue(StrUtil.findStr("/*+ append */", " APPEND"));
		// It is true if any of the patterns matches, and each pattern is a regex, so "A.C" matches
		// "abc".
		assertTrue(StrUtil.findStr("abc", "x", "A.C"));
		assertFalse(StrUtil.findStr("abc", "a.d"));
		assertFalse(StrUtil.findStr(null, "a"));
	}

	@Test
	public void cutsKeepTheirLimits() {
		// The limit counts bytes with the three dots included: seven letters plus "..." make 10.
		assertEquals("abcdefg...", StrUtil.subStrb("abcdefghij", 10));
		assertEquals("가나...", StrUtil.subStrb("가나다라", 9));
		assertEquals("abc", StrUtil.subStrLimit("abcdef", 3));
		assertEquals("ab", StrUtil.subStrLimit("ab", 3));
		// With both flags, the quotes are dropped and "..." follows the three-character cut.
		assertEquals("abc...", StrUtil.subStrLimit("'abcdef'", 3, true, true));
	}

	@Test
	public void setToStringAndMapDefaults() {
		assertEquals("NONE", StrUtil.setToString(new TreeSet<String>(), "NONE"));
		// Items are joined upper-cased with ", ", and an empty set gives the default.
		assertEquals("A, B", StrUtil.setToString(new TreeSet<>(Arrays.asList("a", "b")), "NONE"));
		assertEquals("d", StrUtil.getMapValue(null, "d"));
		assertEquals("v", StrUtil.getMapValue("v", "d"));
		// A null value gives the default, and the type of the value is kept.
		assertEquals(7L, StrUtil.getMapValue(null, 7L));
		assertEquals(5L, StrUtil.getMapValue(5L, 7L));
	}
}
