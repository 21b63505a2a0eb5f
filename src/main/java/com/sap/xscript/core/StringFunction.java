/*
 * Static string helpers grouped in one place: searching and slicing around a pattern, prefix and
 * suffix tests, padding, repetition, replacement, case changes, and escaping for percent-encoding,
 * JSON and XML. Most helpers are built on indexOf, lastIndexOf and substring here, so the clamping
 * those apply (the lastIndexOf offset capped at the length, the substring end capped at the
 * length) carries through afterFirst, beforeLast, replace and the others. Results are assembled in
 * a CharBuffer or ByteBuffer, and percent decoding and encoding go through UTF8. The class has no
 * fields, so no state is kept between calls.
 */
package com.sap.xscript.core;

public abstract class StringFunction
{   
   /**
    * Returns the substring of s following pattern, or the empty string if pattern is not contained in s.
    * @param s
    * @param pattern
    * @return substring of s following pattern, or the empty string
    */
   public static String afterFirst (String s, String pattern)
   {
      // Skips past the match, so afterFirst("a=b=c", "=") finds index 1, starts at 2 and returns
      // "b=c"; an empty pattern matches at 0 and returns all of s.
      int other, index = StringFunction.indexOf (s, pattern);
      if (index == -1)
         return "";
      other = index + pattern.length ();
      return StringFunction.substring (s, other);
   }
   
   /** 
    * Returns the substring of s following pattern, or the empty string if pattern is not contained in s.
    * @param s
    * @param pattern
    * @return substring of s following pattern, or the empty string
    */
   public static String afterLast (String s, String pattern)
   {
      // Uses the last match: afterLast("a=b=c", "=") finds index 3 and returns "c"; an empty
      // pattern matches at the length and returns "".
      int other, index = StringFunction.lastIndexOf (s, pattern);
      if (index == -1)
         return "";
      other = index + pattern.length ();
      return StringFunction.substring (s, other);
   }
   
   /**
    * Unlike afterFirst, a missing pattern returns s unchanged rather than ""; beforeFirst("a.b.c",
    * ".") cuts at index 1 and gives "a".
    */
   public static String beforeFirst (String s, String pattern)
   {
      int index = StringFunction.indexOf (s, pattern);
      if (index != -1)
         s = StringFunction.substring (s, 0, index);
      return s;
   }
   
   /**
    * beforeLast("a.b.c", ".") cuts at index 3 and gives "a.b"; a missing pattern returns s
    * unchanged.
    */
   public static String beforeLast (String s, String pattern)
   {
      int index = StringFunction.lastIndexOf (s, pattern);
      if (index != -1)
         s = StringFunction.substring (s, 0, index);
      return s;
   }
   
   /**
    * Ordering is String.compareTo through StringOperator.compare, so it compares UTF-16 code units
    * with no locale rules.
    */
   public static int compareTo (String s, String t)
   {
      return StringOperator.compare (s, t);
   }
   
   /**
    * An empty pattern always counts as contained, because indexOf returns 0 for it.
    */
   public static boolean contains (String s, String pattern)
   {
      return StringFunction.indexOf (s, pattern) != -1;
   }
   
   public static boolean endsWith (String s, String target)
   {
      // Integer.MAX_VALUE is clamped to s.length() below, so the whole string is tested.
      return StringFunction.endsWith (s, target, Integer.MAX_VALUE);
   }

   /**
    * Tests whether the first count chars of s end with target, with count clamped to 0..length.
    * For example, endsWith("hello", "ll", 4) compares s[2..3] and returns true. An empty target
    * always gives true.
    */
   public static boolean endsWith (String s, String target, int count)
   {
      int len = s.length ();
      count = IntMath.min (len, IntMath.max (0, count));
      int targetlen = target.length ();
      if (targetlen <= count)
      {
         int index = count - targetlen;
         for (int i = 0; i < targetlen; i++)
            if (s.charAt (index + i) != target.charAt (i))
               return false;
         return true;
      }
      else
         return false;
   }
   
   /**
    * The hash comes from PearsonHashing.hashString rather than String.hashCode.
    */
   public static int hashCode (String s)
   {
      return PearsonHashing.hashString (s);
   }

   public static int indexOf (String s, String pattern)
   {
      return StringFunction.indexOf (s, pattern, 0);
   }
   
   public static int indexOf (String s, String pattern, int offset)
   {
      // String.indexOf treats a negative offset as 0 and returns -1 when the offset is past the
      // end or there is no match.
      return s.indexOf (pattern, offset);
   }
   
