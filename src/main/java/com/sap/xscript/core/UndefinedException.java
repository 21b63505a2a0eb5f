package com.sap.xscript.core;

/**
 * Thrown when an operation is <i>undefined</i>, for example when comparing
 * or testing equality without a defined comparer or equality.
 */
public class UndefinedException extends ExceptionBase
{
   public UndefinedException ()
   {
      super();
   }
   
   /**
    * Lets subclasses supply a message and a cause.
    */
   protected UndefinedException (String message, Throwable t )
   {
      super (message, t);
   }
}
