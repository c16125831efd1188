/*
 * Service order request that adds service mirror, solution and promotion ids.
 */
package cn.mivevex.customer.view.pay.m;

public class CreateServiceOrderRequest extends CreateOrderBaseRequest {

    public int serviceMirrorId;//服务镜像Id
    public int solutionId;//处方Id
    public int promotionId;//活动Id
}
