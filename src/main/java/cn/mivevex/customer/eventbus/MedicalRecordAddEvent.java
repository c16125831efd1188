/*
 * Carries through EventBus whether the record submission succeeded, as its one field.
 */
package cn.mivevex.customer.eventbus;

/**
 * 保障计划病历提交完成
 */
public class MedicalRecordAddEvent {
    public boolean success;

    public MedicalRecordAddEvent(boolean success) {
        this.success = success;
    }
}
