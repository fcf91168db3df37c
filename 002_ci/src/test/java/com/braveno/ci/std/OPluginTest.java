/*
 * Checks OPlugin's rules on tasks built from a row map that carries a parser code. The rules cover
 * the identification comment, the hint names it finds, which codes need a plugin, and the empty
 * identity map for plain SQL.
 */
package com.braveno.ci.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class OPluginTest {

	/**
	 * Only the division code "2", the parser code and dbid are set, which is enough for these
	 * checks.
	 */
	private static StdTask task(String parserCode) {
		Map<String, Object> row = new HashMap<>();
		row.put("sql_std_qty_div_cd", "2");
		row.put("parser_code", parserCode);
		row.put("dbid", 1600100018L);
		return new StdTask(row);
	}

	@Test
	public void std101ChecksTheIdentificationComment() {
		StdTask task = task("01.001.01");
		// A comment in the form "description | name(id), note" passes. A comment without the name
		// part fails, and so does null.
		assertTrue(OPlugin.STD101(task, "/* 로그 조회 | 홍길동(dev1), 비고 */"));
		assertFalse(OPlugin.STD101(task, "/* 로그 조회 */"));
		assertFalse(OPlugin.STD101(task, null));
	}

	@Test
	public void std104FindsAppendAndParallel() {
		Set<String> stdSet = new TreeSet<>();
		// The TreeSet sorts the upper-case hint names found in the hint comment.
		OPlugin.STD104(task("01.001.01"), stdSet, "/*+ append parallel(t 4) */");
		assertEquals("[APPEND, PARALLEL]", stdSet.toString());
	}

	@Test
	public void std113NeedsAPlugin() {
		assertTrue(OPlugin.STD113(task("03.002.01")));
		// An unknown parser code does not need a plugin.
		assertFalse(OPlugin.STD113(task("09.999.99")));
	}

	@Test
	public void getIdentifyOfNonCommentGivesEmptyValues() {
		// SQL with no comment still gives all five keys, each with an empty value, and isIdentify
		// rejects them.
		Map<String, String> map = OPlugin.getIdentify("00.000.01", "SELECT 1 FROM DUAL");
		assertEquals(5, map.size());
		assertEquals(Collections.singleton(""), new HashSet<>(map.values()));
		assertFalse(OPluginUtil.isIdentify(map));
	}
}
