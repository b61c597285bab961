/*
 * Adds a read buffer to RandomAccessFile: reads are served from _buffer, which is refilled one
 * block at a time from the file, while getFilePointer and seek translate between the logical
 * position and the file's real position. The inherited readLine reads through read(),
 * getFilePointer and seek, so it also goes through the buffer.
 */
package com.emc.clariion.oldframework.LogAnalysis;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRAF extends RandomAccessFile {
	public static final int DEFAULT_BUF_SIZE = 1024;
	/**
	 * _bufPos is the next unread byte, _bufEnd the count of valid bytes, and _realPos the real
	 * file position just past them.
	 */
	private int _bufPos = 0;
	private int _bufEnd = 0;
	private long _realPos = 0;
	private byte[] _buffer;

	public BufferedRAF(String name, String mode) throws IOException, NullPointerException {
		this(new File(name), mode, DEFAULT_BUF_SIZE);
	}

	public BufferedRAF(String name, String mode, int buf_size) throws IOException, NullPointerException {
		this(new File(name), mode, buf_size);
	}

	public BufferedRAF(File f, String mode) throws IOException {
		this(f, mode, DEFAULT_BUF_SIZE);
	}

	public BufferedRAF(File f, String mode, int size) throws IOException {
		super(f, mode);
		invalidate();
		_buffer = new byte[size];
	}

	public long getFilePointer() throws IOException {
		// With a 4-byte buffer filled from offset 4, _realPos is 8 and _bufEnd is 4; after reading
		// one byte, _bufPos is 1, giving 8 - 4 + 1 = 5.
		return _realPos - _bufEnd + _bufPos;
	}

	public final int read() throws IOException {
		if (_bufPos >= _bufEnd)
			if (fillBuffer() < 0)
				return -1;
		// A zero-size buffer makes fillBuffer return 0 and leaves _bufEnd at 0, so this returns -1
		// instead of indexing an empty array.
		if (_bufEnd == 0)
			return -1;
		else
			return _buffer[_bufPos++] & 0xff;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		// Fast path when the request fits in the buffered bytes; otherwise bytes come one at a
		// time through read(), returning the short count at end of file, or -1 if nothing was
		// read.
		if (len <= (_bufEnd - _bufPos)) {
			System.arraycopy(_buffer, _bufPos, b, off, len);
			_bufPos += len;
			return len;
		}
		int count = 0;
		for (count = 0; count < len; count++) {
			int c = read();
			if (c == -1)
				return count == 0 ? -1 : count;
			b[off + count] = (byte) c;
		}
		return len;
	}

	public void seek(long pos) throws IOException {
		int diff = (int) (_realPos - pos);
		// A target inside the buffered window, from _realPos - _bufEnd to _realPos, only moves
		// _bufPos: with _realPos 8 and _bufEnd 4, seek(5) gives diff 3 and _bufPos 1. Any other
		// target seeks the file and drops the buffer.
		if (diff < 0 || diff > _bufEnd) {
			super.seek(pos);
			invalidate();
		} else
			_bufPos = _bufEnd - diff;
	}

	private int fillBuffer() throws IOException {
		int cnt = super.read(_buffer, 0, _buffer.length);
		if (cnt > 0) {
			_realPos += cnt;
			_bufEnd = cnt;
			_bufPos = 0;
		}
		return cnt;
	}

	/**
	 * The constructor calls this before _buffer exists; it only resets the counters and resyncs
	 * _realPos with the real file pointer.
	 */
	private void invalidate() throws IOException {
		_bufEnd = 0;
		_bufPos = 0;
		_realPos = super.getFilePointer();
	}

	/**
	 * Self-check with a 4-byte buffer so that reads cross block boundaries; seek(5) lands inside
	 * the block buffered after the second line.
	 */
	public static void main(String[] args) {
		File f = new File("C:\\test.txt");

		try {
			BufferedRAF raf = new BufferedRAF(f, "r", 4);

			String s = raf.readLine();
			System.out.println("\"" + s + "\": " + s.equals("1"));
			s = raf.readLine();
			System.out.println("\"" + s + "\": " + s.equals("234"));
			raf.seek(5);
			s = raf.readLine();
			System.out.println("\"" + s + "\": " + s.equals("4"));
			s = raf.readLine();
			System.out.println("\"" + s + "\": " + s.equals("5678"));
			s = raf.readLine();
			System.out.println("\"" + s + "\": " + s.equals("90abc"));

			raf.seek(0);
			byte b[] = new byte[8];
			raf.read(b);
			s = new String(b);
			System.out.println("\"" + s + "\": " + s.equals("1\r\n234\r\n"));

			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
