package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;

/**
 * 游戏SDK基础接口
 * 
 */
public interface SdkChannelApi {

	/**
	 * 初始化SDK
	 * 
	 * @param application
	 *            Application
	 */
	void init(Application application);

	/**
	 * 界面创建时调用
	 */
	void onCreate(Activity activity);

	/**
	 * 获取渠道（平台）名称
	 * 
	 * @param activity
	 *            Activity
	 */
	String getChannelName(Activity activity);

	/**
	 * 保存Activity的引用
	 * 
	 * @param activity
	 *            Activity
	 */
	void setActivity(Activity activity);


	/**
	 * 进入游戏前首次上传角色信息
	 * @param activity
	 * 			Activity
	 */
	void reportFirstEnterGame(Activity activity);

	/**
	 * 打开FAQ界面
	 * @param activity
	 * 			Activity
	 */
	void openFaq(Activity activity);

	/**
	 * 判断用户是否已登录
	 *
	 * @param activity
	 *            Activity
	 */
	boolean isLoggedIn(Activity activity);

	/**
	 * 登录方法
	 * 
	 * @param activity
	 *            Activity
	 */
	void login(Activity activity);

	/**
	 * 获取渠道用户ID
	 * 
	 * @param activity
	 *            Activity
	 */
	String getUserId(Activity activity);

	/**
	 * 获取用户名
	 * 
	 * @param activity
	 *            Activity
	 */
	String getUserName(Activity activity);

	/**
	 * 传入充值信息
	 * 
	 * @param activity
	 *            Activity
	 */
	void payInfo(Activity activity, CommonPayInfoBean payInfoBean);

	/**
	 * 显示充值输入界面并发起充值
	 * @param activity
	 * 			Activity
	 */
	void showPayInputDialog(Activity activity);

	/**
	 * 提交角色信息
	 * @param activity
	 * 			Activity
	 * @param roleBean
	 * 			CommonRoleBean
	 */
	void submitRoleInfo(Activity activity, CommonRoleBean roleBean);

	/**
	 * 发起分享
	 * @param activity
	 * 			Activity
	 * @param shareInfoBean
	 * 			CommonShareInfoBean
	 */
	void share(Activity activity, CommonShareInfoBean shareInfoBean);

	/**
	 * 兑换领取礼包
	 * @param activity
	 * 			Activity
	 * @param giftCode
	 * 			礼包码
	 */
	void exchangeGift(Activity activity, String giftCode);

	/**
	 * 设置窗口信息
	 * @param activity
	 * 			Activity
	 * @param cpSceneId
	 * 			广告场景ID
	 * @param x
	 * 			x坐标
	 * @param y
	 * 			y坐标
	 * @param width
	 * 			宽度
	 * @param height
	 * 			高度
	 */
	void setWindowInfo(Activity activity,String cpSceneId,int x, int y, int width, int height);

	/**
	 * 客户端确认通知发货
	 * @param activity
	 * 			Activity
	 * @param orderId
	 * 			订单ID
	 * @param goodsId
	 * 			道具ID
	 */
	void deliverGoods(Activity activity, String orderId, String goodsId);

	/**
	 * 上传自定义事件
	 * @param activity
	 * 			Activity
	 * @param eventName
	 * 			事件名称
	 * @param eventParams
	 * 			事件参数
	 */
    void uploadEvent(Activity activity, String eventName, String... eventParams);

	/**
	 * 提交充值信息
	 * @param activity
	 * 			Activity
	 * @param payInfoBean
	 * 			CommonPayInfoBean
	 */
    void submitPay(Activity activity, CommonPayInfoBean payInfoBean);

	/**
	 * 提交返利信息
	 * @param activity
	 * 			Activity
	 * @param rebateInfoBean
	 * 			CommonRebateBean
	 */
	void submitRebate(Activity activity, CommonRebateBean rebateInfoBean);

	/**
	 * 保存Activity的引用
	 * @param activity
	 * 			Activity
	 */
	void attachActivity(Activity activity);

	/**
	 * SDK规范API初始化
	 * @param activity
	 * 			Activity
	 * @param initInfoBean
	 * 			CommonInitBean
	 * @param apiCallBack
	 * 			CommonSDKApiCallBack
	 */
	void initSdkBasic(Activity activity, CommonInitBean initInfoBean, CommonSDKApiCallBack apiCallBack);

	/**
	 * 窗口焦点变化时调用
	 * @param activity
	 * 			Activity
	 */
	void onWindowFocusChanged(Activity activity);

	/**
	 * 启动界面
	 * @param activity
	 * 			Activity
	 */
	void onStart(Activity activity);

    /**
     * 停止界面
     * @param activity
     * 			Activity
     */
	void onStop(Activity activity);

	/**
	 * 暂停界面
	 * @param activity
	 * 			Activity
	 */
	void onPause(Activity activity);

	/**
	 * 重开界面
	 * @param activity
	 * 			Activity
	 */
	void onRestart(Activity activity);

	/**
	 * 销毁界面
	 * @param activity
	 * 			Activity
	 */
	void onDestroy(Activity activity);

	/**
	 * 回调Activity onActivityResult()方法数据
	 * @param activity
	 * 			Activity
	 * @param requestCode
	 * 			请求码
	 * @param  resultCode
	 * 			响应码
	 * @param data
	 * 			Intent
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode,
						  Intent data);

	/**
	 * 回调Activity onRequestPermissionsResult()方法数据
	 * @param activity
	 * 			Activity
	 * @param requestCode
	 * 			请求码
	 * @param  permissions
	 * 			权限
	 * @param  grantResults
	 * 			授权结果
	 */
	void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

	/**
	 * 回调Activity onNewIntent()方法
	 * @param activity
	 * 			Activity
	 * @param data
	 * 			Intent
	 */
	void onNewIntent(Activity activity,Intent data);
}
