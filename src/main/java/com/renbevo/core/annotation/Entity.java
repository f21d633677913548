/*
 * Runtime-retained marker that gives a class a table name and an optional description.
 */
package com.renbevo.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * It may be placed only on types.
 */
@Target({ElementType.TYPE })//注解使用位置
@Retention(RetentionPolicy.RUNTIME)//ElMETYPOLICY生命周期政策
public @interface Entity {
	/**
	 * 表名
	 * @return 
	 */
	String name();
	
	/**
	 * 表描述
	 * @return
	 */
	String desc() default "";
}
