/*
 * Runtime permission helpers. They check permissions, request them with an optional rationale
 * toast, and split a result into granted and denied lists for PermissionCallbacks. When all are
 * granted, they invoke methods marked AfterPermissionGranted for the request code.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查、申请与结果分发
 */
public class EasyPermissions {

	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/**
	 * An empty perms list returns true.
	 */
	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** 曾被拒绝过的权限再次申请前，先提示申请理由 */
	public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
		// At most one toast, shown if any permission still has a rationale. All perms are
		// requested either way.
		for (String perm : perms) {
			if (activity.shouldShowRequestPermissionRationale(perm)) {
				Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
				break;
			}
		}
		activity.requestPermissions(perms, requestCode);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// grantResults pairs by index with permissions. Example: CAMERA granted and LOCATION
		// denied give granted [CAMERA] and denied [LOCATION].
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		// Callbacks reach only receivers that implement PermissionCallbacks. An empty result, as
		// when a request is interrupted, calls nothing.
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
			// Annotated methods run only when everything was granted, and for any receiver, not
			// only PermissionCallbacks ones.
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(receiver, requestCode);
			}
		}
	}

	/** 不再询问：系统不再给出申请理由的被拒权限 */
	public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
		// True as soon as one permission shows no rationale. The platform also reports no
		// rationale for a permission never asked, so pass the denied list.
		for (String perm : perms) {
			if (!activity.shouldShowRequestPermissionRationale(perm)) {
				return true;
			}
		}
		return false;
	}

	private static void runAnnotatedMethods(Object receiver, int requestCode) {
		// getDeclaredMethods lists only the receiver's own class, so annotated methods in a
		// superclass are not found.
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
			if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
				try {
					// Lets private methods be invoked.
					method.setAccessible(true);
					method.invoke(receiver);
				} catch (Exception e) {
					// A failure is rethrown unchecked, which stops any remaining methods and
					// receivers.
					throw new RuntimeException("无法执行 " + method.getName(), e);
				}
			}
		}
	}
}
