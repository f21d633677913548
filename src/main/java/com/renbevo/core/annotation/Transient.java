package com.renbevo.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained marker for fields only; it carries no values and is detected just by its
 * presence.
 */
@Target({ElementType.FIELD})//注解使用位置
@Retention(RetentionPolicy.RUNTIME)//ElMETYPOLICY生命周期政策
public @interface Transient {
	
}
