/*
 * Writes bytes to a file through an in-memory buffer that is created lazily on the first write or
 * flush, sized 4096 bytes unless withBufferSize set a size before that. open deletes any existing
 * file and starts empty, while append keeps the existing content and adds after it; both first
 * pass the name through FileSystem.resolveName. write and writeByte add bytes to the buffer, push
 * it to the stream whenever it fills and add each byte to the position. Bytes that have not filled
 * a buffer reach the file only through flush or close, and close flushes before it closes the
 * stream.
 */
package com.sap.xscript.file;

import com.sap.xscript.core.ByteBuffer;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.RuntimeIOException;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataFileWriter {

    /**
     * Created by initBuffer; null means nothing has been written or flushed yet, which
     * withBufferSize relies on to refuse a late size change.
     */
    private ByteBuffer my_buffer;
    /**
     * Counts bytes accepted by write and writeByte, including those still buffered, so it can be
     * ahead of what the file holds.
     */
    private long my_position;
    /**
     * Zero until withBufferSize sets it; initBuffer replaces zero with 4096.
     */
    private int my_size;
    private OutputStream output;


    private DataFileWriter() {
    }


    /**
     * FileOutputStream with append set to true keeps the existing bytes and creates a missing
     * file; an IOException on opening is wrapped in a FileSystemException.
     */
    public static DataFileWriter append(String filename) {
        filename = FileSystem.resolveName(filename);
        Ignore.valueOf_string(filename);
        try {
            DataFileWriter result_ = new DataFileWriter();
            result_.output = new BufferedOutputStream(new FileOutputStream(filename, true));
            return result_;
        } catch (IOException exception_) {
            throw FileSystemException.withCause(new RuntimeIOException(exception_));
        }
    }


    /**
     * Writes every buffered byte and flushes the stream, then clears the buffer so the callers'
     * fill counts can restart at zero; an empty buffer writes nothing.
     */
    private void flushBuffer() {
        {
            ByteBuffer buffer_ = getMy_buffer();
            int length_ = buffer_.length();
            if (length_ != 0) {
                try {
                    output.write(buffer_.toBinary(), 0, length_);
                    output.flush();
                    buffer_.clear();
                } catch (IOException e) {
                    throw FileSystemException.withCause(new RuntimeIOException(e));
                }
            }
        }
    }


    private ByteBuffer getMy_buffer() {
        return my_buffer;
    }


    private long getMy_position() {
        return my_position;
    }


    private int getMy_size() {
        return my_size;
    }


    /**
     * Lazy so that withBufferSize can still change the size up to the first write, writeByte or
     * flush.
     */
    private void initBuffer() {
        if (getMy_buffer() == null) {
            if (getMy_size() == 0) setMy_size(4096);
            setMy_buffer(new ByteBuffer(getMy_size()));
        }
    }


    /**
     * An existing file is deleted first, so writing always starts from an empty file.
     */
    public static DataFileWriter open(String filename) {
        filename = FileSystem.resolveName(filename);
        if (FileSystem.fileExists(filename)) FileSystem.deleteFile(filename);
        try {
            DataFileWriter result_ = new DataFileWriter();
            result_.output = new FileOutputStream(filename);
            return result_;
        } catch (IOException exception_) {
            throw FileSystemException.withCause(new RuntimeIOException(exception_));
        }
    }


    private void setMy_buffer(ByteBuffer my_buffer) {
        this.my_buffer = my_buffer;
    }


    private void setMy_position(long my_position) {
        this.my_position = my_position;
    }


    private void setMy_size(int my_size) {
        this.my_size = my_size;
    }


    /**
     * close runs in finally, so the file is closed and the buffered bytes pushed even when write
     * throws.
     */
    public static void writeAll(String filename, byte[] binary) {
        DataFileWriter writer_ = open(filename);
        try {
            writer_.write((binary));
        } finally {
            writer_.close();
        }
    }


    /**
     * The stream is closed even when flush throws; if close then also throws, its exception
     * replaces the one from flush.
     */
    public void close() {
        try {
            flush();
        } finally {
            try {
                output.close();
            } catch (IOException exception_) {
                throw FileSystemException.withCause(new RuntimeIOException(exception_));
            }
        }
    }


    public void flush() {
        // The buffer may not exist yet, for example when close follows open directly, so it is
        // created before its length is read.
        initBuffer();
        if (getMy_buffer().length() != 0) flushBuffer();
    }


    public long getPosition() {
        return getMy_position();
    }


    /**
     * Allowed only before the buffer exists, that is before the first write, writeByte or flush.
     */
    public DataFileWriter withBufferSize(int bufferSize) {
        if (!(getMy_buffer() == null)) throw FileSystemException.withMessage(("The buffer size cannot be changed after writing has started."));
        if (!(bufferSize >= 1)) throw FileSystemException.withMessage((CharBuffer.append3("Bad buffer size (", IntFunction.toString(bufferSize), ")")));
        setMy_size(bufferSize);
        return this;
    }


    public void write(byte[] binary) {
        write((binary), 0, Integer.MAX_VALUE);
    }


    public void write(byte[] binary, int offset) {
        write((binary), (offset), Integer.MAX_VALUE);
    }


    public void write(byte[] binary, int offset, int maxLength) {
        // Number of bytes to write, starting at offset.
        int count_ = IntMath.min(maxLength, ((binary.length - offset)));
        initBuffer();
        {
            ByteBuffer buffer_ = getMy_buffer();
            int length_ = buffer_.length();
            int size_ = getMy_size();
            // length_ mirrors the buffer's fill; when it reaches size_ the buffer is flushed and
            // the count restarts at zero, e.g. with size 4096 and 100 bytes already buffered, the
            // flush comes after 3996 more bytes.
            for (int i = offset; i < offset + count_; i++) {
                buffer_.add((binary[i]));
                length_ += 1;
                if (length_ == size_) {
                    flushBuffer();
                    length_ = 0;
                }
            }
        }
        // max keeps the position from going down when offset lies past the end of the array and
        // count_ is negative, in which case the loop writes nothing.
        setMy_position((getMy_position() + IntMath.max(count_, 0)));
    }


    public void writeByte(byte value) {
        initBuffer();
        {
            ByteBuffer buffer_ = getMy_buffer();
            buffer_.add((value));
            // A full buffer is flushed at once, the same rule the write loop follows.
            if (buffer_.length() == getMy_size()) flushBuffer();
        }
        setMy_position((getMy_position() + 1));
    }
}
