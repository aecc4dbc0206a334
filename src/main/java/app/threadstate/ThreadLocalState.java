/*
 * Gives each thread its own lazily created value, chosen by `kind`, and also serves as a
 * per-thread counter or stack. The counter methods work only when kind is 7, where the value is a
 * CounterHolder. `getThreadStack` works only for kinds outside 0 to 7, where the value is a Stack;
 * other kinds throw ClassCastException.
 */
package app.threadstate;

import app.counters.CounterHolder;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;

import io.sentry.util.Random;

import java.nio.ByteBuffer;
import java.util.Stack;

import org.aspectj.runtime.internal.cflowstack.ThreadCounter;
import org.aspectj.runtime.internal.cflowstack.ThreadStack;

public final class ThreadLocalState extends ThreadLocal implements ThreadCounter, ThreadStack {
	public final int kind;
	
	public ThreadLocalState(int kind) {
		this.kind = kind;
	}

	/**
	 * Requires kind 7; changes only the calling thread's counter.
	 */
	@Override
	public void dec() {
		((CounterHolder) this.get()).count--;
	}

	@Override
	public Stack getThreadStack() {
		// Requires a kind other than 0 to 7, so the initial value is a Stack.
		return (Stack) this.get();
	}

	@Override
	public void inc() {
		((CounterHolder) this.get()).count++;
	}

	@Override
	public final Object initialValue() {
		// Runs once per thread, on the first `get()` after creation or after `remove()`. Kinds 0
		// and 1 both give a 1024-char buffer.
		switch(this.kind) {
	        case 1:
				return new char[1024];
	        case 7:
	            CounterHolder holder = new CounterHolder();
	            holder.count = 0;
	            return holder;
	        case 0:
				return new char[1024];
	        case 2:
				return Queues.newArrayDeque();
	        case 3:
				return Boolean.FALSE;
	        case 4:
				return Lists.newArrayListWithCapacity(3);
	        case 5:
				return new Random();
	        case 6:
	        	return ByteBuffer.allocate(32);
			default:
				return new Stack();
				
		}
	}

	@Override
	public boolean isNotZero() {
		// Requires kind 7; true while the calling thread's increments and decrements do not cancel
		// out.
		return ((CounterHolder) this.get()).count != 0;
	}

	@Override
	public void removeThreadCounter() {
		// Drops the calling thread's value, so the next `get()` makes a fresh one through
		// `initialValue`; a counter restarts at 0.
		this.remove();
	}

	@Override
	public void removeThreadStack() {
		this.remove();
	}
}
