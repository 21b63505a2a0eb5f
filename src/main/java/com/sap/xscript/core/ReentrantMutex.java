package com.sap.xscript.core;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock the holding thread may take again; each lock needs a matching unlock. ConditionVariable
 * makes its conditions from the lock held here.
 */
public class ReentrantMutex {
	final ReentrantLock mutex = new ReentrantLock();

	public void lock() {
		mutex.lock();
	}

	public void unlock() {
		mutex.unlock();
	}
}
