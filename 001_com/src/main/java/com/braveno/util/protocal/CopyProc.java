/*
 * Copies a local directory tree into a destination folder, keeping only file names that match a
 * regex and are not excluded. execute wraps download and writes a summary through complete on
 * success or failure, adding the exception message on failure. download runs the shared init from
 * PTCBase, which clears the destination, then walks the source recursively. Each file found passes
 * through the base getFile filter into this class's getFile, which copies it with file channels.
 */
package com.braveno.util.protocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class CopyProc extends PTCBase {
	public static void main(String[] args) throws Exception {
		CopyProc.execute("D:\\Temp\\sci\\116", ".*\\.sql", "noname.a", "D:\\Temp\\sci\\117");
	}
	
	public static void execute(final String srcPath, final String srcRegex, final String srcExc, final String destPath) throws Exception {
		StringBuffer buf = new StringBuffer();
    	buf.append(String.format("## copy: file: %s >> %s\n", srcPath, destPath));
    	CopyProc copy = new CopyProc();
		try {
			copy.download(srcPath, srcRegex, srcExc, destPath);
			copy.complete(buf.toString());
		} catch (Exception e) {
			buf.append(String.format("## error: %s\n", e.getMessage()));
			copy.complete(buf.toString());
		}
	}
	
	public void download(final String srcPath, final String srcRegex, final String srcExc, final String destPath) throws Exception {
		if (!init(srcPath, srcRegex, srcExc, destPath)) {
			return;
		}
		
		downloadFile(SRC_PATH, DEST_PATH);
	}
	
    private void downloadFile(final String srcPath, final String destPath) throws Exception {
        File folder = new File(srcPath);
        File[] files = folder.listFiles();
        // A null from listFiles, as for a path that is not a directory, makes this loop throw, and
        // execute then records the error.
        for (File file : files) {
            String fname = file.getName();
            File destFile = new File(destPath, fname);
            if (file.isDirectory()) {
                downloadFile(srcPath + SRC_SEPA + fname, destFile.getAbsolutePath());
            } else {
                getFile(srcPath, destPath, fname);
            }
        }
    }
    
    @Override
    void getFile(String src, String dest) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dest);
			FileChannel fic = fis.getChannel();
			FileChannel foc = fos.getChannel();
			// transferFrom copies fic.size() bytes into the new output file from position 0; a
			// failure is only printed, so one bad file does not stop the walk.
			foc.transferFrom(fic, 0, fic.size());
			System.out.println(String.format("# succ: %s >> %s", src, dest));
		} catch (Exception e) {
			System.out.println(String.format("# fail: %s >> %s", src, dest));
		} finally {
			close(fis);
			close(fos);
		}
	}
}
