package cn.mivevex.customer.eventbus;

/**
 * 保障计划有变化（如提交了反馈病历），计划页重新加载计划流程
 */
public class PlanRefreshEvent {
}
