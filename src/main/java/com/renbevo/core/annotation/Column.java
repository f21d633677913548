package com.renbevo.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read it. Every attribute is a String, so required and the
 * lengths arrive as text, e.g. "false".
 */
@Target({ElementType.FIELD})//注解使用位置
@Retention(RetentionPolicy.RUNTIME)//ElMETYPOLICY生命周期政策
public @interface Column {
	/**
	 * 字段名称
	 * @return
	 */
	String name();
	
	/**
	 * 字段可读说明
	 * @return
	 */
	String comment() default "";
	
	/**
	 * 最大长度
	 * @return
	 */
	String maxLength() default "";
	/**
	 * 最小长度
	 * @return
	 */
	String minLength() default "";
	
	
	/**
	 * 是否必填
	 * @return
	 */
	String required() default "false";
	
	/**
	 * 验证失败提示信息
	 * @return
	 */
	String validateErrorMsg() default "";
	
	/**
	 * 字段格式验证正则
	 * @return
	 */
	String validateRegExp() default "";
}
