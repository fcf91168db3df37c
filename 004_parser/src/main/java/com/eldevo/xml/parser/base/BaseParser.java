package com.eldevo.xml.parser.base;

import com.braveno.ci.std.OPlugin;
import com.eldevo.xml.parser.resource.ParseCode;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 구문정보를 파일에서 읽어들여 파싱 하게 되는 최상위 클래스
 *
 * :: 모듈 명세 ::
 * ■ 파서코드별 파서정보를 메모리에 보관한다.
 * 
 * package        : com.eldevo.xml.parser.base
 * file_name      : BaseParser.java
 * <pre>
 * ///// 간단한 사용방법 ////////////////////////////// 
 * </pre>
 * <pre>
 *     1. getParserInfoMap :: 파서코드에 해당하는 파서정보가 담긴 map 리턴
 * </pre>
 * <pre>
 *     2. pullDBIOBatchExec / pullDBIODevon :: OPlugin 으로부터 식별정보를 얻어서 Map 으로 리턴
 * </pre>
 * <pre>
 *     3. replaceBindVariables :: 입력된 sql 원문(sqlFullText)에서 BIND_VARIABLE 치환
 * </pre>
 * <pre>
 *     4. isAllowedParserCode :: 입력된 파서코드가 검사 대상 SQL이면 True 아니면 False
 * </pre>
 */
public abstract class BaseParser {

	static final Logger log = LoggerFactory.getLogger(BaseParser.class);
	
	/**
	 * These names match the keys stored in each parserCodeMap entry; KEY_METHOD_NAME selects the
	 * reflected method.
	 */
	public final static String KEY_METHOD_NAME="METHOD_NAME";
	public final static String KEY_FTP_FILE_EXTENSION="FTP_FILE_EXTENSION";
	public final static String KEY_FILE_EXTENSION="FILE_EXTENSION";
	public final static String KEY_DYNAMIC_SQL_YN="DYNAMIC_SQL_YN";
	public final static String KEY_ROOT_TAG_NAME="ROOT_TAG_NAME";

	/**
	 * These are compared with Integer.parseInt of sql_std_qty_div_cd, so callers pass "1", "2" or
	 * "4".
	 */
	protected final static int KEY_SQL_STD_QTY_DIV_CD_SELF = 1 ;
	protected final static int KEY_SQL_STD_QTY_DIV_CD_BATCH_FORM = 2 ;
	protected final static int KEY_SQL_STD_QTY_DIV_CD_BATCH_EXEC = 4 ;

	/**
	 * List.contains is case-sensitive, so names checked against these lists must be upper case.
	 */
	protected static List<String> allowedMybatisStyleNodeNames = new ArrayList<String>() {
		/**
		 * allowedMybatisStyleNodeNames
		 */
		protected static final long serialVersionUID = -57574221501808584L;

		{
		    add("SELECT");
		    add("ALTER");
		    add("UPDATE");
		    add("INSERT");
		    add("DELETE");
		    add("SQL");
		    add("MERGE");
		    add("TRUNCATE");
		    add("OTHERS");
		  }
	};	
	
	protected static List<String> allowedDevOnStyleNodeNames = new ArrayList<String>() {
		/**
		 * devOnStyleNodeNames
		 */
		private static final long serialVersionUID = -1766346009496072414L;

		{
		    add("STATEMENT");
		}
	};	
	
