package com.sap.xscript.core;

public abstract class ThreadSleep
{
   // Put the current thread to sleep  
   public static void forMicroseconds (long period)
   {
      ThreadSleep.forNanoseconds (period * 1000);
   }

   // Put the current thread to sleep                       
   public static void forMilliseconds (long period)
   {
      ThreadSleep.forNanoseconds (period * 1000000);
   }

   // Put the current thread to sleep
   public static void forNanoseconds (long period)
   {
      long miliseconds;
      int nanoseconds;

      // Periods of zero or less return at once without sleeping.
      if (period > 0)
         try
         {
            miliseconds = period / 1000000;
            // Thread.sleep takes whole milliseconds plus 0..999999 extra nanoseconds. 2500000 ns
            // becomes 2 ms and 500000 ns.
            nanoseconds = (int)(period % 1000000);
            Thread.sleep (miliseconds, nanoseconds);
         }
         catch (Exception e)
         {
            // An interruption ends the sleep early and is not rethrown.
            Ignore.valueOf_object (e);
         }
   }
      
   // Put the current thread to sleep                       
   public static void forSeconds (long period)
   {
      // Periods above about 9.2 billion seconds overflow the long multiplication.
      ThreadSleep.forNanoseconds (period * 1000000000);
   }
}
