/*
 * Parses one MyBatis-style XML file into batches of JSON records, one record for each supported
 * element directly under the root. doParser builds a DOM, checks the root tag against
 * ROOT_TAG_NAME from the parser info for parserCode, then walks the root's children. For each
 * element it replaces bind variables and derives dbio, developer and description according to
 * sqlStdQtyDivCd, then passes the result to makeSubmitObj. Records are grouped into inner lists of
 * packageSqlCnt entries. If no statement is found, or an exception is caught, a single F101 or
 * F100 error record is returned instead.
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

/**
 * Mybatis style parser
 */
public class BaseMyBatis extends BaseParser {
	private static final Logger log = LoggerFactory.getLogger(BaseMyBatis.class);


	/**
	 * Name of method called by application
	 * 
	 * @return jsonBoxList ex[[simpleJSON,simpleJSON,...],[simpleJSON,simpleJSON,...],...]
	 */
	public static LinkedList<LinkedList<JSONObject>> doParser(
																String maxSqlStdQtyChktId,
																int sqlStdQtyProgramSeq,
																// file info
																String fullFileName,
																String fileRoute,
																String projectId,
																String wrkjobDivCd,
																String dbName,
																String dbUser,
																String devId,
																String absDirNm,
																String countCreatePlan,
																String dbid,
																String parserCode,
																int firstTime,
																int sqlStdQtyProgramSeqBefore,
																int firstTimeBefore,
																boolean isLast,
																String sqlStdQtyDivCd,
																String sqlStdQtySchedulerNo,
																String filePath,
																int packageSqlCnt,
																HashMap<String, String> wrkJobCdMap,
																int fileCnt,
																int sqlStdQtyErrorSeq,
																int sqlStdQtyErrorSeqBefore) {
		// Keeps the caller's value for the log below, because firstTime itself is incremented once
		// per record.
		final int inFirstTime = firstTime;
		long startTime = System.currentTimeMillis();
		LinkedList<LinkedList<JSONObject>> boxList = null;
		LinkedList<JSONObject> jsonList = null;
		JSONObject submitObj = null;
		
		DocumentBuilder documentBuilder = null;
		Document document = null;
		Element root = null;
		NodeList childNodes = null;
		
		StringBuffer programName = new StringBuffer();
		
		Node node = null;
		int childNodesLen = 0;
		Element ele = null;
		String nodeName = "";
		String content = "";
		String eleId = "";
		String programSourceDesc = "";
		
		LinkedHashMap<String, String> parserInfoMap = null;
		String errMsg = null;
		int boxIndex = 0;
		Map<String,String> idMap = null;
		String dbio = "";
		String programDesc= "";
		String devName = "";
		String dynamicSqlYn = "";
		String rootTagName = "";
		
		// Both are overwritten from the arguments at the start of the try. The program sequence
		// advances once per statement record, and the error sequence once per error record.
		int localSqlStdQtyProgramSeq = -1;
		int localSqlStdQtyErrorSeq = -1;
		
		try {
			localSqlStdQtyProgramSeq = sqlStdQtyProgramSeq;
			localSqlStdQtyErrorSeq = sqlStdQtyErrorSeq;
			
			log.debug(new StringBuilder().append("doParser >> maxSqlStdQtyChktId[").append(maxSqlStdQtyChktId)
											   .append("] in_sqlStdQtyProgramSeq[").append(localSqlStdQtyProgramSeq)
											   .append("]")
											   .append("\nfullFileName[").append(fullFileName)
											   .append("] fileRoute[").append(fileRoute)
											   .append("]")
											   .append("\nprojectId[").append(projectId)
											   .append("] wrkjobDivCd[").append(wrkjobDivCd)
											   .append("] dbName[").append(dbName)
											   .append("] dbUser[").append(dbUser)
											   .append("] devId[").append(devId)
											   .append("] absDirNm[").append(absDirNm)
											   .append("]")											   
											   .append("\ncountCreatePlan[").append(countCreatePlan)
							                   .append("] dbid[").append(dbid)
							                   .append("] parserCode[").append(parserCode)
							                   .append("]")
							                   .append(" inFirstTime[").append(inFirstTime)
							                   .append("] sqlStdQtyProgramSeqBefore[").append(sqlStdQtyProgramSeqBefore)
							                   .append("] firstTimeBefore[").append(firstTimeBefore)
							                   .append("] isLast[").append(isLast)
							                   .append("]")
							                   .append("\nsqlStdQtyDivCd[").append(sqlStdQtyDivCd)
							                   .append("] sqlStdQtySchedulerNo[").append(sqlStdQtySchedulerNo)
							                   .append("]")
							                   .append("\nfilePath[").append(filePath)
							                   .append("] wrkJobCdMap[").append(wrkJobCdMap)
							                   .append("] fileCnt[").append(fileCnt)
							                   .append("]")
											   .toString());
		
			// DocumentBuilder
			documentBuilder = initDocumentBuilder(initDocumentBuilderFactory());
	
			// Document
			document = documentBuilder.parse("file:///"+fullFileName);
	
			// root
			root = document.getDocumentElement();
						
			// The map supplies DYNAMIC_SQL_YN, ROOT_TAG_NAME and WRK_JOB_DIV_CD, and it is also
			// handed to replaceBindVariables for each element.
			parserInfoMap = getParserInfoMap(parserCode);
			
			// Concatenation turns a missing map entry into the text "null", so these two are
			// never null.
			dynamicSqlYn = "" + parserInfoMap.get("DYNAMIC_SQL_YN");
			rootTagName = "" + parserInfoMap.get("ROOT_TAG_NAME");
			
			// The comparison is case-sensitive. A mismatch throws FormatException, which the catch
			// below turns into an F100 record carrying this message.
			if (!rootTagName.equals(root.getTagName())) {
				// FormatException (not supported)
				String msg = new StringBuilder().append("doParser >> This file is not in the format supported by the parser code. tag name[")
									   .append(root.getTagName())
									   .append("] root_tag_name[")
									   .append(rootTagName)
									   .append("]")
									   
									   .toString();
				
				log.error(new StringBuilder().append("** [").append(XMLParserUtil.getMethodName())
						.append("][").append(XMLParserUtil.getLineNumber()).append("]").toString());
				log.error(msg);
				log.error("******************************");
				throw new FormatException(msg);
			}
			
			// node list
			childNodes = root.getChildNodes();
			// Only the root's direct children are visited. Text inside nested elements reaches a
			// record through getTextContent.
			childNodesLen = childNodes.getLength();

			boxList = new LinkedList<LinkedList<JSONObject>>();
			jsonList = new LinkedList<JSONObject>();		

			// node loop
			for (int idx=0; idx<childNodesLen; idx++) {
				node = childNodes.item(idx);
				// Whitespace text, comments and other non-element nodes are skipped and do not
				// count toward boxIndex.
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					submitObj = null;
					log.debug("doParser >> is not Node.ELEMENT_NODE idx["+idx+"] childNodesLen["+childNodesLen+"]");
					continue;
				}
				
				ele = (Element) node;
				// The name is upper-cased before the lookup. Elements not in the set are logged
				// and skipped rather than treated as errors.
				nodeName = ele.getNodeName().toUpperCase();
				if (!allowedMybatisStyleNodeNames.contains(nodeName)) {
					String msg = new StringBuilder().append("node[").append(node)
							                       .append("] nodeName[").append(nodeName)
											       .append("] idx[").append(idx)
											       .append("] childNodesLen[").append(childNodesLen)
											       .append("]")
											       .append("\nfullFileName[").append(fullFileName)
											       .append("]")
											  	   .append("\ntextContent[").append(ele.getTextContent())
											  	   .append("]")
											  	   .toString();
					log.error("** doParser > this node is not supported *************************");
					log.error(new StringBuilder().append("** ").append(msg).toString());
					log.error("******************************************************************");
					
					continue;
				}
				
				submitObj = new JSONObject();
				
				// getTextContent joins all descendant text, so SQL inside nested dynamic tags is
				// flattened into one string and their attributes are not included.
				content = ele.getTextContent();
				eleId = ele.getAttribute("id");
				
				// The buffer is reused, so it is cleared for each element. For example, <select
				// id="findUser"> yields select id="findUser".
				programName.setLength(0);
				programName.append(nodeName.toLowerCase()).append(" id=\"").append(eleId).append("\"");

				programSourceDesc = replaceBindVariables(content, parserInfoMap);
				
				// An empty code skips both branches, leaving dbio, programDesc and devName as they
				// were for the previous element, or "". A non-numeric code throws
				// NumberFormatException, which the generic catch turns into an F100 record.
				if (sqlStdQtyDivCd.length()>0 && Integer.parseInt(sqlStdQtyDivCd) == KEY_SQL_STD_QTY_DIV_CD_SELF){
					String SPLIT_CHARACTER =  "::"; 
					int lastIndex = fileRoute.lastIndexOf("\\");
					String directory = fileRoute.substring(0, lastIndex);
					String fileName = fileRoute.substring(lastIndex+1);
					
					
					// dbio 경로명::XML파일명::노드명 id
					dbio = new StringBuilder().append(directory).append(SPLIT_CHARACTER).append(fileName)
											  .append(SPLIT_CHARACTER).append(programName)
											  .toString();
										
					programDesc = parseProgramDesc_out(content);
					
					// A missing developer_nm entry becomes the text "null" through concatenation.
					idMap = getIdMap(parserCode, programSourceDesc);
					devName = "" + idMap.get("developer_nm");
				
				}
	
				else if ( sqlStdQtyDivCd.length()>0 && ( Integer.parseInt(sqlStdQtyDivCd) == KEY_SQL_STD_QTY_DIV_CD_BATCH_FORM || Integer.parseInt(sqlStdQtyDivCd) == KEY_SQL_STD_QTY_DIV_CD_BATCH_EXEC)) {
					// For the two batch codes, dbio, developer and description all come from
					// pullDBIOBatchExec. The devId parameter is overwritten here and keeps that
					// value for later elements and for any error record.
					idMap = pullDBIOBatchExec( sqlStdQtyDivCd, parserCode, programSourceDesc,  wrkJobCdMap);
					dbio = "" + idMap.get("dbio");
					devId = "" + idMap.get("developer_id");
					devName = "" + idMap.get("developer_nm");
					programDesc = "" + idMap.get("program_desc");
					
					// The work job code is taken from idMap only when the parser info marks
					// WRK_JOB_DIV_CD as "Y".
					if("Y".equals(parserInfoMap.get("WRK_JOB_DIV_CD"))) { wrkjobDivCd = "" + idMap.get("wrkjob_cd"); }
				}
	
				log.debug("doParser >> idMap["+idMap+"]");
											
				// The current batch is flushed before the new record is added, so each inner list
				// holds packageSqlCnt records. For example, with 3 per batch, 7 records give
				// batches of 3, 3 and 1. A packageSqlCnt of 0 throws ArithmeticException on the
				// second record, which ends as F100.
				if (boxIndex > 0 && boxIndex % packageSqlCnt == 0) {
					log.debug("doParser >> add boxList >>> size of jsonList["+jsonList.size()+"]");
					boxList.add(jsonList);
					jsonList = new LinkedList<JSONObject>();
				}		
				
				// last sql  
				if (idx == (childNodesLen-1)) {
					log.debug("01. 현재 파일에서 sql에 대하여 isLast를 정의하기 때문에 Parser를 호출한 곳에서 보정을 해 줘야 한다.");					
					// The flag is set only when this element is the very last child node. If text
					// or a comment follows it, no record gets the flag here. Once set, it stays
					// true.
					isLast = true;
		        }					
				
				
				// Each record consumes the current program sequence and firstTime and then
				// increments both. The hash and length are taken from the bind-replaced source,
				// and the error field is empty.
				submitObj = makeSubmitObj(
									maxSqlStdQtyChktId,
									localSqlStdQtyProgramSeq++,
									projectId,
									wrkjobDivCd,
									programName.toString(),
									programDesc,
									dbio,
									fileRoute,
									getHash(programSourceDesc),
									"" + programSourceDesc.length(),
									programSourceDesc,
									"",
									nodeName,
									dynamicSqlYn,
									dbName,
									dbUser,
									devId,
									devName,
									absDirNm,
									countCreatePlan,
									dbid,
									parserCode,
									"",
									firstTime++,
									isLast,
									sqlStdQtyDivCd,
									sqlStdQtySchedulerNo,
									filePath,
									fileCnt,
									sqlStdQtyErrorSeqBefore);

							

				jsonList.add(submitObj);
				
				// Counts emitted records only, which drives the batch split above.
				boxIndex++;
			}
			
			// The remaining partial batch is appended. When no supported element was found, a
			// single error record is built instead.
			if (jsonList != null && jsonList.size() > 0) {
				log.debug("doParser >> add boxList >>> size of lest jsonList["+jsonList.size()+"]");
				boxList.add(jsonList);
			} else if (jsonList != null && jsonList.size() == 0) {
				// The F101 record reuses the "before" sequence and firstTime values, puts
				// fullFileName in the route slot, and is flagged last.
				errMsg = "SQL does not exist";
				
				jsonList = new LinkedList<JSONObject>();
				log.debug("02. 현재 파일에서 sql에 대하여 isLast를 정의하기 때문에 Parser를 호출한 곳에서 보정을 해 줘야 한다.");				
				submitObj = makeSubmitObj(
						maxSqlStdQtyChktId,
						sqlStdQtyProgramSeqBefore,
						projectId,
						wrkjobDivCd,
						"",
						"",
						"",
						fullFileName,
						"",
						"",
						"",
						"",
						"",
						"",
						dbName,
						dbUser,
						devId,
						devName,
						absDirNm,
						countCreatePlan,
						dbid,
						parserCode,
						"F101|" + errMsg,
						firstTimeBefore,
						true,
						sqlStdQtyDivCd,
						sqlStdQtySchedulerNo,
						filePath,
						fileCnt,
						localSqlStdQtyErrorSeq++);
				// Clearing the message keeps the finally block from replacing this F101 result
				// with an F100 record.
				errMsg = null;
				
				jsonList.add(submitObj);
				
				boxList.add(jsonList);
			} 
		} catch (FormatException fe) {
			// The message was already logged where the exception was thrown, so it is only
			// captured here.
			errMsg = fe.getMessage();
		} catch (AbstractMethodError ame) {
			log.error("doParser AbstractMethodError :", ame);
			errMsg = String.valueOf(ame.getMessage());
		} catch (IndexOutOfBoundsException ie) {
			log.error("doParser IndexOutOfBoundsException :", ie);
			errMsg = String.valueOf(ie.getMessage());
		} catch (DOMException de) {
			log.error("doParser DOMException :", de);
			errMsg = String.valueOf(de.getMessage());
		} catch (SAXParseException spe) {
			log.error("doParser SAXParseException :", spe);
			errMsg = String.valueOf(spe.getMessage());
		} catch (Exception e) {
			log.error("doParser Exception :", e);
			errMsg = String.valueOf(e.getMessage());
		} finally {			
			// After any caught exception, all batches built so far are discarded and replaced by
			// one F100 record. Statement records pass sqlStdQtyErrorSeqBefore in the last slot,
			// while error records pass the incremented local error sequence.
			if (errMsg != null) {
				boxList = new LinkedList<LinkedList<JSONObject>>();
				jsonList = new LinkedList<JSONObject>();
				
				log.debug("03. 현재 파일에서 sql에 대하여 isLast를 정의하기 때문에 Parser를 호출한 곳에서 보정을 해 줘야 한다.");				
				submitObj = makeSubmitObj(
						maxSqlStdQtyChktId,
						sqlStdQtyProgramSeqBefore,
						projectId,
						wrkjobDivCd,
						"",
						"",
						"",
						fullFileName,
						"",
						"",
						"",
						"",
						"",
						"",
						dbName,
						dbUser,
						devId,
						devName,
						absDirNm,
						countCreatePlan,
						dbid,
						parserCode,
						"F100|" + errMsg,
						firstTimeBefore,
						true,
						sqlStdQtyDivCd,
						sqlStdQtySchedulerNo,
						filePath,
						fileCnt,
						localSqlStdQtyErrorSeq++);
				
				jsonList.add(submitObj);
				
				boxList.add(jsonList);
			}
			
			
			log.debug(new StringBuilder().append("doParser >> boxList size[").append(boxList.size()).append("]").toString());
		}
		
		// Elapsed seconds, used only for the trace line below.
		double time = ((System.currentTimeMillis() - startTime))/1000.0;
		log.trace("doParser >> end of doParseFile Time["+time+"]");
		
		// On a normal return the list is never null: it holds either the statement batches or a
		// single error batch.
		return boxList;
	}
	
}
