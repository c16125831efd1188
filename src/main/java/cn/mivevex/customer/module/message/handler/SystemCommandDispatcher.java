/*
 * Routes system-command MessageData by bType. For bType 1, and only while logged in, it posts a
 * SystemCommandMessageEvent with false as its second argument on RxBus; every other bType is
 * ignored.
 */
package cn.mivevex.customer.module.message.handler;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.SystemCommandMessageEvent;
import cn.mivevex.customer.module.message.m.MessageData;

import com.pelnevel.core.util.RxBus;

public class SystemCommandDispatcher {

    public void dispatch(MessageData message) {
        switch (message.bType) {
            case 1:
                if (IDRApplication.getInstance().isLogin())
                    RxBus.getInstance().post(
                            new SystemCommandMessageEvent(message,false));
                break;
        }
    }
}
