package com.pelnevel.core.util;

/**
 * The one {@link RxBus}, under the name some callers use.
 */
public class EventDispatcher extends RxBus {
}
