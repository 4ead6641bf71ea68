/*
 * Shares one ObjectMapper that writes beans to JSON and reads them back by a runtime Type, for
 * toJson and BeanCallback.parse.
 */
package com.fenvabex.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * JSON through the beans' fields, so they need no accessors beyond the ones the code calls.
 */
public final class JacksonUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonUtils() {
    }

    /**
     * null when the bean can't be written.
     */
    public static String beanAsString(Object bean) {
        try {
            return MAPPER.writeValueAsString(bean);
        } catch (JsonProcessingException e) {
            LogUtils.E("beanAsString failed. " + e.getMessage());
            return null;
        }
    }

    public static <T> T stringAsBean(String json, Type type) throws IOException {
        // constructType keeps generic arguments, so a List<AppInfoBean> Type yields beans rather
        // than maps.
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructType(type));
    }
}
