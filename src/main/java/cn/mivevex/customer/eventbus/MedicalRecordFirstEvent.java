/*
 * Event holding an int value that requests a case-home-page refresh.
 */
package cn.mivevex.customer.eventbus;

public class MedicalRecordFirstEvent {
    //更新病例首页数据
    public int updatePage;

    public MedicalRecordFirstEvent(int updatePage) {
        this.updatePage = updatePage;
    }
}
