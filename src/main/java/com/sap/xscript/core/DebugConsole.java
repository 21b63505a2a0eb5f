/*
 * Static logging hub. Each level method takes the class lock and calls formatAndLog; log passes
 * through to debug. formatAndLog builds a line tagged with the time and thread and feeds it
 * through write and writeChar into one shared line buffer. Each finished line goes from writeLine
 * to the capture buffer when capturing, to standard error, and to the optional socket and file
 * sinks set up by connect, open or append. The line buffer, sinks and capture are touched only
 * under that lock, while trace indentation is kept per thread.
 */
package com.sap.xscript.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;

public abstract class DebugConsole {

   /**
    * Optional network sink; null until connect succeeds, cleared by disconnect.
    */
   private static DebugSocket socket;
   /**
    * Optional file sink; null until open or append succeeds, cleared by close.
    */
   private static DebugWriter writer;
   /**
    * Holds the text of the line being built across writeChar calls; it is shared by all threads,
    * so it depends on callers holding the class lock.
    */
   private static CharBuffer buffer = new CharBuffer();
   /**
    * Null when not capturing; startCapture installs a buffer and each finished line is appended to
    * it with a newline.
    */
   private static CharBuffer capture = null;
   /**
    * Per-thread IntCounter for trace indentation, so nested traceIn/traceOut on one thread don't
    * shift another thread's lines.
    */
   private static ThreadLocal my_indent = new ThreadLocal();

   private static void addCaptured(String text) {
      CharBuffer temp_buffer = getCapture();
      if (temp_buffer != null) {
         temp_buffer.append(text);
         temp_buffer.add('\n');
      }
   }
   /**
    * Any current file is closed first; if DebugWriter.append throws, the failure is logged as a
    * warning and no file sink remains.
    */
   public static void append(String name) {
      synchronized(DebugConsole.class) {
         if (getWriter() != null) {
            close();
         }
         try {
            setWriter(DebugWriter.append(name));
         }
         catch (RuntimeException e) {
            warn("DebugConsole.append failed", e);
         }
      }
   }
   /**
    * The field is cleared before the writer is closed, so even if close throws, later lines no
    * longer go to that writer.
    */
   public static void close() {
      synchronized(DebugConsole.class) {
         if (getWriter() != null) {
            DebugWriter temp_writer = getWriter();
            setWriter(null);
            temp_writer.close();
         }
      }
   }

