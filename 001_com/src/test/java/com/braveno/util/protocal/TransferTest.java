/*
 * Checks that the copy, FTP and SFTP fetchers bring only the matching .sql files, minus the
 * excluded name, into the destination and keep their subfolders. Each fetcher must also remove
 * what was in the destination before and start complete.log with its own summary line. setUp
 * builds the same source tree under a temporary home for every test. The FTP and SFTP tests start
 * embedded servers on free local ports that serve that home, and restore any system property they
 * change.
 */
package com.braveno.util.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braveno.util.FileUtil;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransferTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;
	private File dest;

	@Before
	public void setUp() throws Exception {
		home = tmp.newFolder("home");
		write(new File(home, "src/a.sql"), "A");
		write(new File(home, "src/sub/b.sql"), "B");
		write(new File(home, "src/c.txt"), "C");
		write(new File(home, "src/skip.sql"), "S");
		// The destination sits under a folder named sci. The copy test shows that a destination
		// elsewhere is left untouched.
		dest = new File(tmp.getRoot(), "sci/1");
		// old.sql is present so each test can prove the destination was emptied before the
		// transfer.
		write(new File(dest, "old.sql"), "O");
	}

	private static void write(File file, String text) {
		// Parent folders are made first, because FileUtil.writeFile fails when the folder is
		// missing.
		file.getParentFile().mkdirs();
		FileUtil.writeFile(file, text.getBytes());
	}

	private static String read(File file) {
		return new String(FileUtil.readFile(file));
	}

	private String completeLog() {
		return read(new File(dest, "complete.log"));
	}

	private void assertTransferred(String summary) {
		assertEquals("A", read(new File(dest, "a.sql")));
		assertEquals("B", read(new File(dest, "sub/b.sql")));
		assertFalse(new File(dest, "c.txt").exists());
		assertFalse(new File(dest, "skip.sql").exists());
		assertFalse(new File(dest, "old.sql").exists());
		// Passing the log text as the message shows the whole log when the check fails.
		assertTrue(completeLog(), completeLog().startsWith(summary));
		assertFalse(completeLog(), completeLog().contains("## error"));
	}

	@Test
	public void copyFetchesMatchingFilesIntoSciFolderOnly() throws Exception {
		// The arguments are the source folder, a name regex, a name to exclude, and the
		// destination.
		CopyProc.execute(new File(home, "src").getPath(), ".*\\.sql", "skip.sql", dest.getPath());
		assertTransferred("## copy: file: ");

		// This folder is not under sci, so after the fetch it still holds only old.sql.
		File other = tmp.newFolder("other");
		write(new File(other, "old.sql"), "O");
		CopyProc.execute(new File(home, "src").getPath(), ".*\\.sql", "skip.sql", other.getPath());
		assertEquals("O", read(new File(other, "old.sql")));
		assertFalse(new File(other, "a.sql").exists());
	}

	@Test
	public void ftpFetchesMatchingFiles() throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back from the listener after the
		// server starts.
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("demo");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(user);
		FtpServer server = serverFactory.createServer();
		server.start();
		try {
			int port = serverFactory.getListener("default").getPort();
			// The list then goes on after a refused SYST, as it does on servers that answer SYST to anyone.
			System.setProperty("org.apache.commons.net.ftp.systemType.default", "UNIX");
			// A wrong password has to write an error line to complete.log instead of throwing, so
			// the second call can still run.
			FTPProc.execute("127.0.0.1", "demo", "wrong", port, "/src", ".*\\.sql", "skip.sql", dest.getPath());
			assertTrue(completeLog(), completeLog().contains("## error: "));
			FTPProc.execute("127.0.0.1", "demo", "secret", port, "/src", ".*\\.sql", "skip.sql", dest.getPath());
		} finally {
			// The property is cleared so that it does not reach other tests in the same JVM.
			System.clearProperty("org.apache.commons.net.ftp.systemType.default");
			server.stop();
		}
		assertTransferred("## ftp: ip: 127.0.0.1, file: /src >> ");
	}

	@Test
	public void sftpFetchesMatchingFilesFromAKnownHost() throws Exception {
		// A fresh host key is made on every run, so the known_hosts line has to be written at run
		// time.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair hostKey = generator.generateKeyPair();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(0);
		sshd.setKeyPairProvider(KeyPairProvider.wrap(hostKey));
		sshd.setPasswordAuthenticator((user, password, session) -> "demo".equals(user) && "secret".equals(password));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// The virtual file system is rooted at home, so the remote path "/src" maps to home/src.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(home.toPath()));
		sshd.start();
		String userHome = System.getProperty("user.home");
		try {
			File knownHosts = new File(tmp.getRoot(), "user/.ssh/known_hosts");
			// user.home is pointed at the temporary user folder so that the client reads this
			// known_hosts file.
			System.setProperty("user.home", knownHosts.getParentFile().getParent());
			// With an empty known_hosts file the host is unknown, so the fetch must log an error
			// and copy nothing.
			write(knownHosts, "");
			SFTPProc.execute("127.0.0.1", "demo", "secret", sshd.getPort(), "/src", ".*\\.sql", "skip.sql", dest.getPath());
			assertTrue(completeLog(), completeLog().contains("## error: "));
			assertFalse(new File(dest, "a.sql").exists());

			// A server on a non-default port is listed as "[host]:port" followed by its public
			// key.
			write(knownHosts, "[127.0.0.1]:" + sshd.getPort() + " " + PublicKeyEntry.toString(hostKey.getPublic()) + "\n");
			SFTPProc.execute("127.0.0.1", "demo", "secret", sshd.getPort(), "/src", ".*\\.sql", "skip.sql", dest.getPath());
		} finally {
			System.setProperty("user.home", userHome);
			sshd.stop();
		}
		assertTransferred("## sftp: ip: 127.0.0.1, file: /src >> ");
	}
}
