/*
 * Builds an in-memory sample questionnaire. getCustomerQuestions wraps the ten questions produced
 * by getMedicalRecordQuestionList in a MedicalRecordQuestionInfo marked as a first answer.
 */
package cn.mivevex.customer.test;

import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;

import java.util.ArrayList;
import java.util.List;

public class TestData {
	public static MedicalRecordQuestionInfo getCustomerQuestions(){
		MedicalRecordQuestionInfo obj = new MedicalRecordQuestionInfo();
		obj.isFirstAnswer = true;
		// The cast holds because the list method always builds an ArrayList.
		obj.questions = (ArrayList<SingleInquiryInfo>) getMedicalRecordQuestionList();
		
		return obj ;
	}
	public static List<SingleInquiryInfo> getMedicalRecordQuestionList() {
		List<SingleInquiryInfo> list = new ArrayList<SingleInquiryInfo>();

		for (int i = 0; i < 10; i++) {
			SingleInquiryInfo demoInfo = new SingleInquiryInfo();
			// Even indexes get type 2 and allow added options. Odd indexes get type 3 and do not.
			if(i%2 == 0){
				demoInfo.questionType = 2 ;
			}else{
				demoInfo.questionType = 3 ;		
			}
			if(i%2 == 0){
				demoInfo.canAddOptions = 1 ;
			}else{
				demoInfo.canAddOptions = 0 ;	
			}
			demoInfo.questionContent = (i +1 ) + "_问题Title" ;
		
			// Every question gets the same five answer strings.
			ArrayList<String> answerList = new ArrayList<String>() ;
			answerList.add("赵钱孙李 0") ;
			answerList.add("bbb 1") ;
			answerList.add("周五正旺 2") ;
			answerList.add("的顶顶 3") ;
			answerList.add("fff 4") ;

			demoInfo.answerItem = answerList ;
			demoInfo.appendQuestions = new ArrayList<SingleInquiryInfo.AppendQuestion>();
			// Adds min(4, i + 2) appended entries: i = 0 gets 2, i = 1 gets 3, and every later
			// question gets 4.
			for(int j = 0 ; j < 4 && j <= i +1; j ++){
				
				SingleInquiryInfo.AppendQuestion demoItemInfo = new SingleInquiryInfo.AppendQuestion();
				demoItemInfo.createTime = 1111111L;
				demoItemInfo.answerContent = j + "_（Skyworth） i71S二代旗舰版 64位真8核 2G+16G 爱奇艺4K超清盒子 网络电视机顶盒 玫瑰金" ;
				demoInfo.appendQuestions.add(demoItemInfo) ;
			}
			list.add(demoInfo);
		}

		return list;

	}
}
