/*
 * Downloads a directory tree from an FTP server into a local folder, keeping only file names that
 * match a regex and are not excluded. execute wraps download and writes a summary through complete
 * whether it succeeds or fails. download runs PTCBase.init, then connects and logs in, walks the
 * remote tree, and disconnects in finally. The ftpClient field is the one connection shared by the
 * recursive walk and getFile, so both work only while download holds it open.
 */
package com.braveno.util.protocal;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FTPProc extends PTCBase {
	private FTPClient ftpClient = null;
	
	public static void main(String[] args) throws Exception {
		FTPProc.execute("203.0.113.10", "demouser", "PASSWORD", 21, "/home/demouser/dev_home/install", ".*\\.sql", "noname.a", "D:\\Temp\\sci\\116");
	}
	
	public static void execute(final String host, final String user, final String passwd,
			final int port, final String srcPath, final String srcRegex, final String srcExc, final String destPath) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(String.format("## ftp: ip: %s, file: %s >> %s\n", host, srcPath, destPath));
		FTPProc ftp = new FTPProc();
		try {
			ftp.download(host, user, passwd, port, srcPath, srcRegex, srcExc, destPath);
			ftp.complete(buf.toString());
		} catch (Exception e) {
			buf.append(String.format("## error: %s\n", e.getMessage()));
			ftp.complete(buf.toString());
		}
	}
	
	public void download(final String host, final String user, final String passwd,
			final int port, final String srcPath,
			final String srcRegex, final String srcExc, final String destPath) throws Exception {
		if (!init(srcPath, srcRegex, srcExc, destPath)) {
			return;
		}
		
		try {
			ftpClient = new FTPClient();
			ftpClient.connect(host, port);
			if (!ftpClient.login(user, passwd)) {
				// A refused login becomes an exception carrying the server's reply text, which
				// execute appends to the summary.
				throw new Exception("login failed: " + ftpClient.getReplyString().trim());
			}
			
			downloadFile(SRC_PATH, DEST_PATH);
		} finally {
			if (ftpClient != null) {
				ftpClient.disconnect();	
			}
		}
	}
	
    private void downloadFile(final String srcPath, final String destPath) throws Exception {
    	// The listing is taken right after changing directory, so the directory changes made by
    	// recursive calls do not disturb it; retrieval then uses full remote paths.
    	ftpClient.changeWorkingDirectory(srcPath);
        FTPFile[] files = ftpClient.listFiles();
        for (FTPFile file : files) {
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
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(dest);
			// retrieveFile reports a refused transfer by returning false rather than throwing, so
			// both outcomes are logged here.
			boolean rc = ftpClient.retrieveFile(src, fos);
			if (rc) {
				System.out.println(String.format("# succ: %s >> %s", src, dest));
			} else {
				System.out.println(String.format("# fail: %s >> %s", src, dest));
			}
		} catch (Exception e) {
			System.out.println(String.format("# fail: %s >> %s", src, dest));
		} finally {
			close(fos);
		}
	}
}
