/*
 * Holds one static array of permission names, shared by reference and null until something assigns
 * it.
 */
package com.pridevio.game;

/**
 * Permission state shared with the SDK classes.
 */
public class PermissionUtil {

    public static String[] m_deniedPermissions;//被拒绝的权限
}
