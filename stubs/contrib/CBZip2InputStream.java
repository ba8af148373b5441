/*
 * Stand-in for the outside bzip2 decompressing stream that the project imports as
 * contrib.CBZip2InputStream. It is handed the raw .bz2 file, magic bytes included,
 * and hands on to commons-compress's BZip2CompressorInputStream.
 */
package contrib;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public class CBZip2InputStream extends FilterInputStream {
	public CBZip2InputStream(InputStream in) throws IOException {
		super(new BZip2CompressorInputStream(in));
	}
}
