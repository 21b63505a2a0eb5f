/*
 * Holds one eagerly created instance whose waitForCompletion blocks the calling thread for five
 * seconds, ending early only on interrupt.
 */
package com.drabenor.app.listeners;

public class WaitListener {

    private static WaitListener loginSingleton = new WaitListener();


    public static WaitListener getInstance() {
        return loginSingleton;
    }
    public void waitForCompletion() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
