/*
 * Plain holder pairing a question's content with its answer and the question's id.
 */
package cn.mivevex.customer.mode;

/**
 * 发送操作历史问题
 */
public class SendQuestionsAnswerInfo implements BaseEntity {
    /**
     * 问题内容
     */
    public String questionContent;
    /**
     * 回答内容
     */
    public String answerContent;

    public int questionId;
}
