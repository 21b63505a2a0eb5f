/*
 * Wraps a TextFileWriter as DebugConsole's file sink: append and open build it from a file name,
 * write adds the text as one line, and flush and close pass straight through.
 */
package com.sap.xscript.core;

import com.sap.xscript.file.TextFileWriter;

class DebugWriter {

   private TextFileWriter writer;

   public DebugWriter() {
   }

   public static DebugWriter append(String name) {
      DebugWriter new_obj = new DebugWriter();
      new_obj.writer = TextFileWriter.append(name);
      return new_obj;
   }

   public static DebugWriter open(String name) {
      DebugWriter new_obj = new DebugWriter();
      new_obj.writer = TextFileWriter.open(name);
      return new_obj;
   }

   public void close() {
      writer.close();
   }

   public void flush() {
      writer.flush();
   }

   public void write(String text) {
      writer.writeLine(text);
   }
}
