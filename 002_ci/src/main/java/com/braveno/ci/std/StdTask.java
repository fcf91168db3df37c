/*
 * Carries one SQL standard-check job, built either from explicit values or from a row map keyed by
 * column names; OPlugin reads PARSER_CODE to choose the plugin class, for example "01_001_01"
 * loads v01.P001_01.
 */
package com.braveno.ci.std;

import com.braveno.util.StrUtil;

import java.util.Map;

public class StdTask {
	/** sql_std_qty_div_cd */
	public String DIV_CD;
	/** parser_code */
	public String PARSER_CODE;
	/** dbid */
	public long DBID;
	/** db_user */
	public String DB_USER;
	/** base_day */
	public String BASE_DAY;
	/** sql_command_type_cd */
	public String SQL_TYPE;
	/** project_id */
	public String PROJECT_ID;
	/** wrkjob_cd */
	public String WRKJOB_ID;
	/** dir_nm */
	public String DIR_NM;
	/** sql_std_qty_chkt_id */
	public String QTY_CHKT_ID;
	/** sql_std_qty_program_seq */
	public String QTY_PGM_SEQ;
	/** program_source_desc */
	public String PGM_SQL;
	/** err_msg */
	public String ERR_MSG;

	/**
	 * Set only by the map constructor from "sql_id"; the positional constructor leaves it null.
	 */
	public String SQL_ID;

	/**
	 * Constructor
	 */
	public StdTask( 
			 String divCd
			,String psCode
			,long dbid
			,String dbUser
			,String baseDay
			,String sqlType
			,String projectId
			,String wrkjobCd
			,String dirNm
			,String qtyChktId
			,String qtyPgmSeq
			,String pgmSql
			,String errMsg) {
		DIV_CD = divCd;
		PARSER_CODE = psCode;
		DBID = dbid;
		DB_USER = dbUser;
		BASE_DAY = baseDay;
		SQL_TYPE = sqlType;
		PROJECT_ID = projectId;
		WRKJOB_ID = wrkjobCd;
		DIR_NM = dirNm;
		QTY_CHKT_ID = qtyChktId;
		QTY_PGM_SEQ = qtyPgmSeq;
		PGM_SQL = pgmSql;
		ERR_MSG = errMsg;
	}

	/**
	 * Constructor
	 */
	public StdTask(Map<String, Object> map) {
		// dbid, db_user, base_day, sql_std_qty_chkt_id, err_msg and sql_id go through
		// StrUtil.getMapValue with a default of 0L or an empty string. Every other field is a
		// direct cast, so an absent key gives null and a value of another type throws
		// ClassCastException.
		DIV_CD = (String) map.get("sql_std_qty_div_cd");
		PARSER_CODE = (String) map.get("parser_code");
		DBID = StrUtil.getMapValue( map.get( "dbid"), 0L);
		DB_USER = StrUtil.getMapValue( map.get( "db_user"), "");
		BASE_DAY = StrUtil.getMapValue( map.get( "base_day"), "");
		SQL_TYPE = (String) map.get("sql_command_type_cd");
		PROJECT_ID = (String) map.get("project_id");
		WRKJOB_ID = (String) map.get("wrkjob_cd");
		DIR_NM = (String) map.get("dir_nm");
		QTY_CHKT_ID = StrUtil.getMapValue( map.get( "sql_std_qty_chkt_id"), "");
		QTY_PGM_SEQ = (String) map.get("sql_std_qty_program_seq");
		PGM_SQL = (String) map.get("program_source_desc");
		ERR_MSG = StrUtil.getMapValue( map.get( "err_msg"), "");
		SQL_ID = StrUtil.getMapValue( map.get( "sql_id"), "");
	}
}