	/**
	 * Insertion order is kept. getParserInfoMap hands out these same inner map instances, so a
	 * caller that modifies one changes it for every later lookup.
	 */
	protected static LinkedHashMap<String, LinkedHashMap<String, String>> parserCodeMap = new LinkedHashMap<String, LinkedHashMap<String, String>>()
	{
		/**
		 * parserCodeMap
		 */
		protected static final long serialVersionUID = 4819209442913349148L;

		{
			put("00.000.01", new LinkedHashMap<String, String>() { // 00 = Mybatis, 01 = 동적SQL
				/**
				 * 동적 SQL (치환방식 MyBatis)
				 */
				protected static final long serialVersionUID = -3640473277897016094L;

				{
					put("CLASS_NAME", "com.eldevo.xml.parser.cls.BaseMyBatis");
					put("METHOD_NAME", "replaceBindVariablesInMyBatis");
					// FTP_FILE_EXTENSION is a regular expression with the dot escaped, while
					// FILE_EXTENSION is a plain suffix.
					put("FTP_FILE_EXTENSION", ".*\\.xml");
					put("FILE_EXTENSION", ".xml");
					put("DYNAMIC_SQL_YN", "Y"); 
					put("WRK_JOB_DIV_CD","Y");
					put("ROOT_TAG_NAME","mapper");
				}
			});
			put("01.001.00", new LinkedHashMap<String, String>() { // 01 = 단순sql 실행, 00 = 일반배치
				/**
				 * 일반 SQL (실행배치)
				 */
				protected static final long serialVersionUID = -7024924232184896797L;

				{
					put("CLASS_NAME", "com.eldevo.xml.parser.cls.BaseMyBatis");
					put("METHOD_NAME", "replaceBindVariablesInPureSql");
					put("FTP_FILE_EXTENSION", ".*\\.xsql");
					put("FILE_EXTENSION", ".xsql");
					put("DYNAMIC_SQL_YN", "N"); 
					put("WRK_JOB_DIV_CD","N");
					put("ROOT_TAG_NAME","sqlMap");
				}
			});
			put("01.001.01", new LinkedHashMap<String, String>() { // 01 = 단순sql 실행, 01 = Az배치
				/**
				 * 일반 SQL (Az배치)
				 */
				protected static final long serialVersionUID = 4441209974666394055L;

				{
					put("CLASS_NAME", "com.eldevo.xml.parser.cls.BaseMyBatis");
					put("METHOD_NAME", "replaceBindVariablesInPureSql");
					put("FTP_FILE_EXTENSION", ".*\\.xsql");
					put("FILE_EXTENSION", ".xsql");
					put("DYNAMIC_SQL_YN", "N"); 
					put("WRK_JOB_DIV_CD","N");
					put("ROOT_TAG_NAME","sqlMap");
				}
			});
			put("02.000.00", new LinkedHashMap<String, String>() { // 02 = Ibatis, 00 = 동적SQL
				/**
				 * 동적 SQL (치환방식 IBatis)
				 */
				protected static final long serialVersionUID = 4024297768053038854L;

				{
					put("CLASS_NAME", "com.eldevo.xml.parser.cls.BaseMyBatis");
					put("METHOD_NAME", "replaceBindVariablesInMyBatis2");
					put("FTP_FILE_EXTENSION", ".*\\.xml");
					put("FILE_EXTENSION", ".xml");
					put("DYNAMIC_SQL_YN", "Y"); 
					put("WRK_JOB_DIV_CD","N");
					put("ROOT_TAG_NAME","mapper");
				}
			});
			put("02.001.00", new LinkedHashMap<String, String>() { // 02 = Ibatis, 01 = 단순sql 실행, 00 = 일반배치
				/**
				 * 일반 SQL (실행배치 IBatis)
				 */
				protected static final long serialVersionUID = 4250781936320504074L;

				{
					put("CLASS_NAME", "com.eldevo.xml.parser.cls.BaseMyBatis");
					put("METHOD_NAME", "replaceBindVariablesInMyBatis");
					put("FTP_FILE_EXTENSION", ".*\\.xml");
					put("FILE_EXTENSION", ".xml");
					put("DYNAMIC_SQL_YN", "Y"); 
					put("WRK_JOB_DIV_CD","N");
					put("ROOT_TAG_NAME","mapper");
				}
			});
			put("02.001.01", new LinkedHashMap<String, String>() { // 02 = Ibatis, 01 = 단순sql 실행,01 = Az배치
				/**
				 * 일반 SQL (Az배치 IBatis)
				 */
				protected static final long serialVersionUID = 5296669164023639120L;

				{
					put("CLASS_NAME", "com.eldevo.xml.parser.cls.BaseMyBatis");
					put("METHOD_NAME", "replaceBindVariablesInMyBatis");
					put("FTP_FILE_EXTENSION", ".*\\.xml");
					put("FILE_EXTENSION", ".xml");
					put("DYNAMIC_SQL_YN", "N"); 
					put("WRK_JOB_DIV_CD","N");
					put("ROOT_TAG_NAME","mapper");
				}
			});
			put("03.002.01", new LinkedHashMap<String, String>() { // 일반 DevOn SQL 이면서 CLASS_NAME이 BaseDevOn
				/**
				 * 일반 SQL (실행배치) 단,CLASS_NAME은 BaseDevOn
				 */
				protected static final long serialVersionUID = -527332535068544430L;

				{
					put("CLASS_NAME", "com.eldevo.xml.parser.cls.BaseDevOn");
					put("METHOD_NAME", "replaceBindVariablesInMyBatis");
					put("FTP_FILE_EXTENSION", ".*\\.xml");
					put("FILE_EXTENSION", ".xml");
					put("DYNAMIC_SQL_YN", "N"); 
					put("WRK_JOB_DIV_CD","Y");
					put("ROOT_TAG_NAME","statements");
				}
			});
		}
	};


