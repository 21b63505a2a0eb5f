/*
 * Fixed-capacity circular FIFO shared between threads: enqueue blocks while the queue is full and
 * dequeue blocks while it is empty. Both operations run under one mutex, and the two condition
 * variables are bound to that same mutex. That mutex guards count, getIndex and putIndex, and both
 * indices wrap modulo maxCount over the backing list. Instances come only from getInstance,
 * because the constructor and newInstance are private.
 */
package com.sap.xscript.core;

public class BoundedQueue {
	private BoundedQueue () {
		super();
	}
	/**
	 * Assigns every field in one place. getInstance is its only caller and passes zeroed indices
	 * and count.
	 */
	private static BoundedQueue newInstance (final ConditionVariable notFull, final int maxCount, final UntypedList queue, final int getIndex, final ReentrantMutex mutex, final ConditionVariable notEmpty, final int putIndex, final int count) {
		BoundedQueue boundedQueue = new BoundedQueue();
		boundedQueue.setNotFull(notFull);
		boundedQueue.setMaxCount(maxCount);
		boundedQueue.setQueue(queue);
		boundedQueue.setGetIndex(getIndex);
		boundedQueue.setMutex(mutex);
		boundedQueue.setNotEmpty(notEmpty);
		boundedQueue.setPutIndex(putIndex);
		boundedQueue.setCount(count);
		return boundedQueue;
	}
	private ConditionVariable notFull;

	private int maxCount;

	private UntypedList queue;
	private int getIndex;

	private ReentrantMutex mutex;

	private ConditionVariable notEmpty;

	private int putIndex;

	private int count;
	private int getCount () {
		return count;
	}
	private int getGetIndex () {
		return getIndex;
	}
	/**
	 * Both conditions are created on the same mutex, so waiting on either one releases the lock
	 * that guards the queue state. The queue starts empty, with both indices at slot 0.
	 */
	public static BoundedQueue getInstance (final int maxCount) {
		ReentrantMutex mutex = new ReentrantMutex();
		ConditionVariable notFull = new ConditionVariable(mutex);
		ConditionVariable notEmpty = new ConditionVariable(mutex);
		return newInstance(notFull, maxCount, new UntypedList(maxCount), 0, mutex, notEmpty, 0, 0);
	}
	private int getMaxCount () {
		return maxCount;
	}
	private ReentrantMutex getMutex () {
		return mutex;
	}
	private ConditionVariable getNotEmpty () {
		return notEmpty;
	}
	private ConditionVariable getNotFull () {
		return notFull;
	}
	private int getPutIndex () {
		return putIndex;
	}
	private UntypedList getQueue () {
		return queue;
	}
	private void setCount (final int count) {
		this.count = count;
	}
	private void setGetIndex (final int getIndex) {
		this.getIndex = getIndex;
	}
	private void setMaxCount (final int maxCount) {
		this.maxCount = maxCount;
	}
	private void setMutex (final ReentrantMutex mutex) {
		this.mutex = mutex;
	}
	private void setNotEmpty (final ConditionVariable notEmpty) {
		this.notEmpty = notEmpty;
	}
	private void setNotFull (final ConditionVariable notFull) {
		this.notFull = notFull;
	}
	private void setPutIndex (final int putIndex) {
		this.putIndex = putIndex;
	}
	private void setQueue (final UntypedList queue) {
		this.queue = queue;
	}
	public Object dequeue () {
		ReentrantMutex mutex = getMutex();
		mutex.lock();
		// The count is checked in a loop and not with a single if. After waking, another consumer
		// may already have taken the element, and a Condition may also wake spuriously.
		while (this.getCount() == 0){
			this.getNotEmpty().await();
		}
		int getIndex = this.getGetIndex();
		Object element = this.getQueue().get(getIndex);
		// Clears the slot so the backing list no longer holds a reference to the element being
		// returned.
		this.getQueue().set(getIndex, null);
		// Wraps the read index around the ring; for example, with maxCount 4, index 3 advances to
		// (3 + 1) % 4 = 0.
		this.setGetIndex((getIndex + 1) % this.getMaxCount());
		this.setCount(this.getCount() - 1);
		// Wakes one producer that may be blocked in enqueue, because a slot has just been freed.
		this.getNotFull().signal();
		mutex.unlock();
		return element;
	}
	public void enqueue (final Object element) {
		ReentrantMutex mutex = this.getMutex();
		mutex.lock();
		// Loops for the same reason as dequeue: after waking, the queue may already be full again.
		while (this.getCount() == this.getMaxCount()){
			this.getNotFull().await();
		}
		int putIndex = this.getPutIndex();
		this.getQueue().set(putIndex, element);
		// Advances the write index with the same modulo wrap as dequeue, so the two indices chase
		// each other around the ring.
		this.setPutIndex((putIndex + 1) % this.getMaxCount());
		this.setCount(this.getCount() + 1);
		// Wakes one consumer that may be blocked in dequeue.
		this.getNotEmpty().signal();
		mutex.unlock();
	}
}
