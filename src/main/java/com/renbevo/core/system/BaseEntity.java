package com.renbevo.core.system;

import java.io.Serializable;

/**
 * Base of the table entities marked with the com.renbevo.core.annotation annotations
 * (@Entity, @ID, @Column, @Transient), which describe each one to reflection.
 */
public abstract class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
