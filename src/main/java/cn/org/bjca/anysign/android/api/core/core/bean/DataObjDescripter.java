/*
 * Maps each cache record class to a 1-based type code by its index in TYPES, and maps codes back
 * to classes.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.AnySignSealMemcache;

/**
 * 缓存记录的类型号与类之间的对照（类型号从1起）
 */
public final class DataObjDescripter {

    private static final Class<?>[] TYPES = {AnySignMemcache.class, AnySignSealMemcache.class};

    private DataObjDescripter() {
    }

    /** 未登记的类返回0 */
    public static int getDescriptionFromClass(Class<?> clazz) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == clazz) {
                // AnySignMemcache gives 1 and AnySignSealMemcache gives 2; reordering TYPES
                // changes every code.
                return i + 1;
            }
        }
        return 0;
    }

    /** 未登记的类型号返回null */
    public static Class<?> getClassFromDescription(int type) {
        // Rejects 0, negative values and anything past the array end, so the index stays in
        // bounds.
        if (type < 1 || type > TYPES.length) {
            return null;
        }
        return TYPES[type - 1];
    }
}
