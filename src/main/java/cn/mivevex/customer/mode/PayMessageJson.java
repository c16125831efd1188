/*
 * Single-field model carrying an applicationId integer, Serializable through BaseEntity.
 */
package cn.mivevex.customer.mode;

public class PayMessageJson implements BaseEntity {
    public int applicationId;
}
