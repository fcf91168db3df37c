/*
 * Downloads a directory tree over SFTP into a local folder, keeping only file names that match a
 * regex and are not excluded. execute wraps download and writes a summary through complete on
 * success or failure. download runs PTCBase.init, opens a password session and an sftp channel,
 * walks the remote tree through the shared channelSftp field, and closes channel and session in
 * finally. Each kept file is fetched by getFile, where a failure is printed and the walk
 * continues.
 */
package com.braveno.util.protocal;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public class SFTPProc extends PTCBase {
	private ChannelSftp channelSftp = null;
	
	public static void main(String[] args) throws Exception {		
		SFTPProc.execute("203.0.113.20", "demouser", "PASSWORD", 22, "/home/demouser/dev_home/sftpTEST/for_test_many/for_test_210319", ".*\\.xsql", "noname.a", "D:\\Temp\\sci\\115");
	}
	
	public static void execute(final String host, final String user, final String passwd,
			final int port, final String srcPath, final String srcRegex, final String srcExc, final String destPath) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(String.format("## sftp: ip: %s, file: %s >> %s\n", host, srcPath, destPath));
		SFTPProc sftp = new SFTPProc();
		try {
			sftp.download(host, user, passwd, port, srcPath, srcRegex, srcExc, destPath);
			sftp.complete(buf.toString());
		} catch (Exception e) {
			buf.append(String.format("## error: %s\n", e.getMessage()));
			sftp.complete(buf.toString());
		}
	}
	
	public void download(final String host, final String user, final String passwd,
			final int port, final String srcPath,
			final String srcRegex, final String srcExc, final String destPath) throws Exception {
		if (!init(srcPath, srcRegex, srcExc, destPath)) {
			return;
		}
		
		Session session = null;
		Channel channel = null;
		try {
			JSch jsch = new JSch();
			// With StrictHostKeyChecking set to yes below, connect fails unless the server's key
			// is already listed in the user's ~/.ssh/known_hosts file.
			jsch.setKnownHosts(new File(new File(System.getProperty("user.home"), ".ssh"), "known_hosts").getPath());
			session = jsch.getSession(user, host, port);
			session.setPassword(passwd);
			Properties config = new Properties();
			config.put("StrictHostKeyChecking", "yes");
			session.setConfig(config);
			session.connect();
			
			channel = session.openChannel("sftp");
			channel.connect();
			
			channelSftp = (ChannelSftp) channel;
			
			downloadFile(SRC_PATH, DEST_PATH);
		} finally {
			// The channel is closed first, then the session it runs on.
			if (channelSftp != null) {
				channelSftp.disconnect();	
			}
			
			if (channel != null) {
				channel.disconnect();
			}
			
			if (session != null) {
				session.disconnect();
			}
		}
	}
	
    private void downloadFile(final String srcPath, final String destPath) throws Exception {
        Vector<?> entries = channelSftp.ls(srcPath);
        for (Object en : entries) {
        	ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) en;
        	String fname = entry.getFilename();
        	// ls also returns the "." and ".." entries; recursing into them would walk the same
        	// tree again endlessly.
        	if (".".equals(fname) || "..".equals(fname)) {
        		continue;
        	}
            
            File destFile = new File(destPath, fname);
            if (entry.getAttrs().isDir()) {
                downloadFile(srcPath + SRC_SEPA + fname, destFile.getAbsolutePath());
            } else {
                getFile(srcPath, destPath, fname);
            }
        }
    }
    
    @Override
    void getFile(String src, String dest) {
		try {
			// get writes the remote file to the local path dest; its exception is caught so one
			// failed file does not end the walk.
			channelSftp.get(src, dest);
			System.out.println(String.format("# succ: %s >> %s", src, dest));
		} catch (Exception e) {
			System.out.println(String.format("# fail: %s >> %s", src, dest));
		}
	}
}
