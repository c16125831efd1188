/*
 * Lets question pages reach one shared answer holder through their host screen.
 */
package cn.mivevex.customer.view.medicalrecord.v.provider;

import cn.mivevex.customer.view.medicalrecord.question.holder.QuestionHolder;

/**
 * 问诊问题的宿主页面：各页问题共用它的 QuestionHolder
 */
public interface QuestionProvider {

    QuestionHolder getQuestionHolder();
}
