/*
 * Model with no fields that only implements BaseEntity.
 */
package cn.mivevex.customer.mode;

public class OrderCancleInfo implements BaseEntity {

}
