// Replacement for LazyList's Utils: stream copy.
package com.fedorvlasov.lazylist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LazyListUtils {

	/**
	 * Read and write errors propagate here, unlike LazyList's Utils, which swallows them.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1)
			os.write(buffer, 0, count);
	}
}
