/*
 * Holds the settings and filtering shared by the copy, FTP and SFTP downloaders. init must run
 * first: it stores the source, pattern, exclusions and destination, and empties and recreates the
 * destination only when it lies below a sci directory. Subclasses pass each file name to the
 * three-argument getFile, which filters it and calls the subclass's copy method; complete then
 * prints the summary and overwrites complete.log with it.
 */
package com.braveno.util.protocal;

import com.braveno.util.StrUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class PTCBase {
	protected String SRC_PATH;
	protected String SRC_SEPA;
	protected String SRC_REGEX;
	protected List<String> SRC_EXCLUDE;
	protected String DEST_PATH;
	
	protected boolean init(final String srcPath, final String srcRegex, final String srcExc, final String destPath) {
		SRC_PATH = srcPath;
		// Child paths use the source's own separator style, e.g. /home/u/x gives "/" and D:\Temp\a
		// gives "\".
		if (srcPath.indexOf("/") > -1) {
			SRC_SEPA = "/";
		} else {
			SRC_SEPA = "\\";
		}
		
		SRC_REGEX = srcRegex;
		SRC_EXCLUDE = StrUtil.splitList(srcExc, "\\s*,\\s*");
		DEST_PATH = destPath;
		// only destinations below a "sci" directory are cleared and written
		if (destPath.indexOf("sci" + File.separator) == -1) {
			return false;
		}
		
		deleteFile(DEST_PATH);
		
		File file = new File(DEST_PATH);
		// mkdir creates only the last level, so the destination's parent must already exist.
		file.mkdir();
		
		return true;
	}
	
	private void deleteFile(String path) {
		if (path.indexOf("sci" + File.separator) == -1) {
			return;
		}

		File folder = new File(path);

		if (folder.exists()) {
			for (File file : folder.listFiles()) {
				if (file.isFile()) {
					file.delete();
				} else {
					deleteFile(file.getPath());
				}

				file.delete();
			}

			folder.delete();
		}
	}
	
	protected void getFile(String srcPath, String destPath, String fname) throws Exception {
        // matches needs the whole name to fit, so ".*\.sql" takes a.sql but not a.sql.bak; the
        // folder is created only here, so source folders with no kept file are not recreated.
        if (fname.matches(SRC_REGEX)) {
        	if (SRC_EXCLUDE.contains(fname)) {
        		return;
        	}
        	
        	File dir = new File(destPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
        	
        	File destFile = new File(destPath, fname);
            this.getFile(srcPath + SRC_SEPA + fname, destFile.getAbsolutePath());
        }
    }
	
    abstract void getFile(String src, String dest);
	
	protected void complete(String msg) {
		System.out.println(msg);
		writeFile(new File(DEST_PATH, "complete.log"), msg.getBytes());
	}
	
	protected static void writeFile(File file, byte[] b) {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file, false);
			fos.write(b);
			fos.flush();
		} catch (IOException e) {
		} finally {
			close(fos);
		}
	}
	
	protected static InputStream close(InputStream is) {
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
		}

		return null;
	}
	
	protected static OutputStream close(OutputStream os) {
		try {
			if (os != null) {
				os.close();
			}
		} catch (IOException e) {
		}

		return null;
	}
}
