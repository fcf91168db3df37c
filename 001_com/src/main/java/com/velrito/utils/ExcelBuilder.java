/*
 * Runs a SQL query and feeds its result to a subclass that builds a spreadsheet document. execute
 * reads the column metadata into columnList and calls the subclass's addHeader, then hands each
 * row to addRow as a column-ordered map of converted values; execute calls addEnd only when the
 * query returns no rows. Columns named through addRemoveHTML get rmHtml set in their HeaderMeta,
 * and the en and ko header lists are stored for subclasses to read.
 */
package com.velrito.utils;

import com.braveno.util.CloseUtil;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPTZ;

public abstract class ExcelBuilder {
	private static final Runtime runtime = Runtime.getRuntime();
	
	protected List<HeaderMeta> columnList;
	protected int row;
	
	protected List<String> enList = new ArrayList<>();
	protected List<String> koList = new ArrayList<>();
	protected List<String> rmHtmlList = new ArrayList<>();
	
	protected void execute(Connection conn, final String sql) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			this.addHeader(rsmd);
			
			boolean nodata = true;
			while (rs.next()) {
				this.addRow(rsmd, rs);
				nodata = false;
			}
			
			if (nodata) {
				this.addEnd();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			CloseUtil.close(pstmt, rs);
		}
	}
	
	private void addHeader(ResultSetMetaData rsmd) throws SQLException {
		columnList = new ArrayList<>();
		
		HeaderMeta meta = null;
		int count = rsmd.getColumnCount();
		for (int i = 1; i <= count; i++) {
			meta = new HeaderMeta();
			columnList.add(meta);
			meta.name = rsmd.getColumnName(i);
			
			// Matching is by the exact column name the driver reports, so addRemoveHTML has to be
			// called before execute.
			if (rmHtmlList.indexOf(meta.name) > -1) {
				meta.rmHtml = true;
			}
		}
		
		this.addHeader();
	}
	
	protected class HeaderMeta {
		public int index;
		public String name;
		public String header;
		public boolean rmHtml;
	}
	
	private void addRow(ResultSetMetaData rsmd, ResultSet rs) throws SQLException {
		int count = rsmd.getColumnCount();
		// LinkedHashMap keeps the query's column order; a repeated column name keeps only the last
		// value.
		Map<String, Object> map = new LinkedHashMap<>();
		Object obj = null;
		for (int i = 1; i <= count; i++) {
			obj = this.getObjValue(i, rs);
			map.put(rsmd.getColumnName(i), obj);
		}
		
		this.addRow(map);
	}
	
	private Object getObjValue(int idx, ResultSet rs) throws SQLException {
		Object obj = rs.getObject(idx);
		if (obj == null) {
			return "";
		} else if (obj instanceof BigDecimal) {
			BigDecimal big = (BigDecimal) obj;
			// Whole numbers within long range become Long, e.g. 42 gives 42L; a fraction such as
			// 1.50 gives the double 1.5, and 1E+20 gives 1.0E20.
			if (big.scale() == 0) {
				if (big.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0 || big.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0) {
					return big.doubleValue();
				} else {
					return big.longValue();
				}
			} else {
				return big.doubleValue();
			}
		} else {
			if (obj instanceof Clob) {
				Clob clob = (Clob) obj;
				// At most the first 32767 characters of a CLOB are returned.
				return clob.getSubString(1, Math.min((int) clob.length(), 32767));
			} else if (obj instanceof TIMESTAMP || obj instanceof TIMESTAMPTZ) {
				// Oracle timestamp types are turned into java.sql.Timestamp through getTimestamp.
				return rs.getTimestamp(idx);
			} else {
				return obj;
			}
		}
	}
	
	public abstract void open() throws Exception;
	
	public abstract void close();
	
	protected abstract void addHeader();
	
	protected abstract void addRow(Map<String, Object> data);
	
	protected abstract void addEnd();
	
	public abstract void writeDoc() throws Exception;
	
	public void addEnHeaders(final List<String> headers) {
		enList.addAll(headers);
	}
	
	public void addKoHeaders(final List<String> headers) {
		koList.addAll(headers);
	}
	
	public void addRemoveHTML(final String[] columns) {
		// Replaces the list rather than adding to it.
		rmHtmlList = Arrays.asList(columns);
	}
	
	public static void print(String mode) {
		// Used heap in whole MiB, e.g. 512 MiB total with 200 MiB free prints 312.
		long used = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
		System.out.println(String.format("MEM %s: %d(mb)", mode, used));
	}
}
