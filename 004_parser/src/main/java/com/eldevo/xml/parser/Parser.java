/*
 * Runs one SQL source file through a parser implementation chosen at run time by parser code.
 * doParserFile looks up the implementation class name through BaseParser.getParserInfoMap and
 * finds that class's 25-parameter doParser method by reflection. It then creates a BaseMyBatis or
 * BaseDevOn according to the class name, invokes the method, and returns the nested list of JSON
 * records it produces. The 24-argument overload fills in a null work-job map, and the other public
 * static helpers pass straight through to BaseParser. The many no-argument methods drive
 * doParserFile with fixed local inputs and print the result or a stack trace.
 */
package com.eldevo.xml.parser;

import com.eldevo.xml.parser.base.BaseParser;
import com.eldevo.xml.parser.cls.BaseDevOn;
import com.eldevo.xml.parser.cls.BaseMyBatis;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Parser {

	/**
	 * Only test_02_001_01_no_dbio runs from here; the other scenario methods run only when called
	 * by name.
	 */
	public static void main(String[] args) {
		test_02_001_01_no_dbio();
	}

	/**
	 * Parses one file with parser code 01.001.01, passing the same absolute path as fullFileName,
	 * fileRoute and absDirNm, and discards the returned list.
	 */
	public static void only_namespace() {
		String filePath = "C:\\home\\openpop\\dev_home\\sci\\126\\OPENPOP-OMCSVR\\zzz_only_namespace.xsql";
		try {
			doParserFile(
					"20210602000000004148",		/* 1.  sql_std_qty_chkt_id			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					filePath,					/* 4.  fileRoute					*/
					"115",						/* 5.  projectId					*/
					"",							/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"",							/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"0", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"01.001.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"2",						/* 18. sqlStdQtyDivCd				*/
					"11", 						/* 19. sqlStdQtySchedulerNo			*/
					"C:\\home\\openpop\\dev_home\\sci\\126\\", /* 20. filePath		*/
					10,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					0,							/* 23. sqlStdQtyErrorSeq           	*/
					0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the same arguments as only_namespace apart from the input file; argument 20 is set on
	 * its own and is not derived from the input path, so the two need not share a directory.
	 */
	public static void test1() {
		String filePath = "C:\\home\\openpop\\dev_home\\sci\\115\\for_test_sql_20210331.xsql";
		try {
			doParserFile(
					"20210602000000004148",		/* 1.  sql_std_qty_chkt_id			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					filePath,					/* 4.  fileRoute					*/
					"115",						/* 5.  projectId					*/
					"",							/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"",							/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"0", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"01.001.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"2",						/* 18. sqlStdQtyDivCd				*/
					"11", 						/* 19. sqlStdQtySchedulerNo			*/
					"C:\\home\\openpop\\dev_home\\sci\\126\\", /* 20. filePath		*/
					10,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					0,							/* 23. sqlStdQtyErrorSeq           	*/
					0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike test1, argument 20 here is the directory that holds the input file.
	 */
	public static void test2() {
		String filePath = "C:\\home\\openpop\\dev_home\\sci\\head_test\\sci_002.xsql";
		try {
			doParserFile(
					"20210602000000004148",		/* 1.  sql_std_qty_chkt_id			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					filePath,					/* 4.  fileRoute					*/
					"115",						/* 5.  projectId					*/
					"",							/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"",							/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"0", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"01.001.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"2",						/* 18. sqlStdQtyDivCd				*/
					"11", 						/* 19. sqlStdQtySchedulerNo			*/
					"C:\\home\\openpop\\dev_home\\sci\\head_test\\", /* 20. filePath	*/
					10,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					0,							/* 23. sqlStdQtyErrorSeq           	*/
					0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The input path includes non-ASCII directory names and goes unchanged into fullFileName,
	 * fileRoute and absDirNm.
	 */
	public static void test3() {
		String filePath = "C:\\home\\openpop\\dev_home\\espc_sample\\data\\17325\\SKI0010101N01\\FRISM.차세대본공정.WCD.ACME_SZC\\WebContent\\WEB-INF\\devonhome\\xmlquery\\ab_20210727\\for_test_one.xsql";
		try {
			doParserFile(
					"20210602000000004148",		/* 1.  sql_std_qty_chkt_id			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					filePath,					/* 4.  fileRoute					*/
					"115",						/* 5.  projectId					*/
					"",							/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"",							/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"0", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"01.001.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"2",						/* 18. sqlStdQtyDivCd				*/
					"11", 						/* 19. sqlStdQtySchedulerNo			*/
					"C:\\home\\openpop\\dev_home\\sci\\head_test\\", /* 20. filePath	*/
					10,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					0,							/* 23. sqlStdQtyErrorSeq           	*/
					0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the earlier scenarios, fileRoute is the path relative to the drive root while
	 * fullFileName and absDirNm stay absolute; it also sets a work-job code, a developer id and
	 * countCreatePlan "1", with parser code 02.001.01 and division code "1".
	 */
	public static void test_expert_1() {
		String filePath = "C:\\runtime-EclipseApplication\\templete01\\resources\\expert_framework\\example_corrected_version.xml";
		String fileRoute = "\\templete01\\resources\\expert_framework\\example_corrected_version.xml";
		LinkedList<LinkedList<JSONObject>> boxList = null;
		try {
			boxList = doParserFile(
					"20210722000000009507", 	/* 1.  sql_std_qty_chkt_id 			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					fileRoute,					/* 4.  fileRoute					*/
					"126",						/* 5.  projectId					*/
					"50000",					/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"dev1",						/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"1", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"02.001.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"1",						/* 18. sqlStdQtyDivCd				*/
					"", 						/* 19. sqlStdQtySchedulerNo			*/
					"", 						/* 20. filePath						*/
					50,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					 0,							/* 23. sqlStdQtyErrorSeq           	*/
					 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so a printed null means doParserFile returned null
			// or threw.
			System.out.println(boxList);
		}
	}

	/**
	 * Same inputs as test_expert_1 for a different mapper file; the result is discarded.
	 */
	public static void test_expert_2() {
		String filePath = "C:\\runtime-EclipseApplication\\templete01\\resources\\expert_framework\\BoardMapper.xml";
		String fileRoute = "\\templete01\\resources\\expert_framework\\BoardMapper.xml";
		try {
			doParserFile(
					"20210722000000009507", 	/* 1.  sql_std_qty_chkt_id 			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					fileRoute,					/* 4.  fileRoute					*/
					"126",						/* 5.  projectId					*/
					"50000",					/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"dev1",						/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"1", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"02.001.01",				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"1",						/* 18. sqlStdQtyDivCd				*/
					"", 						/* 19. sqlStdQtySchedulerNo			*/
					"", 						/* 20. filePath						*/
					50,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					 0,							/* 23. sqlStdQtyErrorSeq           	*/
					 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses parser code 02.001.012, which ParserTest expects isAllowedParserCode to reject;
	 * doParserFile never calls that check, so the outcome depends on what getParserInfoMap returns
	 * for the code, and any exception along the way ends in a printed null.
	 */
	public static void test_expert_abnormal_parse_code_1() {
		String filePath = "C:\\runtime-EclipseApplication\\templete01\\resources\\expert_framework\\BoardMapper_one.xml";
		String fileRoute = "\\templete01\\resources\\expert_framework\\BoardMapper_one.xml";
		LinkedList<LinkedList<JSONObject>> boxList = null;
		try {
			boxList = doParserFile(
				"20210722000000009507", 	/* 1.  sql_std_qty_chkt_id 			*/
				1, 							/* 2.  file_seq						*/
				filePath,					/* 3.  in_filePath					*/
				fileRoute,					/* 4.  fileRoute					*/
				"126",						/* 5.  projectId					*/
				"50000",					/* 6.  wrkJobCd						*/
				"OPENPOP",					/* 7.  dbName						*/
				"OPENPOP",					/* 8.  dbUser						*/
				"dev1",						/* 9.  devId						*/
				filePath,					/* 10. absDirNm						*/
				"1", 						/* 11. countCreatePlan				*/
				"1600100018",				/* 12. dbid							*/
				"02.001.012", 				/* 13. parser_code				    */
				0,							/* 14. first_time					*/
				1,							/* 15. file_seq_before				*/
				0, 							/* 16. first_time_before			*/
				false,						/* 17. isLast						*/
				"1",						/* 18. sqlStdQtyDivCd				*/
				"", 						/* 19. sqlStdQtySchedulerNo			*/
				"", 						/* 20. filePath						*/
				50,							/* 21. package_sql_cnt				*/
				1, 							/* 22. fileCnt						*/
				 0,							/* 23. sqlStdQtyErrorSeq           	*/
				 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
				);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(boxList);
		}
	}

	/**
	 * Parser code 01.001.01 with division code "2", an empty scheduler number and an empty
	 * argument 20.
	 */
	public static void test_dbio_1() {
		String filePath = "C:\\runtime-EclipseApplication\\templete01\\resources\\naju_issue_2\\no_dbio_01.xsql";
		String fileRoute = "\\templete01\\resources\\naju_issue_2\\no_dbio_01.xsql";
		LinkedList<LinkedList<JSONObject>> boxList = null;
		try {
			boxList = doParserFile(
					"20210722000000009507", 	/* 1.  sql_std_qty_chkt_id 			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					fileRoute,					/* 4.  fileRoute					*/
					"126",						/* 5.  projectId					*/
					"50000",					/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"dev1",						/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"1", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"01.001.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"2",						/* 18. sqlStdQtyDivCd				*/
					"", 						/* 19. sqlStdQtySchedulerNo			*/
					"", 						/* 20. filePath						*/
					50,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					 0,							/* 23. sqlStdQtyErrorSeq           	*/
					 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(boxList);
		}
	}

	/**
	 * Same arguments as test_dbio_1 for another input file.
	 */
	public static void test_dbio_2() {
		String filePath = "C:\\runtime-EclipseApplication\\templete01\\resources\\SQL_Excel\\for_test_one.xsql";
		String fileRoute = "\\templete01\\resources\\SQL_Excel\\for_test_one.xsql";
		LinkedList<LinkedList<JSONObject>> boxList = null;
		try {
			boxList = doParserFile(
					"20210722000000009507", 	/* 1.  sql_std_qty_chkt_id 			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					fileRoute,					/* 4.  fileRoute					*/
					"126",						/* 5.  projectId					*/
					"50000",					/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"dev1",						/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"1", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"01.001.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"2",						/* 18. sqlStdQtyDivCd				*/
					"", 						/* 19. sqlStdQtySchedulerNo			*/
					"", 						/* 20. filePath						*/
					50,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					 0,							/* 23. sqlStdQtyErrorSeq           	*/
					 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(boxList);
		}
	}

	/**
	 * Parser code 00.000.01 under project 116, with fileRoute relative to the drive root.
	 */
	public static void test_00_000_01() {
		String filePath = "C:\\home\\openpop\\dev_home\\sci\\126\\Demo_sample_create.xml";
		String fileRoute = "\\openpop\\dev_home\\sci\\126\\Demo_sample_create.xml";
		LinkedList<LinkedList<JSONObject>> boxList = null;
		try {
			boxList = doParserFile(
					"20210722000000009507", 	/* 1.  sql_std_qty_chkt_id 			*/
					1, 							/* 2.  file_seq						*/
					filePath,					/* 3.  in_filePath					*/
					fileRoute,					/* 4.  fileRoute					*/
					"116",						/* 5.  projectId					*/
					"50000",					/* 6.  wrkJobCd						*/
					"OPENPOP",					/* 7.  dbName						*/
					"OPENPOP",					/* 8.  dbUser						*/
					"dev1",						/* 9.  devId						*/
					filePath,					/* 10. absDirNm						*/
					"1", 						/* 11. countCreatePlan				*/
					"1600100018",				/* 12. dbid							*/
					"00.000.01", 				/* 13. parser_code					*/
					0,							/* 14. first_time					*/
					1,							/* 15. file_seq_before				*/
					0, 							/* 16. first_time_before			*/
					false,						/* 17. isLast						*/
					"2",						/* 18. sqlStdQtyDivCd				*/
					"", 						/* 19. sqlStdQtySchedulerNo			*/
					"", 						/* 20. filePath						*/
					50,							/* 21. package_sql_cnt				*/
					1, 							/* 22. fileCnt						*/
					 0,							/* 23. sqlStdQtyErrorSeq           	*/
					 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
			);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(boxList);
		}
	}

	/**
	 * Parses every file found under a directory tree one at a time with parser code 02.001.01;
	 * every call reuses the same check id and program sequence 1.
	 */
	public static void test_01_001_01_abnormal() {
		String filePath = "C:\\home\\openpop\\dev_home\\sci\\126\\";
		LinkedList<LinkedList<JSONObject>> boxList = null;
		Collection<File> collection = null;
		Iterator<File> collIter = null;
		String ignoreFileName = "complete.log";
		int fileNum = -1;
		File file = null;
		String in_filePath = "";
		int fileIdx = 0;

		try {

			// Both filters are TrueFileFilter, so files at every depth are listed; listFiles
			// returns files only, not the directories themselves.
			collection = FileUtils.listFiles(new File(filePath), TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);

			// File equality compares paths, so only an entry whose path matches exactly is
			// removed; a file of that name in a subdirectory stays in the collection, and whether
			// anything was removed is only logged.
			boolean removeFlag = collection.remove(new File(filePath + File.separator + ignoreFileName));
			log.debug("allChildrensFiles >> ignoreFile Status:" + removeFlag);
			fileNum = collection.size();
			log.debug("allChildrensFiles >> collection size:" + fileNum);

			collIter = collection.iterator();
			while (collIter.hasNext()) {

				file = collIter.next();
				in_filePath = file.getAbsolutePath();
				// The increment sits inside the message argument, which is built before log.trace
				// checks the level, so fileIdx advances on every pass whether or not trace output
				// is on.
				log.trace("allChildrensFiles >> fileIdx:" + (fileIdx++) + ", fileName:" + file.getName() + ", in_filePath:" + in_filePath);

				// boxList is overwritten on each pass, so only the last file's result is printed;
				// fullFileName and fileRoute both get the file's absolute path, while absDirNm
				// gets the root directory.
				boxList = doParserFile(
						"20210722000000009507", 	/* 1.  sql_std_qty_chkt_id 			*/
						1, 							/* 2.  file_seq						*/
						in_filePath,				/* 3.  in_filePath					*/
						in_filePath,				/* 4.  fileRoute					*/
						"116",						/* 5.  projectId					*/
						"50000",					/* 6.  wrkJobCd						*/
						"OPENPOP",					/* 7.  dbName						*/
						"OPENPOP",					/* 8.  dbUser						*/
						"dev1",						/* 9.  devId						*/
						filePath,					/* 10. absDirNm						*/
						"1", 						/* 11. countCreatePlan				*/
						"1600100018",				/* 12. dbid							*/
						"02.001.01", 				/* 13. parser_code					*/
						0,							/* 14. first_time					*/
						1,							/* 15. file_seq_before				*/
						 0,							/* 16. first_time_before			*/
						false,						/* 17. isLast						*/
						"2",						/* 18. sqlStdQtyDivCd				*/
						"", 						/* 19. sqlStdQtySchedulerNo			*/
						"", 						/* 20. filePath						*/
						50,							/* 21. package_sql_cnt				*/
						1, 							/* 22. fileCnt						*/
						 0,							/* 23. sqlStdQtyErrorSeq           	*/
						 0 							/* 24. sqlStdQtyErrorSeqBefore     	*/
				);
			}
			// Returning from inside try still runs the finally block, so the last result is
			// printed.
			return;

		} catch (Exception e) {
			// An exception thrown while listing or iterating ends the whole run, and the remaining
			// files are not parsed.
			e.printStackTrace();
		} finally {
			System.out.println(boxList);
		}
	}

	/**
	 * The scenario main runs: parser code 02.001.01 on a mapper file, with fileRoute relative to
	 * the project directory rather than the drive.
	 */
	public static void test_02_001_01_no_dbio() {
		String filePath = "C:\\home\\openpop\\dev_home\\sci\\126\\OPENPOP-COLLECT\\resource\\omc\\spop\\dapa\\mapper\\DbUtil.xml";
		String fileRoute = "\\OPENPOP-COLLECT\\resource\\omc\\spop\\dapa\\mapper\\DbUtil.xml";
		LinkedList<LinkedList<JSONObject>> boxList = null;
		try {
			boxList = doParserFile(
					"20210722000000009507", 	//1.  sql_std_qty_chkt_id
					1, 							//2.  program_seq
					filePath,					//3.  filePath
					fileRoute,					//4.  fileRoute
					"116",						//5.  projectId
					"50000",					//6.  wrkjob_cd
					"OPENPOP",					//7.  dbName
					"OPENPOP",					//8.  dbUser
					"dev1",						//9.  developerId
					filePath,					//10. absDirNm
					"1", 						//11. countCreatePlan
					"1600100018",				//12. dbid
					"02.001.01", 				//13. parser_code
					0,							//14.  first_time
					1,							//15.  file_seq_before
					 0,							//16.  first_time_before
					false,						//17.  isLast
					"2",						//18.  sqlStdQtyDivCd
					"", 						//19.  sqlStdQtySchedulerNo
					"", 						//20.  filePath
					50,							//21.  package_sql_cnt
					1, 							//22. fileCnt
					 0,							//23. sqlStdQtyErrorSeq
					 0 							//24. sqlStdQtyErrorSeqBefore
			);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(boxList);
		}
	}

	/**
	 * Parser code 03.002.01 under project 116, with fileRoute relative to the drive root.
	 */
	public static void test_03_002_01() {
		String filePath = "C:\\runtime-EclipseApplication\\templete01\\resources\\LG_DEVON\\for_demo_cto.xml";
		String fileRoute = "\\templete01\\resources\\LG_DEVON\\for_demo_cto.xml";

		LinkedList<LinkedList<JSONObject>> boxList = null;
		try {
			boxList = doParserFile(
					"20210722000000009507",// 1.  sql_std_qty_chkt_id 
					1, 							// 2.  file_seq
					filePath,					// 3.  in_filePath
					fileRoute,					// 4.  fileRoute
					"116",						// 5.  projectId
					"50000",					// 6.  wrkJobCd
					"OPENPOP",					// 7.  dbName
					"OPENPOP",					// 8.  dbUser
					"dev1",						// 9.  devId
					filePath,					// 10. absDirNm
					"1",						// 11. countCreatePlan
					"1600100018",// 12. dbid
					"03.002.01",// 13. parser_code
					0,							// 14.  first_time
					1,							// 15.  file_seq_before
					 0,							// 16.  first_time_before
					false,						// 17.  isLast
					"2",						// 18.  sqlStdQtyDivCd
					"", 						// 19.  sqlStdQtySchedulerNo
					"", 						// 20.  filePath
					50,// 21.  package_sql_cnt
					1, // 22. fileCnt
					 0,							// 23. sqlStdQtyErrorSeq
					 0	// 24. sqlStdQtyErrorSeqBefore
			);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(boxList);
		}
	}

	/**
	 * These getters return fixed key names so callers share one spelling; doParserFile reads only
	 * the CLASS_NAME key from the parser info map, not these.
	 */
	public static String getKeyMethodName() {
		return "METHOD_NAME"; 
	}
	public static String getKeyFtpFileExtension() {
		return "FTP_FILE_EXTENSION"; 
	}
	public static String getKeyFileExtension() {
		return "FILE_EXTENSION"; 
	}
	/**
	 * Pure delegation; ParserTest expects true for 02.001.01 and false for both 02.001.012 and
	 * null, so a null code must return false rather than throw.
	 */
	public static boolean isAllowedParserCode(String parser_code) {
		return BaseParser.isAllowedParserCode(parser_code);
	}
	/**
	 * Declared after the methods that use it, but static initialization finishes before any static
	 * method of the class runs, so log is set before first use.
	 */
	private static final Logger log = LoggerFactory.getLogger(Parser.class);
	/**
	 * doParserFile relies on the returned map holding the fully qualified implementation class
	 * name under CLASS_NAME.
	 */
	public static LinkedHashMap<String, String> getParserInfoMap(String parserCode) {
		return BaseParser.getParserInfoMap(parserCode);
	}
	
	/**
	 * Passes every argument through unchanged, including the same work-job map instance;
	 * doParserFile, by contrast, hands its parser a copy of that map.
	 */
	public static Map<String, String> pullDBIOBatchExec(String sql_std_qty_div_cd, String parserCode,
 			String program_source_desc, HashMap<String, String> wrkJobCdMap) {
		return BaseParser.pullDBIOBatchExec(sql_std_qty_div_cd, parserCode, program_source_desc, wrkJobCdMap);
	}
	
	/**
	 * Same pass-through as pullDBIOBatchExec, routed to BaseParser's DevOn variant.
	 */
	public static Map<String, String> pullDBIODevon(String sql_std_qty_div_cd, String parserCode,
 			String program_source_desc, HashMap<String, String> wrkJobCdMap) {
		return BaseParser.pullDBIODevon(sql_std_qty_div_cd, parserCode, program_source_desc, wrkJobCdMap);
	}
	
	/** 
	 * Bind Variables 정제 처리 (BaseParser 위임)
	 * 
	 * @param sqlFullText
	 * @param parserCode
	 * @return
	 */
	public static String replaceBindVariables(String sqlFullText, String parserCode) {
		return BaseParser.replaceBindVariables(sqlFullText, parserCode);
	}

	/* wrkJobCdMap 없이 호출 (null 전달) */
	public static LinkedList<LinkedList<JSONObject>> doParserFile(
			 String maxSqlStdQtyChktId			/* 1. maxSqlStdQtyChktId			*/
			,int sqlStdQtyProgramSeq			/* 2. sqlStdQtyProgramSeq			*/
			,String fullFileName 				/* 3. fullFileName					*/
			,String fileRoute 					/* 4. fileRoute						*/
			,String projectId 					/* 5. projectId						*/
			,String wrkjob_div_cd 				/* 6. wrkjob_div_cd					*/
			,String dbName 						/* 7. dbName						*/
			,String dbUser 						/* 8. dbUser						*/
			,String dev_id 						/* 9. dev_id						*/
			,String absDirNm 					/* 10. absDirNm						*/
			,String countCreatePlan 			/* 11. countCreatePlan				*/
			,String dbid 						/* 12. dbid							*/
			,String parserCode 					/* 13. parserCode					*/
			,int first_time 					/* 14. first_time					*/
			,int sqlStdQtyProgramSeqBefore 		/* 15. sqlStdQtyProgramSeqBefore	*/
			,int first_time_before 				/* 16. first_time_before			*/
			,boolean isLast 					/* 17. isLast						*/
			,String sql_std_qty_div_cd 			/* 18. sql_std_qty_div_cd			*/
			,String sql_std_qty_scheduler_no	/* 19. sql_std_qty_scheduler_no		*/
			,String filePath 					/* 20. filePath						*/
			,int package_sql_cnt 				/* 21. package_sql_cnt				*/
			,int fileCnt 						/* 22. fileCnt						*/
			,int sqlStdQtyErrorSeq 				/* 23. sqlStdQtyErrorSeq			*/
			,int sqlStdQtyErrorSeqBefore 		/* 24. sqlStdQtyErrorSeqBefore		*/
			) throws Exception {
		// Inserts null as the 22nd argument, between packageSqlCnt and fileCnt, so position 22
		// means fileCnt here but the work-job map in the 25-argument form; fileCnt and the two
		// error sequences each move up one place there.
		return doParserFile(maxSqlStdQtyChktId, sqlStdQtyProgramSeq, fullFileName, fileRoute, projectId, wrkjob_div_cd,
				dbName, dbUser, dev_id, absDirNm, countCreatePlan, dbid, parserCode, first_time,
				sqlStdQtyProgramSeqBefore, first_time_before, isLast, sql_std_qty_div_cd, sql_std_qty_scheduler_no,
				filePath, package_sql_cnt, null, fileCnt, sqlStdQtyErrorSeq, sqlStdQtyErrorSeqBefore);
	}

	/**
	 * Resolves an implementation class from parserCode, calls its doParser reflectively with all
	 * 25 arguments in the same order, and returns that call's result as the nested list; any
	 * Exception is logged and turned into a null return. For example, a CLASS_NAME containing
	 * BaseDevOn makes a new BaseDevOn receive the call.
	 */
	public static LinkedList<LinkedList<JSONObject>> doParserFile(
			 String maxSqlStdQtyChktId		/* 1. maxSqlStdQtyChktId			*/
			,int sqlStdQtyProgramSeq		/* 2. sqlStdQtyProgramSeq			*/
			,String fullFileName 			/* 3. fullFileName					*/
			,String fileRoute 				/* 4. fileRoute						*/
			,String projectId 				/* 5. projectId						*/
			,String wrkjobDivCd 			/* 6. wrkjobDivCd					*/
			,String dbName 					/* 7. dbName						*/
			,String dbUser 					/* 8. dbUser						*/
			,String devId 					/* 9. devId							*/
			,String absDirNm 				/* 10. absDirNm						*/
			,String countCreatePlan 		/* 11. countCreatePlan				*/
			,String dbid 					/* 12. dbid							*/
			,String parserCode 				/* 13. parserCode					*/
			,int firstTime 					/* 14. firstTime					*/
			,int sqlStdQtyProgramSeqBefore 	/* 15. sqlStdQtyProgramSeqBefore	*/
			,int firstTimeBefore 			/* 16. firstTimeBefore				*/ 
			,boolean isLast 				/* 17. isLast						*/     
			,String sqlStdQtyDivCd 			/* 18. sqlStdQtyDivCd				*/     
			,String sqlStdQtySchedulerNo	/* 19. sqlStdQtySchedulerNo			*/     
			,String filePath 				/* 20. filePath						*/     
			,int packageSqlCnt 				/* 21. packageSqlCnt				*/     
			,HashMap<String, String> wrkJobCdMap /* 22. wrkJobCdMap				*/     
			,int fileCnt 					/* 23. fileCnt						*/     
			,int sqlStdQtyErrorSeq 			/* 24. sqlStdQtyErrorSeq			*/    
			,int sqlStdQtyErrorSeqBefore 	/* 25. sqlStdQtyErrorSeqBefore		*/    
			) throws Exception {
		
		// Stays null unless the invoke and the cast both complete, and that null is what every
		// failure path returns.
		LinkedList<LinkedList<JSONObject>> boxList = null;
		LinkedHashMap<String, String> parserInfoMap = null;
		String clsName = null;
		Class<?> cls = null;
		Class[] partypes = null;
		Method meth = null;
		BaseMyBatis baseMyBatis = null;
		BaseDevOn baseDevOn = null;
		Object[] arglist = null;
		Object retobj = null;
		
		try {
			
			// Parser Code 별 구현 클래스를 조회하여 doParser 를 리플렉션으로 호출
			parserInfoMap = getParserInfoMap(parserCode);
			// If the lookup returns null, or the CLASS_NAME entry is missing, the get call or
			// Class.forName(null) throws NullPointerException, which the catch turns into a null
			// result.
			clsName = parserInfoMap.get("CLASS_NAME");
			// forName needs the fully qualified name and loads and initializes the class.
			cls = Class.forName(clsName);
			// The types must match doParser's declared parameters exactly and in order: index 21
			// is HashMap, not Map, and the numeric slots are primitive int.class. Any mismatch
			// makes getDeclaredMethod throw NoSuchMethodException.
			partypes = new Class[25];
			partypes[0] = String.class;
			partypes[1] = int.class;
			partypes[2] = String.class;
			partypes[3] = String.class;
			partypes[4] = String.class;
			partypes[5] = String.class;
			partypes[6] = String.class;
			partypes[7] = String.class;
			partypes[8] = String.class;
			partypes[9] = String.class;
			partypes[10] = String.class;
			partypes[11] = String.class;
			partypes[12] = String.class;
			partypes[13] = int.class;
			partypes[14] = int.class;
			partypes[15] = int.class;
			partypes[16] = boolean.class;
			partypes[17] = String.class;
			partypes[18] = String.class;
			partypes[19] = String.class;
			partypes[20] = int.class;
			partypes[21] = HashMap.class;
			partypes[22] = int.class;
			partypes[23] = int.class;
			partypes[24] = int.class;			
			// getDeclaredMethod searches only methods declared on cls itself, not inherited ones;
			// it also finds non-public methods, but invoking one of those without setAccessible
			// throws IllegalAccessException.
			meth = cls.getDeclaredMethod("doParser", partypes);

			// The order mirrors partypes; int and boolean values are autoboxed here and unboxed
			// again by invoke.
			arglist = new Object[25];
			// new String(...) throws NullPointerException on null, so any null String parameter
			// ends in a logged error and a null result.
			arglist[0] = new String(maxSqlStdQtyChktId);
			arglist[1] = sqlStdQtyProgramSeq;
			arglist[2] = new String(fullFileName);
			arglist[3] = new String(fileRoute);
			arglist[4] = new String(projectId);
			arglist[5] = new String(wrkjobDivCd);
			arglist[6] = new String(dbName);
			arglist[7] = new String(dbUser);
			arglist[8] = new String(devId);
			arglist[9] = new String(absDirNm);
			arglist[10] = new String(countCreatePlan);
			arglist[11] = new String(dbid);
			arglist[12] = new String(parserCode);
			arglist[13] = firstTime;
			arglist[14] = sqlStdQtyProgramSeqBefore;
			arglist[15] = firstTimeBefore;
			arglist[16] = isLast;
			arglist[17] = new String(sqlStdQtyDivCd);
			arglist[18] = new String(sqlStdQtySchedulerNo);
			arglist[19] = new String(filePath);
			arglist[20] = packageSqlCnt;
			// Null is passed through as is, because HashMap's copy constructor throws on a null
			// map.
			if(wrkJobCdMap == null) {
				arglist[21] = null;
			} else {
				// A shallow copy, so the implementation can add or remove entries without changing
				// the caller's map; the immutable String keys and values are shared.
				arglist[21] = new HashMap<>(wrkJobCdMap);
			}
			
			arglist[22] = fileCnt;
			arglist[23] = sqlStdQtyErrorSeq;
			arglist[24] = sqlStdQtyErrorSeqBefore;
			
			// The instance is chosen by a substring of the class name, not built from cls, and
			// invoke requires the target to be an instance of the class that declares meth;
			// otherwise it throws IllegalArgumentException, which is caught below. A name matching
			// neither branch leaves retobj null, so the method returns null without logging
			// anything.
			if (clsName.contains("BaseMyBatis")) {		/* MyBatis */
				baseMyBatis = new BaseMyBatis();
				retobj = meth.invoke(baseMyBatis, arglist);
			} else if (clsName.contains("BaseDevOn")) {	/* DevOn */
				baseDevOn = new BaseDevOn();
				retobj = meth.invoke(baseDevOn, arglist);
			}

			// Only the raw LinkedList type is checked, so a non-list return throws
			// ClassCastException here and is caught; element types are erased, so a wrong element
			// type surfaces only later at the caller.
			boxList = (LinkedList<LinkedList<JSONObject>>) retobj;

		} catch (Exception e) {
			// An exception thrown inside the invoked parser arrives wrapped in
			// InvocationTargetException; passing e as the last argument makes SLF4J print the full
			// stack trace including that cause.
			log.error("DoParser.replaceBindVariables parserCode > {} :", parserCode, e);
		}

		// Null after any caught failure; otherwise whatever doParser returned, which may itself be
		// null.
		return boxList;

	}

}
