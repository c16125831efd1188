/*
 * Builds string-to-string maps in the shape the @FieldMap calls in this package take. Each static
 * method makes a new HashMap, fills it from its arguments and returns it, so a caller may add
 * keys, and some builders chain on others, as addressUpdateParams on addressParams and
 * pagedCategoryParams on pageParams. Numbers become decimal strings by appending to an empty
 * string. Optional fields are left out rather than sent empty: zero page values, a null images
 * string, and in groupSendParams and consultParams ids of zero or below.
 */
package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.auth.m.CustomerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; every member is a static builder.
 */
public class RequestParams {

    public static Map<String, String> groupIdParams(int groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId + "");
        return params;
    }

    public static Map<String, String> captchaParams(String phoneNumber, int captchaType) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("captchaType", captchaType + "");
        return params;
    }

    /**
     * Gives the same two keys as phoneCaptchaParams, so either builds the same map.
     */
    public static Map<String, String> captchaLoginParams(String phoneNumber, String captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("captcha", captcha);
        return params;
    }

    public static Map<String, String> openCodeParams(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        return params;
    }

    /**
     * Shares the code key with openCodeParams; the two differ only in the parameter name.
     */
    public static Map<String, String> authCodeParams(String authCode) {
        Map<String, String> params = new HashMap<>();
        params.put("code", authCode);
        return params;
    }

    public static Map<String, String> usersParams(String users) {
        Map<String, String> params = new HashMap<>();
        params.put("users", users);
        return params;
    }

    public static Map<String, String> shareParams(String shareKey) {
        Map<String, String> params = new HashMap<>();
        params.put("shareKey", shareKey);
        return params;
    }

    /**
     * Reads name, sex, birthday and avatar off the customer, so a null customer throws
     * NullPointerException here, before any map is built.
     */
    public static Map<String, String> customerProfileParams(CustomerInfo.Customer customer) {
        return profileParams(customer.name, customer.sex, customer.birthday, customer.avatar);
    }

    /**
     * birthday is a long written in full, e.g. 1234567890123 becomes "1234567890123"; a null name
     * or avatar is put as is.
     */
    public static Map<String, String> profileParams(String name, int sex, long birthday, String avatar) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("sex", sex + "");
        params.put("birthday", birthday + "");
        params.put("avatar", avatar);
        return params;
    }

    /**
     * images is optional: with null the key is left out, so contentParams("hi", null) gives only
     * {content=hi}.
     */
    public static Map<String, String> contentParams(String content, String images) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        if (images != null) {
            params.put("images", images);
        }
        return params;
    }

    /**
     * Zero means unset: pageParams(0, 20) gives only {page.size=20}, and (0, 0) gives an empty
     * map. Negative values are still sent. The dotted keys go out as literal field names.
     */
    public static Map<String, String> pageParams(int page, int size) {
        Map<String, String> params = new HashMap<>();
        if (page != 0) {
            params.put("page.page", page + "");
        }
        if (size != 0) {
            params.put("page.size", size + "");
        }
        return params;
    }

    public static Map<String, String> idParams(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        return params;
    }

    public static Map<String, String> addressIdParams(int addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("addressId", addressId + "");
        return params;
    }

    public static Map<String, String> addressParams(String areaCode, String address, String name, String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", areaCode);
        params.put("address", address);
        params.put("name", name);
        params.put("phoneNumber", phoneNumber);
        return params;
    }

    /**
     * Starts from addressParams and adds addressId, so the update map is the create map plus one
     * key.
     */
    public static Map<String, String> addressUpdateParams(int addressId, String areaCode, String address, String name, String phoneNumber) {
        Map<String, String> params = addressParams(areaCode, address, name, phoneNumber);
        params.put("addressId", addressId + "");
        return params;
    }

    public static Map<String, String> parentIdParams(int pid) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid + "");
        return params;
    }

    /**
     * All three strings go in unchanged; nothing is encoded here beyond Retrofit's own form
     * encoding.
     */
    public static Map<String, String> uploadTokenParams(String suffix, String type, String md5JSON) {
        Map<String, String> params = new HashMap<>();
        params.put("suffix", suffix);
        params.put("type", type);
        params.put("md5JSON", md5JSON);
        return params;
    }

    public static Map<String, String> phoneCaptchaParams(String phone, String captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("captcha", captcha);
        return params;
    }

    /**
     * Paging is added only when page and size are both non-zero, unlike pageParams, so (page 1,
     * size 0) adds neither key. oId and oType are sent only as a pair, both non-zero. A messageId
     * above 0 brings isNew with it; with messageId 0, isNew is dropped whatever its value.
     * Example: (5, 2, 0, 1, 1, 20) gives page.page=1, page.size=20, oId=5, oType=2.
     */
    public static Map<String, String> messageSyncParams(int oId, int oType, long messageId, int isNew, int page, int size) {
        Map<String, String> params;
        if (page != 0 && size != 0) {
            params = pageParams(page, size);
        } else {
            params = new HashMap<>();
        }
        if (oId != 0 && oType != 0) {
            params.put("oId", oId + "");
            params.put("oType", oType + "");
        }
        if (messageId > 0) {
            params.put("messageId", messageId + "");
            params.put("isNew", isNew + "");
        }
        return params;
    }

    /**
     * groupId and type are always sent; doctorId, isActivity, solutionId and addressId only when
     * above 0. Example: (3, 7, 0, 1, 0, 9) gives groupId=7, type=3, isActivity=1, addressId=9.
     */
    public static Map<String, String> groupSendParams(int messageType, int groupId, int doctorId, int isActivity, int solutionId, int addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", "" + groupId);
        params.put("type", "" + messageType);
        if (doctorId > 0) {
            params.put("doctorId", "" + doctorId);
        }
        if (isActivity > 0) {
            params.put("isActivity", "" + isActivity);
        }
        if (solutionId > 0) {
            params.put("solutionId", "" + solutionId);
        }
        if (addressId > 0) {
            params.put("addressId", "" + addressId);
        }

        return params;
    }

    /**
     * Renames its arguments to short keys: gId goes to rId, groupType to rType, messageType to
     * mType.
     */
    public static Map<String, String> messageParams(int gId, int groupType, int messageType, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("rId", "" + gId);
        params.put("rType", "" + groupType);
        params.put("mType", "" + messageType);
        params.put("msg", msg);
        return params;
    }

    /**
     * contentExt is sent under the plain content key.
     */
    public static Map<String, String> doctorFeedbackParams(int doctorId, String contentExt) {
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId + "");
        params.put("content", contentExt);
        return params;
    }

    public static Map<String, String> defaultUserTypeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userType", "1");
        return params;
    }

    /**
     * Same as defaultUserTypeParams plus a second key, useType, also set to "1".
     */
    public static Map<String, String> defaultUserParams() {
        Map<String, String> params = new HashMap<>();
        params.put("useType", "1");
        params.put("userType", "1");
        return params;
    }

    public static Map<String, String> homeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("isHome", "1");
        return params;
    }

    public static Map<String, String> searchParams(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        return params;
    }

    public static Map<String, String> refundParams(int orderId, String explain) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("explain", explain);
        return params;
    }

    public static Map<String, String> orderParams(int orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        return params;
    }

    /**
     * userType is sent under the key type, not userType.
     */
    public static Map<String, String> orderTypeParams(int orderId, int userType) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("type", userType + "");
        return params;
    }

    /**
     * cid is added even when pageParams left out both page keys: (0, 0, 5) gives {cid=5}.
     */
    public static Map<String, String> pagedCategoryParams(int page, int size, int cid) {
        Map<String, String> params = pageParams(page, size);
        params.put("cid", cid + "");
        return params;
    }

    public static Map<String, String> categoryParams(int cid) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid + "");
        return params;
    }

    public static Map<String, String> caseParams(int caseId) {
        Map<String, String> params = new HashMap<>();
        params.put("caseId", caseId + "");
        return params;
    }

    public static Map<String, String> solutionAddressParams(int solutionId, int addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("solutionId", solutionId + "");
        params.put("addressId", addressId + "");
        return params;
    }

    public static Map<String, String> solutionParams(int solutionId) {
        Map<String, String> params = new HashMap<>();
        params.put("solutionId", solutionId + "");
        return params;
    }

    /**
     * assistantId, treatType and groupChannel are always sent, doctorId only when above 0, so (2,
     * 0, 1, 3) has no doctorId key.
     */
    public static Map<String, String> consultParams(int assistantId, int doctorId, int treatType, int groupChannel) {
        Map<String, String> params = new HashMap<>();
        params.put("assistantId", assistantId + "");
        if (doctorId > 0) {
            params.put("doctorId", doctorId + "");
        }
        params.put("treatType", treatType + "");
        params.put("groupChannel", groupChannel + "");
        return params;
    }

    /**
     * Maps cId to caseExtendId, text to revisitSituation and star to revisitEvaluate.
     */
    public static Map<String, String> revisitParams(int cId, String text, int star) {
        Map<String, String> params = new HashMap<>();
        params.put("caseExtendId", cId + "");
        params.put("revisitSituation", text);
        params.put("revisitEvaluate", star + "");
        return params;
    }

    /**
     * assistantId is added even when both page values are zero.
     */
    public static Map<String, String> assistantPageParams(int page, int size, int assistantId) {
        Map<String, String> params = pageParams(page, size);
        params.put("assistantId", assistantId + "");
        return params;
    }

    /**
     * star goes out under score; images follows the same null rule as contentParams.
     */
    public static Map<String, String> evaluateAssistantParams(int assistantId, int groupId, int star, String content, String images) {
        Map<String, String> params = new HashMap<>();
        params.put("assistantId", assistantId + "");
        params.put("groupId", groupId + "");
        params.put("score", star + "");
        params.put("content", content);
        if (images != null) {
            params.put("images", images);
        }
        return params;
    }

    /**
     * Unlike defaultUserTypeParams, takes the user type from the caller.
     */
    public static Map<String, String> userTypeParams(int userType) {
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType + "");
        return params;
    }
}
