/*
 * Exports an H2 in-memory table through XlsxBuilder and reads the file back with XSSFWorkbook. The
 * checks cover header labels, numeric and text conversion, HTML stripping, timestamp text and the
 * notice row for an empty result.
 */
package com.velrito.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XlsxBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call writes the same file name again, so every export replaces the last one. The steps
	 * run in the order the builder needs: open, execute, writeDoc, close.
	 */
	private Sheet export(Connection conn, String sql) throws Exception {
		File file = new File(tmp.getRoot(), "export.xlsx");
		XlsxBuilder builder = new XlsxBuilder(file);
		// ID and NOTE get the labels 번호 and 비고, while AMOUNT keeps its column name.
		builder.addEnHeaders(Arrays.asList("ID", "NOTE"));
		builder.addKoHeaders(Arrays.asList("번호", "비고"));
		// Tags are stripped from NOTE only.
		builder.addRemoveHTML(new String[] { "NOTE" });
		builder.open();
		builder.execute(conn, sql);
		builder.writeDoc();
		builder.close();
		try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
			return workbook.getSheetAt(0);
		}
	}

	@Test
	public void exportWritesLabelsAndConvertedValues() throws Exception {
		// The in-memory database exists only while this connection is open.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:export")) {
			conn.createStatement().execute("CREATE TABLE T (ID INTEGER, AMOUNT DECIMAL(10,2), BIG NUMERIC(20,0),"
					+ " NOTE VARCHAR(100), BODY CLOB, CREATED TIMESTAMP)");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO T VALUES (?, ?, ?, ?, ?, ?)");
			insert.setInt(1, 7);
			insert.setBigDecimal(2, new BigDecimal("12.50"));
			// This 20-digit value is larger than a long can hold.
			insert.setBigDecimal(3, new BigDecimal("12345678901234567890"));
			insert.setString(4, "<b>bold</b> text");
			insert.setString(5, "clob text");
			insert.setTimestamp(6, Timestamp.valueOf("2024-01-02 03:04:05"));
			insert.executeUpdate();

			Sheet sheet = export(conn, "SELECT * FROM T");
			Row header = sheet.getRow(0);
			assertEquals("번호", header.getCell(0).getStringCellValue());
			assertEquals("AMOUNT", header.getCell(1).getStringCellValue());
			assertEquals("비고", header.getCell(3).getStringCellValue());
			Row row = sheet.getRow(1);
			assertEquals(7, row.getCell(0).getNumericCellValue(), 0);
			assertEquals(12.5, row.getCell(1).getNumericCellValue(), 0);
			// The exact comparison accepts the double rounding of the 20-digit value.
			assertEquals(12345678901234567890d, row.getCell(2).getNumericCellValue(), 0);
			assertEquals("bold text", row.getCell(3).getStringCellValue());
			// The CLOB column comes back as plain text.
			assertEquals("clob text", row.getCell(4).getStringCellValue());
			assertEquals("2024/01/02 03:04:05", row.getCell(5).getStringCellValue());

			// An empty result still writes the header, then the notice in row 1, column 0.
			Sheet empty = export(conn, "SELECT * FROM T WHERE 1 = 0");
			assertEquals("번호", empty.getRow(0).getCell(0).getStringCellValue());
			assertEquals("데이터가 없습니다.", empty.getRow(1).getCell(0).getStringCellValue());
		}
	}
}
