package com.braveno.ci.std;

import java.util.Map;

/**
 * Value holder; the Map constructor expects the keys sql_std_qty_chkt_id and sql_cnt.
 */
public class EndTask {
	/** sql_std_qty_chkt_id */
	public String QTY_CHKT_ID;
	/** sql_cnt */
	public long SQL_CNT;

	/**
	 * Constructor
	 * @param qtyChktId QTY_CHKT_ID
	 * @param sqlCnt SQL_CNT
	 */
	public EndTask( String qtyChktId, long sqlCnt) {
		QTY_CHKT_ID = qtyChktId;
		SQL_CNT = sqlCnt;
	}

	/**
	 * Constructor
	 * @param map
	 */
	public EndTask(Map<String, Object> map) {
		QTY_CHKT_ID = (String) map.get("sql_std_qty_chkt_id");
		// Unboxing cast: throws if sql_cnt is missing or is not a Long.
		SQL_CNT = (Long) map.get("sql_cnt");
	}
}