   public static boolean isEmpty (String s)
   {
      return s.length () == 0;
   }
   
   public static int lastIndexOf (String s, String pattern)
   {
      return StringFunction.lastIndexOf (s, pattern, Integer.MAX_VALUE);
   }
   
   /**
    * Caps the offset at the length so the Integer.MAX_VALUE default searches the whole string; an
    * empty pattern then matches at the length.
    */
   public static int lastIndexOf (String s, String pattern, int offset)
   {
      int len = s.length ();
      if (offset >= len)
         offset = len;
      Ignore.valueOf_int (offset);                 
      return s.lastIndexOf (pattern, offset);      
   }
   
   /**
    * Only the first char goes through CharFunction.toLowerCase; an empty string gives "".
    */
   public static String lowerFirst (String s)
   {
      int len = s.length ();
      CharBuffer b = new CharBuffer (len);
      if (len > 0)
         b.add (CharFunction.toLowerCase (s.charAt (0)));
      for (int j = 1; j < len; j++)
         b.add (s.charAt (j));
      return b.toString ();
   }
   
   public static String padLeft (String s, int len)
   {
      return StringFunction.padLeft (s, len, " ");
   }
   
   /**
    * Emits whole copies of pad while they fit, then a cut piece for the rest, then s. For example,
    * padLeft("7", 4, "ab") needs 3: "ab" leaves 1, then "a" gives "aba7". If s is already len or
    * longer, s is returned uncut; an empty pad returns s.
    */
   public static String padLeft (String s, int len, String pad)
   {
      int m,n;
      CharBuffer b;
      m = pad.length ();
      if (m == 0)
         return s;
      b = new CharBuffer (len);
      n = len - s.length ();
      for (; n > 0; n -= m)
      {
         if (m > n)
         {
            b.append (StringFunction.substring (pad, 0, n));
            break;
         }
         else
            b.append (pad);
         
      }
      b.append (s);
      return b.toString ();
   }
   
   public static String padRight (String s, int len)
   {
      return StringFunction.padRight (s, len, " ");
   }
   
   /**
    * Same filling as padLeft but after s: padRight("7", 4, "ab") gives "7aba"; an s already len or
    * longer is returned uncut.
    */
   public static String padRight (String s, int len, String pad)
   {
      int m,n;
      CharBuffer b;
      m = pad.length ();
      if (m == 0)
         return s;
      b = new CharBuffer (len);
      n = len - s.length ();
      b.append (s);
      for (; n > 0; n -= m)
      {
         if (m > n)
         {
            b.append (StringFunction.substring (pad, 0, n));
            break;
         }
         else
            b.append (pad);
         
      }
      return b.toString ();
   }
   
   /**
    * Collects raw bytes and decodes them as UTF-8 at the end, so a multi-byte escape sequence
    * becomes one char. A '%' without two hex digits after it is kept literally. Any other char is
    * stored as its low 8 bits only.
    */
   public static String percentDecode (String s)
   {      
      char c;
      int j,e,h;
      ByteBuffer b;
      e = s.length ();
      b = new ByteBuffer (e);
      for (int i = 0; i < e; i++)
      {
         c = s.charAt (i);
         // i + 2 < e means both digit positions exist, so a '%' within the last two chars is
         // copied as is.
         if (c == '%' && (i + 2 < e))
         {
            c = s.charAt (i + 1);
            j = s.charAt (i + 2);
            if (CharFunction.isHexDigit (c) && CharFunction.isHexDigit (j))
            {
               h = Base16Binary.getCharAsInt (c);
               j = Base16Binary.getCharAsInt ((char) j);
               // The high digit is times 16 plus the low digit, so "%2F" gives 2 * 16 + 15 = 47; i
               // then skips both digits.
               j += h * 16;
               i += 2;
               b.add ((byte) j);
            }
            else
               b.add ((byte) (int) '%');
         }
         else
         {
            b.add ((byte) (int) c);
         }
      }
      return UTF8.toString (b.toBinary ());
   }
   
