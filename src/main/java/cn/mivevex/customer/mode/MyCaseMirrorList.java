/*
 * Model for a customer's case list. Each entry holds case ids, a description, images,
 * question-and-answer pairs, solution fields, and personal details such as sex, height, weight,
 * birthday and name.
 */
package cn.mivevex.customer.mode;

import java.util.List;

public class MyCaseMirrorList implements BaseEntity {

	public List<MyCaseMirrorDetailInfo> customerCases;


	public class MyCaseMirrorDetailInfo implements BaseEntity{
		public int caseMirrorId;
		public long createTime;
		public String describe;
		public List<String> caseImageList;
		public List<QuestionsAndAnswer> questionsAndAnswers;
		public int solutionId;
		public boolean solutionIsShow;
		public int sex;
		public int height;
		public int weight;
		public long birthday;
		public String name;
		public int caseId;
	}
	
	/**
	 * One question paired with its answer, each carried as an id and text, plus the answer time.
	 */
	public class QuestionsAndAnswer implements BaseEntity {
		public int questionId;
		public String questionContent;
		public int answerId;
		public String answerContent;
		public long answerTime;
	}

}
