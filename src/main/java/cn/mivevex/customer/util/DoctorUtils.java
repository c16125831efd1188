/*
 * Decides from the logged-in user's plan info on IDRApplication whether a doctor's service is
 * hidden.
 */
package cn.mivevex.customer.util;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;

/**
 * 医生相关的判断
 */
public class DoctorUtils {

    /**
     * 这位医生的服务是否不显示：客户加入了保障计划，这位医生是计划的医生时不显示（计划已包含他的服务，不再单独购买）
     */
    public static boolean isServiceHidden(int doctorId) {
        UserInfo info = IDRApplication.getInstance().getUserInfo();
        // Missing user, data or customer counts as not hidden, so services are shown by default.
        if (info == null || info.getData() == null || info.getData().getCustomer() == null) {
            return false;
        }
        UserInfo.Customer.PlanInfo plan = info.getData().getCustomer().planInfo;
        return plan != null && plan.planEnable && plan.planDoctorId == doctorId;
    }
}
