/*
 * Holds only a callback type that takes an int and a boolean; KeyboardVisibilityUtils uses it to
 * report keyboard height and visibility.
 */
package com.pelnevel.core.util;

/**
 * 回调：一个整数值和一个状态
 */
public class ResultNotifier {

    public interface Callback {
        void onResult(int value, boolean state);
    }
}
