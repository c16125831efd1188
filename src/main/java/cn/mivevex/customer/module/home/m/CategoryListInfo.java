/*
 * Carries two lists of the same CategoryList node type, categoryList and commonCategory, under
 * data; each node has an id, a parent id pid, a weight and timestamps.
 */
package cn.mivevex.customer.module.home.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.List;

public class CategoryListInfo extends BaseMode {

    public Data data;

    public class Data implements BaseEntity {
        public List<CategoryList> categoryList;
        public List<CategoryList> commonCategory;
    }

    public class CategoryList implements BaseEntity {

        public int weight;
        public long createTime;
        /**
         * childCategory nests the same type, so categories form a tree whose depth is set only by
         * the data.
         */
        public List<CategoryList> childCategory;
        public int id;
        public int pid;
        public String name;
        public boolean isDeleted;
        public long updateTime;

    }
}
