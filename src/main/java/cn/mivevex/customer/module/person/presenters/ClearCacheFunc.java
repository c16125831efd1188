/*
 * Deletes the image cache directory as a flatMap step: the single shared instance receives a
 * BaseMode, removes everything at StoragePaths.imageDir, and re-emits that BaseMode as a one-item
 * Observable.
 */
package cn.mivevex.customer.module.person.presenters;

import cn.mivevex.customer.storage.StoragePaths;

import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.utils.FileUtils;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class ClearCacheFunc implements Func1 {

    private final static ClearCacheFunc INSTANCE = new ClearCacheFunc();

    private ClearCacheFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // The cast ties this function to streams that emit BaseMode; any other item type throws
        // here.
        BaseMode baseMode = (BaseMode) o;
        FileUtils.deleteFile(new File(StoragePaths.imageDir));
        // Hands the same BaseMode on unchanged.
        return Observable.just(baseMode);

    }
}
