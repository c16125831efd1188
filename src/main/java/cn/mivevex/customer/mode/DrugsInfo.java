/*
 * Pairs a drug id with a double quantity, set directly or through the two-value constructor.
 */
package cn.mivevex.customer.mode;

/**问诊单中药品信息
 */
public class DrugsInfo implements BaseEntity {

	public int drugId;
	public double amount;

	public DrugsInfo() {
	}

	public DrugsInfo(int nId, double namount) {
		drugId = nId;
		amount = namount;
	}
}
