/*
 * Hands out one Retrofit proxy per service interface, created lazily on first request and cached
 * in a static field for the life of the process. Each getter uses double-checked locking: a
 * volatile read skips the lock once the field is set, and the second null check under the lock
 * keeps two threads from both calling create.
 */
package cn.mivevex.customer.network2;

import cn.mivevex.customer.network.RetrofitClient;

public class ServiceLocator {

    /**
     * volatile lets a thread that sees a non-null field also see the fully built proxy.
     */
    private static volatile UserService userService = null;
    private static volatile MessageService messageService = null;
    private static volatile FileService fileService = null;
    private static volatile PayService payService = null;
    private static volatile HomeService homeService = null;

    public static UserService getUserService(){
        if (userService == null){
            // Locks on the interface's Class object, one lock per service, so creating one service
            // never waits on another.
            synchronized (UserService.class) {
                if (userService == null) {
                    // The proxy is bound to whatever getRetrofit returns on this first call and is
                    // not rebuilt by this class afterwards.
                    userService = RetrofitClient.getRetrofit().create(UserService.class);
                }

            }
        }
        return userService;
    }

    public static MessageService getMessageService(){
        if (messageService == null){
            synchronized (MessageService.class) {
                if (messageService == null) {
                    messageService = RetrofitClient.getRetrofit().create(MessageService.class);
                }
            }
        }
        return messageService;
    }

    public static HomeService getHomeService(){
        if (homeService == null){
            synchronized (HomeService.class) {
                if (homeService == null) {
                    homeService = RetrofitClient.getRetrofit().create(HomeService.class);
                }

            }
        }
        return homeService;
    }

    public static FileService getFileService(){
        if (fileService == null){
            synchronized (FileService.class) {
                if (fileService == null) {
                    fileService = RetrofitClient.getRetrofit().create(FileService.class);
                }

            }
        }
        return fileService;
    }

    public static PayService getPayService(){
        if (payService == null){
            synchronized (PayService.class) {
                if (payService == null) {
                    payService = RetrofitClient.getRetrofit().create(PayService.class);
                }

            }
        }
        return payService;
    }
}
