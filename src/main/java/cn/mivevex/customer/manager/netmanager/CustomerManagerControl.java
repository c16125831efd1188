/*
 * Hands out one lazily created instance of each network manager through static getters; the first
 * request creates it and later requests return the same object. The topic, message, upload and
 * user getters use a plain null check. The follow, order and doctor getters use volatile fields
 * and double-checked locking on each manager's class object.
 */
package cn.mivevex.customer.manager.netmanager;

public class CustomerManagerControl {
    private static TopicManager topicManager;
    private static MessageManager messageManager;
    private static UploadFileManager uploadFileManager;
    private static UserManager userManager;
    private static volatile FollowManager followManager;
    private static volatile OrderNetManager orderManager;
    private static volatile DoctorManager doctorManager;

    public static TopicManager getTopicManager() {
        if (topicManager == null)
            topicManager = new TopicManager();
        return topicManager;
    }

    public static MessageManager getMessageManager() {
        if (messageManager == null)
            messageManager = new MessageManager();
        return messageManager;
    }

    public static UploadFileManager getUploadFileManager() {
        if (uploadFileManager == null) {
            uploadFileManager = new UploadFileManager();
        }
        return uploadFileManager;
    }

    public static UserManager getUserManager() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    public static FollowManager getFollowManager() {
        if (followManager == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance. The volatile field makes the finished object visible to
            // readers outside the lock.
            synchronized (FollowManager.class) {
                if (followManager == null) {
                    followManager = new FollowManager();
                }
            }
        }
        return followManager;
    }

    public static OrderNetManager getOrderManager() {
        if (orderManager == null) {
            synchronized (OrderNetManager.class) {
                if (orderManager == null) {
                    orderManager = new OrderNetManager();
                }
            }
        }
        return orderManager;
    }

    public static DoctorManager getDoctorManager() {
        if (doctorManager == null) {
            synchronized (DoctorManager.class) {
                if (doctorManager == null) {
                    doctorManager = new DoctorManager();
                }
            }
        }
        return doctorManager;
    }
}
