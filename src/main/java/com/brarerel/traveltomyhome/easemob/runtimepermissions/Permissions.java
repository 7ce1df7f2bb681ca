package com.brarerel.traveltomyhome.easemob.runtimepermissions;

/**
 * 权限的状态
 */
enum Permissions {
    /**
     * Package-private, so only code in this package uses these states.
     */
    GRANTED, //授权
    DENIED, //拒绝
    NOT_FOUND,  //没有找到 权限
}
