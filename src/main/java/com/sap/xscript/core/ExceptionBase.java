/*
 * Unchecked base whose getCause and getMessage return the protected fields cause_ and message_,
 * not what the superclass stores. Each stays null until a subclass sets the field, as
 * EmptyListException does for message_.
 */
package com.sap.xscript.core;

public abstract class ExceptionBase  extends RuntimeException {

   protected RuntimeException cause_;
   protected String message_;

   public ExceptionBase() {
   }

   protected ExceptionBase(String message, Throwable cause) {
      super(message, cause);
   }

   @Override
   public RuntimeException getCause() {
      return cause_;
   }

   @Override
   public String getMessage() {
      return message_;
   }

}
