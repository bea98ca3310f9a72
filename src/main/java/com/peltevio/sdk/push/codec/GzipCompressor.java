/*
 * Converts byte arrays to and from gzip format for the codec interface. An empty array is returned
 * unchanged in both directions.
 */
package com.peltevio.sdk.push.codec;

import com.peltevio.sdk.push.support.ContentEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor implements ContentEncoder.ContentCodec {

	@Override
	public byte[] encode(byte[] data) {
		if (data.length != 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			try {
				GZIPOutputStream gzos = new GZIPOutputStream(bos);
				gzos.write(data);
				// finish writes the gzip trailer, so the bytes read from bos form a complete
				// stream.
				gzos.finish();
				gzos.close();
			} catch (IOException e) {
			}

			data = bos.toByteArray();
		}

		return data;
	}

	@Override
	public byte[] decode(byte[] data) {
		if (data.length != 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ByteArrayInputStream bis = new ByteArrayInputStream(data);

			try {
				GZIPInputStream gzis = new GZIPInputStream(bis);
				byte[] buffer = new byte[1024];
				int count;

				// read returns -1 at end of stream. On an IOException, such as a bad header, the
				// bytes gathered so far are returned, which may be an empty array.
				while ((count = gzis.read(buffer)) >= 0) {
					bos.write(buffer, 0, count);
				}
			} catch (IOException e) {
			}

			data = bos.toByteArray();
		}

		return data;
	}

}
