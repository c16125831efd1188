/*
 * Backs the first medical-record form. setFollowupBundle takes the previous step's data;
 * attachView then shows the tongue photo and symptom options and prefills personal details, first
 * from the signed-in user's profile and then, if the server returns one, from the latest case.
 * submit validates the input and uploads the tongue photo. With the uploaded URL it either sends a
 * follow-up case to the doctor from the bundle (doctorId above zero) or submits a case that waits
 * for a doctor. The personal details live in tempInfo, which the screen can read and replace
 * between these steps.
 */
package cn.mivevex.customer.view.medicalrecord.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.utils.ActivityUtils;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.DoctorSkillInfo;
import cn.mivevex.customer.mode.LatestCaseInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SendFollowUpCaseResponse;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.utils.UploadUtil;
import cn.mivevex.customer.view.medicalrecord.m.MedicalRecordUserEditTempInfo;
import cn.mivevex.customer.view.medicalrecord.presenter.MedicalRecordAddPresenter;
import cn.mivevex.customer.view.medicalrecord.v.iview.MedicalRecordAddFirstView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写病案首页：个人资料先取最近一次病例（没有时取我的资料），提交时先上传舌照，
 * 有医生（复诊）时把病案连同问题的回答发给该医生并打开与他的聊天，没有医生时提交病案等待接诊。
 */
public class MedicalRecordAddFirstPresenterImpl implements MedicalRecordAddPresenter {

    /**
     * Used for the latest-case request; submit works with the context passed to it instead.
     */
    private final Context context;
    /**
     * Null until attachView; the callbacks check it before calling back.
     */
    private MedicalRecordAddFirstView view;

    /**
     * Zero when the bundle lacks it, which makes submit take the path of a case that waits for a
     * doctor.
     */
    private int doctorId;
    /**
     * The answers to the doctor's questions as JSON, sent only with a follow-up case.
     */
    private String questionJson = "";
    /**
     * chatAvatar and chatName are stored with the saved case message for the chat.
     */
    private String chatAvatar;
    private String chatName;
    private String tongueImagePath;
    /**
     * Symptom options from the bundle; when non-empty, checkInput also requires symptom text.
     */
    private ArrayList<DoctorSkillInfo.Options> skillList;
    /**
     * Never null: submitSymptom maps null to an empty string.
     */
    private String symptom = "";

    /**
     * Personal details sent with the case; prefilled on attach, and possibly replaced by the
     * screen through setEditUserInfo.
     */
    private MedicalRecordUserEditTempInfo tempInfo = new MedicalRecordUserEditTempInfo();

    public MedicalRecordAddFirstPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFollowupBundle(Bundle bundle) {
        // Without a bundle every field keeps its default, so submit goes down the no-doctor path.
        if (bundle == null) {
            return;
        }
        doctorId = bundle.getInt("doctorId", 0);
        questionJson = bundle.getString("key_question_jsonstr", "");
        chatAvatar = bundle.getString("chatAvatar");
        chatName = bundle.getString("chatName");
        tongueImagePath = bundle.getString("tongue_local_path");
        // A value that is not an ArrayList fails here; the element type is not checked until the
        // options are used.
        skillList = (ArrayList<DoctorSkillInfo.Options>) bundle.getSerializable("optionList");
    }

    /**
     * Call after setFollowupBundle, since this reads the photo path and options set there.
     */
    @Override
    public void attachView(MedicalRecordAddFirstView view) {
        this.view = view;
        if (!TextUtils.isEmpty(tongueImagePath)) {
            view.showCaseImage("file://" + tongueImagePath);
        }
        if (skillList != null && !skillList.isEmpty()) {
            view.showExpertiseAreas(skillList);
        }
        loadLatestCase();
    }

