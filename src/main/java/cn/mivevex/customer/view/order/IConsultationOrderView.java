/*
 * Marker interface for a consultation order view; it declares no methods.
 */
package cn.mivevex.customer.view.order;

public interface IConsultationOrderView {
}
