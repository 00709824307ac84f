package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the program's text resources: each text is stored as one length-prefixed UTF-8 string, the
 * form that DataOutputStream.writeUTF writes. At the end of the stream an EOFException is thrown.
 */
public final class StreamUtil {

	public static StringBuffer read(DataInputStream in) throws IOException {
		// readUTF reads a two-byte length first, so one text holds at most 65535 bytes.
		return new StringBuffer(in.readUTF());
	}
}
