package cn.mivevex.customer.util;

/**
 * 服务端下发的 id 的检查
 */
public class IdUtils {

    /**
     * 没有取到的 id（0 或负数，如缺省的 -1）
     */
    public static boolean isInvalidId(int id) {
        return id <= 0;
    }
}
