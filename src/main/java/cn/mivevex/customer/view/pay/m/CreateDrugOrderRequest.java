/*
 * Drug order request that adds a solution id, drug codes, a message, a buy count and an address.
 */
package cn.mivevex.customer.view.pay.m;

public class CreateDrugOrderRequest extends CreateOrderBaseRequest {

    public int solutionId;
    public String message;
    public String drugTypeCode;
    public int buyNumber;
    public int addressId;
    public String drugProvideCode;
}