	/**
	 * 허용하는 파서코드인지 체크한다.
	 * @param parserCode
	 * @return boolean 허용하는 파서코드이면 true, 아니면 false
	 */
	public static boolean isAllowedParserCode(String parserCode) {
		// A null or unregistered code gives false.
		return parserCodeMap.containsKey(parserCode);
	}

	/**
	 * parser정보가 담긴 map를 파서코드를 기준으로 하여 반환한다.
	 * Value = 파서정보Map
	 *   a.미리 정해진 PARSER_CODE 정보를 가져온다. 
	 * 
	 * @param parserCode
	 * @return LinkedHashMap<String, String> PARSER_CODE에 해당하는 PARSER정보가 담겨진 Map
	 */
	public static LinkedHashMap<String, String> getParserInfoMap(String parserCode) {
		return parserCodeMap.get(parserCode);
	}

	/**
	 * DocumentBuilderFactory 를 생성하여 사용가능하게 한다.
	 * @return DocumentBuilderFactory
	 */
	protected static DocumentBuilderFactory initDocumentBuilderFactory() {
		DocumentBuilderFactory documentBuilderFactory = null;
		String targetFeature = "";

		try {
			documentBuilderFactory = DocumentBuilderFactory.newInstance();

			targetFeature = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
			// The features are set in order. If one is rejected, the rest and setValidating are
			// skipped, but the factory is still returned. Null comes back only when newInstance
			// itself fails.
			documentBuilderFactory.setFeature(targetFeature, false);
			// 외부 엔티티는 해석하지 않는다
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			documentBuilderFactory.setValidating(false);
		} catch (Exception e) {
			log.error("Error Trace :", e);
		}
		return documentBuilderFactory;
	}

