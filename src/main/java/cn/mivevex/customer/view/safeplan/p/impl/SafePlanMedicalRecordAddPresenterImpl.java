/*
 * Drives a medical application form: it prefills a cached patient record from the latest case or
 * the user profile, loads projects with their questions, checks the form and turns the answers
 * into JSON, then submits the application. Data flows from loadLatestCase into tempInfo and from
 * loadProjectList into projects; the view picks a project through selectFirstProjectItems or
 * setSelectedProjectId and hands its questions back with setQuestions. validateForm must run
 * before submit, because only buildAnswerJson, which validateForm calls last, fills answerJson and
 * recomputes safe, the two values submit sends. Network replies arrive through callbacks that
 * report to the view or show toasts.
 */
package cn.mivevex.customer.view.safeplan.p.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.LatestCaseInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.medicalrecord.m.MedicalRecordUserEditTempInfo;
import cn.mivevex.customer.view.safeplan.m.PlanProjectListResponse;
import cn.mivevex.customer.view.safeplan.p.SafePlanMedicalRecordAddPresenter;
import cn.mivevex.customer.view.safeplan.v.view.SafePlanMedicalRecordAddView;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SafePlanMedicalRecordAddPresenterImpl implements SafePlanMedicalRecordAddPresenter {


    /**
     * May be null; each callback checks it before calling the view.
     */
    private SafePlanMedicalRecordAddView view;
    private List<PlanProjectListResponse.Project>  projects;
    /**
     * Only setQuestions assigns it, and buildAnswerJson checks and serializes this list, not the
     * selected project's items.
     */
    private List<PlanProjectListResponse.SalePlanMedicalQuesion> questions;
    /**
     * Sent with submit; set by setSelectedProjectId, or by selectFirstProjectItems to the first
     * project's id.
     */
    private  int selectedProjectId;
    /**
     * Cleared when any chosen option has optionSafeLevel 1, reset to true at the start of each
     * buildAnswerJson, and sent with submit.
     */
    boolean  safe=true;

    //病历缓存
    private MedicalRecordUserEditTempInfo tempInfo=new MedicalRecordUserEditTempInfo();

    public SafePlanMedicalRecordAddPresenterImpl(SafePlanMedicalRecordAddView view) {

        this.view = view;

    }

    /**
     * 加载最近一次病例，如果没有从我的信息中读取
     */
    @Override
    public void loadLatestCase(Context activity) {


        ApiClient.getInstance().getLatestCase(activity, false, LatestCaseInfo.class, new DataCallback() {

            @Override
            public void onSuccess(Object result) {

                LatestCaseInfo resultInfo = (LatestCaseInfo) result;
                if (resultInfo.getCode() == 1007) {

                    //病例为空，读取我的信息
                    prefillFromUser();

                } else if (resultInfo.getData() != null && resultInfo.getData().getCustomerCase() != null) {

                    LatestCaseInfo.CaseInfo caseInfo = resultInfo.getData().getCustomerCase();
                    //病例不为空，初始化病例数据
                    tempInfo.patientName = caseInfo.getName();
                    tempInfo.patientSex = caseInfo.getSex();
                    tempInfo.patientHeight = caseInfo.getHeight();
                    tempInfo.patientWeight = caseInfo.getWeight();
                    tempInfo.patientwork = caseInfo.work;
                    // The birthday is copied only when present, so tempInfo keeps its earlier
                    // value otherwise.
                    if (caseInfo.getBirthday() != null) {
                        tempInfo.patientBirthday = (caseInfo.getBirthday());
                    }
                } else {
                    //最近一次病例数据异常时读取我的信息
                    prefillFromUser();
                }
            }

            @Override
            public void onFailure(String message) {
                //请求失败时读取我的信息
                prefillFromUser();
            }
        });

    }


    /**
     * Copies profile fields into tempInfo, and returns without change when the user info, its data
     * or the customer is missing.
     */
    private void prefillFromUser(){

        if(IDRApplication.getInstance().getUserInfo()==null||IDRApplication.getInstance().getUserInfo().getData()==null){
           return ;
        }
        UserInfo.Customer user= IDRApplication.getInstance().getUserInfo().getData().getCustomer();
        if(user!=null) {

            tempInfo.patientName = user.getName();
            tempInfo.patientSex =  user.getSex();
            tempInfo.patientHeight =user.getHeight();
            tempInfo.patientWeight = user.getWeight();
            tempInfo.patientBirthday =(user.getBirthday());
            // Always cleared here, unlike the case path, which copies caseInfo.work.
            tempInfo.patientwork="";
        }
    }


    @Override
    public void loadProjectList(final Context context) {

        ApiClient.getInstance().getProjectList(context, PlanProjectListResponse.class,true,new StringCallback() {


            @Override
            public void onSuccess(final String data) {

                // An empty body does nothing at all: no toast and no view call.
                if(!TextUtils.isEmpty(data)) {

                    PlanProjectListResponse planListResponse = (PlanProjectListResponse) JsonUtils.fromJson(data, new TypeToken<PlanProjectListResponse>() {}.getType());
                    // projects is replaced only when data is present, so a reply without data
                    // keeps the earlier list and, if that list is non-empty, still reports success
                    // to the view.
                    if(planListResponse!=null&&planListResponse.data!=null) {
                        projects = planListResponse.data.projectList;
                    }
                    if(projects==null||projects.isEmpty()){

                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "获取数据异常或暂无数据!");
                    } else {

                        if(view!=null){
                            view.onProjectListLoaded();
                        }
                    }

                }
            }

            @Override
            public void onFailure(String 失败信息) {
                // Shows the server message, or the generic notice when it is empty.
                ToastUtils.show(IDRApplication.getInstance().getApplication(), TextUtils.isEmpty(失败信息)?"获取数据异常或暂无数据!":失败信息);
            }
        });

    }

    /**
     * 表单校验
     */
    @Override
    public boolean validateForm(){

        if(tempInfo==null) {

            ToastUtils.show(IDRApplication.getInstance().getApplication(), "请完善个人资料");

        } else if(tempInfo.patientSex!=1&&tempInfo.patientSex!=2){

            ToastUtils.show(IDRApplication.getInstance().getApplication(), "请完善个人资料");

        } else if(tempInfo.patientBirthday==0){

            ToastUtils.show(IDRApplication.getInstance().getApplication(), "请完善个人资料");

        }  else if(tempInfo.patientHeight<=0){

            ToastUtils.show(IDRApplication.getInstance().getApplication(), "请完善个人资料");

        }  else if(tempInfo.patientWeight<=0){

            ToastUtils.show(IDRApplication.getInstance().getApplication(), "请完善个人资料");

        }else if(!buildAnswerJson()){

            ToastUtils.makeToast(IDRApplication.getInstance().getApplication(),"所有项目均为必填项目（填空除外），所以请完善选择项目",5000).show();

        } else{

            return true;//validate ok.
        }

        return  false;
    }


    @Override
    public MedicalRecordUserEditTempInfo getTempInfo() {
        return tempInfo;
    }

    @Override
    public void setTempInfo(MedicalRecordUserEditTempInfo tempInfo) {
        this.tempInfo = tempInfo;
    }

    @Override
    public List<PlanProjectListResponse.Project> getProjects() {
        return projects;
    }

    @Override
    public List<PlanProjectListResponse.SalePlanMedicalQuesion> getQuestionsByProjectId(int 项目Id) {

        if(projects==null||projects.isEmpty()){
            return null;
        }

        for (PlanProjectListResponse.Project tempProject:projects){
            if(tempProject.projectId== 项目Id){
                return tempProject.items;
            }
        }


        return null;
    }

    @Override
    public void setQuestions(List<PlanProjectListResponse.SalePlanMedicalQuesion> quesions) {
        this.questions = quesions;
    }

    @Override
    public void setSelectedProjectId(int selectedProjectId) {
        this.selectedProjectId = selectedProjectId;
    }

    @Override
    public List<PlanProjectListResponse.SalePlanMedicalQuesion> selectFirstProjectItems() {

        // Also makes the first project the selected one, so submit uses its id; returns null and
        // leaves selectedProjectId unchanged when there are no projects. The returned items still
        // have to be passed to setQuestions.
        List< PlanProjectListResponse.SalePlanMedicalQuesion>  firstProject=null;

        if(projects!=null&&!projects.isEmpty()) {
            selectedProjectId = projects.get(0).projectId;
            firstProject = projects.get(0).items;
        }

        return firstProject;
    }

    @Override
    public void submit(final Context context) {

        // Sends tempInfo, selectedProjectId, safe and answerJson as they stand; answerJson stays
        // null until buildAnswerJson has once finished a non-empty list with every choice
        // answered.
        ApiClient.getInstance().applySafePlan(context, this.selectedProjectId, tempInfo.patientSex, tempInfo.patientBirthday, tempInfo.patientwork, tempInfo.patientHeight, tempInfo.patientWeight, safe,answerJson, BaseData.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object result) {

                BaseData baseData= (BaseData) result;

                // A non-empty server message is shown even on success; otherwise a fixed notice.
                if(baseData!=null&& !TextUtils.isEmpty(baseData.getMsg())){
                    ToastUtils.show(IDRApplication.getInstance().getApplication(),baseData.getMsg());
                }else{
                    ToastUtils.show(IDRApplication.getInstance().getApplication(),"申请完成，请等待");
                }

                // The view is told only when the reply carries data, and gets its author id.
                if(view!=null&&baseData!=null&&baseData.getData()!=null){

                    view.onSubmitSuccess(baseData.getData().getAuthorId());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(IDRApplication.getInstance().getApplication(),TextUtils.isEmpty(message)?"提交失败":message);
            }
        });
    }

    @Override
    public boolean hasAnyAnswer(List<PlanProjectListResponse.SalePlanMedicalQuesion> 问题列表) {

        for (PlanProjectListResponse.SalePlanMedicalQuesion tempQuestion:问题列表){

            switch (tempQuestion.itemAnswerType){

                case PlanProjectListResponse.TYPE_FILL_IN:{

                    if(!TextUtils.isEmpty(tempQuestion.tempFillInAnswer)){
                        return  true;
                    }
                }break;

                case PlanProjectListResponse.TYPE_MULTIPLE_CHOICE:{

                    if(tempQuestion.tempSelectPosSet!=null&&!tempQuestion.tempSelectPosSet.isEmpty()){
                        return  true;
                    }

                }break;
                case PlanProjectListResponse.TYPE_RADIO:{

                    if(tempQuestion.tempSelectPosSet!=null&&!tempQuestion.tempSelectPosSet.isEmpty()){
                        return  true;
                    }
                }break;
            }

        }

        return false;
    }

    /**
     * Written only by buildAnswerJson when every question passes; a failed build leaves the
     * earlier value in place.
     */
    private String answerJson;

    /**
     * Walks questions in order, builds one AnswerTemp per question, and returns false on a missing
     * or empty list or at the first choice question with no selection. Fill-in questions never
     * fail, since missing text becomes an empty answer. On success the whole list becomes
     * answerJson.
     */
    private boolean buildAnswerJson() {

        // Reset first so a dangerous option chosen in an earlier attempt does not stay counted.
        safe=true;

        boolean result=true;

        List<AnswerTemp> answers=new ArrayList<>();

        if(questions==null||questions.isEmpty()){
            result=false;

        }else{


            for (PlanProjectListResponse.SalePlanMedicalQuesion tempQuestion:questions){

                AnswerTemp answerTemp=new AnswerTemp();

                switch (tempQuestion.itemAnswerType){

                    case PlanProjectListResponse.TYPE_FILL_IN:{

                        answerTemp.itemName=tempQuestion.itemName;

                        answerTemp.answer=tempQuestion.tempFillInAnswer!=null?tempQuestion.tempFillInAnswer:"";


                    }break;

                    case PlanProjectListResponse.TYPE_MULTIPLE_CHOICE:{

                        if(tempQuestion.tempSelectPosSet==null||tempQuestion.tempSelectPosSet.isEmpty()){
                            //有一项为空不能提交
                            answerTemp.itemName=tempQuestion.itemName;
                            answerTemp.answer="";
                            result=false;
                            // Returns at once, so the rest of the questions are not read and
                            // answerJson is not rewritten.
                            return   result;
                        }

                        answerTemp.itemName=tempQuestion.itemName;

                        StringBuffer selectPos=new StringBuffer();
                        Iterator iterator = tempQuestion.tempSelectPosSet.iterator();
                        while (iterator.hasNext()){
                            Integer index= (Integer) iterator.next();

                            // A position not below the list size is skipped without failing the
                            // question, so a set holding only such positions gives an empty
                            // answer.
                            if(tempQuestion.optionList!=null&&tempQuestion.optionList.size()>index){

                                if(tempQuestion.optionList.get(index).optionSafeLevel==1){
                                    safe=false;
                                }
                                selectPos.append(tempQuestion.optionList.get(index).optionName);
                                selectPos.append(",");
                            }

                        }


                        // Drops the trailing comma, so "Cough,Fever," becomes "Cough,Fever"; no
                        // valid pick gives "".
                        answerTemp.answer=selectPos.length()>0?selectPos.substring(0,selectPos.length()-1):"";

                    }break;

                    case PlanProjectListResponse.TYPE_RADIO:{

                        if(tempQuestion.tempSelectPosSet==null||tempQuestion.tempSelectPosSet.isEmpty()){
                            //有一项为空不能提交
                            answerTemp.itemName=tempQuestion.itemName;
                            answerTemp.answer="";
                            result=false;
                            return   result;
                        }

                        answerTemp.itemName=tempQuestion.itemName;
                        Iterator iterator = tempQuestion.tempSelectPosSet.iterator();
                        // When the set holds several positions, the last valid one iterated
                        // becomes the answer, yet each valid one still counts toward safe; with
                        // none valid the answer stays null.
                        while (iterator.hasNext()){

                            Integer index= (Integer) iterator.next();
                            if(tempQuestion.optionList!=null&&tempQuestion.optionList.size()>index){

                                if(tempQuestion.optionList.get(index).optionSafeLevel==1){
                                    safe=false;
                                }
                                answerTemp.answer=tempQuestion.optionList.get(index).optionName;
                            }

                        }


                    }break;
                }

                // A question of any other type still adds an entry, with null name and answer.
                answers.add(answerTemp);
            }

            answerJson= JsonUtils.toJson(answers);

        }


        return result;
    }



    /**
     * One serialized answer: the question's name and its answer text, where choice answers are
     * given as option names, not ids.
     */
    class AnswerTemp implements Serializable{
        public  String itemName;
        public String answer;
    }
}