   /**
    * Any existing connection is closed first; a failed open is reported through warn, which still
    * reaches standard error, and leaves no socket.
    */
   public static void connect(String host, int portno) {
      synchronized(DebugConsole.class) {
         Ignore.valueOf_string(host);
         Ignore.valueOf_int(portno);
         if (getSocket() != null) {
            disconnect();
         }
         try {
            setSocket(DebugSocket.open(host, portno));
         }
         catch (RuntimeException e) {
            warn("DebugConsole.connect failed", e);
         }
      }
   }
   public static void debug(String message) {
      debug(message, null);
   }
   public static void debug(String message, RuntimeException exception) {
      debug(message, exception, false);
   }
   public static void debug(String message, RuntimeException exception, boolean include_trace) {
      synchronized(DebugConsole.class) {
         formatAndLog("DEBUG", message, exception, include_trace);
      }
   }
   public static void disconnect() {
      synchronized(DebugConsole.class) {
         DebugSocket temp_socket = getSocket();
         if (temp_socket != null) {
            setSocket(null);
            temp_socket.close();
         }
      }
   }
   /**
    * Logs at TRACE level with the full stack trace of a fresh exception, which shows the current
    * call path.
    */
   public static void dumpStack() {
      synchronized(DebugConsole.class) {
         DebugConsole.trace("Stack Dump", new StackDumpException(), true);
      }
   }
   public static void error(String message) {
      error(message, null);
   }
   public static void error(String message, RuntimeException exception) {
      error(message, exception, false);
   }
   public static void error(String message, RuntimeException exception, boolean include_trace) {
      synchronized(DebugConsole.class) {
         formatAndLog("ERROR", message, exception, include_trace);
      }
   }
   public static void flush() {
      synchronized(DebugConsole.class) {
         DebugWriter temp_writer = getWriter();
         if (temp_writer != null) {
            temp_writer.flush();
         }
      }
   }
   private static void formatAndLog(String level, String message, RuntimeException exception) {
      formatAndLog(level, message, exception, false);
   }
   /**
    * Builds "LEVEL: message" and adds either the exception's text or its printed stack trace, with
    * tabs widened to four spaces, on the following lines. It then prefixes the time and thread and
    * ends with a newline so writeChar emits the last line. The public level methods call this
    * while holding the class lock, which write needs for the shared buffer.
    */
   private static void formatAndLog(String level, String message, RuntimeException exception, boolean include_trace) {
      String buffer = CharBuffer.append3(level, ": ", message);
      if (exception != null) {
         if (include_trace) {
            StringWriter strw = new StringWriter();
            PrintWriter prnt = new PrintWriter(strw);
            exception.printStackTrace(prnt);
            prnt.flush();
            buffer = buffer + "\n" + strw.toString().replace("\t", "    ");
         }
         else {
            buffer = CharBuffer.append3(buffer, "\n", ObjectFunction.toString(exception));
         }
      }
      DebugConsole.write(CharBuffer.append3(DebugConsole.linePrefix(), buffer, "\n"));
   }
   private static CharBuffer getBuffer() {
      return DebugConsole.buffer;
   }
   private static CharBuffer getCapture() {
      return DebugConsole.capture;
   }
   /**
    * Returns what was logged since the last startCapture, or an empty string when no capture is
    * active; stopCapture discards the text, so read it before stopping.
    */
   public static String getCaptured() {
      synchronized(DebugConsole.class) {
         CharBuffer temp_capture = getCapture();
         return ((temp_capture != null) ? temp_capture.toString() : "");
      }
   }
   /**
    * Creates and stores this thread's counter on first use.
    */
   private static int getIndent() {
      Object this_obj = getMy_indent().get();
      if (this_obj == null) {
         this_obj = new IntCounter();
         getMy_indent().set(this_obj);
      }
      return ((IntCounter)NullableObject.getValue(this_obj)).getCount();
   }
   private static ThreadLocal getMy_indent() {
      return DebugConsole.my_indent;
   }
   private static DebugSocket getSocket() {
      return DebugConsole.socket;
   }
   private static String getSpaces() {
      return StringFunction.repeat(" ", getIndent());
   }
   private static DebugWriter getWriter() {
      return DebugConsole.writer;
   }
   public static void info(String message) {
      info(message, null);
   }
   public static void info(String message, RuntimeException exception) {
      info(message, exception, false);
   }
   public static void info(String message, RuntimeException exception, boolean include_trace) {
      synchronized(DebugConsole.class) {
         formatAndLog("INFO", message, exception, include_trace);
      }
   }
   // Timestamp with 'T' separator, padded to millisecond precision, followed by the thread name.
   private static String linePrefix() {
      // Timestamp.toString gives date, a space, time and a fraction that can have fewer than three
      // digits; at most 23 characters (19 for date and time, a dot and three digits) are copied.
      String ts = new Timestamp(System.currentTimeMillis()).toString();
      CharBuffer buffer = new CharBuffer(19 + 4);
      int pos = 0;
      int last = ts.length();
      while (pos < last  &&  pos < 19 + 4) {
         char ch = ts.charAt(pos);
         if (ch == ' ') {
            ch = 'T';
         }
         buffer.add(ch);
         pos++;
      }
      // Reached only when the text ended right after the seconds; the dot lets the padding below
      // form a fraction.
      if (pos==19) {
         buffer.add('.');
         pos++;
      }
      // Pads the fraction to three digits: a fraction of ".5" copies 21 characters and gains two
      // zeros to read ".500".
      while (pos < 19 + 4) {
         buffer.add('0');
         pos++;
      }
      return CharBuffer.append4(buffer.toString(), " [", threadName(), "] ");
   }
   public static void log(String message) {
      log(message, null);
   }
   public static void log(String message, RuntimeException exception) {
      log(message, exception, false);
   }
   public static void log(String message, RuntimeException exception, boolean include_trace) {
      debug(message, exception, include_trace);
   }
   /**
    * Logs the exception with its stack trace, flushes the log file and ends the process with
    * status 1.
    */
   public static void mainException(RuntimeException exception) {
      error("Unhandled Exception", exception, true);
      flush();
      System.exit(1);
   }
   public static void open(String name) {
      synchronized(DebugConsole.class) {
         if (getWriter() != null) {
            close();
         }
         try {
            setWriter(DebugWriter.open(name));
         }
         catch (RuntimeException e) {
            warn("DebugConsole.open failed", e);
         }
      }
   }
   private static void setBuffer(CharBuffer value) {
      DebugConsole.buffer = value;
   }
   private static void setCapture(CharBuffer value) {
      DebugConsole.capture = value;
   }
   private static void setIndent(int value) {
      {
         Object this_obj = getMy_indent().get();
         if (this_obj == null) {
            this_obj = new IntCounter();
            getMy_indent().set(this_obj);
         }
         ((IntCounter)NullableObject.getValue(this_obj)).setCount(value);
      }
   }
   private static void setMy_indent(ThreadLocal value_val) {
      DebugConsole.my_indent = value_val;
   }
   private static void setSocket(DebugSocket value_val) {
      DebugConsole.socket = value_val;
   }
   private static void setWriter(DebugWriter value_val) {
      DebugConsole.writer = value_val;
   }
   /**
    * Starts a fresh capture, dropping any text captured before.
    */
   public static void startCapture() {
      synchronized(DebugConsole.class) {
         setCapture(new CharBuffer());
      }
   }
   public static void stopCapture() {
      synchronized(DebugConsole.class) {
         setCapture(null);
      }
   }
   private static String threadName() {
      return Thread.currentThread().getName();
   }
   public static void trace(String message) {
      trace(message, null);
   }
   public static void trace(String message, RuntimeException exception) {
      trace(message, exception, false);
   }
   public static void trace(String message, RuntimeException exception, boolean include_trace) {
      synchronized(DebugConsole.class) {
         formatAndLog("TRACE", message, exception, include_trace);
      }
   }
   /**
    * Logs the exception's text on one line at the current indent, marked "!!": newlines become
    * spaces and the ends are trimmed.
    */
   public static void traceEx(RuntimeException exception) {
      synchronized(DebugConsole.class) {
         trace(CharBuffer.append3(getSpaces(), "!! ", StringFunction.trim(StringFunction.replaceAll(ObjectFunction.toString(exception), "\n", " "))));
      }
   }
   /**
    * The spaces are taken before the indent grows by 3, so the ">>" line sits at the caller's
    * depth and lines inside are indented further: from 0, traceIn("a") prints ">> a" and sets 3,
    * and a nested traceIn("b") prints "   >> b" and sets 6.
    */
   public static void traceIn(String _message) {
      synchronized(DebugConsole.class) {
         String pre = getSpaces();
         setIndent(getIndent() + 3);
         trace(CharBuffer.append3(pre, ">> ", _message));
      }
   }
   /**
    * Shrinks the indent before printing, so from 6 traceOut("b") sets 3 and prints "   << b" level
    * with its ">>" line; each call takes off 3, so it must pair with a traceIn.
    */
   public static void traceOut(String _message) {
      synchronized(DebugConsole.class) {
         setIndent(getIndent() - 3);
         trace(CharBuffer.append3(getSpaces(), "<< ", _message));
      }
   }
   public static void warn(String message) {
      warn(message, null);
   }
   public static void warn(String message, RuntimeException exception) {
      warn(message, exception, false);
   }
   public static void warn(String message, RuntimeException exception, boolean include_trace) {
      synchronized(DebugConsole.class) {
         formatAndLog("WARN", message, exception, include_trace);
      }
   }
   /**
    * Feeds the text one character at a time so line breaks inside a message split into separate
    * output lines.
    */
   private static void write(String text) {
      int pos = 0;
      int last = text.length();
      while (pos < last) {
         writeChar(text.charAt(pos));
         pos++;
      }
   }
   /**
    * Drops '\r' and ends the line on '\n', skipping empty lines so blank lines never reach the
    * sinks. Printable ASCII 32 to 126 is kept as is, and any other character is replaced by the
    * text from CharFunction.unicodePlus.
    */
   private static void writeChar(char ch) {
      if (ch != '\r') {
         CharBuffer temp_buffer = getBuffer();
         if (ch == '\n') {
            if (temp_buffer.length() != 0) {
               writeLine(temp_buffer.toString());
               temp_buffer.setLength(0);
            }
         }
         else if (ch >= 32 && ch < 127) {
            temp_buffer.add(ch);
         }
         else {
            temp_buffer.append(CharFunction.unicodePlus(ch));
         }
      }
   }
   /**
    * Sends one finished line to the capture buffer, standard error, the socket as bytes from
    * StringFunction.toBinary, and the file writer, in that order.
    */
   private static void writeLine(String text) {
      DebugConsole.addCaptured(text);
      System.err.println(text);
      DebugSocket temp_socket = getSocket();
      if (temp_socket != null) {
         temp_socket.write(StringFunction.toBinary(text));
      }
      DebugWriter temp_writer = getWriter();
      if (temp_writer != null) {
         temp_writer.write(text);
      }
   }
}
