/*
 * Carries a count breakdown as a response model: the outer object holds one Data, Data holds one
 * AlreadyPaidCount, and that holds five int tallies, one per kind, each with a getter and setter.
 */
package cn.mivevex.customer.mode;

import com.pelnevel.core.mode.BaseMode;

public class ProjectTypeCountInfo extends BaseMode {


    /**
     * Stays null until setData is called, so callers reading getData().getAlreadyPaidCount() must
     * check both levels for null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so Data and AlreadyPaidCount can be built without an enclosing
     * ProjectTypeCountInfo instance.
     */
    public static class Data implements BaseEntity {

        private AlreadyPaidCount alreadyPaidCount;


        public AlreadyPaidCount getAlreadyPaidCount() {
            return alreadyPaidCount;
        }

        public void setAlreadyPaidCount(AlreadyPaidCount alreadyPaidCount) {
            this.alreadyPaidCount = alreadyPaidCount;
        }

        public static class AlreadyPaidCount implements BaseEntity {

            /**
             * Plain ints default to 0, so a kind missing from the input reads the same as a zero
             * count.
             */
            private int unknown;
            private int service;
            private int drug;
            private int photo_drug;
            private int consultant;


            public int getUnknown() {
                return unknown;
            }

            public void setUnknown(int unknown) {
                this.unknown = unknown;
            }

            public int getService() {
                return service;
            }

            public void setService(int service) {
                this.service = service;
            }

            public int getDrug() {
                return drug;
            }

            public void setDrug(int drug) {
                this.drug = drug;
            }

            /**
             * The accessors keep the underscore, so bean-style property naming sees photo_drug
             * rather than photoDrug.
             */
            public int getPhoto_drug() {
                return photo_drug;
            }

            public void setPhoto_drug(int photo_drug) {
                this.photo_drug = photo_drug;
            }

            public int getConsultant() {
                return consultant;
            }

            public void setConsultant(int consultant) {
                this.consultant = consultant;
            }

        }


    }


}
