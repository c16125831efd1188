package cn.mivevex.customer.db;

import android.content.Context;

import cn.mivevex.customer.mode.MessageRecords;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MessageRecordsDBService {
    private static volatile MessageRecordsDBService messageRecordsDBService;
    private DbUtils db;
    private static final Long updateDoctorInfoTime=(long) (24*60*60*1000);

    private MessageRecordsDBService(Context context) {
        this.db = DbUtilsHelper.getDb(context);
    }

    public static MessageRecordsDBService getInstance(Context context) {
        if (messageRecordsDBService == null) {
            synchronized(MessageRecordsDBService.class){
                if (messageRecordsDBService == null) {
                    messageRecordsDBService = new MessageRecordsDBService(context);
                }
            }
        }
        return messageRecordsDBService;
    }

    // 创建表
    public void createTable(Class<?> classMr) {
        try {
            db.createTableIfNotExist(classMr);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 插入所有记录
    public void insert(List<MessageRecords> allMessageRecordsList) {
        try {
            db.saveAll(allMessageRecordsList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 插入一条记录
    public void insert(MessageRecords messageRecords) {
        try {
            db.save(messageRecords);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 按条件查询
    public List<MessageRecords> findAll(Class<?> classMr, int customerId, String orderBy, boolean isDesc) {
        List<MessageRecords> messageRecordslist = null;
        try {
            messageRecordslist = db.findAll(Selector.from(classMr)
                    .where("customerId", "=", customerId).orderBy(orderBy, isDesc));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageRecordslist;
    }

    // 按条件查询
    public List<MessageRecords> findAll(Class<?> classMr, int customerId) {
        List<MessageRecords> messageRecordslist = null;
        try {
            messageRecordslist = db.findAll(Selector.from(classMr)
                    .where("customerId", "=", customerId).and("unReadMessageCount",">",0));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageRecordslist;
    }

    //判断数据库是否有数据
    public boolean hasMessageRecords(Class<?> classMr, int customerId){
        List<MessageRecords> messageRecordslist = findAll(classMr,customerId);
        if(messageRecordslist==null || messageRecordslist.size()==0){
            return false;
        }
        return true;
    }

    // 按gType查询message
    public MessageRecords findById(Class<?> classMr, int customerId, int chatId, int gType) {
        MessageRecords message = null;
        try {
            message = db.findFirst(Selector.from(classMr)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and("gType", "=", gType));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    // 按bType查询system message
    public MessageRecords findByIdAndSystem(Class<?> classMr, int customerId, int chatId, int gType, int bType) {
        MessageRecords message = null;
        try {
            message = db.findFirst(Selector.from(classMr)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and("gType", "=", gType)
                    .and("bType", "=", bType));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    // 按gType查询admin message
    public MessageRecords findByIdAndAdmin(Class<?> classMr, int customerId, int chatId, int gType) {
        MessageRecords message = null;
        try {
            message = db.findFirst(Selector.from(classMr)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and("gType", "=", gType));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    // 按chatType查询
    public MessageRecords findByChatIdAndChatType(Class<?> classMr, int customerId, int chatId, int chatType) {
        MessageRecords message = null;
        try {
            message = db.findFirst(Selector.from(classMr)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and("chatType", "=",chatType));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     *更新医生信息
     */
    //查找要更新的医生的信息
    public List<MessageRecords> findUpdateDoctorInfos(Class<?> classMr, int customerId, String lastUpdataTime) {
        List<MessageRecords> messageRecordslist = null;
        try {
            messageRecordslist = db.findAll(Selector.from(classMr)
                    .where("customerId", "=", customerId).and(lastUpdataTime,"<",System.currentTimeMillis()-updateDoctorInfoTime));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageRecordslist;
    }

    // 更新数据
    public void update(MessageRecords mr) {
        try {
            db.update(mr);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 判断表是否存在
    public boolean isExist(Class<?> classMr) {
        boolean isExist = false;
        try {
            isExist = db.tableIsExist(classMr);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    // 删除所有历史记录或某条记录
    public void delete(Class<?> classMr, WhereBuilder whereBuilder) {
        try {
            db.delete(classMr, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 与医生沟通处消息未读数
     */
    public int getFollowUpDoctorCount(Class<?> classMr, int customerId, int chatId, int chatType){
        MessageRecords messageRecords = findByChatIdAndChatType(classMr,customerId,chatId,chatType);

        if (messageRecords == null) {
            return 0;
        }
        return messageRecords.getUnReadMessageCount();
    }

    /**
     * 医生消息已读
     */
    public void setMessageRecordsUnRead(Class<?> classMr, int customerId, int chatId, int chatType){
        MessageRecords messageRecords = findByChatIdAndChatType(classMr,customerId,chatId,chatType);

        if (messageRecords == null) {
            return ;
        }
        if(messageRecords.getUnReadMessageCount() > 0){
            messageRecords.setUnReadMessageCount(0);
            update(messageRecords);
        }
    }
}
