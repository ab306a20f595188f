package com.zalrovex.lib.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInputStream that also reads strings stored as a short length
 * followed by bytes in the "unicode" charset.
 *
 */
public final class DataReader extends DataInputStream {

	public DataReader(InputStream stream) {
		super(stream);
	}

	public final String readString() throws IOException {
		// The length is a signed short, so at most 32767 bytes; a negative length throws. It
		// counts bytes, not characters.
		byte[] raw = new byte[readShort()];
		readFully(raw);
		return new String(raw, "unicode");
	}
}