   /**
    * Encodes s to UTF-8 bytes, keeps unreserved ASCII bytes and writes every other byte as '%'
    * plus two hex digits.
    */
   public static String percentEncode (String s)
   {
      byte x[];
      byte j;
      int g,h,i,n;
      CharBuffer b;
      x = UTF8.toBinary (s);
      n = x.length;
      b = new CharBuffer (n);
      for (int index = 0; index < n; index++)
      {
         j = x[index];
         // A negative byte cast to char becomes 0xFF80 or above, which is never unreserved, so
         // every byte of 0x80 or above gets escaped.
         if (StringFunction.uriUnreserved ((char) j))
            b.add ((char) (int) j);
         else
         {
            i = ByteFunction.toUnsigned (j);
            // These are the high and low hex digits; a space (32) gives 2 and 0, so it is written
            // as "%20".
            g = i / 16;
            h = i % 16;
            b.add ('%');
            b.add (Base16Binary.getIntAsChar (g));
            b.add (Base16Binary.getIntAsChar (h));
         }
      }
      return b.toString ();
   }

// Helper for percentEncode and percentNormal
   private static boolean uriUnreserved (char c)
   {
      // These are the unreserved characters of the URI standard: letters, digits and - _ . ~.
      return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0'
         && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~';
   }
   
   /**
    * Decodes only the escapes that stand for an unreserved ASCII char and leaves every other
    * escape exactly as written. For example, "%7E%2F" becomes "~%2F", because 0x7E is '~' while
    * 0x2F is '/'.
    */
   public static String percentNormal (String s)
   {
      char c, d, e;
      int n, h, k, q;
      CharBuffer b;
      n = s.length ();
      b = new CharBuffer (n);
      for (int i = 0; i < n; i++)
      {
         c = s.charAt (i);
         if (c == '%' && (i + 2 < n))
         {
            d = s.charAt (i + 1);
            e = s.charAt (i + 2);
            if (CharFunction.isHexDigit (d) && CharFunction.isHexDigit (e))
            {
               h = Base16Binary.getCharAsInt (d);
               k = Base16Binary.getCharAsInt (e);
               q = h * 16 + k;
               if (q > 32 && q < 127 && StringFunction.uriUnreserved ((char) q))
               {
                  i += 2;
                  b.add ((char) q);
               }
               else
                  b.add (c);     
            }
            else
               b.add (c);
         }
         else
            b.add (c);
      }
      return b.toString ();
   }
   
   /**
    * A negative n counts as 0 and yields "".
    */
   public static String repeat (String s, int n)
   {
      CharBuffer b;
      n = IntMath.max (0, n);
      b = new CharBuffer (s.length () * n);
      for (int i = 0; i < n; i++)
         b.append (s);
      return b.toString ();
   }
   
   /**
    * Replaces only the first match: replace("a-b-c", "-", "+") gives "a+b-c". An empty a matches
    * at 0, so b is put in front of s.
    */
   public static String replace (String s, String a, String b)
   {
      int i = StringFunction.indexOf (s, a);
      if (i != -1)
         return CharBuffer.append3 (StringFunction.substring (s, 0, i), b, StringFunction.substring (s, i + a.length ()));
      return s;
   }
   
   /**
    * Replaces non-overlapping matches from left to right: replaceAll("aaa", "aa", "b") gives "ba".
    * An empty a returns s unchanged, so the loop can't spin on a zero-length match.
    */
   public static String replaceAll (String s, String a, String b)
   {
      int i, j, m, n;
      CharBuffer c;
      j = 0;
      i = StringFunction.indexOf (s, a, j);
      if (i == -1 || a.length () == 0)
         return s;
      m = a.length ();
      // The initial capacity is sized for a single replacement.
      n = (s.length () + b.length ()) - m;
      c = new CharBuffer (n);
      do
      {
         c.append (StringFunction.substring (s, j, i));
         c.append (b);
         // The next search starts after the replaced text, so matches never overlap.
         j = i + m;
         i = StringFunction.indexOf (s, a, j);
      }
      while (i != -1);
      c.append (StringFunction.substring (s, j));
      return c.toString ();
   }
   
   public static boolean startsWith (String s, String prefix)
   {
      return StringFunction.startsWith (s, prefix, 0);
   }

   /**
    * A negative offset counts as 0. When the prefix doesn't fit after the offset the result is
    * false, even for an empty prefix past the end. For example, startsWith("abcd", "cd", 2)
    * returns true.
    */
   public static boolean startsWith (String s, String prefix, int offset)
   {
      int count, i, n;
      offset = IntMath.max (0, offset);
      count = s.length ();
      n = prefix.length ();
      if (n <= (count - offset))
      {
         for (i = 0; i < n; i++)
            if (s.charAt (offset + i) != prefix.charAt (i))
               return false;
         return true;
      }
      else
         return false;
   }
   
