/*
 * Wraps one Gson built with a field exclusion strategy and with HTML escaping turned off, so
 * characters such as < and = are written as they are. Annotated fields are always kept.
 * Interface-typed fields other than collections and maps are dropped. Any other field is dropped
 * only when its declaring class or one of that class's superclasses has an annotated field. Static
 * and transient fields are left out by Gson's own defaults.
 */
package cn.org.bjca.anysign.json;

import cn.org.bjca.anysign.json.annotation.SerializedField;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * SDK内的JSON读写：字段名原样输出；类及其父类中有@SerializedField字段时只读写带标记的字段，
 * 否则读写全部实例字段（static、transient与回调等接口类型的字段除外）。空值不输出。
 */
public class JsonMapper {

    private static final ExclusionStrategy SERIALIZED_FIELDS_ONLY = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            if (f.getAnnotation(SerializedField.class) != null) {
                return false;
            }
            // 回调等接口类型的字段不是数据（集合除外）
            Class<?> type = f.getDeclaredClass();
            if (type.isInterface() && !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type)) {
                return true;
            }
            // The check starts at the class that declares the field and walks up from there, e.g.
            // an unmarked field of a parent is kept even when only a subclass has a marked field.
            return hasSerializedFields(f.getDeclaringClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    private final Gson gson = new GsonBuilder()
            .setExclusionStrategies(SERIALIZED_FIELDS_ONLY)
            .disableHtmlEscaping()
            .create();

    /**
     * Walks declared fields by reflection up to Object; the walk repeats for every field checked,
     * with nothing cached.
     */
    static boolean hasSerializedFields(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(SerializedField.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public String toJson(Object obj, Class<?> type) {
        return gson.toJson(obj, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
