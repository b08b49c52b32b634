package com.zalnoren.mbs.framework.event;

import java.util.ArrayDeque;

/**
 * A first in, first out queue that grows as needed. Not synchronized.
 */
public class Queue {

    private final ArrayDeque<Object> items;

    public Queue(int initialSize) {
        items = new ArrayDeque<>(initialSize);
    }

    public void put(Object item) {
        items.addLast(item);
    }

    public Object get() {
        return items.pollFirst();
    }

    public int size() {
        return items.size();
    }
}
