/*
 * Unit tests for Parser's static entry points. One test checks which parser codes
 * isAllowedParserCode accepts; the other runs doParserFile on two local files and requires a
 * non-null result each time. Because doParserFile turns every caught failure into null, these
 * non-null assertions are what reveal a failed class lookup, reflective call or parse.
 */
package com.eldevo.xml.parser;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class ParserTest {

	@Test
	public void testIsAllowedParserCode() {
		// An exact registered code is accepted, a code with an extra trailing digit is rejected,
		// and a null code must give false rather than throw.
		Assert.assertTrue(Parser.isAllowedParserCode("02.001.01"));
		Assert.assertFalse(Parser.isAllowedParserCode("02.001.012"));
		Assert.assertFalse(Parser.isAllowedParserCode(null));
	}

	@Test
	public void testDoParserFile() {
		// The test depends on files existing at these absolute local paths.
		String filePath_0100101 = "C:\\runtime-EclipseApplication\\templete01\\resources\\for_test_210319\\for_test_one.xsql";
		String filePath_0200101 = "C:\\runtime-EclipseApplication\\templete01\\resources\\expert_framework\\example_org.xml";
		
		LinkedList<LinkedList<JSONObject>> expected = new LinkedList<LinkedList<JSONObject>>();
		LinkedList<JSONObject> jsonList = new LinkedList<JSONObject>();
		HashMap<String, Object> objMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;
		try {
			
			String psd_0100101 = "/* 100:|홍길동(dev1), SQL 실행 오류(검출-정상 케이스) */\r\n" 
				+ "\t\tSELECT B.WRKJOB_CD AS WORKJOB_CD, \r\n" 
				+ "\t\t       A.SQLTX_HASH,\r\n" 
				+ "\t\t\t   A.APPL_HASH,\r\n" 
				+ "\t\t\t   A.LOG_HH,\r\n" 
				+ "\t\t\t   A.LOG_MM,\r\n" 
				+ "\t\t\t   A.LOG_DT,\r\n" 
				+ "\t\t\t   A.AGENT_ID,\r\n" 
				+ "\t\t\t   A.TYPE,\r\n" 
				+ "\t\t\t   A.CNT,\r\n" 
				+ "\t\t\t   A.ELAPSED_SUM,\r\n" 
				+ "\t\t\t   A.ELAPSED2_SUM,\r\n" 
				+ "\t\t\t   A.ELAPSED_MIN,\r\n" 
				+ "\t\t\t   A.ELAPSED_MAX \r\n" 
				+ "\t\t  FROM APPL_SQLTX_28 A\r\n" 
				+ "\t\t  \t, WRKJOB_APM_AGENT B\r\n" 
				+ "\t\t  \t\r\n" 
				+ "\t\t WHERE  A.AGENT_ID = B.AGENT_ID \r\n" 
				+ "\t\t   AND A.LOG_DT = #b1#  "
			;
			
			// Keys use snake_case column-style names; several values, such as parser_code, dbid,
			// db_name and project_id, match the first call's arguments, while count_create_plan is
			// an Integer, is_last a Boolean and the rest are Strings.
			objMap.put("sql_std_qty_chkt_id"		, "20210602000000004148");
			objMap.put("sql_std_qty_program_seq"	, "1");
			objMap.put("project_id"					, "115");
			objMap.put("wrkjob_cd"					, "");
			objMap.put("program_div_cd"				, "S");
			objMap.put("program_nm"					, "select id=\"S00001\"");
			objMap.put("program_desc"				, "100:");
			objMap.put("dbio"						, "100:|홍길동(dev1), SQL 실행 오류(검출-정상 케이스)");
			objMap.put("sql_hash"					, "");
			objMap.put("sql_length"					, "");
			objMap.put("program_source_desc"		, psd_0100101);
			objMap.put("dir_nm"						, "C:\\runtime-EclipseApplication\\templete01\\resources\\for_test_210319");
			objMap.put("file_nm"					, "for_test_sql_20210331.xsql");
			objMap.put("program_type_cd"			, "");
			objMap.put("sql_command_type_cd"		, "SELECT");
			objMap.put("dynamic_sql_yn"				, "N");
			objMap.put("db_name"					, "OPENPOP");
			objMap.put("db_user"					, "OPENPOP");
			objMap.put("developer_id"				, "dev1");
			objMap.put("developer_nm"				, "홍길동");
			objMap.put("abs_dir_nm"					, filePath_0100101);
			objMap.put("count_create_plan"			, 0);
			objMap.put("dbid"						, "1600100018");
			objMap.put("parser_code"				, "01.001.01");
			objMap.put("err_msg"					, "");
			objMap.put("first_time"					, "0");
			objMap.put("sql_std_qty_div_cd"			, "1");
			objMap.put("sql_std_qty_scheduler_no"	, "");
			objMap.put("file_cnt"					, "");
			objMap.put("is_last"					, true);
			
			jsonObj = new JSONObject(objMap);
			jsonList.add(jsonObj);
			expected.add(jsonList);
			
			// Asserts only that a non-null list comes back, which means doParserFile caught no
			// exception and the implementation returned a list.
			Assert.assertNotNull("Occured Error > filePath_0100101",
				Parser.doParserFile(
						"20210602000000004148",		/* 1.  sql_std_qty_chkt_id			*/
						1, 							/* 2.  file_seq						*/
						filePath_0100101,			/* 3.  in_filePath					*/
						filePath_0100101,			/* 4.  fileRoute					*/
						"115",						/* 5.  projectId					*/
						"",							/* 6.  wrkJobCd						*/
						"OPENPOP",					/* 7.  dbName						*/
						"OPENPOP",					/* 8.  dbUser						*/
						"",							/* 9.  devId						*/
						filePath_0100101,			/* 10. absDirNm						*/
						"0", 						/* 11. countCreatePlan				*/
						"1600100018",				/* 12. dbid							*/
						"01.001.01", 				/* 13. parser_code					*/
						0,							/* 14. first_time					*/
						1,							/* 15. file_seq_before				*/
						 0, 							/* 16. first_time_before			*/
						true,						/* 17. isLast						*/
						"1",						/* 18. sqlStdQtyDivCd				*/
						"", 						/* 19. sqlStdQtySchedulerNo			*/
						filePath_0100101,			/* 20. filePath						*/
						1,							/* 21. package_sql_cnt				*/
						1, 							/* 22. fileCnt						*/
						0,							/* 23. sqlStdQtyErrorSeq           	*/
						0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
						
				)
			);
			
			// The .xml file is parsed with the same parser code, 01.001.01, as the .xsql file
			// above.
			Assert.assertNotNull("Occured Error > filePath_0200101",
					Parser.doParserFile(
							"20210602000000004148",		/* 1.  sql_std_qty_chkt_id			*/
							1, 							/* 2.  file_seq						*/
							filePath_0200101,			/* 3.  in_filePath					*/
							filePath_0200101,			/* 4.  fileRoute					*/
							"115",						/* 5.  projectId					*/
							"",							/* 6.  wrkJobCd						*/
							"OPENPOP",					/* 7.  dbName						*/
							"OPENPOP",					/* 8.  dbUser						*/
							"",							/* 9.  devId						*/
							filePath_0200101,			/* 10. absDirNm						*/
							"0", 						/* 11. countCreatePlan				*/
							"1600100018",				/* 12. dbid							*/
							"01.001.01", 				/* 13. parser_code					*/
							0,							/* 14. first_time					*/
							1,							/* 15. file_seq_before				*/
							0, 							/* 16. first_time_before			*/
							true,						/* 17. isLast						*/
							"1",						/* 18. sqlStdQtyDivCd				*/
							"", 						/* 19. sqlStdQtySchedulerNo			*/
							filePath_0200101,			/* 20. filePath						*/
							1,							/* 21. package_sql_cnt				*/
							1, 							/* 22. fileCnt						*/
							 0,							/* 23. sqlStdQtyErrorSeq           	*/
							 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
				)
			);
			
		} catch (Exception e) {
			// Exceptions are printed here instead of failing the test, but a failed assertion
			// raises AssertionError, an Error rather than an Exception, so it still reaches JUnit.
			e.printStackTrace();
		}
	}

}
