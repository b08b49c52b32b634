package com.zalnoren.util.log.buffer;

/**
 * An interface for logger event dispatcher 
 **/
public interface BufferLogDispatcher {
  /**
   * Implementations receive buffered entries oldest first, then live ones, while the logger's lock
   * is held.
   */
  public void dispatch(int level, String message, Throwable cause);
}
