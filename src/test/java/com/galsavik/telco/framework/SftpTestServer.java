package com.galsavik.telco.framework;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.PublicKey;
import java.util.Collections;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * SFTP server for the tests (Apache MINA SSHD) on 127.0.0.1, with password login and the real file
 * system. Exec commands run through sh and are not ended when the client closes the channel, as
 * under an SSH server's shell. The server's key goes into home/.ssh/known_hosts and user.home
 * points at home, so the clients' strict host key check passes.
 */
public final class SftpTestServer {

	public static final String USER = "xdr";
	public static final String PASSWORD = "secret";

	public static SshServer start(int port, Path home) throws Exception {
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(port);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshd.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.setCommandFactory((channel, command) -> new ShellCommand(command));
		sshd.start();

		PublicKey key = sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic();
		String host = sshd.getPort() == 22 ? "127.0.0.1" : "[127.0.0.1]:" + sshd.getPort();
		Files.createDirectories(home.resolve(".ssh"));
		Files.writeString(home.resolve(".ssh/known_hosts"), host + " " + PublicKeyEntry.toString(key) + "\n",
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		System.setProperty("user.home", home.toString());
		return sshd;
	}

	private static final class ShellCommand implements Command {
		private final String command;
		private ExitCallback exitCallback;

		ShellCommand(String command) {
			this.command = command;
		}

		@Override
		public void start(ChannelSession channel, Environment env) throws java.io.IOException {
			Process process = new ProcessBuilder("sh", "-c", command).start();
			new Thread(() -> {
				try {
					exitCallback.onExit(process.waitFor());
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}).start();
		}

		@Override
		public void destroy(ChannelSession channel) {
		}

		@Override
		public void setExitCallback(ExitCallback callback) {
			this.exitCallback = callback;
		}

		@Override
		public void setInputStream(InputStream in) {
		}

		@Override
		public void setOutputStream(OutputStream out) {
		}

		@Override
		public void setErrorStream(OutputStream err) {
		}
	}
}
