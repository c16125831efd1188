/*
 * Push endpoint base: the idr.server system property or its default, plus "/push?".
 */
package cn.mivevex.customer.network;

public class PushConfig {

  public final static String PUSH_URL = System.getProperty("idr.server", "https://api.app-backend.example") + "/push?";
}
