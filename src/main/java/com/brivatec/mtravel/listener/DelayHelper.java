/*
 * Holds one shared instance, created when the class loads, whose pauseBriefly blocks the caller.
 */
package com.brivatec.mtravel.listener;

public class DelayHelper {
    private static DelayHelper instance = new DelayHelper();

    public static DelayHelper getInstance() {
        return instance;
    }

    // Blocks the calling thread for 25 seconds
    public void pauseBriefly() {
        try {
            Thread.sleep(25000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Sets the interrupt flag again after the stack trace, so callers can still see that
            // the sleep was cut short.
            Thread.currentThread().interrupt();
        }
    }
}
