/*
 * Holds a single process-wide Jackson 1.x ObjectMapper, set up once in a static initializer and
 * handed out by getObjectMapper. The same instance is shared, so any reconfiguration by one caller
 * affects every other caller.
 */
package com.lordavik.salary.parser;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.util.StdDateFormat;

public class ObjectMappers {

    private static final ObjectMapper objectMapper;

    static {
        objectMapper = new ObjectMapper();

        // 行控制符 化处理
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, false);// -- 不识别 行控制符
        objectMapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);// -- 识别反斜线等特殊字符
        // The two config blocks below use with and without, which return new config objects, so
        // each result is set back on the mapper.
        objectMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_JSON_CONTENT, false);// 关闭时不自动补全未结束的JSON数组和对象

        // 1. 序列化
        objectMapper.setSerializationConfig(objectMapper.getSerializationConfig()
                .withSerializationInclusion(JsonSerialize.Inclusion.NON_NULL)
                .withDateFormat(StdDateFormat.getBlueprintISO8601Format())
                .without(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS)
                .without(SerializationConfig.Feature.WRITE_NULL_MAP_VALUES)
                .without(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS));

        // 2. 反序列化
        objectMapper.setDeserializationConfig(objectMapper.getDeserializationConfig()
                .without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES)
                .without(DeserializationConfig.Feature.FAIL_ON_NULL_FOR_PRIMITIVES)
                .with(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT));

    }

    /**
     * Returns the shared mapper itself, not a copy.
     */
    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
