package zaltevo.v0820api07.sam.jal;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Simple synchronized FIFO queue.
 *
 */
public class SimpleQueue {

    /**
     * Index 0 is the head and the last index is the tail.
     */
    private Vector m_Queue = new Vector();

    /**
     * Return and remove the element at the head of the queue. This is effectively a simple FIFO.
     */
    public synchronized Object dequeue() {
        Object rval = null;
        // firstElement throws NoSuchElementException on an empty vector, so an empty queue returns
        // null here. A stored null element also returns null, so a null result does not prove the
        // queue was empty.
        try {
            rval = m_Queue.firstElement();
            // Removing index 0 shifts every remaining element down one slot.
            m_Queue.removeElementAt(0);
        }
        catch (NoSuchElementException nse) {
            rval = null;
        }
        return rval;
    }

    public synchronized Enumeration elements() {
        return m_Queue.elements();
    }

    /**
     * Add the given element to the tail of the queue.
     */
    public synchronized void enqueue(Object aobj) {
        m_Queue.addElement(aobj);
    }

    /**
     * Return the element at the head of the queue without removing it. This is effectively a simple FIFO.
     */
    public synchronized Object peek() {
        Object rval = null;
        try {
            rval = m_Queue.firstElement();
        }
        catch (NoSuchElementException nse) {
            rval = null;
        }
        return rval;
    }

    /**
     * Move the element at the head of the queue to its tail and return it.
     */
    public synchronized Object shift() {
        Object rval = null;
        try {
            // With [a, b, c] this returns a and leaves [b, c, a]. A one-element queue is left
            // unchanged.
            rval = m_Queue.firstElement();
            m_Queue.removeElementAt(0);
            m_Queue.addElement(rval);
        }
        catch (NoSuchElementException nse) {
            rval = null;
        }
        return rval;
    }


    public int size() {
        return m_Queue.size();
    }


    /**
     * Return the element at the tail of the queue without removing it.
     */
    public synchronized Object tail() {
        Object rval = null;
        try {
            // lastElement also throws on an empty vector; the catch below turns that into null.
            rval = m_Queue.lastElement();
        }
        catch (NoSuchElementException nse) {
            rval = null;
        }
        return rval;
    }
}
