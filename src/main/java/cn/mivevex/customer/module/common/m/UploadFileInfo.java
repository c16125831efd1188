/*
 * Response model whose data carries a content type and a files map, each string key leading to a
 * map of string pairs.
 */
package cn.mivevex.customer.module.common.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

import java.util.Map;

public class UploadFileInfo extends BaseMode {
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * A non-static inner class, so every Data instance belongs to an enclosing UploadFileInfo.
     */
    public class Data implements BaseEntity{
        public String contentType;
        public Map<String, Map<String, String>> files;

        public String getContentType() {
            return contentType;
        }

        public Map<String, Map<String, String>> getFiles() {
            return files;
        }

    }
}
