package com.veldeza.game.common.sdk.entity;

/**
 * 分享参数实体类
 */
public class CommonShareInfoBean {
}
