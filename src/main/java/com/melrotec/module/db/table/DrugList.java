/*
 * Describes one drug entry: a local key `_id` kept apart from the numeric `id`, plus name, notes,
 * type text, unit, deleted flag, sort order, two spelling fields, a type code, a maximum dosage
 * and a power value. The numeric and boolean getters other than get_id replace null with 0, 0.0 or
 * false, so callers never unbox a null through them. get_id and the String getters return the
 * stored value unchanged.
 */
package com.melrotec.module.db.table;

public class DrugList {
    private Long _id;//本地主键
    private Integer id;//id
    private String name;//名称
    private String attention;//注意事项
    private String type;//类型描述
    private String unit;//单位
    private Boolean isDeleted;//是否已删除
    private Integer operationOrder;//排序
    private String pingyin;
    private String py;
    private String drugTypeCode;
    private Double maxDosage;
    private Long power;

    /**
     * The first parameter, named `id`, fills `_id`, and the second, `uid`, fills `id`; swapping
     * the arguments puts the local key in the wrong field.
     */
    public DrugList(Long id, Integer uid, String name, String attention, String type, String unit, Boolean isDeleted,
                    Integer operationOrder, String pingyin, String py, String drugTypeCode, Double maxDosage, Long power) {
        this._id = id;
        this.id = uid;
        this.name = name;
        this.attention = attention;
        this.type = type;
        this.unit = unit;
        this.isDeleted = isDeleted;
        this.operationOrder = operationOrder;
        this.pingyin = pingyin;
        this.py = py;
        this.drugTypeCode = drugTypeCode;
        this.maxDosage = maxDosage;
        this.power = power;
    }

    public DrugList() {
    }

    public Integer getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getOperationOrder() {
        // A null order reads as 0, the same as an explicit 0.
        return operationOrder == null ? 0 : operationOrder;
    }

    public void setOperationOrder(Integer operationOrder) {
        this.operationOrder = operationOrder;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getDrugTypeCode() {
        return drugTypeCode;
    }

    public void setDrugTypeCode(String drugTypeCode) {
        this.drugTypeCode = drugTypeCode;
    }

    public Double getMaxDosage() {
        // The ternary is typed double, so a null maxDosage returns 0.0.
        return maxDosage == null ? 0 : maxDosage;
    }

    public void setMaxDosage(Double maxDosage) {
        this.maxDosage = maxDosage;
    }

    public Long getPower() {
        return power == null ? 0 : power;
    }

    public void setPower(Long power) {
        this.power = power;
    }

    public Boolean getIsDeleted() {
        // An entry with no flag reads as not deleted.
        return isDeleted == null ? false : isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Long get_id() {
        // Returns null when no local key is set, whereas getId returns 0 for an unset id.
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
