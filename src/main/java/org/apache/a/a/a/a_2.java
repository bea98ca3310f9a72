package org.apache.a.a.a;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Output stream that keeps its bytes in a list of chunks, so growing never copies bytes already
 * written. The chunks are joined into one array only by toByteArray.
 */
public class a_2 extends OutputStream
{
	private static final byte[] EMPTY_BYTES = new byte[0];

	private final List<byte[]> buffers;
	private int currentBufferIndex;
	/**
	 * Invariant: filledBufferBytes is the total length of every chunk before currentBuffer, so
	 * count - filledBufferBytes is the write position inside currentBuffer.
	 */
	private int filledBufferBytes;

	private int count;

	private byte[] currentBuffer;
	private boolean reuseBuffers;

	/**
	 * Creates a new byte array output stream, with a buffer capacity of
	 * the specified size, in bytes.
	 *
	 * @param initialSize  the initial size
	 *
	 * @exception IllegalArgumentException if initialSize is negative
	 */
	public a_2(final int initialSize)
	{
		this.buffers = new ArrayList<byte[]>();
		this.reuseBuffers = true;

		if (initialSize < 0)
			throw new IllegalArgumentException("Negative initial size: " + initialSize);
		synchronized (this)
		{
			this.needNewBuffer(initialSize);
		}
	}

	/**
	 * Creates a new byte array output stream.  The buffer capacity is
	 * initially 1024 bytes, though its size increases if necessary.
	 */
	public a_2()
	{
		this(1024);
	}

	private void needNewBuffer(final int newBufferSize)
	{
		if (this.currentBufferIndex < this.buffers.size() - 1)
		{
			// reuse an existing buffer
			this.filledBufferBytes += this.currentBuffer.length;
			this.currentBufferIndex++;
			this.currentBuffer = this.buffers.get(this.currentBufferIndex);
		}
		else
		{
			// allocating a new buffer
			final int newBufferSize2;
			if (this.currentBuffer == null)
			{
				newBufferSize2 = newBufferSize;
				this.filledBufferBytes = 0;
			}
			else
			{
				// The new chunk is at least twice the current one, or big enough for the requested
				// total. Example: a full 1024-byte first chunk and a request for 5000 gives
				// max(2048, 5000 - 0) = 5000.
				newBufferSize2 = Math.max(this.currentBuffer.length << 1, newBufferSize - this.filledBufferBytes);

				// add the byte count of the currently expiring buffer.
				this.filledBufferBytes += this.currentBuffer.length;
			}

			this.currentBufferIndex++;
			this.currentBuffer = new byte[newBufferSize2];
			this.buffers.add(this.currentBuffer);
		}
	}

	/**
	 * Writes the specified bytes to this byte array output stream.
	 *
	 * @param   bytes   the bytes to be written.
	 * @param   off     the byte at which the write begins
	 * @param   len     the number of bytes to write
	 */
	@Override
	public void write(final byte[] bytes, final int off, final int len)
	{
		// off + len < 0 catches int overflow of the sum.
		if (off < 0 || off > bytes.length || len < 0 ||
				off + len > bytes.length || off + len < 0)
			throw new IndexOutOfBoundsException();
		else if (len == 0)
			return;
		synchronized (this)
		{
			final int newCount = this.count + len;
			final int remaining = len;
			int inBufferPos = this.count - this.filledBufferBytes;
			int remaining2 = remaining;
			while (remaining2 > 0)
			{
				final int part = Math.min(remaining2, this.currentBuffer.length - inBufferPos);
				// off + len - remaining2 is the first source byte not yet copied.
				System.arraycopy(bytes, off + len - remaining2, this.currentBuffer, inBufferPos, part);
				remaining2 -= part;
				if (remaining2 > 0)
				{
					// Passing the final total lets one new chunk take the whole rest of this
					// write.
					this.needNewBuffer(newCount);
					inBufferPos = 0;
				}
			}
			this.count = newCount;
		}
	}

	/**
	 * Writes the specified byte to this byte array output stream.
	 *
	 * @param   b   the byte to be written.
	 */
	@Override
	public synchronized void write(final int b)
	{
		int inBufferPos = this.count - this.filledBufferBytes;
		// The current chunk is full, so move on before storing the byte.
		if (inBufferPos == this.currentBuffer.length)
		{
			this.needNewBuffer(this.count + 1);
			inBufferPos = 0;
		}
		this.currentBuffer[inBufferPos] = (byte) b;
		this.count++;
	}

	/**
	 * Creates a newly allocated byte array. Its size is the current
	 * size of this output stream and the valid contents of the buffer
	 * have been copied into it.
	 *
	 * @return  the current contents of this output stream, as a byte array.
	 */
	public synchronized byte[] toByteArray()
	{
		int remaining = this.count;
		// An empty stream always returns the same shared zero-length array.
		if (remaining == 0)
			return a_2.EMPTY_BYTES;
		byte newbuf[] = new byte[remaining];
		int pos = 0;
		for (final byte[] buf2 : this.buffers)
		{
			// The last chunk may be only partly filled, so copying stops at count.
			final int c = Math.min(buf2.length, remaining);
			System.arraycopy(buf2, 0, newbuf, pos, c);
			pos += c;
			remaining -= c;
			if (remaining == 0)
				break;
		}
		return newbuf;
	}

	/**
	 * Closing this stream has no effect. The methods in
	 * this class can be called after the stream has been closed without
	 * generating an <tt>IOException</tt>.
	 */
	@Override
	public void close()
	{
		//empty
	}

	@Override
	@Deprecated
	public String toString()
	{
		// Decodes with the platform default charset, so the result can differ between devices.
		return new String(this.toByteArray(), Charset.defaultCharset());
	}
}
