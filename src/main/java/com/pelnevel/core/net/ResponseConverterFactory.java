/*
 * Retrofit converter factory that turns each response body into the declared return type with one
 * shared Gson. A method declared to return Object is parsed as BaseMode instead. An empty or
 * whitespace-only body gives BaseMode(0) for that case and null for any other type.
 */
package com.pelnevel.core.net;

import com.google.gson.Gson;
import com.pelnevel.core.mode.BaseMode;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应体转换：json 用 gson 解析成声明的类型；声明为 Object 的按 BaseMode 解析，
 * 其空响应体（如上传文件的 PUT）即成功 BaseMode(0)
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The target type is fixed once per converter, when Retrofit asks for it, not on each
        // response.
        final Type target = type == Object.class ? BaseMode.class : type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // Reads the whole body into memory as one string before parsing.
                    String body = value.string();
                    if (body.trim().length() == 0) {
                        return target == BaseMode.class ? new BaseMode(0) : null;
                    }
                    return gson.fromJson(body, target);
                } finally {
                    // Closes the body on every path, including when parsing throws.
                    value.close();
                }
            }
        };
    }
}
