/*
 * Reads one DevON-style XML file with DOM and turns each supported SQL element directly under the
 * root into a JSONObject built by makeSubmitObj from BaseParser. The parser code selects a
 * settings map. Its ROOT_TAG_NAME must match the root element, and it also drives bind-variable
 * replacement and the dynamic SQL flag. The division code decides whether the dbio name comes from
 * the file path or is pulled out of the SQL source. Objects are grouped into lists of
 * packageSqlCnt, and a failure or a file with no SQL yields a single error object instead.
 */
package com.eldevo.xml.parser.cls;

import com.eldevo.xml.parser.base.BaseParser;
import com.eldevo.xml.parser.util.FormatException;
import com.eldevo.xml.parser.util.XMLParserUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class BaseDevOn extends BaseParser {

	private static final Logger log = LoggerFactory.getLogger(BaseDevOn.class);

	/******************************************************************************************************************************************
	 * DevON방식의 xml 파일을 분석한다.</br>
	 *
	 * @param fullFileName
				: 파일의 Full Route. ex)c:\temp\text.txt
	 * @param firstTime
				: 첫 데이터의 순번. sql마다 1씩 증가한다.
	 * @param sqlStdQtyProgramSeqBefore
			: 에러가 발생했을 경우를 대비하여.
	 * @param firstTimeBefore
			: 에러가 발생했을 경우를 대비하여.
	 * @param packageSqlCnt : 한 묶음(jsonList)에 담을 sql 개수
	 * @return	jsonList 묶음의 목록
	 *********************************************************************************************************************************************/
	@SuppressWarnings("unchecked")
	public static LinkedList<LinkedList<JSONObject>> doParser(
								String maxSqlStdQtyChktId
								, int sqlStdQtyProgramSeq
								, String fullFileName
								, String fileRoute
								, String projectId
								, String wrkjobDivCd
								, String dbName
								, String dbUser
								, String devId
								, String absDirNm
								, String countCreatePlan
								, String dbid
								, String parserCode
								, int firstTime
								, int sqlStdQtyProgramSeqBefore
								, int firstTimeBefore
								, boolean isLast
								, String sqlStdQtyDivCd
								, String sqlStdQtySchedulerNo
								, String filePath
								, int packageSqlCnt
								, HashMap<String, String> wrkJobCdMap
								, int fileCnt
								, int sqlStdQtyErrorSeq
								, int sqlStdQtyErrorSeqBefore
								) {
		// Local copy of the start number, post-incremented once per SQL object so consecutive SQLs
		// get firstTime, firstTime+1 and so on; error objects use firstTimeBefore instead.
		int inFirstTime = firstTime;
		long startTime = System.currentTimeMillis();
		LinkedList<LinkedList<JSONObject>> boxList = null;
		LinkedList<JSONObject> jsonList = null;
		JSONObject submitObj = null;
		DocumentBuilder documentBuilder = null;
		Document document = null;
		Element root = null;
		NodeList childNodes = null;
		StringBuffer program_nm = new StringBuffer();
		Node node = null;
		int childNodesLen = 0;
		Element ele = null;

		String nodeName = "";
		String textContent = "";
		String eleId = "";
		String program_source_desc = "";
		LinkedHashMap<String, String> parserInfoMap = null;
		String errMsg = null;
		int boxIndex = 0;
		Map<String, String>	idMap = null;
		String	dbio					= "";
		String	program_desc			= "";
		String	dev_name				= "";
		String	dynamic_sql_yn			= "";
		String	root_tag_name			= "";
		int		in_sqlStdQtyProgramSeq	= -1;
		int		in_sqlStdQtyErrorSeq		= -1;
		try {
			// Working sequences start from the passed values; each SQL object consumes one program
			// sequence and each error object one error sequence.
			in_sqlStdQtyProgramSeq		= sqlStdQtyProgramSeq;
			in_sqlStdQtyErrorSeq		= sqlStdQtyErrorSeq;
			log.debug(new StringBuilder("doParser >> maxSqlStdQtyChktId[").append(maxSqlStdQtyChktId).append("] in_sqlStdQtyProgramSeq[").append(in_sqlStdQtyProgramSeq).append("]\n")
					  .append("fullFileName[").append(fullFileName).append("] fileRoute[").append(fileRoute).append("]\n")
					  .append("projectId[").append(projectId).append("] wrkjobDivCd[").append(wrkjobDivCd).append("] dbName[").append(dbName).append("] dbUser[").append(dbUser).append("] devId[").append(devId).append("] absDirNm[").append(absDirNm).append("]\n")
					  .append("countCreatePlan[").append(countCreatePlan).append("] dbid[").append(dbid).append("] parserCode[").append(parserCode).append("] inFirstTime[").append(inFirstTime).append("] sqlStdQtyProgramSeqBefore[").append(sqlStdQtyProgramSeqBefore).append("] firstTimeBefore[").append(firstTimeBefore).append("] isLast[").append(isLast).append("]\n")
					  .append("sqlStdQtyDivCd[").append(sqlStdQtyDivCd).append("] sqlStdQtySchedulerNo[").append(sqlStdQtySchedulerNo).append("]\n")
					  .append("filePath[").append(filePath).append("] wrkJobCdMap[").append(wrkJobCdMap).append("] fileCnt[").append(fileCnt).append("]").toString()
			);
			documentBuilder = initDocumentBuilder(initDocumentBuilderFactory());
			document = documentBuilder.parse("file:///" + fullFileName);

			root = document.getDocumentElement();
			parserInfoMap = getParserInfoMap(parserCode);
			// Map values are read through string concatenation, so a missing key becomes the text
			// "null"; for ROOT_TAG_NAME that can never match a tag and ends in FormatException.
			dynamic_sql_yn 		= "" + parserInfoMap.get("DYNAMIC_SQL_YN");
			root_tag_name 		= "" + parserInfoMap.get("ROOT_TAG_NAME");
			// 루트 태그가 parser code의 ROOT_TAG_NAME과 다르면 지원하지 않는 형식
			if(!root_tag_name.equals(root.getTagName())){
				String msg = "doParser >> This file is not in the format supported by the parser code. tag name[" + root.getTagName() + "] root_tag_name[" + root_tag_name +"]";
				log.error("** [" + XMLParserUtil.getMethodName() + "][" + XMLParserUtil.getLineNumber() + "]");
				log.error(msg);
				log.error("******************************");
				throw new FormatException(msg);
			}

			// Only direct children of the root are examined; nested elements are not visited, and
			// text, comment and other non-element nodes are skipped below.
			childNodes = root.getChildNodes();
			childNodesLen = childNodes.getLength();

			boxList = new LinkedList<LinkedList<JSONObject>>();
			jsonList = new LinkedList<JSONObject>();

			for(int childNodesIndex=0; childNodesIndex < childNodesLen; childNodesIndex++){
				node = childNodes.item(childNodesIndex);
				if(node.getNodeType() != Node.ELEMENT_NODE){
					submitObj = null;
					log.debug(new StringBuilder("doParser >> is not Node.ELEMENT_NODE idx[").append(childNodesIndex).append("] childNodesLen[").append(childNodesLen).append("]").toString());
					continue;
				}
				ele			= (Element)node;
				nodeName	= ele.getNodeName().toUpperCase();
				// Tag names are compared in upper case, so letter case in the file does not
				// matter; unsupported elements are logged and skipped without producing an object
				// or advancing boxIndex.
				if(!allowedDevOnStyleNodeNames.contains(nodeName)){
					String msg = "node[" + node + "] nodeName[" + nodeName + "] idx[" + childNodesIndex + "] childNodesLen[" + childNodesLen + "]"
							+ "\nfullFileName[" + fullFileName + "]"
							+ "\ntextContent[" + ele.getTextContent() + "]"
							;
					log.error("** doParser > this node is not supported *************************");
					log.error("** " + msg);
					log.error("******************************************************************");
					continue;
				}
				submitObj	= new JSONObject();	
				textContent	= ele.getTextContent();
				eleId		= ele.getAttribute("name");
				// strbuffer reset
				program_nm.setLength(0);
				program_nm.append(nodeName.toLowerCase()).append(" name=\"").append(eleId).append("\"");
				// Bind variables are replaced first, so the hash, length and stored text all
				// describe the replaced SQL.
				program_source_desc = replaceBindVariables(textContent, parserInfoMap);
				
				// 구분코드 1: 파일 경로로 dbio를 구성한다.
				if(sqlStdQtyDivCd.length() > 0 && Integer.parseInt(sqlStdQtyDivCd) == KEY_SQL_STD_QTY_DIV_CD_SELF){
					final String SPLIT_CHARACTER = "::";
					// Split at the last backslash: fileRoute a\b\c.xml with label select name="q1"
					// gives dbio a\b::c.xml::select name="q1". A route without a backslash gives
					// lastIndex -1, substring throws, and the file ends as an F100 error.
					int lastIndex = fileRoute.lastIndexOf("\\");
					String directory = fileRoute.substring(0, lastIndex);
					String fileName = fileRoute.substring(lastIndex+1);
					dbio = directory + SPLIT_CHARACTER + fileName + SPLIT_CHARACTER + program_nm;
					program_desc 		= parseProgramDesc_out(textContent);
					idMap 				= getIdMap(parserCode, program_source_desc);
					dev_name			= "" + idMap.get("developer_nm");
				}
				// 구분코드 2, 4: DBIO 정보를 소스에서 추출한다.
				else if(sqlStdQtyDivCd.length() > 0 && (Integer.parseInt(sqlStdQtyDivCd) == KEY_SQL_STD_QTY_DIV_CD_BATCH_FORM || Integer.parseInt(sqlStdQtyDivCd) == KEY_SQL_STD_QTY_DIV_CD_BATCH_EXEC)){
					// Extracted values overwrite the devId and wrkjobDivCd parameters, so later
					// SQLs and any error object built afterwards carry the last extracted values;
					// program_desc and dev_name stay empty in this branch.
					idMap	 = pullDBIODevon(sqlStdQtyDivCd, parserCode, program_source_desc, wrkJobCdMap);
					dbio	 	= "" + idMap.get("dbio");
					devId		= "" + idMap.get("developer_id");
					wrkjobDivCd	= "" + idMap.get("wrkjob_cd");
					// strbuffer reset
					program_nm.setLength(0);
					// The label built above is replaced by the extracted program name; a missing
					// entry becomes the text null.
					program_nm.append("" + idMap.get("program_nm"));
					
				}
				
				log.debug("doParser >> idMap["	+ idMap	+ "]");
				//////////// box에 담자. //////////////////////////////////////
				// packageSqlCnt 개수마다 jsonList를 boxList에 담고 새 jsonList를 만든다.
				if(boxIndex > 0 && boxIndex % packageSqlCnt == 0){
					log.debug(new StringBuilder("doParser >> add boxList >>> size of jsonList[").append(jsonList.size()).append("]").toString());
					boxList.add(jsonList);
					jsonList = new LinkedList<JSONObject>();
				}
				
				// isLast becomes true only when this element is the root's final child node; if
				// whitespace follows the last element, that final child is a text node and isLast
				// keeps its passed value.
				if(childNodesIndex == childNodesLen-1){
					log.debug("01. 현재 파일에서 sql에 대하여 isLast를 정의하기 때문에 Parser를 호출한 곳에서 보정을 해 줘야 한다.");
					isLast = true;
				}
				// Post-increments give this object the current program sequence and first-time
				// number and advance both for the next SQL.
				submitObj = makeSubmitObj(maxSqlStdQtyChktId, in_sqlStdQtyProgramSeq++	, projectId	, wrkjobDivCd , program_nm.toString(), program_desc, dbio, fileRoute, getHash(program_source_desc), "" + program_source_desc.length(),
						program_source_desc, "", nodeName, dynamic_sql_yn, dbName, dbUser, devId, dev_name, absDirNm,
						countCreatePlan, dbid, parserCode, "", inFirstTime++, isLast, sqlStdQtyDivCd, sqlStdQtySchedulerNo,
						filePath, fileCnt, sqlStdQtyErrorSeqBefore);
				
				jsonList.add(submitObj);
				boxIndex++;
			} // complete - for

			// 남은 객체들을 box에 담는다. sql이 없으면 에러 객체를 담는다.
			if(jsonList != null && jsonList.size() > 0 ){
				log.debug(new StringBuilder("doParser >> add boxList >>> size of lest jsonList[").append(jsonList.size()).append("]").toString());
				boxList.add(jsonList);
			} else if(jsonList != null && jsonList.size() == 0){
				// No supported element was found, so the result is one F101 error object using the
				// Before sequence values and the next error sequence.
				errMsg 			= "SQL does not exist";
				jsonList 		= new LinkedList<JSONObject>();
				log.debug("02. 현재 파일에서 sql에 대하여 isLast를 정의하기 때문에 Parser를 호출한 곳에서 보정을 해 줘야 한다.");
				submitObj = makeSubmitObj(
						maxSqlStdQtyChktId		, sqlStdQtyProgramSeqBefore	, projectId	, wrkjobDivCd
						, ""		, "", ""			, fullFileName						, ""								, ""
						, ""		, ""						, ""			, ""		, dbName	, dbUser				, devId
						, dev_name	, absDirNm				, countCreatePlan				, dbid			, parserCode, "F101|" + errMsg	, firstTimeBefore
						, true			, sqlStdQtyDivCd		, sqlStdQtySchedulerNo	, filePath	, fileCnt		, in_sqlStdQtyErrorSeq++	);
				// errMsg is cleared so the finally block does not replace this F101 result with an
				// F100 one.
				errMsg = null;
				jsonList.add(submitObj);
				boxList.add(jsonList);
			}
		} catch (FormatException e){
			// FormatException was already logged where it was thrown, so only its message is kept.
			errMsg = e.getMessage();
		} catch (AbstractMethodError e){
			log.error("doParser AbstractMethodError :",e);
			// String.valueOf turns a null message into the text null, so errMsg is non-null after
			// each of these catches and the finally block builds the error result.
			errMsg = String.valueOf(e.getMessage());
		} catch (IndexOutOfBoundsException e){
			log.error("doParser IndexOutOfBoundsException :",e);
			errMsg = String.valueOf(e.getMessage());
		} catch (DOMException e){
			log.error("doParser DOMException :",e);
			errMsg = String.valueOf(e.getMessage());
		} catch (SAXParseException e){
			log.error("doParser SAXParseException :",e);
			errMsg = String.valueOf(e.getMessage());
		} catch (Exception e){
			log.error("doParser Exception :",e);
			errMsg = String.valueOf(e.getMessage());
		} finally{
			// On a caught failure, lists already built are discarded and the result is one list
			// holding one F100 error object with isLast true, the Before sequence values and the
			// next error sequence.
			if(errMsg != null){
				boxList 	= new LinkedList<LinkedList<JSONObject>>();

				jsonList 		= new LinkedList<JSONObject>();
				log.debug("03. 현재 파일에서 sql에 대하여 isLast를 정의하기 때문에 Parser를 호출한 곳에서 보정을 해 줘야 한다.");
				submitObj = makeSubmitObj(
						maxSqlStdQtyChktId		, sqlStdQtyProgramSeqBefore	, projectId		, wrkjobDivCd
						, ""		, "", ""			, fullFileName						, ""								, ""
						, ""		, ""						, ""			, ""		, dbName	, dbUser				, devId
						, dev_name	, absDirNm				, countCreatePlan				, dbid			, parserCode, "F100|" + errMsg	, firstTimeBefore
						, true			, sqlStdQtyDivCd		, sqlStdQtySchedulerNo	, filePath	, fileCnt		, in_sqlStdQtyErrorSeq++	);
				jsonList.add(submitObj);
				boxList.add(jsonList);
			}
			log.debug(new StringBuilder("doParser >> boxList size[").append(boxList.size()).append("]").toString());
		}
		// Elapsed time is logged in seconds by dividing the millisecond difference by 1000.0.
		log.trace(new StringBuilder("doParser >> end of doParseFile Time[").append((System.currentTimeMillis() - startTime)/1000.0).append("]").toString());
		return boxList;
	}

}
