/*
 * Shows a dialog that pays either a content reward or a room fee, splitting the cost between the
 * user's balance and a third-party channel chosen in a spinner. onCreateDialog reads the arguments
 * set by one of the two factories, computes the shortfall between cost and balance, and picks a
 * pay mode; the balance checkbox and spinner listeners then keep payMode and payChannel current.
 * doPay builds one or two OrderTrade entries, creates an order through TaskController and then
 * either settles the balance trade or fetches third-party payment data. Results come back as bus
 * events, so the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.adapter.PayAdapter;
import com.meldavex.stars.controller.TaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.event.ContentRewardUpdateEvent;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.PayALResponseEvent;
import com.meldavex.stars.event.PayWXResponseEvent;
import com.meldavex.stars.event.RoomChangedEvent;
import com.meldavex.stars.manager.PaymentManager;
import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.model.OrderPaymentAlipay;
import com.meldavex.stars.model.OrderPaymentInfo;
import com.meldavex.stars.model.OrderPaymentWeChat;
import com.meldavex.stars.model.OrderTrade;
import com.meldavex.stars.model.OrderTradeInfo;
import com.meldavex.stars.model.User;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;
import com.meldavex.stars.view.password.GridPasswordView;

import java.util.ArrayList;
import java.util.List;

public class PaymentDialogFragment extends BaseDialogFragment {

	/**
	 * Dialog types select which factory arguments are read and which success event is posted.
	 */
	private static final int TYPE_REWARD = 1;
	private static final int TYPE_ROOM = 2;
	/**
	 * Pay modes are only compared for equality; their numeric values carry no meaning in this
	 * class.
	 */
	private static final int PAY_MODE_BALANCE = 4;
	private static final int PAY_MODE_THIRD_PARTY = 8;
	private static final int PAY_MODE_MIXED = 22;
	private static final String KEY_DIALOG_TYPE = "KEY_DIALOG_TYPE";
	private static final String KEY_COST = "KEY_COST";
	private static final String KEY_RECEIVER_ID = "KEY_RECEIVER_ID";
	private static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
	private static final String KEY_ROOM_ID = "KEY_ROOM_ID";
	private static final String KEY_POSITION = "KEY_POSITION";
	private static final String KEY_FEE_FROM = "KEY_FEE_FROM";
	private static final String COLOR_HIGHLIGHT = "#ff5809";

	@InjectView(R.id.cb_pay_balance)
	public CheckBox mPayBalanceCheckBox;

	@InjectView(R.id.room_fee)
	public TextView mRoomFee;
	@InjectView(R.id.payment_cost)
	public TextView mPayCost;
	@InjectView(R.id.grid_password_view)
	public GridPasswordView mPasswordView;
	@InjectView(R.id.pay_spinner)
	public Spinner mPaySpinner;
	@InjectView(R.id.pay_balance_0)
	public TextView mPayTip0;
	@InjectView(R.id.pay_balance_1)
	public TextView mPayTip1;
	@InjectView(R.id.balance)
	public TextView mBalance;

	private LoadingDialogFragment loadingDialog;
	private Dialog dialog;
	private PayAdapter payAdapter;

	private long receiverId;
	private long contentId;
	private long roomId;
	int position;
	int feeFrom;

	String password;

	int dialogType = -1;

	double cost; // 需要支付的款项
	double balanceShortfall; // 余额与需要支付款项差额

	private User user;

	/**
	 * Stays -1 until onCreateDialog runs; doPay's switch ignores -1, so a click before setup sends
	 * nothing.
	 */
	int payMode = -1;
	/**
	 * Written by the spinner listener: spinner position 0 gives 1, position 1 gives 2, and no
	 * selection resets it to 1.
	 */
	int payChannel = 1; // 非余额部分的支付方式, 余额支付为 3

	/**
	 * Reward factory; it does not set position or feeFrom, so those fields keep their default of 0
	 * for rewards.
	 */
	public static PaymentDialogFragment newInstance(long receiverId,
			long contentId, long roomId, double cost) {
		Bundle args = new Bundle();
		args.putInt(KEY_DIALOG_TYPE, TYPE_REWARD);
		args.putLong(KEY_RECEIVER_ID, receiverId);
		args.putLong(KEY_CONTENT_ID, contentId);
		args.putLong(KEY_ROOM_ID, roomId);
		args.putDouble(KEY_COST, cost);
		PaymentDialogFragment fragment = new PaymentDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Room-fee factory; it does not set the receiver and content ids, which createRoomOrder does
	 * not need.
	 */
	public static PaymentDialogFragment newInstance(long roomId, double cost,
			int position, int feeFrom) {
		Bundle args = new Bundle();
		args.putInt(KEY_DIALOG_TYPE, TYPE_ROOM);
		args.putLong(KEY_ROOM_ID, roomId);
		args.putDouble(KEY_COST, cost);
		args.putInt(KEY_POSITION, position);
		args.putInt(KEY_FEE_FROM, feeFrom);
		PaymentDialogFragment fragment = new PaymentDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here rather than in onCreateDialog so the payment result events can reach the
		// fragment for its whole lifetime.
		EventBusUtils.register(this);
	}

	/**
	 * Handles the WeChat result. errCode 0 posts the success event and closes the dialog, and -1
	 * shows an error. Any other code leaves the dialog open with no message.
	 */
	public void onEvent(final PayWXResponseEvent event) {
		if (null != event) {
			switch (dialogType) {
			case TYPE_REWARD:
				switch (event.errCode) {
				/** 成功 */
				case 0:
					publishRewardUpdate();
					showToast(R.string.toast_reward_success);
					dismiss();
					break;
				/** 错误 */
				case -1:
					showToast(R.string.toast_pay_error);
					break;
				default:
					break;
				}
				break;
			case TYPE_ROOM:
				switch (event.errCode) {
				/** 成功 */
				case 0:
					publishRoomChanged();
					showToast(R.string.toast_room_joined_success);
					dismiss();
					break;
				/** 错误 */
				case -1:
					showToast(R.string.toast_pay_error);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the Alipay result string posted by the background task in requestOrderPayment,
	 * parsing it with AlipayResult and comparing its status against the success and processing
	 * constants.
	 */
	public void onEvent(final PayALResponseEvent event) {
		AlipayResult result = new AlipayResult(event.result);
		String resultStatus = result.getResultStatus();
		if (PatternValidator.isEqual(resultStatus, AlipayResult.CODE_SUCCESS)) {
			// 支付成功
			switch (dialogType) {
			case TYPE_REWARD:
				publishRewardUpdate();
				showToast(R.string.toast_reward_success);
				break;
			case TYPE_ROOM:
				publishRoomChanged();
				showToast(R.string.toast_room_joined_success);
				break;
			default:
				break;
			}
			// The dialog is dismissed on success whatever the dialog type; the processing and
			// failure branches keep it open so the user can retry.
			dismiss();
		} else if (PatternValidator.isEqual(resultStatus,
				AlipayResult.CODE_PROCESSING)) {
			// 支付处理中
			showToast(R.string.toast_pay_ing);
		} else {
			// 支付失败
			showToast(R.string.toast_pay_error);
		}
	}

	/**
	 * Mixed mode spends the whole balance as the first trade, so the locally cached balance is set
	 * to zero rather than reloaded.
	 */
	private void publishRewardUpdate() {
		EventBusUtils.post(new ContentRewardUpdateEvent(cost));
		if (PAY_MODE_MIXED == payMode) {
			StarsApplication.getInstance().getAccountManager().setBalance(0.00d);
		}
	}

	private void publishRoomChanged() {
		RoomChangedEvent event = new RoomChangedEvent();
		event.position = position;
		event.type = 2;
		event.feeFrom = feeFrom;
		// Adds cost to the event's initial fee, so the receiver sees the amount just paid.
		event.fee += cost;
		EventBusUtils.post(event);
		if (PAY_MODE_MIXED == payMode) {
			StarsApplication.getInstance().getAccountManager().setBalance(0.00d);
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops events arriving at a fragment that is being
		// torn down.
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Without arguments no type or cost is known, so a plain dialog is returned and the view
		// fields stay unbound.
		if (null == args) {
			return super.onCreateDialog(savedInstanceState);
		}

		user = StarsApplication.getInstance().getAccountManager()
				.getUser();
		// An absent key reads as 0, which would make every balance-covered path pay nothing.
		cost = args.getDouble(KEY_COST);
		dialogType = args.getInt(KEY_DIALOG_TYPE);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_payment, null);
		ButterKnife.inject(this, view);
		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Positive means the balance is short; zero or negative means the balance covers the cost.
		// For example, cost 10 with balance 4 gives 6, and with balance 15 gives -5.
		balanceShortfall = cost - user.balance;
		switch (dialogType) {
		case TYPE_REWARD:
			receiverId = args.getLong(KEY_RECEIVER_ID);
			contentId = args.getLong(KEY_CONTENT_ID);
			roomId = args.getLong(KEY_ROOM_ID);
			mRoomFee.setVisibility(View.GONE);
			mPayCost.setText(Res.getString(R.string.tip_payment_cost, cost));
			break;
		case TYPE_ROOM:
			roomId = args.getLong(KEY_ROOM_ID);
			position = args.getInt(KEY_POSITION);
			feeFrom = args.getInt(KEY_FEE_FROM);
			mPayCost.setText(R.string.tip_room_fee_need);
			mPayCost.append(formatBalance(cost));
			break;
		default:
			showToast(R.string.toast_data_load_error);
			return super.onCreateDialog(savedInstanceState);
		}

		// With no balance, the checkbox is forced off and made unclickable, so the mode stays
		// third party and no change listener is attached.
		if (user.balance == 0) {
			mPayBalanceCheckBox.setChecked(false);
			mPayBalanceCheckBox.setClickable(false);
			mBalance.setText(Res.getString(R.string.balance, 0.00f));
			payMode = PAY_MODE_THIRD_PARTY;
			refreshBalanceOnlyViews();
		} else {
			mBalance.setText(formatBalance(user.balance));
			refreshBalancePayViews();

			if (balanceShortfall <= 0) {
				// 余额支付
				payMode = PAY_MODE_BALANCE;
			} else {
				// 混合支付
				payMode = PAY_MODE_MIXED;
			}

			mPayBalanceCheckBox.setChecked(true);
			// The listener is attached after setChecked(true) so the initial check does not
			// trigger it; toggling later switches between the balance views and the cost-only
			// spinner.
			mPayBalanceCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton compoundButton, boolean checked) {
							if (checked) {
								refreshBalancePayViews();
								if (balanceShortfall <= 0) {
									// 余额支付
									payMode = PAY_MODE_BALANCE;
								} else {
									// 混合支付
									payMode = PAY_MODE_MIXED;
								}
							} else {
								refreshBalanceOnlyViews();
								payMode = PAY_MODE_THIRD_PARTY;
							}
						}
					});
		}

		// password is set only when all cells are filled; editing afterwards leaves the old value
		// until input finishes again.
		mPasswordView
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
					@Override
					public void onTextChanged(String s) {

					}

					@Override
					public void onInputFinish(String s) {
						password = s;
					}
				});

		mPaySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						// Spinner positions beyond 1 leave payChannel unchanged.
						switch (i) {
						case 0:
							payChannel = 1;
							break;
						case 1:
							payChannel = 2;
							break;
						default:
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
						payChannel = 1;
					}
				});

		dialog.setContentView(view);

		// A transparent background with full width lets the layout's own drawing show instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;

		return dialog;
	}

	/**
	 * Updates the tips for paying with balance. When short, the spinner offers the shortfall, tip0
	 * shows the full balance and tip1 shows zero left. Otherwise the spinner is hidden and tip1
	 * shows the balance left over: cost 10, balance 15 shows 10 paid and 5 left.
	 */
	final void refreshBalancePayViews() {
		if (balanceShortfall > 0) {
			mPaySpinner.setVisibility(View.VISIBLE);
			// The adapter is created once and reused, so toggling the checkbox only updates the
			// amount it shows.
			if (null != payAdapter) {
				payAdapter.setBalance(balanceShortfall);
			} else {
				payAdapter = new PayAdapter(getActivity().getLayoutInflater(),
						balanceShortfall);
				mPaySpinner.setAdapter(payAdapter);
			}

			mPayTip0.clearComposingText();
			mPayTip0.setText(Res.getString(R.string.tip_pay_balance_0));
			mPayTip0.append(formatBalance(user.balance));

			mPayTip1.clearComposingText();
			mPayTip1.setText(Res.getString(R.string.tip_pay_balance_1));
			mPayTip1.append(Res.getString(R.string.balance, 0.00f));
		} else {
			mPaySpinner.setVisibility(View.GONE);
			mPayTip0.clearComposingText();
			mPayTip0.setText(Res.getString(R.string.tip_pay_balance_0));
			mPayTip0.append(formatBalance(cost));

			mPayTip1.clearComposingText();
			mPayTip1.setText(Res.getString(R.string.tip_pay_balance_1));
			mPayTip1.append(formatBalance(Math.abs(balanceShortfall)));
		}
	}

	/**
	 * Shows the layout for paying the whole cost through a third party: the spinner offers the
	 * full cost, tip0 shows zero taken from the balance and tip1 shows the balance left untouched.
	 */
	final void refreshBalanceOnlyViews() {
		mPaySpinner.setVisibility(View.VISIBLE);
		if (null != payAdapter) {
			payAdapter.setBalance(cost);
		} else {
			payAdapter = new PayAdapter(getActivity().getLayoutInflater(), cost);
			mPaySpinner.setAdapter(payAdapter);
		}

		mPayTip0.clearComposingText();
		mPayTip0.setText(Res.getString(R.string.tip_pay_balance_0));
		mPayTip0.append(Res.getString(R.string.balance, 0.00f));

		mPayTip1.clearComposingText();
		mPayTip1.setText(Res.getString(R.string.tip_pay_balance_1));
		if (user.balance == 0) {
			mPayTip1.append(Res.getString(R.string.balance, 0.00f));
		} else {
			mPayTip1.append(formatBalance(user.balance));
		}
	}

	/**
	 * Wraps the formatted amount in a font tag so Html.fromHtml renders it in the highlight
	 * colour.
	 */
	private Spanned formatBalance(double num) {
		return Html.fromHtml("<font color='" + COLOR_HIGHLIGHT + "'>"
				+ Res.getString(R.string.balance, num) + "</font>");
	}

	@OnClick(R.id.btn_done)
	void doPay() {
		// The grid only reports a password once input finishes; this also rejects any value that
		// is not exactly six characters long.
		if (PatternValidator.isEmpty(password) || password.length() != 6) {
			showToast(R.string.toast_payment_pass_null);
		} else {
			switch (dialogType) {
			case TYPE_REWARD:
				// Channel 3 marks the balance trade. Mixed mode splits the cost: cost 10, balance
				// 4 gives trades (4, 3) and (6, payChannel).
				List<OrderTrade> orders = new ArrayList<OrderTrade>(2);
				switch (payMode) {

				case PAY_MODE_BALANCE:
					orders.add(new OrderTrade(cost, 3));
					payReward(orders);
					break;
				case PAY_MODE_THIRD_PARTY:
					orders.add(new OrderTrade(cost, payChannel));
					payReward(orders);
					break;
				case PAY_MODE_MIXED:
					orders.add(new OrderTrade(user.balance, 3));
					orders.add(new OrderTrade(Math.abs(balanceShortfall),
							payChannel));
					payReward(orders);
					break;
				default:
					break;
				}
				break;
			case TYPE_ROOM:
				List<OrderTrade> orders2 = new ArrayList<OrderTrade>(2);
				switch (payMode) {

				case PAY_MODE_BALANCE:
					orders2.add(new OrderTrade(cost, 3));
					payRoomFee(orders2);
					break;
				case PAY_MODE_THIRD_PARTY:
					orders2.add(new OrderTrade(cost, payChannel));
					payRoomFee(orders2);
					break;
				case PAY_MODE_MIXED:
					orders2.add(new OrderTrade(user.balance, 3));
					orders2.add(new OrderTrade(Math.abs(balanceShortfall),
							payChannel));
					payRoomFee(orders2);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Shows the loading dialog, creates the room order with the trades, total cost and password,
	 * then branches on payMode. On failure the loader is hidden and the task's error message is
	 * shown.
	 */
	private void payRoomFee(@NonNull List<OrderTrade> trades) {
		showLoading();
		TaskController.getInstance().createRoomOrder(roomId, trades, cost,
				password, new TaskExecutor.TaskCallback<OrderInfo>() {
					@Override
					public void onSuccess(OrderInfo orderInfo, Bundle params,
							Object extra) {
						// Mixed and third-party modes both go through requestOrderPayment, which
						// finds the trade for the chosen channel.
						switch (payMode) {
						case PAY_MODE_BALANCE:
							requestBalancePayment(orderInfo);
							break;
						case PAY_MODE_THIRD_PARTY:
							requestOrderPayment(orderInfo);
							break;
						case PAY_MODE_MIXED:
							requestOrderPayment(orderInfo);
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(Throwable e, Bundle bundle) {
						hideLoading();
						showToast(e.getMessage());
					}
				}, this);
	}

	/**
	 * Same flow as payRoomFee, but it creates a reward order for the receiver and content. Any
	 * mode other than balance takes the third-party path.
	 */
	private void payReward(@NonNull List<OrderTrade> trades) {
		showLoading();
		TaskController.getInstance().createOrder(receiverId, contentId, roomId,
				trades, cost, password, new TaskExecutor.TaskCallback<OrderInfo>() {
					@Override
					public void onSuccess(OrderInfo orderInfo, Bundle params,
							Object extra) {
						if (PAY_MODE_BALANCE == payMode) {
							requestBalancePayment(orderInfo);
						} else {
							requestOrderPayment(orderInfo);
						}
					}

					@Override
					public void onFailure(Throwable e, Bundle bundle) {
						hideLoading();
						showToast(e.getMessage());
					}
				}, this);
	}

	/**
	 * Finds the returned trade whose payMethod equals payChannel and fetches its payment data. If
	 * no trade matches, the loader is hidden and a payment error is shown without any request.
	 */
	private void requestOrderPayment(@NonNull OrderInfo orderInfo) {
		String tradeId = null;
		for (OrderTradeInfo info : orderInfo.tradesInfo) {
			if (payChannel == info.payMethod) {
				tradeId = info.id;
				break;
			}
		}

		if (!PatternValidator.isEmpty(tradeId)) {
			TaskController.getInstance().getOrderPayment(tradeId,
					orderInfo.id, new TaskExecutor.TaskCallback<OrderPaymentInfo>() {
						@Override
						public void onSuccess(OrderPaymentInfo orderPaymentInfo,
								Bundle params, Object extra) {
							hideLoading();
							switch (orderPaymentInfo.paymentType) {
							case 1:
								final OrderPaymentAlipay orderPaymentAlipay = (OrderPaymentAlipay) orderPaymentInfo;
								// The Alipay call runs in doInBackground off the main thread;
								// onPostExecute posts its raw result as a PayALResponseEvent,
								// which onEvent then handles.
								new AsyncTask<String, Integer, String>() {
									@Override
									protected String doInBackground(
											String... params) {
										return pay(params);
									}

									@Override
									protected void onPostExecute(String s) {
										publish(s);
									}

									protected String pay(String... params) {
										return PaymentManager.getInstance()
												.payWithAlipay(
														getActivity(),
														params[0]);
									}

									protected void publish(String result) {
										EventBusUtils.post(new PayALResponseEvent(
												result));
									}
								}.execute(orderPaymentAlipay.payload);
								break;
							// The WeChat request is handed to PaymentManager and no result is
							// handled here.
							case 2:
								OrderPaymentWeChat orderPaymentWeChat = (OrderPaymentWeChat) orderPaymentInfo;
								PaymentManager.getInstance().sendWeChatPay(orderPaymentWeChat);
								break;
							default:
								break;
							}
						}

						@Override
						public void onFailure(Throwable e, Bundle bundle) {
							hideLoading();
							showToast(e.getMessage());
						}
					}, this);
		} else {
			hideLoading();
			showToast(R.string.toast_pay_error);
		}
	}

	/**
	 * Finds the balance trade (payMethod 3) and passes its id with the order id to cancelOrder. On
	 * success it posts the same event as the third-party path and dismisses, but it does not zero
	 * the cached balance.
	 */
	private void requestBalancePayment(@NonNull OrderInfo orderInfo) {
		String tradeId = null;
		for (OrderTradeInfo info : orderInfo.tradesInfo) {
			if (3 == info.payMethod) {
				tradeId = info.id;
				break;
			}
		}

		TaskController.getInstance().cancelOrder(tradeId, orderInfo.id,
				new TaskExecutor.BooleanTaskCallback() {
					@Override
					public void onSuccess(Boolean aBoolean, Bundle bundle,
							Object o) {
						hideLoading();
						// Duplicates the event building of publishRewardUpdate and
						// publishRoomChanged but skips their mixed-mode balance reset, which
						// cannot apply in balance mode.
						switch (dialogType) {
						case TYPE_REWARD:
							EventBusUtils.post(new ContentRewardUpdateEvent(cost));
							showToast(R.string.toast_reward_success);
							break;
						case TYPE_ROOM:
							RoomChangedEvent event = new RoomChangedEvent();
							event.position = position;
							event.type = 2;
							event.feeFrom = feeFrom;
							event.fee += cost;
							EventBusUtils.post(event);

							showToast(R.string.toast_room_joined_success);
							break;
						default:
							break;
						}

						dismiss();
					}

					@Override
					public void onFailure(Throwable e, Bundle bundle) {
						hideLoading();
						showToast(e.getMessage());
					}
				}, this);
	}

	@OnClick(R.id.btn_cancel)
	void doDismiss() {
		dismiss();
	}

	/**
	 * Each call creates and shows a new loader, replacing the reference that hideLoading
	 * dismisses.
	 */
	@Override
	public void showLoading() {
		loadingDialog = LoadingDialogFragment.newInstance(R.anim.logo_loading);
		loadingDialog.show(getActivity().getSupportFragmentManager(),
				LoadingDialogFragment.class.getSimpleName());
	}

	@Override
	public void hideLoading() {
		// Guarded because hideLoading is only meaningful after showLoading has run.
		if (null != loadingDialog) {
			loadingDialog.dismissDialog();
		}
	}

	/**
	 * Parses a string of semicolon-separated segments shaped like key={value}, keeping
	 * resultStatus, result and memo; any field not present stays null.
	 */
	public class AlipayResult {
		public static final String CODE_SUCCESS = "9000";
		public static final String CODE_PROCESSING = "8000";

		private String resultStatus;
		private String result;
		private String memo;

		public AlipayResult(String result) {

			// An empty or null result leaves all three fields null, so onEvent falls through to
			// the failure toast.
			if (!PatternValidator.isEmpty(result)) {
				String[] resultParams = result.split(";");
				for (String resultParam : resultParams) {
					if (resultParam.startsWith("resultStatus")) {
						resultStatus = extractField(resultParam, "resultStatus");
					}
					// A segment starting with "resultStatus" also starts with "result", so both
					// checks run on it; a later "result" segment overwrites this.result.
					if (resultParam.startsWith("result")) {
						this.result = extractField(resultParam, "result");
					}
					if (resultParam.startsWith("memo")) {
						memo = extractField(resultParam, "memo");
					}
				}
			}
		}

		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo
					+ "};result={" + result + "}";
		}

		/**
		 * Takes the text after the first "field={" up to the last "}" in the segment; for
		 * resultStatus={X} it returns X.
		 */
		private String extractField(String resultParam, String field) {
			final String prefix = field + "={";
			int start = resultParam.indexOf(prefix);
			return resultParam.substring(prefix.length() + start, resultParam
					.lastIndexOf("}"));
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getMemo() {
			return memo;
		}

		public String getResult() {
			return result;
		}
	}
}
