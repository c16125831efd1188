package cn.mivevex.customer.net.api;

import cn.mivevex.customer.network2.RequestParams;

/**
 * The request field maps of {@link RequestParams}, under the name some callers use.
 */
public class ApiParams extends RequestParams {
}
