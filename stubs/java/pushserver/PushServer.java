/*
 * Stand-in for the game's push server, which is not in this code; it is not the real server.
 * It listens on 127.0.0.1 only, accepts one PushService connection, reads its "userId#deviceId"
 * hello and sends each message with DataOutputStream.writeUTF in the form PushService's
 * ConnectionThread.parse_message reads: the type as the char of that value (0 server defined
 * "title#content", 1 invite, 2 daily reward, 3 add friend), four chars holding the big-endian
 * bytes of the text's length in chars, then the text.
 *
 * By hand, after `mvn -q compile`:
 *     java -cp target/classes pushserver.PushServer PORT TYPE:TEXT...
 * e.g. `java -cp target/classes pushserver.PushServer 7001 "0:News#Read it" 1:Ann 2: 3:Bob`
 */
package pushserver;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PushServer implements Closeable {

	private final ServerSocket server;
	private Socket socket;
	private DataOutputStream out;

	/** Listens on 127.0.0.1:port (0 picks a free port). */
	public PushServer(int port) throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Waits up to timeoutMs (0: for ever) for PushService's connection; returns its hello. */
	public String accept(int timeoutMs) throws IOException {
		server.setSoTimeout(timeoutMs);
		socket = server.accept();
		socket.setSoTimeout(timeoutMs);
		out = new DataOutputStream(socket.getOutputStream());
		// The hello has no terminator: it is what the first read brings, and what is already there.
		InputStream in = socket.getInputStream();
		byte[] buf = new byte[512];
		int n = in.read(buf);
		while (n > 0 && n < buf.length && in.available() > 0)
			n += in.read(buf, n, Math.min(in.available(), buf.length - n));
		return n <= 0 ? "" : new String(buf, 0, n, StandardCharsets.UTF_8);
	}

	/** Sends one message of this type. */
	public void send(int type, String text) throws IOException {
		int n = text.length();
		out.writeUTF("" + (char) type + (char) (n >>> 24 & 0xff) + (char) (n >>> 16 & 0xff)
				+ (char) (n >>> 8 & 0xff) + (char) (n & 0xff) + text);
		out.flush();
	}

	/** Waits, as long as accept's timeout, for PushService to close its end; tells whether it did. */
	public boolean hungUp() throws IOException {
		return socket.getInputStream().read() == -1;
	}

	@Override
	public void close() throws IOException {
		if (socket != null)
			socket.close();
		server.close();
	}

	/** PORT, then each message as TYPE:TEXT; sends them in order, then closes. */
	public static void main(String[] args) throws IOException {
		try (PushServer s = new PushServer(Integer.parseInt(args[0]))) {
			System.out.println("push server stand-in on 127.0.0.1:" + s.port());
			System.out.println("hello: " + s.accept(0));
			for (int i = 1; i < args.length; i++) {
				int colon = args[i].indexOf(':');
				s.send(Integer.parseInt(args[i].substring(0, colon)), args[i].substring(colon + 1));
				System.out.println("sent: " + args[i]);
			}
		}
	}
}
