package cn.mivevex.customer.db;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;

import com.lidroid.xutils.DbUtils;

public class DbUtilsHelper {
    public static DbUtils db = null;

    public static DbUtils getDb(Context context) {
        if (context == null) {
            context = IDRApplication.getInstance().getApplication();
        }
        if (db == null) {
            DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
            config.setDbName("mivevex_customer");
            config.setDbVersion(6);
            db = DbUtils.create(config);
            db.configAllowTransaction(true);
        } else {
            db.configAllowTransaction(true);
        }
        return db;
    }
}
