/*
 * Configures Glide to keep its disk cache in StoragePaths.cacheDir, capped at 100 MiB, and
 * registers no extra components.
 */
package cn.mivevex.customer.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

import cn.mivevex.customer.storage.StoragePaths;

public class DoctorGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The directory is created inside build(), whenever Glide invokes the factory, so it
        // exists before the cache wrapper starts using it.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                File cacheDir = new File(StoragePaths.cacheDir);
                if (!cacheDir.exists()) { // 判断文件夹是否存在
                    cacheDir.mkdirs (); // 如果不存在则创建文件夹
                }
                // The limit is 100 * 1024 * 1024 = 104,857,600 bytes; past that,
                // least-recently-used entries are evicted.
                return DiskLruCacheWrapper.get(cacheDir, 100 * 1024 * 1024);
            }
        });
    }
    /**
     * Registering nothing leaves Glide's default model loaders in place.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
