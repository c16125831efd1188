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

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;

import rx.c_2;

//会话相关接口
public interface MessageService {

    /**
     * Paths here mix the /customer/, /pub/ and /open/ prefixes and versions v1 to v3. Each path is
     * fixed per method, so moving an endpoint means editing its path here.
     */
    @e
    @o(a = "/customer/v1/getMessageList")
    c_2<MessageInfo> getMessageList(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/getMessageLatestList")
    c_2<ContactListInfo> getMessageLatestList(@d Map<String, String> params);

    /**
     * Returns GroupTeamInfo from the com.melrotec message package rather than this app's message
     * models.
     */
    @e
    @o(a = "/pub/v1/getObjectsInfo")
    c_2<GroupTeamInfo> getObjectsInfo(@d Map<String, String> params);

    @e
    @o(a = "/pub/v1/getGroupInfo")
    c_2<GroupInfo> getGroupInfo(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/sendMessage")
    c_2<BaseData> sendMessage(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/isValid")
    c_2<ValidInfo> isValid(@d Map<String, String> params);

    /**
     * The method name differs from the path: this call goes to doctorFeedback.
     */
    @e
    @o(a = "/customer/v1/doctorFeedback")
    c_2<BaseData> sendDoctorFeedback(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/getDoctor")
    c_2<DoctorDetailInfo> getDoctor(@d Map<String, String> params);

    /**
     * This is the only call in this interface on v3.
     */
    @e
    @o(a = "/customer/v3/createGroup")
    c_2<CreateGroupInfo> createGroup(@d Map<String, String> params);

    /**
     * The path is assistantList, without the get prefix the method name uses.
     */
    @e
    @o(a = "/open/v1/assistantList")
    c_2<AssistantListInfo> getAssistantList(@d Map<String, String> params);

    @e
    @o(a = "/customer/v2/getSolutionInfo")
    c_2<SolutionInfo> getSolutionInfo(@d Map<String, String> params);

    @e
    @o(a = "/customer/v2/getCommentList")
    c_2<CommentInfo> getCommentList(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/addComment")
    c_2<BaseData> addComment(@d Map<String, String> params);
}
