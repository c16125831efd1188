/*
 * Holds a list of SingleInquiryInfo questions and a first-answer flag.
 */
package cn.mivevex.customer.mode;

import java.util.ArrayList;

public class MedicalRecordQuestionInfo implements BaseEntity {
    public boolean isFirstAnswer;

    public ArrayList<SingleInquiryInfo> questions;
}
