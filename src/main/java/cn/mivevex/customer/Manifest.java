/*
 * Keeps the app's custom push-message permission name as a string constant.
 */
package cn.mivevex.customer;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.mivevex.customer.permission.JPUSH_MESSAGE";
  }
}
