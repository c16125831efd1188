package cn.mivevex.customer.db;

import android.content.Context;

import com.melrotec.module.db.table.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MessagesDBService {
    private static volatile MessagesDBService messagesDBService;
    private DbUtils db;

    private MessagesDBService(Context context) {
        this.db = DbUtilsHelper.getDb(context);
    }

    public static MessagesDBService getInstance(Context context) {
        if (messagesDBService == null) {
            synchronized(MessagesDBService.class){
                if (messagesDBService == null) {
                    messagesDBService = new MessagesDBService(context);
                }
            }
        }
        return messagesDBService;
    }

    // 创建表
    public void createTable(Class<?> classM) {
        try {
            db.createTableIfNotExist(classM);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 插入所有记录
    public void insert(List<Message> allMessageList) {
        try {
            db.saveAll(allMessageList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 插入一条记录
    public void insert(Message message) {
        try {
            db.save(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 查询所有
    public List<Message> findAll(Class<?> classM) {
        List<Message> messageList = null;
        try {
            messageList = db.findAll(Selector.from(classM));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    // 按条件查询
    public List<Message> findAll(Class<?> classM, int customerId, int chatId, int chatType , String orderBy, boolean isDesc, int limit, int offset) {
        List<Message> messageList = null;
        try {
            messageList = db.findAll(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and("chatType", "=", chatType)
                    .orderBy(orderBy, isDesc).limit(limit).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    // 按条件查询
    public List<Message> findAll(Class<?> classM, int customerId, int chatId, String orderBy, boolean isDesc, int limit, int offset) {
        List<Message> messageList = null;
        try {
            messageList = db.findAll(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId)
                    .orderBy(orderBy, isDesc).limit(limit).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    // 按条件查询
    public List<Message> findAllBySystemType(Class<?> classM, int customerId, int chatId, int adminId, String systemType,
                                             String orderBy, boolean isDesc, int limit, int offset) {
        List<Message> messageList = null;
        try {
            messageList = db.findAll(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId)
                    .and("adminId", "=", adminId).and("systemType", "=", systemType)
                    .orderBy(orderBy, isDesc).limit(limit).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    // 按条件查询
    public List<Message> findAllByAdminId(Class<?> classM, int customerId, int chatId, int adminId
            , String orderBy, boolean isDesc, int limit, int offset) {
        List<Message> messageList = null;
        try {
            messageList = db.findAll(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and("adminId", "=", adminId)
                    .orderBy(orderBy, isDesc).limit(limit).offset(offset));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    // 按sId、rId、chatType和ts查询message
    public Message findById(Class<?> classM, int sId, int rId, int chatType, Long ts) {
        Message message = null;
        try {
            message = db.findFirst(Selector.from(classM)
                    .where("sId", "=", sId).and("rId", "=", rId).and("chatType", "=", chatType).and("ts","=",ts));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    // 按mId查询message
    public Message findById(Class<?> classM, int messageId) {
        Message message = null;
        try {
            message = db.findFirst(Selector.from(classM).where("mId", "=", messageId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    // 按mId判断message是否存在
    public boolean findByMessageId(Class<?> classM, int messageId) {
        Message message = null;
        try {
            message = db.findFirst(Selector.from(classM).where("mId", "=", messageId));

            if (message != null) {
                return true;
            }
            return false;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新医生信息
     */
    public  List<Message> findUpdateDoctorInfo(Class<?> classM, int customerId, int chatId){
        List<Message> messageList = null;
        try {
            messageList = db.findAll(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    //查找第一条消息
    public Message findFirst(Class<?> classM, int customerId, int chatId){
        Message message = null;
        try {
            message = db.findFirst(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 查找最大的MessageId
     */
    public int findMaxMessageId(Class<?> classM,int customerId){
        List<Message> messageList = null;
        int maxId =0;
        try {
            messageList = db.findAll(Selector.from(classM)
                    .where("customerId", "=", customerId).orderBy("mId",true).limit(1));
            if (messageList == null || messageList.size() == 0) {
                return 0;
            }
            maxId = messageList.get(0).getmId();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return maxId;
    }

    // 更新数据
    public void update(Message message) {
        try {
            db.update(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 更新声音状态
    public void updateIsUnReadVoice(Class<?> classM,int mId,boolean isUnReadVoice) {
        try {
            Message message = db.findFirst(Selector.from(classM).where("mId", "=", mId));
            if (message == null) {
                return;
            }
            message.setIsUnReadVoice(isUnReadVoice);
            this.update(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 批量更新
    public  void updateAll(List<Message> messageList, String columnNames, String strWhere){
        try {
            db.updateAll(messageList,columnNames,strWhere);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 判断表是否存在
    public boolean isExist(Class<?> classM) {
        boolean isExist = false;
        try {
            isExist = db.tableIsExist(classM);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    // 删除所有历史记录或某条记录
    public void delete(Class<?> classM, WhereBuilder whereBuilder) {
        try {
            db.delete(classM, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 删除单条记录
    public void delete(Message ms) {
        try {
            db.delete(ms);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 数据量
    public long count(Class<?> classM) {
        long count = 0;
        try {
            count = db.count(classM);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    public Message findByIdAndType(Class<?> classM, int customerId, int chatId, String orderBy, String dateType) {
        Message message=null;
        try {
            message=db.findFirst(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and(orderBy,"=",dateType));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    public Message findByIdAndAdmin(Class<?> classM, int customerId, int chatId, int adminId) {
        Message message=null;
        try {
            message=db.findFirst(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", chatId).and("adminId","!=",adminId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    // 按chatType查询数量
    public long totalMessageCount(Class<?> classM, int customerId, int rId, int chatType) {
        long count = 0;
        try {
            count = db.count(Selector.from(classM)
                    .where("customerId", "=", customerId).and("chatId", "=", rId).and("chatType", "=",chatType));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }
}
