package com.sap.smp.client.mobileplace;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * This class emulates a blocking of the UI thread
 */
public final class UIBlocker {
    /**
     * A lazily created single instance. Its Handler binds to the Looper of the thread that first
     * calls getInstance.
     */
    private static UIBlocker uiBlocker = null;

    private boolean isBlocked = false;
    /**
     * Handling a message while the nested loop started in block runs throws. The exception escapes
     * Looper.loop and ends that loop; with no nested loop running, the message is ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (isBlocked) {
                throw new MyRuntimeException();
            }
        }
    };

    private UIBlocker() {
    }

    /**
     * This method obtains the single instance of this class for the application
     * 
     * @return The single instance of this class
     */
    public static UIBlocker getInstance() {
        if (uiBlocker == null) {
            uiBlocker = new UIBlocker();
        }
        return uiBlocker;
    }

    /** This method block the current (main) thread of application as long as it is not unblocked */
    public synchronized void block() {
        // The isBlocked flag keeps a second call from nesting another loop while one is
        // already running.
        if (!isBlocked) {
            isBlocked = true;
            try {
                // This runs a nested message loop on the current thread. It keeps processing
                // messages until the handler's exception unwinds it.
                Looper.loop();
            } catch (MyRuntimeException myRuntimeException) {
                // the exception thrown by the handler ends the nested loop
            } finally {
                isBlocked = false;
            }
        }
    }

    /** This method unblocks this UI thread if it was blocked */
    public void unblock() {
        // The message also ends a loop that block starts after this call; block clears the flag
        // when its loop ends, so a later block call can start a new nested loop.
        handler.sendMessage(handler.obtainMessage());
    }

    /** Thrown by the handler to leave the nested message loop */
    private class MyRuntimeException extends RuntimeException {
        private static final long serialVersionUID = 3413633676882874480L;
    }
}
