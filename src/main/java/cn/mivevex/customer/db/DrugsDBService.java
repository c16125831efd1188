package cn.mivevex.customer.db;

import android.content.Context;

import com.melrotec.module.db.table.DrugList;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DrugsDBService {
    private static DrugsDBService drugsDBService;
    private DbUtils db;

    private DrugsDBService(Context context) {
        this.db = DbUtilsHelper.getDb(context);
    }

    public static DrugsDBService getInstance(Context context) {
        if (drugsDBService == null) {
                drugsDBService = new DrugsDBService(context);
        }
        return drugsDBService;
    }

    // 创建表
    public void createTable(Class<?> managerClass) {
        try {
            db.createTableIfNotExist(managerClass);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 插入所有记录
    public void insert(List<DrugList> allDrugList) {
        try {
            db.saveAll(allDrugList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 查询所有记录
    public List<DrugList> findAll(Class<?> managerClass) {
        List<DrugList> drugListsList = null;
        try {
            drugListsList = db.findAll(Selector.from(managerClass).orderBy("power",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return drugListsList;
    }

    // 按条件查询
    public List<DrugList> findAll(Class<?> managerClass, String userId, String spInitials, String spName, String content) {
        List<DrugList> drugListsList = null;
        try {
            drugListsList = db.findAll(Selector.from(managerClass).where(spInitials, "LIKE", "%" + content + "%")
                    .or(userId, "LIKE", "%" + content + "%").or(spName, "LIKE", "%" + content + "%").orderBy("power",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return drugListsList;
    }

    // 判断表是否存在
    public boolean isExist(Class<?> managerClass) {
        boolean isExist = false;
        try {
            isExist = db.tableIsExist(managerClass);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    // 删除所有历史记录或某条记录
    public void delete(Class<?> managerClass, WhereBuilder whereBuilder) {
        try {
            db.delete(managerClass, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
