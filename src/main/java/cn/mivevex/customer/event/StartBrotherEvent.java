/*
 * Carries a target SupportFragment from the Fragmentation library in a public field set at
 * construction.
 */
package cn.mivevex.customer.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {
    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
