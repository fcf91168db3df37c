/*
 * Streams the rows of a query into a single .xlsx sheet. The inherited execute drives the hooks:
 * addHeader writes the label row, addRow writes each data row, and addEnd writes a notice row when
 * the result is empty, as the test shows. All three share the row counter and the columnList that
 * addHeader fills in. Callers run open, execute, writeDoc and close in that order.
 */
package com.velrito.utils;

import com.braveno.util.CloseUtil;
import com.braveno.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Writes the rows of a query to an .xlsx file, streamed so that only a window of rows stays in
 * memory.
 */
public class XlsxBuilder extends ExcelBuilder {
	private final File file;
	private SXSSFWorkbook workbook;
	private Sheet sheet;

	public XlsxBuilder(File file) {
		this.file = file;
	}

	@Override
	public void execute(Connection conn, final String sql) throws SQLException {
		super.execute(conn, sql);
	}

	@Override
	public void open() throws Exception {
		workbook = new SXSSFWorkbook();
		sheet = workbook.createSheet();
		// Resetting the counter puts the header on row 0 and the first data row on row 1.
		row = 0;
	}

	@Override
	protected void addHeader() {
		Row cells = sheet.createRow(row++);
		for (int i = 0; i < columnList.size(); i++) {
			HeaderMeta meta = columnList.get(i);
			// The label is taken from koList at the index where the column name sits in enList.
			// For example, ID at enList index 0 gives "번호", while AMOUNT is not listed and keeps
			// its name.
			int en = enList.indexOf(meta.name);
			// addRow writes each value at this index, so addHeader has to run before any addRow.
			meta.index = i;
			meta.header = en > -1 ? koList.get(en) : meta.name;
			cells.createCell(i).setCellValue(meta.header);
		}
	}

	@Override
	protected void addRow(Map<String, Object> data) {
		Row cells = sheet.createRow(row++);
		for (HeaderMeta meta : columnList) {
			Object value = data.get(meta.name);
			// Every Number is stored as a double, so a 20-digit NUMERIC loses its low digits.
			if (value instanceof Number) {
				cells.createCell(meta.index).setCellValue(((Number) value).doubleValue());
				continue;
			}
			// Timestamps become text such as "2024/01/02 03:04:05", and a null becomes the text
			// "null".
			String text = value instanceof Timestamp ? DateUtil.DATE_YMDHMS(((Timestamp) value).getTime()) : String.valueOf(value);
			if (meta.rmHtml) {
				// Removes each tag pair, so "<b>bold</b> text" becomes "bold text".
				text = text.replaceAll("<[^>]*>", "");
			}
			cells.createCell(meta.index).setCellValue(text);
		}
	}

	@Override
	protected void addEnd() {
		sheet.createRow(row++).createCell(0).setCellValue("데이터가 없습니다.");
	}

	@Override
	public void writeDoc() throws Exception {
		FileOutputStream fos = new FileOutputStream(file);
		// The stream is closed even when write throws.
		try {
			workbook.write(fos);
		} finally {
			CloseUtil.close(fos);
		}
	}

	@Override
	public void close() {
		CloseUtil.close(workbook);
	}
}
