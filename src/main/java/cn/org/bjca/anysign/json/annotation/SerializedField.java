package cn.org.bjca.anysign.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要写入JSON的字段，由JsonMapper读取。<br>
 * 一个类（含父类）只要有一个字段带此标记，就只写带标记的字段。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedField {
}
