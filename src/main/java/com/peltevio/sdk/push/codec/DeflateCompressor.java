/*
 * Compresses and restores byte arrays with zlib deflate at the strongest level, through the shared
 * codec interface. Each call creates and frees its own Deflater or Inflater, so an instance holds
 * no state between calls.
 */
package com.peltevio.sdk.push.codec;

import com.peltevio.sdk.push.support.ContentEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflateCompressor implements ContentEncoder.ContentCodec {

	@Override
	public byte[] encode(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setLevel(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		// finish marks the input as complete, so the loop below drains all compressed output,
		// including the stream trailer.
		deflater.finish();

		// The input length is only a starting capacity; the stream grows as needed.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];

		while (!deflater.finished()) {
			int count = deflater.deflate(buffer);
			bos.write(buffer, 0, count);
		}

		// end releases native zlib memory at once instead of waiting for garbage collection.
		deflater.end();

		try {
			bos.close();
		} catch (IOException e) {
		}

		return bos.toByteArray();
	}

	@Override
	public byte[] decode(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);

		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];

		while (!inflater.finished()) {
			try {
				int count = inflater.inflate(buffer);
				bos.write(buffer, 0, count);
				// Truncated input can never finish, so stop instead of looping forever
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
			} catch (DataFormatException e) {
				// Corrupt data stops decoding and returns whatever was inflated before the error,
				// instead of throwing.
				break;
			}

		}

		inflater.end();

		try {
			bos.close();
		} catch (IOException e) {
		}

		return bos.toByteArray();
	}

}
