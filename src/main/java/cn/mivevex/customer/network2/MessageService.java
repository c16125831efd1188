/*
 * Declares the chat Retrofit calls: listing messages and latest contacts, looking up groups and
 * objects, sending messages and feedback, creating groups, and fetching doctor, assistant,
 * solution and comment data. Each POSTs the caller's map as form fields and yields an Observable
 * of the reply model, sent only on subscription, and a null value in the map makes Retrofit reject
 * the call. Paths mix /customer, /open and /pub roots and v1, v2 and v3 prefixes call by call.
 */
package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.message.m.AssistantListInfo;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.module.message.m.ContactListInfo;
import cn.mivevex.customer.module.message.m.CreateGroupInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.module.message.m.GroupInfo;
import cn.mivevex.customer.module.message.m.MessageInfo;
import cn.mivevex.customer.module.message.m.SolutionInfo;
import cn.mivevex.customer.module.message.m.ValidInfo;

import com.melrotec.module.message.mode.GroupTeamInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//会话相关接口
public interface MessageService {

    /**
     * getMessageList decodes into MessageInfo while getMessageLatestList decodes into
     * ContactListInfo, so the two are not interchangeable despite the shared prefix.
     */
    @FormUrlEncoded
    @POST("/customer/v1/getMessageList")
    Observable<MessageInfo> getMessageList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/getMessageLatestList")
    Observable<ContactListInfo> getMessageLatestList(@FieldMap Map<String, String> params);

    /**
     * Returns GroupTeamInfo from the com.melrotec message package rather than this app's message
     * models.
     */
    @FormUrlEncoded
    @POST("/pub/v1/getObjectsInfo")
    Observable<GroupTeamInfo> getObjectsInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/pub/v1/getGroupInfo")
    Observable<GroupInfo> getGroupInfo(@FieldMap Map<String, String> params);

    /**
     * sendMessage, sendDoctorFeedback and addComment reply with bare BaseData and no payload
     * model.
     */
    @FormUrlEncoded
    @POST("/customer/v1/sendMessage")
    Observable<BaseData> sendMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/isValid")
    Observable<ValidInfo> isValid(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/doctorFeedback")
    Observable<BaseData> sendDoctorFeedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getDoctor")
    Observable<DoctorDetailInfo> getDoctor(@FieldMap Map<String, String> params);

    /**
     * createGroup is the only v3 path in this interface.
     */
    @FormUrlEncoded
    @POST("/customer/v3/createGroup")
    Observable<CreateGroupInfo> createGroup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/assistantList")
    Observable<AssistantListInfo> getAssistantList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v2/getSolutionInfo")
    Observable<SolutionInfo> getSolutionInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v2/getCommentList")
    Observable<CommentInfo> getCommentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/addComment")
    Observable<BaseData> addComment(@FieldMap Map<String, String> params);
}
