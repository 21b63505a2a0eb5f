/*
 * Reads UTF-8 text by decoding one code point at a time from the bytes of a wrapped
 * DataFileReader, which owns the file and its buffering. readChar does the decoding; read,
 * readLine and readAll collect its code points into strings, adding any code point above U+FFFF as
 * a surrogate pair. A malformed or truncated sequence throws a FileSystemException, and
 * getPosition counts bytes consumed, not characters.
 */
package com.sap.xscript.file;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;

public class TextFileReader {

    /**
     * Owns the open file; close passes through to it.
     */
    private DataFileReader my_reader;


    private TextFileReader() {
    }


    private static TextFileReader _new1(DataFileReader reader) {
        TextFileReader result_ = new TextFileReader();
        result_.setMy_reader(reader);
        return result_;
    }


    private void badUTF8() {
        throw FileSystemException.withMessage(("Invalid UTF-8 encoding."));
    }


    private DataFileReader getMy_reader() {
        return my_reader;
    }


    @SuppressWarnings("ConstantConditions")
    public static TextFileReader open(String filename) {
        return TextFileReader._new1(DataFileReader.open(filename));
    }


    public static String readAll(String filename) {
        TextFileReader reader_ = TextFileReader.open(FileSystem.resolveName(filename));
        // The reader is closed in finally, even when decoding throws on bad UTF-8.
        try {
            CharBuffer buffer_ = new CharBuffer();
            while (true) {
                int next_ = reader_.readChar();
                if (next_ == -1) break;
                addCodePoint(buffer_, next_);
            }
            return buffer_.toString();
        } finally {
            reader_.close();
        }
    }


    /**
     * A code point above U+FFFF is added as its surrogate pair.
     */
    private static void addCodePoint(CharBuffer buffer, int codePoint) {
        if (codePoint > 65535) {
            buffer.add(Character.highSurrogate(codePoint));
            buffer.add(Character.lowSurrogate(codePoint));
        } else buffer.add(((char) codePoint));
    }


    private void setMy_reader(DataFileReader my_reader) {
        this.my_reader = my_reader;
    }


    public void close() {
        getMy_reader().close();
    }


    public long getPosition() {
        return getMy_reader().getPosition();
    }


    /**
     * maxLength counts code points, not chars, so the string can hold up to twice maxLength chars
     * when surrogate pairs are added; null comes back only at end of file.
     */
    public String read(int maxLength) {
        if (!(maxLength >= 1)) throw FileSystemException.withMessage((CharBuffer.append3("Bad read length (", IntFunction.toString(maxLength), ")")));
        CharBuffer array_ = new CharBuffer(maxLength);
        int tally_ = 0;
        while (tally_ < maxLength) {
            int next_ = readChar();
            if (next_ == -1) break;
            addCodePoint(array_, next_);
            tally_++;
        }
        if (tally_ == 0) return null;
        return array_.toString();
    }


    @SuppressWarnings("ConstantConditions")
    public int readChar() {
        // Stays -1 only when the file ends before a lead byte; an end of file inside a sequence
        // throws instead.
        int result_ = -1;
        DataFileReader reader_ = getMy_reader();
        int first_ = reader_.readByte();
        if (first_ != -1) {
            if (first_ < 128) result_ = first_;
            else {
                // High nibble of the lead byte selects the sequence length.
                int n = (first_ / 16);
                // 12 or 13 means a two-byte form with 5 bits from the lead byte and 6 from the
                // next, e.g. bytes 195 and 169 give 3*64+41 = 233.
                if (n >= 12 && n <= 13) {
                    int second_ = reader_.readByte();
                    if (second_ == -1) badUTF8();
                    // A continuation byte must lie in 128..191, so dividing it by 64 must give 2.
                    if ((second_ / 64) != 2) badUTF8();
                    first_ = (first_ & 31);
                    second_ = (second_ & 63);
                    result_ = (first_ * 64) + second_;
                } else if (n == 14) {
                    int second_ = reader_.readByte();
                    int third_ = reader_.readByte();
                    if (second_ == -1 || third_ == -1) {
                        badUTF8();
                    }
                    if ((second_ / 64) != 2 || (third_ / 64) != 2) badUTF8();
                    first_ = (first_ & 15);
                    second_ = (second_ & 63);
                    third_ = (third_ & 63);
                    result_ = (first_ * 4096) + (second_ * 64) + third_;
                } else {
                    // A lead byte reaching here is in 128..191 or 248..255, both rejected, or in
                    // 240..247, which starts a four-byte form with 3+6+6+6 bits.
                    if (n != 15 || first_ >= 248) badUTF8();
                    int second_ = reader_.readByte();
                    int third_ = reader_.readByte();
                    int fourth_ = reader_.readByte();
                    if (second_ == -1 || third_ == -1 || fourth_ == -1) {
                        badUTF8();
                    }
                    if ((second_ / 64) != 2 || (third_ / 64) != 2 || (fourth_ / 64) != 2) badUTF8();
                    first_ = (first_ & 7);
                    second_ = (second_ & 63);
                    third_ = (third_ & 63);
                    fourth_ = (fourth_ & 63);
                    result_ = (first_ * 262144) + (second_ * 4096) + (third_ * 64) + fourth_;
                }
            }
        }
        return result_;
    }


    /**
     * A line feed ends the line and is not included, a carriage return is dropped wherever it
     * appears, and other control characters below 32 are kept; at end of file a partial line is
     * returned, or null if nothing was read.
     */
    public String readLine() {
        CharBuffer buffer_ = new CharBuffer();
        while (true) {
            int next_ = readChar();
            if (next_ >= 32) {
                addCodePoint(buffer_, next_);
                continue;
            }
            if (next_ == -1) {
                break;
            }
            if (next_ == 10) {
                return buffer_.toString();
            }
            if (next_ == 13) {
                continue;
            }
            buffer_.add(((char) next_));
        }
        if (buffer_.length() == 0) return null;
        return buffer_.toString();
    }


    /**
     * Must be called before the first read, because DataFileReader refuses a size change once its
     * buffer exists.
     */
    public TextFileReader withBufferSize(int bufferSize) {
        getMy_reader().withBufferSize(bufferSize);
        return this;
    }


}
