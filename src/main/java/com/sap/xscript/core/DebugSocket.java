/*
 * Wraps a ClientSocket for DebugConsole: open connects to the host and port before returning,
 * write sends each line's bytes, and close closes the socket.
 */
package com.sap.xscript.core;

import com.sap.xscript.net.ClientSocket;

class DebugSocket {

   private ClientSocket socket;

   public DebugSocket() {
   }

   public static DebugSocket open(String host, int portno) {
      DebugSocket new_obj = new DebugSocket();
      new_obj.socket = new ClientSocket();
      new_obj.socket.open(host, portno);
      return new_obj;
   }

   public void close() {
      socket.close();
   }

   public void write(byte[] block) {
      socket.write(block);
   }
}
