/*
 * Wraps java.lang.ThreadLocal so each thread reads back only its own value, which is null until
 * set.
 */
package com.sap.xscript.core;

public class ThreadLocal
{
   private final java.lang.ThreadLocal<Object> my_local = 
                  new java.lang.ThreadLocal<Object> ();
   
   public ThreadLocal ()
   {
   }
   
   public Object get ()
   {
      return my_local.get ();
   }
   
   public void set (Object value)
   {
      my_local.set (value);
   }
}
