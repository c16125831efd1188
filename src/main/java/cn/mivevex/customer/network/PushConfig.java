package cn.mivevex.customer.network;

public class PushConfig {

  public final static String PUSH_URL = "https://api.app-backend.example" + "/push?";
}