	protected static DocumentBuilder initDocumentBuilder(DocumentBuilderFactory documentBuilderFactory) {
		DocumentBuilder documentBuilder = null;
		try {
			// An unsupported feature throws here, before newDocumentBuilder, so the method returns
			// null.
			log.trace( documentBuilderFactory.getFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd")+"");
			log.trace( documentBuilderFactory.getFeature("http://xml.org/sax/features/namespaces")+"");

			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch (Exception e) {
			log.error("Error Trace :", e);
		}
		return documentBuilder;
	}
	
	/**
	 * 우선 입력된 sql 원문(sqlFullText)에서 Bind Variable을 치환한다.
	 * @param sqlFullText
	 * @param parserCode 파서 코드
	 * @return BIND-VARIABLE값이 치환된 sqlFullText
	 */
	public static String replaceBindVariables(String sqlFullText, String parserCode) {
		// An unregistered parser code yields null, so the text comes back unreplaced.
		LinkedHashMap<String, String> parserInfoMap = BaseParser.getParserInfoMap(parserCode);
		return replaceBindVariables(sqlFullText, parserInfoMap);
	}

	/**
	 * 우선 입력된 sql 원문(sqlFullText)에서 Bind Variable을 치환한다.
	 * 파서정보의 METHOD_NAME 에 해당하는 ParseCode 메서드를 reflection 으로 호출한다.
	 * @param sqlFullText
	 * @param parserInfoMap 파서 정보
	 * @return BIND-VARIABLE값이 치환된 sqlFullText
	 */
	protected static String replaceBindVariables(String sqlFullText, LinkedHashMap<String, String> parserInfoMap) throws IndexOutOfBoundsException 
	{
		Class<?> cls = null;
		Class[] partypes = null;
		Method meth = null;
		ParseCode methobj = null;
		Object[] arglist = null;
		Object retobj = null;
		
		try {
			
			cls = ParseCode.class;
			partypes = new Class[1];
			partypes[0] = String.class;
			// The ParseCode method is picked by the parser's METHOD_NAME and must take exactly one
			// String. An unknown parser code gives a null map and throws here. Any failure,
			// including a non-String result, leaves sqlFullText as it was.
			meth = cls.getMethod(parserInfoMap.get(KEY_METHOD_NAME), partypes);
			methobj = new ParseCode();
			arglist = new Object[1];
			arglist[0] = new String(sqlFullText);
			retobj = meth.invoke(methobj, arglist);
			sqlFullText = (String) retobj;
		
		} catch (Exception e) {
			log.error ("DoParser.replaceBindVariables sql > {} :", sqlFullText, e);
		}
		
		return sqlFullText;

	}


	/**
	 * sqlFullText로부터 PROGRAM_DESCRIPTION 값을 추출한다.
	 * @param sqlFullText SQL 원문
	 * @return PROGRAM_DESC 프로그램 설명 
	 * @throws Exception 
	 */
	protected static String parseProgramDesc_out(String sqlFullText) throws Exception {
		int beginIndex = -1;
		int endIndex = -1;
		String programDesc = "";

		try {
			sqlFullText = sqlFullText.trim();
			beginIndex = sqlFullText.indexOf("/*");
			log.debug("DoParser.parseProgramDesc_out >> "
						+ "sqlFullText"
						+ "[" +sqlFullText
						+ "]"
						+ "\nbeginIndex"
						+ "[" +beginIndex
						+"}");
			if (beginIndex == 0 || beginIndex == 1) {

				endIndex = sqlFullText.indexOf("*/", beginIndex+1);
				programDesc = sqlFullText.substring(beginIndex+2, endIndex).trim();
			}
			log.debug("DoParser.parseProgramDesc_out >> "
					+ "programDesc"
					+ "[" +programDesc
					+ "]"
					);
		} catch (Exception e) {
			log.error("DoParser.parseProgramDesc_out Exception :", e);
		}
		return programDesc;
	}



	
	/**
	 * id 값을 가져온다.
	 * 
	 * @param parser_code 파서 코드
	 * @param psd 프로그램 소스 설명 (SQL)
	 * @return 식별정보 Map
	 */

	protected static Map<String, String> getIdMap(String parser_code, String psd) {
		Map<String, String> idMap = new HashMap<String, String>();

		int startIdIdx = 0;
		int endIdIdx = 0;
		String idStartCode = "/*";
		String idEndCode = "*/";
		String sqlHint = "";

		try {
			log.debug("getIdMap >> psd[" + psd + "]");
			psd = psd.trim();
			startIdIdx = psd.indexOf(idStartCode);
			if (startIdIdx == 0) {
				endIdIdx = psd.indexOf(idEndCode,startIdIdx);
				sqlHint = psd.substring(startIdIdx, endIdIdx+idEndCode.length());

				log.debug("getIdMap >> parser_code[" + parser_code + "] sqlHint[" + sqlHint + "]");
				idMap = OPlugin.getIdentify(parser_code, sqlHint);

				if ( idMap == null ) {
					log.error("getIdMap is null. The identifier information for this SQL does not match the parser code." 
							+ "parser_code[" + parser_code + "]");
					throw new Exception("getIdMap is null. The identifier information for this SQL does not match the parser code." 
							+ "parser_code[" + parser_code + "]");
				}
			}
			// Reached both when no leading comment exists and when the plugin returns an empty
			// map. Callers always get these five keys, as empty strings.
			if (idMap.size() == 0) {    // NonParse return ---------------

				log.debug("getIdMap >> XPlugin return Zero .....................");

				idMap.put("dbio", "");
				idMap.put("program_desc", "");
				idMap.put("developer_nm", "");
				idMap.put("developer_id", "");
				idMap.put("wrkjob_cd", "");
			}
		} catch (Exception e) {
			log.error("getIdMap Exception :", e);
		} finally {
			log.debug("getIdMap >> idMap :\n" +idMap.toString());
		}
		return idMap;
	}

	/**
	 * devOn용 id 값을 가져온다.
	 * 
	 * @param parser_code 파서 코드
	 * @param psd 프로그램 소스 설명 (SQL)
	 * @return 식별정보 Map
	 */
	protected static Map<String, String> getIdMapDevon(String parser_code, String psd) {
		Map<String, String> idMap = new HashMap<String, String>();

		int startIdIdx = 0;
		int endIdIdx = 0;
		String idStartCode = "/*";
		String idEndCode = "*/";
		String sqlHint = "";

		try {
			log.debug("getIdMapDevon >> psd[" + psd + "]");
			psd = psd.trim();
			startIdIdx = psd.indexOf(idStartCode);
			// This is the opposite of getIdMap: a comment at position 0 is never looked up here.
			if (startIdIdx > 0) {    // 주석이 맨 앞이 아닌 위치에 있을 때만 식별정보를 조회
				endIdIdx = psd.indexOf(idEndCode,startIdIdx);
				sqlHint = psd.substring(startIdIdx, endIdIdx+idEndCode.length());

				log.debug("getIdMapDevon >> parser_code[" + parser_code + "] sqlHint[" + sqlHint + "]");
				idMap = OPlugin.getIdentify(parser_code, sqlHint);

				if ( idMap == null ) {
					log.error("getIdMapDevon >> idMap is null. The identifier information for this SQL does not match the parser code."); 
					throw new Exception("idMap is null. The identifier information for this SQL does not match the parser code.");
				}
			}
			// The default keys differ from getIdMap: program_nm replaces program_desc and
			// developer_nm.
			if (idMap.size() == 0) {    // NonParse return ---------------
				log.debug("getIdMapDevon >> XPlugin return Zero .....................");
				idMap.put("dbio", "");
				idMap.put("developer_id", "");
				idMap.put("wrkjob_cd", "");
				idMap.put("program_nm", "");
			}
		} catch (Exception e) {
			log.error("getIdMapDevon Exception :", e);
		} finally {
			log.debug("getIdMapDevon >> idMap.size[" + idMap.size() + "]"
					 + " dbio[" + idMap.get("dbio") + "]"
					 + " developer_id[" + idMap.get("developer_id") + "]"
					 + " wrkjob_cd[" + idMap.get("wrkjob_cd") + "]"
					 + " program_nm[" + idMap.get("program_nm") + "]"
					);	
		}
		return idMap;
	}
	
	
	/**
	 * DBIO 식별정보를 가져온다.
	 * 
	 * @param sql_std_qty_div_cd - 표준 품질 구분 코드 (1 : 자율진단, 2: 배치진단)
	 * @param parserCode - 파서코드
	 * @param program_source_desc - 프로그램 소스 설명 (SQL)
	 * @param wrkJobCdMap - 업무코드 치환 Map
	 * @return 식별정보 Map
	 */
	public static Map<String, String> pullDBIOBatchExec(String sql_std_qty_div_cd, String parserCode, String program_source_desc, HashMap<String, String> wrkJobCdMap) {
		Map<String, String> idMap = new HashMap<String, String>();
		String WRKJOB_CD = "wrkjob_cd";
		String wrkjob_cd = "";
		

		try {

			idMap = BaseParser.getIdMap(parserCode, program_source_desc);
			// Appending "" turns a missing wrkjob_cd into the text "null", which is then looked up
			// in wrkJobCdMap like any other code.
			wrkjob_cd = idMap.get(WRKJOB_CD) + "";

			if(wrkJobCdMap != null) {
				if(wrkjob_cd.length() > 0) {
					// A code is replaced only when wrkJobCdMap has it. Otherwise the plugin's
					// value stays.
					if(wrkJobCdMap.containsKey(wrkjob_cd)) {
						wrkjob_cd = wrkJobCdMap.get(wrkjob_cd);
						idMap.put(WRKJOB_CD, wrkjob_cd);
					}
				}
			}

			log.debug("pullDBIOBatchExec >> idMap[" + idMap + "]");
		} catch (Exception e) {
			log.error("Error Trace :", e);
		}

		return idMap;
	}
	
	/**
	 * devOn용 DBIO 식별정보를 가져온다.
	 * 
	 * @param sql_std_qty_div_cd - 표준 품질 구분 코드 (1 : 자율진단, 2: 배치진단)
	 * @param parserCode - 파서코드
	 * @param program_source_desc - 프로그램 소스 설명 (SQL)
	 * @param wrkJobCdMap - 업무코드 치환 Map
	 * @return 식별정보 Map
	 */
	public static Map<String, String> pullDBIODevon(String sql_std_qty_div_cd, String parserCode, String program_source_desc, HashMap<String, String> wrkJobCdMap) {
		Map<String, String> idMap = new HashMap<String, String>();

		try {
			idMap = BaseParser.getIdMapDevon(parserCode, program_source_desc);

			log.debug("pullDBIODevon >> idMap[" + idMap + "]");
		} catch (Exception e) {
			log.error("Error Trace :", e);
		}

		return idMap;
	}

	/**
	 * 규격별 hash값을 구한다.
	 * 1. 4000자 미만 : 본문 전체에 대하여 계산
	 * 2. 4000자~8000자 미만 : 앞 2000자, 뒤 2000자로 계산
	 * 3. 8000자 이상 : 앞 1500자, 4000~5000번째 1000자, 뒤 1500자로 계산
	 * @param sql
	 * @return MD5 hash 값
	 * @throws Exception 
	 */
	protected static String getHash(String sql) throws Exception {
		
		String hashsrc = "";
		
		// The length is read before the try, so a null sql throws to the caller. Failures inside
		// the try return the empty string.
		int sqlLen = sql.length();
		String md5 = "";
		try {
			// Only sampled windows feed the hash, so SQL texts that differ only outside them get
			// the same hash. At length 5000, characters 0-1999 and 3000-4999 are used. At length
			// 10000, characters 0-1499, 4000-4999 and 8500-9999 are used. At length 4000 the two
			// halves cover the whole text.
			if (sqlLen < 4000 ) {
				hashsrc = sql;				
			}else if (sqlLen>=4000 && sqlLen< 8000){
				hashsrc = sql.substring(0, 2000) + sql.substring(sqlLen-2000);
			}else { //more than 8000
				hashsrc = sql.substring(0, 1500) + sql.substring(4000,5000) + sql.substring(sqlLen-1500);
			}
			
			
			md5 = getMD5(hashsrc);
			
		} catch (Exception e) {
			log.error("Parser.getHash Exception :", e);
		}

		return md5;
	}
	
	
	/**
	 * 입력된 문자열의 MD5 Hash 값을 리턴한다.
	 * 
	 * @param str - MD5 Hash 값을 구하고자 하는 문자열  
	 * @return String - 문자열의 MD5 Hash 값
	 * @throws Exception 
	 */
	protected static String getMD5(String str) throws Exception {

		String MD5 = "";

		StringBuffer sb = new StringBuffer();

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII SQL can hash differently on
			// hosts with different defaults.
			md.update(str.getBytes());
			byte byteData[] = md.digest();

			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 and dropping the first hex digit zero-pads each byte to two digits.
				// Byte 0x0a becomes "10a", then "0a". The result is 32 lowercase hex characters.
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}

			MD5 = sb.toString();
			
		} catch (NoSuchAlgorithmException e) {
			log.error("Parser.getMD5 NoSuchAlgorithmException :", e);
			// Here failure gives null, while getHash gives the empty string.
			MD5 = null;
		} catch (Exception e) {
			log.error("Parser.getMD5 Exception :", e);
			MD5 = null;
		}
		
		return MD5;

	}
	
