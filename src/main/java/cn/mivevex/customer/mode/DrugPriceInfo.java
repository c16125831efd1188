/*
 * Response model for drug pricing: Data wraps a PriceMap that holds a string-keyed map of drug
 * prices and a nested map of process costs.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;
import java.util.Map;

public class DrugPriceInfo extends BaseMode {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements BaseEntity {
        private PriceMap priceMap;

        public PriceMap getPriceMap() {
            return priceMap;
        }

        public void setPriceMap(PriceMap priceMap) {
            this.priceMap = priceMap;
        }
    }

    public class PriceMap implements BaseEntity {
        /**
         * processCostMap has no accessor, so outside DrugPriceInfo it can only be set or read
         * through reflection, for example by a JSON mapper.
         */
        private Map<String, Map<String, Double>> processCostMap;
        private Map<String, Double> drugPriceMap;

        /**
         * Values are boxed Double, so looking up a missing key yields null, and unboxing that null
         * throws.
         */
        public Map<String, Double> getDrugPriceMap() {
            return drugPriceMap;
        }

        public void setDrugPriceMap(Map<String, Double> drugPriceMap) {
            this.drugPriceMap = drugPriceMap;
        }
    }
}
