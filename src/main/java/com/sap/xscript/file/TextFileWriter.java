package com.sap.xscript.file;

import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.UTF8;

/**
 * The <code> TextFileWriter </code> class is a class for writing a text file from start to end.
 * <p>
 * The sequence of operations shall be
 * <br>
 * <code>
 *     TextFileWriter w = TextFileWriter.open(filename);
 *     ... write to w ...
 *     w.close();
 * </code>
 * </p>
 * <p>The <code> TextFileWriter </code> class provides methods for output to a text file.
 * The text is written in UTF-8 format.
 * </p>
 */
public class TextFileWriter {

    private DataFileWriter my_writer;


    private TextFileWriter() {
    }


    private static TextFileWriter _new1(DataFileWriter writer) {
        TextFileWriter result_ = new TextFileWriter();
        result_.setMy_writer(writer);
        return result_;
    }


    /**
     * The file's existing content is kept, and new text follows it.
     */
    public static TextFileWriter append(String filename) {
        return TextFileWriter._new1(DataFileWriter.append((filename)));
    }


    private DataFileWriter getMy_writer() {
        return my_writer;
    }


    /**
     * Any existing file is deleted first.
     */
    public static TextFileWriter open(String filename) {
        return TextFileWriter._new1(DataFileWriter.open((filename)));
    }


    private void setMy_writer(DataFileWriter my_writer) {
        this.my_writer = my_writer;
    }


    public static void writeAll(String filename, String text) {
        TextFileWriter writer_ = open(filename);
        try {
            writer_.write((text));
        } finally {
            writer_.close();
        }
    }


    /**
     * The DataFileWriter close flushes again, which is harmless once the buffer is empty.
     */
    public void close() {
        try {
            flush();
        } finally {
            getMy_writer().close();
        }
    }


    public void flush() {
        getMy_writer().flush();
    }


    /**
     * Returns the number of bytes written to this <code> TextFileWriter </code> instance.
     *
     * @return the number of bytes written
     */
    public long getPosition() {
        return getMy_writer().getPosition();
    }


    public TextFileWriter withBufferSize(int bufferSize) {
        getMy_writer().withBufferSize(bufferSize);
        return this;
    }


    public void write(String text) {
        write((text), 0, Integer.MAX_VALUE);
    }


    public void write(String text, int offset) {
        write((text), (offset), Integer.MAX_VALUE);
    }


    @SuppressWarnings("ConstantConditions")
    public void write(String text, int offset, int maxLength) {
        int inputEnd_ = offset + IntMath.min(maxLength, ((text.length() - offset)));
        byte[] utf8_;
        // When the whole string is written, it is encoded directly without taking a substring.
        if ((offset == 0) && (inputEnd_ == text.length())) utf8_ = UTF8.toBinary(text);
        else utf8_ = UTF8.toBinary((StringFunction.substring(text, offset, inputEnd_)));
        // The UTF-8 bytes go through the DataFileWriter buffer, so getPosition grows by bytes, not
        // characters.
        getMy_writer().write((utf8_));
    }


    public void writeChar(char c) {
        write((CharFunction.toString((c))));
    }


    public void writeLine(String line) {
        write((line));
        // Lines always end with LF alone, never CR LF.
        write(("\n"));
    }


}
