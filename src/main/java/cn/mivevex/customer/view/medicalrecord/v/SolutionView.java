/*
 * Lets the plan presenter tell its screen that the plan has loaded.
 */
package cn.mivevex.customer.view.medicalrecord.v;

/**
 * 调理方案页：方案加载后显示
 */
public interface SolutionView {

    void showSolution();
}
