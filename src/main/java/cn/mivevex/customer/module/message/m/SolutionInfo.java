/*
 * Model of one solution: data.solution holds the patient details, diagnosis, dosing and prices. It
 * also holds three nested parts: ProcessCost prices per code, the DrugTypeCode, and the
 * SolutionToDrugs lines. Patient figures such as weight, height, birthday and sex arrive as
 * strings here, unlike the numeric fields in CaseInfo.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class SolutionInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity{
        public Solution solution;
    }

    public class Solution implements BaseEntity{

        public int id;
        public int customerId;
        public int caseId;
        public int groupId;
        public int doctorId;
        public String solutionThinking;
        public long revisitTime;
        /**
         * revisitEvaluate and revisitSituation are typed Object, so check their runtime type
         * before reading them.
         */
        public Object revisitEvaluate;
        public Object revisitSituation;
        public String autograph;
        public long createTime;
        public String enjoin;
        public int drugTypeCodeId;

        public int dose;

        public int takeMedicineDays;
        public int takeMedicineGrams;
        public int dailyTimes;
        public double freight;
        public String weight;
        public String height;
        public String birthday;
        public String name;
        public String sex;
        public String work;
        public String diagnose;
        public double totalPrice;
        public double servicePrice;

        public List<ProcessCost> processCost;
        public DrugTypeCode drugTypeCode;
        public List<SolutionToDrugs> solutionToDrugs;

    }

    /**
     * A processing cost keyed by code, with costPrice, price and honeyPrice as doubles.
     */
    public class ProcessCost implements BaseEntity{

        public double costPrice;
        public double price;
        public String code;
        public double honeyPrice;
    }

    public class DrugTypeCode implements BaseEntity{

        public String name;
        public String memo;
        public String pcode;
        public String code;
        public boolean isDeleted;
        public int id;
        public String iconUrl;
    }

    /**
     * One drug line: an amount in unit with its price, linked back to the solution by solutionId.
     */
    public class SolutionToDrugs implements BaseEntity{

        public String name;
        public double price;
        public int drugId;
        public int solutionId;
        public int id;
        public int amount;
        public Object attention;
        public String unit;

    }
}
