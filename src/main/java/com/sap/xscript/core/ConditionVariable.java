/*
 * Adapts a java.util.concurrent Condition created from the lock held inside a ReentrantMutex.
 * Callers must hold that mutex around await and signal, as BoundedQueue does.
 */
package com.sap.xscript.core;

import java.util.concurrent.locks.Condition;

public class ConditionVariable {
	/**
	 * Leaves the condition and the mutex null; only subclasses can use this constructor.
	 */
	protected ConditionVariable () {
		super();
	}
	public ConditionVariable (final ReentrantMutex mutex) {
		super();
		this.setMutex(mutex);
		this.condition = mutex.mutex.newCondition();
	}
	private Condition condition;

	private ReentrantMutex mutex;
	private ReentrantMutex getMutex () {
		return mutex;
	}
	private void setMutex (final ReentrantMutex mutex) {
		this.mutex = mutex;
	}
	/**
	 * Atomically releases the mutex, waits until signalled, and reacquires the mutex before
	 * returning. Thread interrupts do not end the wait.
	 */
	public void await () {
		this.condition.awaitUninterruptibly();
	}
	public void signal () {
		this.condition.signal();
	}
}