    private void loadLatestCase() {
        // The profile fills tempInfo at once, so the form has values even if the request fails or
        // returns no case; a returned case then overwrites them.
        prefillFromUser();
        ApiClient.getInstance().getLatestCase(context, false, LatestCaseInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                LatestCaseInfo result = (LatestCaseInfo) data;
                // A response with code 1007, or without a case object, leaves the profile values
                // in place.
                if (result.getCode() != 1007 && result.getData() != null && result.getData().getCustomerCase() != null) {
                    LatestCaseInfo.CaseInfo caseInfo = result.getData().getCustomerCase();
                    tempInfo.patientName = caseInfo.getName();
                    tempInfo.patientSex = caseInfo.getSex();
                    tempInfo.patientHeight = caseInfo.getHeight();
                    tempInfo.patientWeight = caseInfo.getWeight();
                    tempInfo.patientwork = caseInfo.work;
                    // A null birthday keeps the profile's value instead of clearing it.
                    if (caseInfo.getBirthday() != null) {
                        tempInfo.patientBirthday = caseInfo.getBirthday();
                    }
                    // The case description is taken only while a view is attached and only if it
                    // is non-empty; it overwrites any symptom text already held.
                    if (view != null && !TextUtils.isEmpty(caseInfo.getDescribe())) {
                        symptom = caseInfo.getDescribe();
                        view.showSymptom(symptom);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void prefillFromUser() {
        UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
        // Any missing level of the profile skips the prefill and leaves tempInfo as it was.
        if (userInfo == null || userInfo.getData() == null || userInfo.getData().getCustomer() == null) {
            return;
        }
        UserInfo.Customer user = userInfo.getData().getCustomer();
        tempInfo.patientName = user.getName();
        tempInfo.patientSex = user.getSex();
        tempInfo.patientHeight = user.getHeight();
        tempInfo.patientWeight = user.getWeight();
        // A missing birthday becomes 0, which checkInput reports as a missing age.
        tempInfo.patientBirthday = user.getBirthday() == null ? 0 : user.getBirthday();
        tempInfo.patientwork = user.getWork();
    }

    @Override
    public void setSkillSelected(int position, boolean selected) {
        // A missing list or a position at or past the end is ignored.
        if (skillList != null && position < skillList.size()) {
            skillList.get(position).setIschecked(selected);
        }
    }

    @Override
    public String getImagePath() {
        // Example: options A (checked), B and C (checked) give "A;C;", with a trailing separator;
        // nothing checked gives an empty string.
        StringBuilder selected = new StringBuilder();
        if (skillList != null) {
            for (DoctorSkillInfo.Options option : skillList) {
                if (option.ischecked()) {
                    selected.append(option.getName()).append(";");
                }
            }
        }
        return selected.toString();
    }

    @Override
    public void submitSymptom(String symptom) {
        this.symptom = symptom == null ? "" : symptom;
    }

    @Override
    public void setTongueImage(String path) {
        tongueImagePath = path;
    }

    @Override
    public MedicalRecordUserEditTempInfo getEditUserInfo() {
        return tempInfo;
    }

    @Override
    public void setEditUserInfo(MedicalRecordUserEditTempInfo info) {
        tempInfo = info;
    }

    /**
     * 依次检查：舌照、症状（选症状的页面）、性别、年龄、身高、体重，只提示第一项缺的
     */
    private boolean checkInput() {
        Context app = IDRApplication.getInstance().getApplication();
        if (TextUtils.isEmpty(tongueImagePath)) {
            ToastUtils.show(app, "请选择舌照");
        } else if (skillList != null && !skillList.isEmpty() && TextUtils.isEmpty(symptom)) {
            ToastUtils.show(app, "请勾选症状");
        } else if (tempInfo.patientSex != 1 && tempInfo.patientSex != 2) {
            ToastUtils.show(app, "请选择性别");
        } else if (tempInfo.patientBirthday == 0) {
            ToastUtils.show(app, "请输入年龄");
        } else if (tempInfo.patientHeight <= 0) {
            ToastUtils.show(app, "请输入身高");
        } else if (tempInfo.patientWeight <= 0) {
            ToastUtils.show(app, "请输入体重");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void submit(final Context context) {
        // Nothing is uploaded unless every check passes; the failing check has already shown its
        // toast.
        if (!checkInput()) {
            return;
        }
        new UploadUtil(context).uploadImage(tongueImagePath, "case_image", true, new UploadUtil.OnImageUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // An empty URL stops the submission with no message, and the upload error callback
                // does nothing either.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                List<String> images = new ArrayList<String>();
                images.add(url);
                // Example: doctorId 12 from the bundle sends a follow-up case to that doctor, and
                // doctorId 0 submits a case that waits for admission; either way the images are a
                // JSON array holding the one URL.
                if (doctorId > 0) {
                    sendFollowUpCase(context, JsonUtils.toJson(images));
                } else {
                    submitCase(context, JsonUtils.toJson(images));
                }
            }

            @Override
            public void onUploadError(String error) {
            }
        });
    }

    private String patientName() {
        // A blank name in tempInfo falls back to the signed-in user's name, or to an empty string
        // when there is no user.
        if (!TextUtils.isEmpty(tempInfo.patientName)) {
            return tempInfo.patientName;
        }
        UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.getData().getCustomer().getName();
    }

    private void submitCase(Context context, String images) {
        ApiClient.getInstance().submitCase(context, patientName(), tempInfo.patientSex, tempInfo.patientBirthday,
                tempInfo.patientHeight, tempInfo.patientWeight, symptom, 0, images, true, BaseData.class, new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (view != null) {
                            view.showWaitAdmissions((BaseData) data);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    private void sendFollowUpCase(final Context context, final String images) {
        ApiClient.getInstance().sendFollowUpCase(patientName(), tempInfo.patientSex, tempInfo.patientBirthday,
                tempInfo.patientwork, tempInfo.patientHeight, tempInfo.patientWeight, symptom, "", images, doctorId,
                questionJson, 0, context, true, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // This call returns a raw string, so the reply is parsed here into the
                        // generic response type.
                        ResponseNormal<SendFollowUpCaseResponse> response = JsonUtils.fromJson(result,
                                new TypeToken<ResponseNormal<SendFollowUpCaseResponse>>() {
                                }.getType());
                        // Only code 0 with data counts as sent; any other reply does nothing.
                        if (response != null && response.code == 0 && response.data != null) {
                            // Stores the case as a chat message under the returned messageId and
                            // caseMirrorId, together with the chat partner's avatar and name from
                            // the bundle.
                            MessageFactory.saveCaseMessage(context, response.data.messageId, response.data.caseMirrorId,
                                    tempInfo.patientBirthday, tempInfo.patientSex, tempInfo.patientHeight,
                                    tempInfo.patientWeight, images, symptom, doctorId, chatAvatar, chatName, 1, 2, 4, 2);
                            // Opens the chat with the doctor by intent action, passing the same
                            // messageId; gType, bType and mType are 1, 2 and 4, the same values
                            // given to saveCaseMessage.
                            ActivityUtils.startAction(context, "cn.mivevex.customer.ACTION_CHAT", "chatId", doctorId,
                                    "chatType", 2, "messageId", response.data.messageId, "gType", 1, "bType", 2,
                                    "mType", 4);
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), response.msg);
                            if (view != null) {
                                // The screen is told only after the chat has been started and the
                                // toast shown.
                                view.onCaseSaved();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }
}
