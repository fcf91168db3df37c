/*
 * Checks FileUtil's write modes, its failure on a missing folder, comment skipping in line files,
 * byte-exact stream copies and base names.
 */
package com.braveno.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeFileAppendsOrReplaces() throws Exception {
		File file = tmp.newFile("a.txt");
		FileUtil.writeFile(file, "a\n".getBytes());
		// A third argument of true appends, and the two-argument form replaces the content.
		FileUtil.writeFile(file, "b\n".getBytes(), true);
		assertEquals("a\nb\n", new String(FileUtil.readFile(file)));
		FileUtil.writeFile(file, "c".getBytes());
		assertEquals("c", new String(FileUtil.readFile(file)));

		try {
			// A missing parent folder throws UncheckedIOException instead of creating the folder.
			FileUtil.writeFile(new File(tmp.getRoot(), "missing/b.txt"), "d".getBytes());
			fail("a write into a missing folder must fail");
		} catch (UncheckedIOException e) {
		}
	}

	@Test
	public void readLineFileSkipsCommentLines() throws Exception {
		File file = tmp.newFile("list.txt");
		// Only lines whose first character is # are skipped, so an indented # line is kept as it
		// stands.
		FileUtil.writeFile(file, "#skip\nkeep\n #indented\n".getBytes());
		assertArrayEquals(new String[] { "keep", " #indented" }, FileUtil.readLineFile(file));
	}

	@Test
	public void copyToFileWritesTheStream() throws Exception {
		File file = new File(tmp.getRoot(), "copy.sql");
		// The bytes are copied unchanged, CRLF included.
		FileUtil.copyToFile(new ByteArrayInputStream("line1\r\nline2".getBytes()), file);
		assertEquals("line1\r\nline2", new String(FileUtil.readFile(file)));
	}

	@Test
	public void getBaseNameDropsOnlyTheLastExtension() {
		// Only the part after the last dot is dropped, and a name without a dot is kept whole.
		assertEquals("a.tar", FileUtil.getBaseName(new File("a.tar.gz")));
		assertEquals("noext", FileUtil.getBaseName(new File("noext")));
	}
}
