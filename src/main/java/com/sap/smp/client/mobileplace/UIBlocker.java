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
     * Handling any message throws. The exception escapes Looper.loop and ends the nested loop
     * started in block.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            throw new MyRuntimeException();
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
        try {
            // The isBlocked flag keeps a second call from nesting another loop while one is
            // already running.
            if (!isBlocked) {
                isBlocked = true;
                // This runs a nested message loop on the current thread. It keeps processing
                // messages until the handler's exception unwinds it.
                Looper.loop();
            }
        } catch (RuntimeException myRuntimeException) {
            // the exception thrown by the handler ends the nested loop
        }
    }

    /** This method unblocks this UI thread if it was blocked */
    public void unblock() {
        // The flag is cleared before the message is sent, so a later block call can start a new
        // nested loop.
        isBlocked = false;
        handler.sendMessage(handler.obtainMessage());
    }

    /** Thrown by the handler to leave the nested message loop */
    private class MyRuntimeException extends RuntimeException {
        private static final long serialVersionUID = 3413633676882874480L;
    }
}
