package cn.mivevex.customer.view.pay.m;

import cn.mivevex.customer.mode.Drugs;

import java.util.List;

/**
 * Unlike CreateDrugOrderRequest it has no solutionId; the prescription is sent as drugList and
 * imageList.
 */
public class CreatePhotoDrugOrderRequest extends CreateOrderBaseRequest {

    public String drugTypeCode; //        String  购药药方type
    public List<Drugs> drugList; //        List<Drug>  药方明细
    public List<String> imageList; //        List<String> 药方图片列表
    public String message; //        String  备注
    public int buyNumber; //        Integer 购买数
    public int addressId;
    public String drugProvideCode;
}
