package com.pelnevel.core.util;

/**
 * TextWatcher with empty callbacks (override what you need), and the input watching of
 * {@link StateWatcher}.
 */
public class SimpleTextWatcher extends StateWatcher {
}
