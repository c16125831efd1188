/*
 * First sync stage. It turns the newest stored message id into a message-list request. When the id
 * is 0 it instead returns a locally built MessageInfo with code 0, so the chain still continues to
 * the latest-contacts request.
 */
package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.module.message.m.MessageInfo;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import rx.Observable;
import rx.functions.Func1;

final class MessageFetchFunc implements Func1 {
  private static final MessageFetchFunc INSTANCE = new MessageFetchFunc();

  private MessageFetchFunc(){}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override public Object call(Object object) {
    Observable<MessageInfo> clz;
    // Receives the Long built from messageDao.latestMId. The function keeps no state, so one
    // shared instance serves every sync.
    Long latestMId = (Long) object;
    if (latestMId != 0) {
      clz = ServiceLocator.getMessageService().getMessageList(RequestParams
              .messageSyncParams(0,0, latestMId, 1, 0, 0));
    } else {
      MessageInfo messageInfo = new MessageInfo();
      messageInfo.code = 0;
      // Data is an inner class, so it is created through messageInfo.
      messageInfo.data = messageInfo.new Data();
      clz = Observable.just(messageInfo);
    }
    return clz;
  }
}
