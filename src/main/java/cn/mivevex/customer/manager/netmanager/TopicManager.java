/*
 * Builds form-body requests for a forum's topic list, a single topic, a topic's replies and
 * posting a reply, then hands each to the network helpers inherited from BaseManager. Each method
 * replaces the inherited params field with a fresh object from getRequestParams before adding its
 * own fields, so a call overwrites whatever an earlier call left there. hasDialog picks the dialog
 * or no-dialog variant of the same helper. The three read methods parse the response into clz and
 * report through a ManagerDataListener, while reply gets the raw JSON string through a
 * ManagerStringListener.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

public class TopicManager extends BaseManager {
    public void getTopics(Context context, int sectionType, int sectionId, int pageNo, Class clz, boolean hasDialog, ManagerDataListener callback) {
        // Starting from getRequestParams keeps whatever common parameters the base class adds.
        // Only the topic-specific fields are appended after it.
        params = getRequestParams();

        params.addBodyParameter("sectionId", "" + sectionId);
        params.addBodyParameter("sectionType", "" + sectionType);
        // The key is spelled "pageNO" with a capital O, and the page size is fixed at 10. Numbers
        // are sent as text, so a pageNo of 3 becomes the string "3".
        params.addBodyParameter("pageNO", "" + pageNo);
        params.addBodyParameter("pageSize", "10");

        if (hasDialog) {
            getDataFromNetHasDialog(context, "http://www.clinic-app.example/api/open/bbs/getTopicList", params, clz, callback);
        } else {
            getDataFromNetNoDialog(context, "http://www.clinic-app.example/api/open/bbs/getTopicList", params, clz, callback);
        }

    }

    public void getTopicDetail(Context context, int topicId, Class clz, boolean hasDialog, ManagerDataListener callback) {
        params = getRequestParams();
        params.addBodyParameter("topicId", "" + topicId);
        if (hasDialog) {
            getDataFromNetHasDialog(context, "http://www.clinic-app.example/api/open/bbs/getTopicById", params, clz, callback);
        } else {
            getDataFromNetNoDialog(context, "http://www.clinic-app.example/api/open/bbs/getTopicById", params, clz, callback);
        }
    }

    public void getTopicReplys(Context context, int topicId, int pageNo, Class clz, boolean hasDialog, ManagerDataListener callback) {
        params = getRequestParams();
        params.addBodyParameter("topicId", "" + topicId);
        params.addBodyParameter("pageNO", "" + pageNo);
        // Uses the same "pageNO" key and the same fixed page size of 10 as getTopics.
        params.addBodyParameter("pageSize", "10");
        if (hasDialog) {
            getDataFromNetHasDialog(context, "http://www.clinic-app.example/api/open/bbs/getReplyList", params, clz, callback);
        } else {
            getDataFromNetNoDialog(context, "http://www.clinic-app.example/api/open/bbs/getReplyList", params, clz, callback);
        }
    }

    public void reply(Context context, String content, int topicId, Integer parentReplyId, boolean hasDialog, ManagerStringListener listener) {
        params = getRequestParams();
        params.addBodyParameter("content", content);
        params.addBodyParameter("topicId", "" + topicId);
        // parentReplyId is a boxed Integer so that it can be null. When it is null the field is
        // left out entirely rather than sent empty.
        if (parentReplyId != null) {
            params.addBodyParameter("parentReplyId", "" + parentReplyId);
        }
        if (hasDialog) {
            // Unlike the other methods, reply takes no result class and receives the response as a
            // raw JSON string.
            getJsonStringFromNetHasDialog(context, "http://www.clinic-app.example/api/pub/bbs/reply", params, listener);
        } else {
            getJsonStringFromNetNoDialog(context, "http://www.clinic-app.example/api/pub/bbs/reply", params, listener);
        }
    }
}
