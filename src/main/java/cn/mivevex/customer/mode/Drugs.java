/*
 * Drug line model holding id, amount, name, unit, type code and maximum dosage. It offers a no-arg
 * constructor and a constructor that sets every field.
 */
package cn.mivevex.customer.mode;

import com.google.gson.annotations.Expose;

public class Drugs implements BaseEntity{
	@Expose
	protected int drugId;
	@Expose
	protected double amount;
	/**
	 * The fields are protected, so subclasses and classes in this package can read them without
	 * the getters.
	 */
	protected String name;
	protected String unit;
	protected String drugTypeCode;
	protected double maxDosage;


	public String getDrugTypeCode() {
		return drugTypeCode;
	}
	public void setDrugTypeCode(String drugTypeCode) {
		this.drugTypeCode = drugTypeCode;
	}
	public double getMaxDosage() {
		return maxDosage;
	}
	public void setMaxDosage(double maxDosage) {
		this.maxDosage = maxDosage;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getDrugId() {
		return drugId;
	}
	public void setDrugId(int drugId) {
		this.drugId = drugId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Drugs(){}
	public Drugs(int drugId,double amount,String name,String unit,String drugTypeCode,double maxDosage){
		this.drugId = drugId;
		this.amount = amount;
		this.name = name;
		this.unit = unit;
		this.drugTypeCode = drugTypeCode;
		this.maxDosage = maxDosage;
	}

}
