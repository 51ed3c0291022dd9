/*
 * Asks the user to choose among three payment methods for a given amount and description. The
 * layout, drawable and view ids are looked up by name through ResourceUtils. Each option, when
 * ConnectivityChecker reports no network error, dismisses the dialog and calls the matching
 * listener method; otherwise the click does nothing and the dialog stays open. The first show
 * triggers onCreate, which sets window and windowManager before show uses them to size the dialog.
 */
package com.veldeza.game.common.channels.xiaomi.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.game.common.sdk.utils.ConnectivityChecker;
import com.veldeza.game.common.sdk.util.ResourceUtils;

import java.math.BigDecimal;

public class PayChoiceDialog extends Dialog {
	private Activity activity;
	private WindowManager windowManager;
	private Window window;

	private LinearLayout wechatPayLayout;
	private LinearLayout aliPayLayout;
	private LinearLayout qqPayLayout;
	private TextView amountText;
	private TextView descText;

	private String amount;
	private String desc;

	private PayChoiceListener listener;

	public PayChoiceDialog(Activity activity, String amount, String desc, PayChoiceListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		this.amount = amount;
		this.desc = desc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCanceledOnTouchOutside(false);
		window = getWindow();
		windowManager = window.getWindowManager();
		window.setBackgroundDrawableResource(ResourceUtils.getResourceId(activity, "drawable", "mio_dialog_border"));
		// The no-title feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId(activity, "layout", "mio_pay_choice"), null));

		// initViews runs after setContentView because findViewById only finds views once the
		// layout is attached.
		initViews();
	}

	@Override
	public void show() {
		super.show();

		// Width is half the display width in landscape and 80% otherwise; a 1080-pixel-wide
		// portrait display gives 864.
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		int screenOrientation = activity.getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			params.width = (int) (display.getWidth() * 0.5);
		} else {
			// 竖屏
			params.width = (int) (display.getWidth() * 0.8);
		}

		window.setAttributes(params);
	}

	@SuppressLint("SetTextI18n")
	private void initViews() {
		amountText = findViewById(ResourceUtils.getResourceId(activity, "id", "tv_amount"));
		// The amount is in fen and is shown in yuan with the fen: "650" shows as ¥6.50 and "99" as
		// ¥0.99.
		amount = BigDecimal.valueOf(Integer.parseInt(amount), 2).toPlainString();
		amountText.setText("¥" + amount);
		descText = findViewById(ResourceUtils.getResourceId(activity, "id", "tv_desc"));
		descText.setText(desc);

		wechatPayLayout = findViewById(ResourceUtils.getResourceId(activity, "id", "ll_wechat_pay"));
		aliPayLayout = findViewById(ResourceUtils.getResourceId(activity, "id", "ll_ali_pay"));
		qqPayLayout = findViewById(ResourceUtils.getResourceId(activity, "id", "ll_qq_pay"));

		wechatPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ConnectivityChecker.isNetworkError()) {
					dismiss();
					listener.onWechatPay();
				}
			}
		});
		aliPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ConnectivityChecker.isNetworkError()) {
					dismiss();
					listener.onAliPay();
				}
			}
		});
		qqPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ConnectivityChecker.isNetworkError()) {
					dismiss();
					listener.onQqPay();
				}
			}
		});
	}

	/**
	 * One method per payment option, each called only after the dialog has been dismissed.
	 */
	public interface PayChoiceListener {
		void onWechatPay();

		void onAliPay();

		void onQqPay();
	}
}
