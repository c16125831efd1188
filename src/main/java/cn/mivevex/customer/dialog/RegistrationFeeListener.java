/*
 * Receives RegistrationFeeDialog's submitted reason or its contact-service tap.
 */
package cn.mivevex.customer.dialog;

public interface RegistrationFeeListener {

  void onReasonSubmit(String reason);

  void onContactService();
}
