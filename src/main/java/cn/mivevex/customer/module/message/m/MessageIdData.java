/*
 * Wraps a list of message ids, keeping the list as passed rather than copying it.
 */
package cn.mivevex.customer.module.message.m;

import java.util.List;

public class MessageIdData {

    public List<Integer> messageIdList;

    public MessageIdData(List<Integer> messageIdList){
        this.messageIdList = messageIdList;
    }
}
