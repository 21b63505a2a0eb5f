package com.sap.xscript.core;

/**
 * Comparisons follow String.compareTo, which orders by UTF-16 code unit with no locale collation.
 * A null first argument throws NullPointerException.
 */
public abstract class StringOperator
{   
   /**
    * Returns zero if the two strings are equal, and less than zero if the
    * first string comes before the second in lexicographical order, or
    * greater than zero if the first string comes after the second in
    * lexicographical order.
    * 
    * @param s
    *           first string
    * @param t
    *           second string
    * @return zero, or less than zero, or greater than zero
    */
   public static int compare (String s, String t)
   {
      // Java's standard string comparison is consistent:
      //    a) if sign(compare(a,b)) = -1 then sign(compare(b,a)) = 1,
      //    b) if sign(compare(a,b)) = 0 then sign(compare(b,a)) = 0,
      //    c) if sign(compare(a,b)) = 1 then sign(compare(b,a)) = -1,
      //    d) if compare(a,b) = 0 then a.equals(b)
      return s.compareTo (t);
   }

   /**
    * Returns true if and only if s and t have the same length and s[i] ==
    * t[i] for all i from 0 inclusive and s.length () exclusive.
    * 
    * @param s
    *           first string to compare
    * @param t
    *           second string to compare
    * @return true if the two strings are equal
    */
   public static boolean equal (String s, String t)
   {
      // For non-null strings, a zero from compareTo means exactly the same outcome as
      // String.equals, so equal and notEqual agree with equals.
      return StringOperator.compare (s, t) == 0;
   }

   /**
    * @param s
    *           first string
    * @param t
    *           second string
    * @return true if first string comes after the second string in
    *         lexicographical order or equals it
    */
   public static boolean greaterEqual (String s, String t)
   {
      // The helpers below test only the sign of compare, because compareTo returns a character or
      // length difference rather than -1, 0 or 1.
      return StringOperator.compare (s, t) >= 0;
   }

   /**
    * @param s
    *           first string
    * @param t
    *           second string
    * @return true if first string comes after the second string in
    *         lexicographical order
    */
   public static boolean greaterThan (String s, String t)
   {
      return StringOperator.compare (s, t) > 0;
   }

   /**
    * @param s
    *           first string
    * @param t
    *           second string
    * @return true if first string comes before the second string in
    *         lexicographical order or equals it
    */
   public static boolean lessEqual (String s, String t)
   {
      return StringOperator.compare (s, t) <= 0;
   }

   /**
    * @param s
    *           first string
    * @param t
    *           second string
    * @return true if first string comes before the second string in
    *         lexicographical order
    */
   public static boolean lessThan (String s, String t)
   {
      return StringOperator.compare (s, t) < 0;
   }

   /**
    * Returns true unless s and t have the same length and s[i] == t[i]
    * for all i from 0 inclusive and s.length () exclusive.
    * 
    * @param s
    *           first string to compare
    * @param t
    *           second string to compare
    * @return true if the two strings are not equal
    */
   public static boolean notEqual (String s, String t)
   {
      return StringOperator.compare (s, t) != 0;
   }
}
