/*
 * Posts only the common fields to /sdk/role, so the role data comes from setRoleBean.
 */
package com.veldeza.game.common.sdk.request;

/**
 * 角色登录打点接口
 */
public class RoleReportRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/sdk/role";
    }
}