	/**
	 * Submit Object 생성한다.
	 * @param sql_std_qty_chkt_id
	 * @param sql_std_qty_program_seq - SQL번호
	 * @param project_id - 프로젝트 ID
	 * @param wrkjob_cd - 작업 코드
	 * @param program_nm - 프로그램 명
	 * @param program_desc - 프로그램 설명
	 * @param dbio - DBIO (DB명+user이름+IO)
	 * @param fileRoute - Source 파일 경로
	 * @param sql_hash - SQL 구문에 대한 키값
	 * @param sql_length - SQL 길이 (byte)
	 * @param program_source_desc - 프로그램 소스 설명 (SQL)
	 * @param program_type_cd - 프로그램 유형 코드 (SQL)
	 * @param sql_command_type_cd - SQL 명령 유형 코드
	 * @param dynamic_sql_yn - 동적 SQL 여부
	 * @param db_name - DB 명
	 * @param db_user - DB User ID
	 * @param developer_id - 개발자 ID
	 * @param developer_nm - 개발자명
	 * @param abs_dir_nm - 절대경로
	 * @param count_create_plan
	 * @param dbid
	 * @param parser_code 
	 * @param err_msg 
	 * @param first_time 
	 * @param isLast 
	 * @param sql_std_qty_div_cd - 표준 품질 구분 코드
	 * @param sql_std_qty_scheduler_no 
	 * @param filePath - 기준 경로
	 * @param file_cnt
	 * @param sql_std_qty_error_seq
	 * @return JSONObject 
	 */
	public static JSONObject makeSubmitObj(
			String sql_std_qty_chkt_id,
			int sql_std_qty_program_seq,
			String project_id,
			String wrkjob_cd,
			
			String program_nm, 
			String program_desc,
			String dbio,
			String fileRoute, // Source 파일 경로
			
			String sql_hash, //md5
			String sql_length, //bytesize
			String program_source_desc, //sqlFullText, //PSD
			
			String program_type_cd,
			String sql_command_type_cd,
			
			String dynamic_sql_yn,
			String db_name,
			String db_user,
			
			String developer_id,
			String developer_nm, 
			String abs_dir_nm,
			
			String count_create_plan,
			String dbid, 
			String parser_code, 
			String err_msg,
			int first_time,
			boolean isLast,
			String sql_std_qty_div_cd,
			String sql_std_qty_scheduler_no,
			String filePath,
			int file_cnt, 
			int sql_std_qty_error_seq
			) {
		HashMap<String, Object> objMap = new HashMap<String, Object>();
		
		int lastIdx = -1;
		String directory = "";
		String fileName = "";
		
		try {

			// The route splits at its last separator, \ or /, whatever the running OS.
			lastIdx = Math.max(fileRoute.lastIndexOf("\\"), fileRoute.lastIndexOf("/"));
			directory = fileRoute.substring(0, lastIdx);
			fileName = fileRoute.substring(lastIdx + 1);

			// For batch form, dir_nm is made relative to filePath. With filePath "/src" and
			// fileRoute "/src/a/b.xml", this gives dir_nm "/a" and file_nm "b.xml". A non-numeric
			// sql_std_qty_div_cd throws here, before any field is put.
			if(Integer.parseInt(sql_std_qty_div_cd) == KEY_SQL_STD_QTY_DIV_CD_BATCH_FORM) {
				directory = fileRoute.substring(filePath.length(), lastIdx);
			}
			
			log.trace("makeSubmitObj dbio[" + dbio + "]");
				objMap.put("sql_std_qty_chkt_id", sql_std_qty_chkt_id);
				objMap.put("sql_std_qty_program_seq", String.valueOf(sql_std_qty_program_seq));
				objMap.put("project_id", project_id);
				objMap.put("wrkjob_cd", wrkjob_cd);
				
				objMap.put("program_div_cd", "S");
				objMap.put("program_nm", program_nm);
				// program_desc is capped at 2000 bytes. A null description throws and leaves every
				// later field out of the object.
				objMap.put("program_desc", setLimitNumberDigits(program_desc, 2000, 0, 2000));
				objMap.put("dbio", dbio);
				
				objMap.put("sql_hash", sql_hash);
				objMap.put("sql_length", sql_length);
				objMap.put("program_source_desc", program_source_desc);
				
				objMap.put("dir_nm", directory);
				objMap.put("file_nm", fileName);
				
				
				objMap.put("program_type_cd", program_type_cd);
				objMap.put("sql_command_type_cd", sql_command_type_cd);
				objMap.put("dynamic_sql_yn", dynamic_sql_yn);
				objMap.put("db_name", db_name);
				objMap.put("db_user", db_user);
				
				objMap.put("developer_id", developer_id);
				objMap.put("developer_nm", developer_nm);
				
				// Self gets the caller's abs_dir_nm and batch form gets the relative directory.
				// Batch exec (4) puts no abs_dir_nm key at all.
				if(Integer.parseInt(sql_std_qty_div_cd) == KEY_SQL_STD_QTY_DIV_CD_SELF) {
					objMap.put("abs_dir_nm", abs_dir_nm);
				}
				else if(Integer.parseInt(sql_std_qty_div_cd) == KEY_SQL_STD_QTY_DIV_CD_BATCH_FORM) {
					objMap.put("abs_dir_nm", directory);
				}				

				objMap.put("count_create_plan", count_create_plan);
				
				objMap.put("dbid", dbid);
				
				objMap.put("parser_code", parser_code);
				
				objMap.put("err_msg", err_msg);
				// first_time and file_cnt go in as numbers and is_last as a boolean, while the seq
				// values are turned into strings.
				objMap.put("first_time", first_time);
				objMap.put("sql_std_qty_div_cd", sql_std_qty_div_cd);
				objMap.put("sql_std_qty_scheduler_no", sql_std_qty_scheduler_no);
				objMap.put("file_cnt", file_cnt);

				objMap.put("is_last", isLast);
				objMap.put("sql_std_qty_error_seq", String.valueOf(sql_std_qty_error_seq));
				
				log.trace("Parser.makeSubmitObj >> sql_std_qty_program_seq:" + sql_std_qty_program_seq + ", first_time:" + first_time);
		} catch (Exception e) {
			log.error("Parser.makeSubmitObj >> Exception :", e);
		}
		return new JSONObject(objMap);
	}
	

