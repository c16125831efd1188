/*
 * Carries the index of the page being left; each question page compares it with its own before
 * saving answers.
 */
package cn.mivevex.customer.eventbus;

/**
 * 问诊问题翻页：离开的那一页（页面据此保存本页的回答）
 */
public class PageChangeEvent {
    public int page;

    public PageChangeEvent(int page) {
        this.page = page;
    }
}