   public static String substring (String s, int offset)
   {
      return StringFunction.substring (s, offset, Integer.MAX_VALUE);
   }
   
   /**
    * Despite its name, count is an exclusive end index capped at the length: substring("hello", 1,
    * 3) gives "el". String.substring throws if offset is negative or past that end.
    */
   public static String substring (String s, int offset, int count)
   {
      count = IntMath.min (s.length (), count);
      Ignore.valueOf_int (count);
      return new String (s.substring (offset, count));
   }
   
   /**
    * Each char becomes one byte holding its low 8 bits; this is not UTF-8, which UTF8.toBinary
    * provides.
    */
   public static byte[] toBinary (String s)
   {
      byte b;
      char c;
      ByteBuffer bb;
      int length = s.length ();
      bb = new ByteBuffer (length);
      for (int index = 0; index < length; index++)
      {
         c = s.charAt (index);
         b = (byte) c;
         bb.add (b);
      }
      return bb.toBinary ();
   }
   
   /**
    * An empty string yields char 0.
    */
   public static char toChar (String s)
   {
      if (s.length () != 0)
         return s.charAt (0);
      else
         return (char) 0;
   }

   /**
    * Wraps s in double quotes and backslash-escapes quote, backslash and the usual control
    * letters.
    */
   public static String toJSON (String s)
   {
      char c;
      CharBuffer b;
      int length = s.length ();
      b = new CharBuffer (length + 2);
      b.add ('"');
      for (int index = 0; index < length; index++)
      {
         c = s.charAt (index);
         switch (c)
         {
            case '\r' :
               b.add ('\\');
               b.add ('r');
               break;
            case '\n' :
               b.add ('\\');
               b.add ('n');
               break;
            case '\t' :
               b.add ('\\');
               b.add ('t');
               break;
            case '\b' :
               b.add ('\\');
               b.add ('b');
               break;
            case '\f' :
               b.add ('\\');
               b.add ('f');
               break;
            case '"' :
               b.add ('\\');
               b.add ('"');
               break;
            case '\\' :
               b.add ('\\');
               b.add ('\\');
               break;
            default:
               if ((c >= 32 && c < 127) || c > 159)
                  b.add (c);
               else
               {
                  int x = (int) c;
                  int d = x % 16;
                  x = x / 16;
                  int e = x % 16;
                  x = x / 16;
                  int f = x % 16;
                  x = x / 16;
                  int g = x % 16;
                  b.add ('\\');
                  b.add ('u');
                  b.add (Base16Binary.getIntAsChar (g));
                  b.add (Base16Binary.getIntAsChar (f));
                  b.add (Base16Binary.getIntAsChar (e));
                  b.add (Base16Binary.getIntAsChar (d));
               }
         }
      }
      b.add ('"');
      return b.toString ();
   }
   
   /**
    * String.toLowerCase and toUpperCase use the JVM default locale, so results can change with it.
    */
   public static String toLowerCase (String s)
   {
      return s.toLowerCase ();
   }
   
   public static String toString (String s)
   {
      return s;
   }
   
   public static String toUpperCase (String s)
   {
      return s.toUpperCase ();
   }
   
   /**
    * String.trim removes chars up to U+0020 from both ends.
    */
   public static String trim (String s)
   {
      return s.trim ();
   }
   
   /**
    * Only the first char is upper-cased; an empty string gives "".
    */
   public static String upperFirst (String s)
   {
      int len = s.length ();
      CharBuffer b = new CharBuffer (len);
      if (len > 0)
         b.add (CharFunction.toUpperCase (s.charAt (0)));
      for (int j = 1; j < len; j++)
         b.add (s.charAt (j));
      return b.toString ();
   }
   
   /**
    * Escapes <, >, & and the double quote; apostrophes pass through unchanged.
    */
   public static String xmlEscape (String s)
   {
      char c;
      CharBuffer b;
      int len = s.length ();
      b = new CharBuffer (len);
      for (int index = 0; index < len; index++)
      {
         c = s.charAt (index);
         if (c == '<')
            b.append ("&lt;");
         else if (c == '>')
            b.append ("&gt;");
         else if (c == '&')
            b.append ("&amp;");
         else if (c == '"'){
            b.append ("&quot;");
         }
         else
            b.add (c);
      }
      return b.toString ();
   }
}
