/*
 * Unbounded blocking queue: add appends and wakes waiters, and get waits until an element exists,
 * then removes the oldest.
 */
package utilities;

import java.util.Vector;

public class Fifo {
	Vector vector = new Vector();

	public synchronized void add(Object o){
		vector.addElement(o);
		notifyAll();
	}

	public synchronized Object get() throws InterruptedException{
		while (vector.isEmpty()) wait();
		return vector.remove(0);
	}
}
