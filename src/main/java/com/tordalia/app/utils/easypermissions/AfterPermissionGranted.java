/*
 * Marks a no-argument method that EasyPermissions runs by reflection once every permission of a
 * matching request is granted.
 */
package com.tordalia.app.utils.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注的无参方法在该请求码所请求的权限全部授予后执行
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
	/**
	 * The request code to match. RUNTIME retention is what lets getAnnotation find it.
	 */
	int value();
}
