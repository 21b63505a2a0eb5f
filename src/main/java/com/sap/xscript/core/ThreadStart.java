package com.sap.xscript.core;

public class ThreadStart
{         
   // Create and start a new background thread
   public static void inBackground (Runnable run_this)
   {
      // Daemon threads do not keep the JVM alive, so this task may be cut off at exit. setDaemon
      // runs in the initializer, before start, because it throws once a thread is alive.
      Thread thread = new Thread (run_this)
      {
         {
            setDaemon (true);
         }
      };
      thread.start ();
   }

   // Create and start a new foreground thread
   public static void inForeground (Runnable run_this)
   {
      // A non-daemon thread keeps the JVM running until its run method returns.
      Thread thread = new Thread (run_this)
      {
         {
            setDaemon (false);
         }
      };
      thread.start ();
   }
}