	 /**
	  * Keeps a byte window of str, counted in the platform default charset. With begin 0 and end
	  * 2000, a string of 3-byte characters keeps 666 characters (1998 bytes), because the 667th
	  * would reach 2001. A null str throws before the try, out to the caller.
	  */
	 private static String setLimitNumberDigits(String str, int limitNumberDigits, int beginBytes, int endBytes) throws Exception {

		 int len = str.length();

		 if(str.getBytes().length <= limitNumberDigits) return str;

		 int beginIndex = -1;
		 int endIndex = 0;
		 int curBytes = 0;
		 String ch = null;
		 String retStr = "";

		 try {
			 for(int i = 0; i < len; i++) {
				 ch = str.substring(i, i + 1);
				 curBytes += ch.getBytes().length;

				 // beginIndex is the first character at which the running byte total reaches
				 // beginBytes. With beginBytes 0, that is index 0.
				 if(beginIndex == -1 && curBytes >= beginBytes) {
					 beginIndex = i;
				 }

				 // Stops before the character that would push the total past endBytes, so a
				 // multi-byte character is never split.
				 if (curBytes > endBytes) {
					 break;
				 }
				 endIndex = i + 1;
			 }

			 retStr = str.substring(beginIndex, endIndex);
		 } catch (Exception e) {
			 // On failure the empty string is returned, not the input.
			 log.error("setLimitNumberDigits >> Exception :", e);
		 }

		 return retStr;
	 }
	 
}
