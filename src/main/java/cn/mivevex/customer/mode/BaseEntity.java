/*
 * Marker interface with no methods that makes every implementing model Serializable.
 */
package cn.mivevex.customer.mode;

import java.io.Serializable;

public interface BaseEntity extends Serializable {

}
