package com.sap.xscript.file;

import com.sap.xscript.core.ByteBuffer;
import com.sap.xscript.core.ByteFunction;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.RuntimeIOException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The <code> DataFileReader </code> class is a class for reading a binary file from start to end.
 * <p>
 * The sequence of operations shall be
 * <br>
 * <code>
 *     DataFileReader r = DataFileReader.open(filename);
 *     ... read from r ...
 *     r.close();
 * </code>
 * </p>
 * <p>The <code> DataFileReader </code> class provides methods for input from a binary file.
 * </p>
 */
public class DataFileReader {

    /**
     * my_buffer holds the current chunk, of which only the first my_length bytes are valid, and
     * my_offset is the next index to return. my_position counts every byte returned so far.
     * my_size is 0 until set, and the first refill uses 4096.
     */
    private InputStream input;
    private ByteBuffer my_buffer;
    private int my_length;
    private int my_offset;
    private long my_position;
    private int my_size;


    /**
     * Constructs an empty <code> DataFileReader </code> instance.
     */
    private DataFileReader() {
    }


    private ByteBuffer getMy_buffer() {
        return my_buffer;
    }

    private int getMy_length() {
        return my_length;
    }

    private int getMy_offset() {
        return my_offset;
    }

    private long getMy_position() {
        return my_position;
    }

    private int getMy_size() {
        return my_size;
    }


    /**
     * Opens the data file
     * <code>filename</code> for reading
     * and returns the <code> DataFileReader </code> instance representing the content of the file.
     * <p>
     * The {@link FileSystem#resolveName}
     * method is applied to the
     * <code>filename</code>
     * parameter.
     *
     * @param filename the name of the file to be opened
     * @return the representation of the file
     * @throws FileSystemException in case of a failure during opening the data file.
     */
    public static DataFileReader open(String filename) {
        // Relative names are placed under the app's internal files directory, and the result is
        // canonicalized.
        filename = FileSystem.resolveName(filename);
        Ignore.valueOf_string(filename);
        try {
            DataFileReader result_ = new DataFileReader();
            // FileNotFoundException is an IOException, so a missing or unreadable file surfaces as
            // a FileSystemException.
            result_.input = new BufferedInputStream(new FileInputStream(filename));
            return result_;
        } catch (IOException exception_) {
            throw FileSystemException.withCause(new RuntimeIOException(exception_));
        }
    }


    /**
     * Reads the data file
     * <code>filename</code> for reading
     * and returns its content
     * as a byte array.
     * <p>
     * The {@link FileSystem#resolveName}
     * method is applied to the
     * <code>filename</code>
     * parameter.
     *
     * @param filename the name of the file to be read
     * @return the content of the file
     * @throws FileSystemException in case of a failure during reading the data file.
     */
    public static byte[] readAll(String filename) {
        // Reads byte by byte until readByte reports end of file with -1.
        DataFileReader reader_ = DataFileReader.open(FileSystem.resolveName(filename));
        ByteBuffer buffer_ = new ByteBuffer();
        try {
            while (true) {
                int next_ = reader_.readByte();
                if (next_ == -1) break;
                buffer_.add(((byte) next_));
            }
        } finally {
            reader_.close();
        }
        return buffer_.toBinary();
    }


    /**
     * Replaces the current chunk with the next one from the stream and returns false at end of
     * file. After the first call my_buffer is never null again, which is what locks the buffer
     * size.
     */
    private boolean readMore() {
        if (getMy_size() == 0) setMy_size(4096);
        try {
            byte[] buffer_ = new byte[my_size];
            // The stream may return fewer than my_size bytes. my_length records the actual count,
            // so unfilled array slots are never read.
            int length_ = input.read(buffer_, 0, my_size);
            length_ = length_ < 0 ? 0 : length_;
            // With my_size of at least 1 the stream returns 0 only via the -1 mapping above, so 0
            // means end of file.
            if (length_ == 0) {
                // The chunk is empty but not null, so withBufferSize still refuses changes after
                // end of file.
                my_buffer = new ByteBuffer(0);
                my_length = 0;
                my_offset = 0;
                return false;
            }

            my_buffer = ByteBuffer.withArray(buffer_);
            my_length = length_;
            my_offset = 0;
            return true;
        } catch (IOException e) {
            throw FileSystemException.withCause(new RuntimeIOException(e));
        }
    }


