/*
 * Identifies an object by its oId and oType pair. equals and hashCode both cover the pair, so
 * equal pairs match as map keys or set elements.
 */
package cn.mivevex.customer.module.message.m;

public class ObjectInfoJson {

    public ObjectInfoJson(int oId, int oType) {
        this.oId = oId;
        this.oType = oType;
    }

    public Integer oId;
    public Integer oType;

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObjectInfoJson that = (ObjectInfoJson) o;

        if (!oId.equals(that.oId)) return false;

        return oType.equals(that.oType);

    }

    @Override
    public int hashCode() {
        int result = oId.hashCode();
        // Uses the usual 31-multiplier combine: for oId 2 and oType 3, the result is 31*2+3 = 65.
        result = 31 * result + oType.hashCode();
        return result;
    }
}
