/*
 * Exception for an empty list; withMessage passes the message to the constructor and also stores
 * it in message_, since ExceptionBase.getMessage reads that field.
 */
package com.sap.xscript.core;

public class EmptyListException extends ExceptionBase {

   public EmptyListException() {
   }

   protected EmptyListException(String message, Throwable cause) {
      super(message, cause);
   }

   private static EmptyListException _new1(String message) {
      final EmptyListException new_obj = new  EmptyListException(message, null);
      new_obj.message_ = message;
      return new_obj;
   }

   public static EmptyListException withMessage(String message) {
      return _new1(message);
   }

}
