package sama.framework.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The display mode and record I/O: a record store named like the record holds one record with the
 * bytes written to a stream from createOutputStream.
 */
public final class AppUtils {

	/** Layout chosen by the display mode option: 1 or 2, also the scale of pixel sizes. */
	public static int displayMode = 1;

	/**
	 * saveRecord casts back to this stream type to reach its bytes, so only streams made here can
	 * be saved.
	 */
	public static DataOutputStream createOutputStream() {
		return new RecordOutput(new ByteArrayOutputStream());
	}

	/** Replaces the record's bytes with what was written to out. */
	public static void saveRecord(String name, DataOutputStream out) throws IOException, RecordStoreException {
		// Pushes any buffered writes into the byte buffer before its bytes are taken.
		out.flush();
		byte[] data = ((RecordOutput) out).bytes.toByteArray();
		RecordStore store = RecordStore.openRecordStore(name, true);
		try {
			// A new store gets its first record; later saves overwrite the first record the
			// enumeration yields, so repeated saves keep one record.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
			}
		} finally {
			// Closed even when writing fails, so each open is matched by one close.
			store.closeRecordStore();
		}
	}

	/** Opens the saved record; throws when there is none. */
	public static DataInputStream openRecord(String name) throws IOException, RecordStoreException {
		// false: a name never saved throws instead of creating an empty store.
		RecordStore store = RecordStore.openRecordStore(name, false);
		try {
			byte[] data = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
			// A record with no data reads back as null; it becomes an empty stream.
			return new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
		} finally {
			store.closeRecordStore();
		}
	}

	public static void closeStream(DataInputStream in) throws IOException {
		in.close();
	}

	public static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeUTF(s);
	}

	public static String readString(DataInputStream in) throws IOException {
		return in.readUTF();
	}

	private static final class RecordOutput extends DataOutputStream {
		final ByteArrayOutputStream bytes;

		RecordOutput(ByteArrayOutputStream bytes) {
			super(bytes);
			this.bytes = bytes;
		}
	}
}
