/*
 * Converts between strings and UTF-8 bytes. Any exception from the JDK conversion is replaced by
 * the one FormatException.badFormat builds for "UTF8".
 */
package com.sap.xscript.core;

public abstract class UTF8
{
   public static byte[] toBinary (String text)
   {
      try
      {
         return text.getBytes ("UTF-8");
      }
      catch (Exception e)
      {
         Ignore.valueOf_object (e);
         throw FormatException.badFormat ("UTF8", null);
      }
   }

   public static String toString (byte[] binary)
   {
      try
      {
         return new String (binary, "UTF-8");
      }
      catch (Exception e)
      {
         Ignore.valueOf_object (e);
         throw FormatException.badFormat ("UTF8", null);
      }
   }
}
