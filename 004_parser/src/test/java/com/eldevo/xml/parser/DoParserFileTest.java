/*
 * Runs Parser.doParserFile over resource files with different parser codes, division codes and box
 * sizes, then checks the records it returns. Records come as boxes, a list of lists of JSON
 * objects. The checks cover statement names, command type, bind markers, sequence numbers and
 * identification fields taken from comments. They also cover the dbio route, error codes, the null
 * result for an unknown code, and direct calls to the bind-marker helper.
 */
package com.eldevo.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.simple.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DoParserFileTest {

	private static String path(String name) throws Exception {
		return new File(DoParserFileTest.class.getResource("/" + name).toURI()).getPath();
	}

	private static LinkedList<LinkedList<JSONObject>> parse(String name, String parserCode, String divCd, int packageSqlCnt)
			throws Exception {
		return parseFile(path(name), parserCode, divCd, packageSqlCnt);
	}

	private static LinkedList<LinkedList<JSONObject>> parseFile(String file, String parserCode, String divCd, int packageSqlCnt)
			throws Exception {
		// Only the parser code, division code and box size vary. The 5 and the 10 are the starting
		// values that the records' sequence and first_time count up from.
		return Parser.doParserFile("CHK1", 5, file, file, "P1", "W0", "DB", "USR", "dev0", "abs", "0", "1",
				parserCode, 10, 4, 9, false, divCd, "", "", packageSqlCnt, 1, 0, 0);
	}

	/**
	 * Asserts exactly one box holding exactly one record, and returns that record.
	 */
	private static JSONObject only(LinkedList<LinkedList<JSONObject>> boxList) {
		assertEquals(1, boxList.size());
		assertEquals(1, boxList.get(0).size());
		return boxList.get(0).get(0);
	}

	@Test
	public void myBatisMapperGivesOneRecordPerStatementInBoxes() throws Exception {
		// A box size of 2 splits the three statements into boxes of 2 and 1.
		LinkedList<LinkedList<JSONObject>> boxList = parse("mapper.xml", "02.001.01", "2", 2);

		assertEquals(2, boxList.size());
		assertEquals(2, boxList.get(0).size());
		assertEquals(1, boxList.get(1).size());
		JSONObject select = boxList.get(0).get(0);
		assertEquals("select id=\"findUser\"", select.get("program_nm"));
		assertEquals("SELECT", select.get("sql_command_type_cd"));
		String sql = (String) select.get("program_source_desc");
		// Under 02.001.01, bind markers become named ":name" binds.
		assertTrue(sql, sql.contains("id = :id  ORDER BY :x "));
		// The sequence rises by one per statement: 5 for the first and 7 for the third, with
		// first_time 10 and 12 alongside.
		assertEquals("5", select.get("sql_std_qty_program_seq"));
		assertEquals(10, select.get("first_time"));
		JSONObject insert = boxList.get(1).get(0);
		assertEquals("insert id=\"addUser\"", insert.get("program_nm"));
		assertEquals("7", insert.get("sql_std_qty_program_seq"));
		assertEquals(12, insert.get("first_time"));
		assertEquals("", insert.get("err_msg"));
	}

	@Test
	public void ibatisCodeTurnsSharpBindIntoQuestionMark() throws Exception {
		// Under 02.000.00, the second statement's marker becomes " ?".
		String sql = (String) parse("mapper.xml", "02.000.00", "2", 10).get(0).get(1).get("program_source_desc");
		assertTrue(sql, sql.contains("WHERE id =  ?"));
	}

	@Test
	public void sqlMapIdentifiedByPlugin() throws Exception {
		JSONObject rec = only(parse("sqlmap.xsql", "01.001.01", "2", 10));
		// dbio keeps the whole comment text, which is also split into description, developer name
		// and developer id.
		assertEquals("실행 오류 검출|홍길동(dev1), 비고", rec.get("dbio"));
		assertEquals("실행 오류 검출", rec.get("program_desc"));
		assertEquals("홍길동", rec.get("developer_nm"));
		assertEquals("dev1", rec.get("developer_id"));
		assertTrue(((String) rec.get("program_source_desc")).contains("log_dt = :b1 "));
	}

	@Test
	public void workJobCodeMappedThroughWrkJobCdMap() throws Exception {
		String file = path("mapper.xml");
		HashMap<String, String> wrkJobCdMap = new HashMap<>();
		wrkJobCdMap.put("job", "J100");
		// This overload takes wrkJobCdMap before the last three arguments, and the work code "job"
		// is mapped to J100.
		JSONObject rec = Parser.doParserFile("CHK1", 1, file, file, "P1", "W0", "DB", "USR", "dev0", "abs", "0", "1",
				"00.000.01", 0, 0, 0, false, "2", "", "", 10, wrkJobCdMap, 1, 0, 0).get(0).get(0);
		assertEquals("J100", rec.get("wrkjob_cd"));
		assertEquals("dev1", rec.get("developer_id"));
		assertEquals("사용자 조회", rec.get("program_desc"));
	}

	@Test
	public void devOnStatementIdentifiedFromInnerComment() throws Exception {
		JSONObject rec = only(parse("devon.xml", "03.002.01", "2", 10));
		assertEquals("12345", rec.get("developer_id"));
		assertEquals("J200", rec.get("wrkjob_cd"));
		assertEquals("주문조회", rec.get("program_nm"));
	}

	@Test
	public void selfCheckBuildsDbioFromWindowsRoute() throws Exception {
		// The OS name is saved and restored so that the Windows and Linux runs do not reach other
		// tests.
		String osName = System.getProperty("os.name");
		try {
			for (String os : new String[] { "Windows 10", "Linux" }) {
				System.setProperty("os.name", os);
				String file = path("mapper.xml");
				JSONObject rec = Parser.doParserFile("CHK1", 1, file, "src\\map\\mapper.xml", "P1", "W0", "DB", "USR",
						"dev0", "abs", "0", "1", "02.001.01", 0, 0, 0, false, "1", "", "", 10, 1, 0, 0).get(0).get(0);
				// With division code "1", dbio is the route's folder, the file name and the
				// statement name joined by "::". The backslashes are kept on both OS values.
				assertEquals("src\\map::mapper.xml::select id=\"findUser\"", rec.get("dbio"));
				assertEquals(os, "src\\map", rec.get("dir_nm"));
				assertEquals("mapper.xml", rec.get("file_nm"));
			}
		} finally {
			System.setProperty("os.name", osName);
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The timeout fails the test if bind markers that are adjacent, or at the very start, make the
	 * replacement loop forever.
	 */
	@Test(timeout = 10000)
	public void bindMarkersNextToEachOtherOrAtTheStart() {
		// Each of the two adjacent markers becomes its own " ?".
		assertEquals("id =  ?, ?", Parser.replaceBindVariables("id = #{longname},#{b}", "02.000.00"));
		assertEquals(":id  = 1", Parser.replaceBindVariables("#{id} = 1", "02.001.01"));
		assertEquals(" ? = 1", Parser.replaceBindVariables("#{id} = 1", "02.000.00"));
	}

	@Test
	public void errorPaths() throws Exception {
		// A parser code that does not fit the file's root gives an F100 record, with sequence "4"
		// instead of the starting 5.
		JSONObject wrongRoot = only(parse("sqlmap.xsql", "02.001.01", "2", 10));
		assertTrue((String) wrongRoot.get("err_msg"), ((String) wrongRoot.get("err_msg")).startsWith("F100|"));
		assertEquals("4", wrongRoot.get("sql_std_qty_program_seq"));

		// A file without SQL gives one F101 record marked as the last.
		JSONObject noSql = only(parse("empty.xml", "02.001.01", "2", 10));
		assertEquals("F101|SQL does not exist", noSql.get("err_msg"));
		assertEquals(true, noSql.get("is_last"));

		// An unknown parser code returns null instead of boxes.
		assertNull(parse("mapper.xml", "09.999.99", "2", 10));

		// A '%' in the file name fails the parse with an exception that has no message.
		File percent = new File(tmp.getRoot(), "100%.xml");
		Files.copy(new File(path("mapper.xml")).toPath(), percent.toPath());
		// Both parser codes report the failure as an F100 record.
		for (String parserCode : new String[] { "02.001.01", "03.002.01" }) {
			JSONObject rec = only(parseFile(percent.getPath(), parserCode, "2", 10));
			assertTrue(parserCode, ((String) rec.get("err_msg")).startsWith("F100|"));
		}
		assertFalse(Parser.isAllowedParserCode("09.999.99"));
	}
}
