/*
 * Gives callers access to a screen's MedicalRecordEditManager through this interface.
 */
package cn.mivevex.customer.view.followUp;

import cn.mivevex.customer.manager.viewmanager.MedicalRecordEditManager;

public interface IChangeMedicalRecordEditFirstActivity {

    /**
     * 获取病历编辑管理类
     * @return MedicalRecordEditManager
     */
    public MedicalRecordEditManager getMedicalRecordEditManager();

}
