// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http): the headers and body of an HttpUtils request
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** A body parameter: value is a String or a File. */
    public static final class Param {
        public final String name;
        public final Object value;

        Param(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private final List<String[]> headers = new ArrayList<>();
    private final List<Param> bodyParams = new ArrayList<>();
    private FileUploadEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value));
    }

    /** A file among the body parameters makes the body multipart. */
    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Param(name, file));
    }

    /** The whole body; body parameters are then not sent. */
    public void setBodyEntity(FileUploadEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public List<Param> getBodyParams() {
        return bodyParams;
    }

    public FileUploadEntity getBodyEntity() {
        return bodyEntity;
    }
}
