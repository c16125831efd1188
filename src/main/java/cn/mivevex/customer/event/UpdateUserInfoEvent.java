/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package cn.mivevex.customer.event;

public class UpdateUserInfoEvent {
}