    private void setMy_buffer(ByteBuffer my_buffer) {
        this.my_buffer = my_buffer;
    }


    private void setMy_length(int my_length) {
        this.my_length = my_length;
    }


    private void setMy_offset(int my_offset) {
        this.my_offset = my_offset;
    }


    private void setMy_position(long my_position) {
        this.my_position = my_position;
    }


    private void setMy_size(int my_size) {
        this.my_size = my_size;
    }


    /**
     * Closes the underlying input stream and releases any system resources allocated
     * by this <code> DataFileReader </code> instance.
     *
     * @throws FileSystemException in case of a failure during closing the data file. In this case,
     * the <code> DataFileReader </code> instance may be left in an undefined state.
     */
    public void close() {
        try {
            input.close();
        } catch (IOException exception_) {
            throw FileSystemException.withCause(new RuntimeIOException(exception_));
        }
    }


    /**
     * Returns the number of bytes read from this <code> DataFileReader </code> instance, i.e. the number of
     * the next byte to be read. The first byte of a data file has position 0.
     *
     * @return the number of bytes read
     */
    public long getPosition() {
        return getMy_position();
    }


    /**
     * Returns an up to
     * <code>length</code>
     * bytes from the input stream as an array of bytes.
     * <p>Remark: The method returns <code>null</code>in case the input stream is empty,
     * i.e. as soon as the end of the data file has been reached.</p>
     *
     * @param length the maximum number of bytes to be returned in the binary
     * @return the next elements from the input stream
     * or can be returned with less than
     * <code>length</code>in case of a partial read
     * @throws FileSystemException in case of a failure during reading any of
     * the up to
     * <code>length</code>bytes.
     */
    public byte[] read(int length) {
        // A length of 0 or a negative length is rejected rather than returning an empty array.
        if (!(length >= 1)) throw FileSystemException.withMessage((CharBuffer.append3("Bad read length (", IntFunction.toString(length), ")")));
        ByteBuffer array_ = new ByteBuffer(length);
        int tally_ = 0;
        while (tally_ < length) {
            int next_ = readByte();
            if (next_ == -1) break;
            array_.add(((byte) next_));
            tally_++;
        }
        // End of file yields null, not an empty array. With 3 bytes left, read(10) returns those 3
        // bytes and the next call returns null.
        if (tally_ == 0) return null;
        return array_.toBinary();
    }


    /**
     * Reads the next byte of data from the input stream.
     * <p>Remark: The method returns -1 at the end of the file, i.e. as soon as the end of the data file has been reached.</p>
     *
     * @return the next byte of data, or -1 if the end of the stream is reached
     * @throws FileSystemException in case of a failure during reading the next element from the input stream.
     */
    public int readByte() {
        // Serves bytes from the current chunk and refills once it is used up. my_position advances
        // only for bytes actually returned.
        while (true) {
            if (getMy_offset() < getMy_length()) {
                byte b = getMy_buffer().get(getMy_offset());
                setMy_offset((getMy_offset() + 1));
                setMy_position((getMy_position() + 1));
                // The byte is mapped to 0..255 so that -1 stays free as the end marker. For
                // example, byte -1 (0xFF) becomes 255.
                return ByteFunction.toUnsigned(b);
            }
            if (!readMore()) {
                return -1;
            }
        }
    }


    /**
     * Sets the size of the internal buffer. The default for the buffer size is 4096 bytes.
     * <p>
     * Changes to the buffer size must be made before reading begins.
     * </p>
     * <p>
     * The result of this method is the changed <code> DataFileReader </code> instance.
     * </p>
     *
     * @param bufferSize the size of the buffer
     * @return the changed <code> DataFileReader </code> instance
     * @throws FileSystemException in case of an invalid buffer size.
     */
    public DataFileReader withBufferSize(int bufferSize) {
        // my_buffer stays null until the first refill, so the size can only change before the
        // first readByte.
        if (!(getMy_buffer() == null)) throw FileSystemException.withMessage(("The buffer size cannot be changed after reading has started."));
        if (!(bufferSize >= 1)) throw FileSystemException.withMessage((CharBuffer.append3("Bad buffer size (", IntFunction.toString(bufferSize), ")")));
        // No chunk exists yet, so an empty chunk makes readByte refill on its first call.
        setMy_length(0);
        setMy_offset(0);
        setMy_size(bufferSize);
        return this;
    }


}
