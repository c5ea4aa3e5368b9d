/*
 * A base for a named thread that repeats runIteration until requestStop clears the flag or an
 * exception escapes. It calls prepare once before the loop and cleanup always after it. Subclasses
 * pace themselves with sleepFor, which interruptWait can end early.
 */
package com.weather.v360.widgets.base;

import com.weather.v360.utils.Logger;

public abstract class LoopThread extends Thread {
	protected volatile boolean running = true;
	
	public LoopThread(String threadName) {
		super(threadName);
		setPriority(Thread.currentThread().getPriority() + 1);
	}
	
	@Override
	public synchronized void start() {
		// With this guard, a second start does nothing instead of throwing
		// IllegalThreadStateException.
		if (getState() == State.NEW) {		
			super.start();
		}
	}
	
	public void run() {
		try {
			prepare();
			while (running) {
				runIteration();
			}
		} catch (Exception e) {
			Logger.error("BaseThread", "Run-Loop Exception, stopping thread" + e.toString());
		} finally {
			cleanup();
		}
	}
	
	protected abstract void runIteration();
	protected void prepare() {}
	protected void cleanup() {}
	
	public void requestStop() {
		// The loop sees this flag only after the current iteration ends.
		running = false;
	}

	public void interruptWait() {
		interrupt();
	}
	
	protected void sleepFor(long millis) {
		try {
			synchronized(this) {
				if (millis > 0) {
					wait(millis);
				}
			}
		} catch (InterruptedException e) {
		}
	}
	
}
