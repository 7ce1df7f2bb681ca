/*
 * Shows a user's travel orders as list rows and wires each row's buttons to server actions.
 * getView inflates a new row for every call, fills it from an OrderBean and, based on the order's
 * result and refund-state strings, decides which buttons show and what they do. The action helpers
 * (tuiKuan, startTravel, endTravel and the password popup built by showpop and showPopup) post
 * userId and morderid with xUtils, show a progress dialog and, on success, finish
 * OrderAty.instance and start a fresh OrderAty so the list reloads. userId is refreshed in getView
 * and read by every request, and the refund-reason wheel leaves its choice in inputName for the
 * confirm button.
 */
package com.brarerel.traveltomyhome.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJing_QueZhiFuAty;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.activity.OrderAty;
import com.brarerel.traveltomyhome.activity.Order_XiangqingAty;
import com.brarerel.traveltomyhome.beans.OrderBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter state is shared across rows: the popups, the progress dialog and the selected refund
 * reason are single fields that each click overwrites.
 */
public class AllOrder_Adapter extends BaseAdapter {

	private Context context;
	private List<OrderBean> list;
	/**
	 * Password popup, created once by showPopup and reused for every in-trip row; the save,
	 * cancel, word_edt, poptitle and out_rl fields below point into its views.
	 */
	private PopupWindow pop;
	private TextView save;
	private TextView cancel;
	private EditText word_edt;
	private TextView poptitle;
	private RelativeLayout out_rl;
	private View conView;
	/**
	 * Overwritten from the "reg_userid" preference on every getView call, so requests send the
	 * value read when a row was last drawn.
	 */
	private int userId;
	/**
	 * One progress dialog field shared by tuiKuan, startTravel and endTravel; each replaces it
	 * before showing and its callback dismisses whatever it holds at that moment.
	 */
	private ProgressDialog prograssdialog;
	private Handler handler;

	/**
	 * Refund-reason popup; initEducation builds a new one on each refund click, replacing the
	 * previous instance.
	 */
	private PopupWindow tuiPop;
	private LayoutInflater layoutInflater;
	private InputMethodManager manager;
	private Resources res;
	/**
	 * Refund reasons parsed from the assets JSON; index i matches wheel position i, which
	 * updateInput relies on.
	 */
	private String[] selectData;
	private WheelView mGender;
	/**
	 * Holds the parsed reasons file only while initEducation reads it, then is cleared.
	 */
	private JSONObject mJsonObj;
	/**
	 * Reason currently under the wheel; the refund confirm button sends this value.
	 */
	private String inputName;

	/**
	 * The input method manager and resources are looked up once here; the inflater is used by the
	 * confirm dialogs.
	 */
	public AllOrder_Adapter(Context con, List<OrderBean> list) {
		this.context = con;
		this.list = list;
		manager = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
		layoutInflater = LayoutInflater.from(con);
		res = con.getResources();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows rather than failing.
		return list !=null ? list.size():0;
	}

	@Override
	public OrderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Replaces the list reference, which may be null; addData below appends to whatever list is
	 * set, so a non-null list must be in place before calling it.
	 */
	public void setData(List<OrderBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void addData(List<OrderBean> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; the holder is only a
		// local grouping of this row's views and is not stored as a tag.
		View view = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.head = (ImageView) view.findViewById(R.id.head);
		holder.daoyou_name = (TextView) view.findViewById(R.id.daoyou_name);
		holder.kaishiriqi = (TextView) view.findViewById(R.id.kaishiriqi);
		holder.order_price = (TextView) view
				.findViewById(R.id.order_list_item_price);
		holder.peoNum = (TextView) view
				.findViewById(R.id.order_list_item_personnum_tv);
		holder.ord_num = (TextView) view
				.findViewById(R.id.order_list_item_orderid_tv);
		holder.time = (TextView) view.findViewById(R.id.order_item_time);
		holder.tuikuan = (TextView) view
				.findViewById(R.id.order_list_item_tuikuan);
		holder.now_start = (TextView) view
				.findViewById(R.id.order_list_item_nowclick);
		holder.state = (TextView) view
				.findViewById(R.id.order_list_item_state);
		holder.daoyou_info_rl = (RelativeLayout) view
				.findViewById(R.id.daoyou_info_rl);
		holder.all_ll = (LinearLayout) view
				.findViewById(R.id.order_item_all_ll);
		holder.levelImg = (ImageView) view
				.findViewById(R.id.order_list_item_levelimg);

		// Read here on each row so the listeners and requests below use the current logged-in
		// user.
		userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
		Log.w("id", "id" + userId);
		final OrderBean bean = list.get(position);
		// bean.getHead() is appended to the image server base path; ImageLoader loads it
		// asynchronously into the avatar view.
		ImageLoader.getInstance().displayImage(
				"http://travel-app.example/" + bean.getHead(), holder.head);
		holder.daoyou_name.setText(bean.getName());
		holder.time.setText(Util.showTime(context, bean.getCreateTime()));

		holder.peoNum.setText(bean.getNumber() + "");
		holder.ord_num.setText(bean.getMorderid());
		// The amount is divided by 100 before display, and the same quotient is what the payment
		// screen receives below.
		holder.order_price.setText(res.getString(R.string.order_jine) + bean.getAmount()/100);

		// Level 1 to 3 show the v1 to v3 badges, 4 shows the v0 badge, and any other value hides
		// the badge.
		if (bean.getDengji() == 1) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
		} else if (bean.getDengji() == 2) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
		} else if (bean.getDengji() == 3) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
		}else if (bean.getDengji() == 4) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
		}else  {
			holder.levelImg.setVisibility(View.GONE);
		}

		// Shows the first ten characters of the begin time; a null or shorter value throws, the
		// exception is swallowed and the start-date view keeps its layout text.
		try {
			String starttime = bean.getBeginTime().substring(0, 10);
			holder.kaishiriqi.setText(res.getString(R.string.startdate) + starttime);
		} catch (Exception e) {
		}


		// The result checks below are separate ifs rather than an else-if chain, so each block
		// sets up the buttons for one state; a row whose result matches none keeps the layout's
		// default buttons with no listeners.
		if (bean.getResult().equals("等待付款")) {
			holder.now_start.setText(res.getString(R.string.order_zhifu));

			holder.state.setVisibility(View.INVISIBLE);
			holder.tuikuan.setText(res.getString(R.string.order_cancleorderr));

			// Paying forwards the amount, order id and title to the payment screen.
			holder.now_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(context, JianJing_QueZhiFuAty.class);
					i.putExtra("amount", bean.getAmount()/100);
					i.putExtra("morderid",bean.getMorderid());
					i.putExtra("title", bean.getTitle());
					context.startActivity(i);
				}
			});

			// The second button cancels an unpaid order after a confirmation dialog (endTravel
			// posts to the cancel URL).
			holder.tuikuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					endTravel(res.getString(R.string.order_cancleorder), bean);
				}
			});
		}
		
		
		
		// A paid order with no refund state can start the trip or request a refund; once a refund
		// state exists, the buttons follow it, matched with contains rather than equality.
		if (bean.getResult().equals("支付完成")) {
			if(TextUtils.isEmpty(bean.getRefundState())){
				holder.now_start.setText(res.getString(R.string.order_starttrip));
				holder.state.setText(res.getString(R.string.order_yifukuan));
				holder.tuikuan.setText(res.getString(R.string.order_shentuikuan));
				holder.now_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startTravel(res.getString(R.string.order_starttravel), bean);
					}
				});
				holder.tuikuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// initEducation must run first because it creates tuiPop; showing it
						// before that call would find no popup on the first click.
						initEducation(bean);
						tuiPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				});
			}else{
				// Refund finished or pending: hide both action views and turn the refund button
				// into a plain status label by removing its background.
				if(bean.getRefundState().contains("退款完成")){
					holder.now_start.setVisibility(View.GONE);
					holder.state.setVisibility(View.GONE);
					holder.tuikuan.setText(res.getString(R.string.order_tuikuansuc));
					holder.tuikuan.setBackground(null);
				}else if(bean.getRefundState().contains("等待退款")){
					holder.now_start.setVisibility(View.GONE);
					holder.state.setVisibility(View.GONE);
					holder.tuikuan.setText(res.getString(R.string.order_waitzhifu));
					holder.tuikuan.setBackground(null);
				}else if(bean.getRefundState().contains("无法退款")){

					// Refund refused: the trip can still be started, and the refund button only
					// shows the refused text with no listener.
					holder.now_start.setText(res.getString(R.string.order_starttravel));
					holder.state.setText(R.string.order_yifukuan);
					holder.tuikuan.setText(res.getString(R.string.order_wufatuikuan));
					holder.now_start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							startTravel(res.getString(R.string.order_starttravel), bean);
						}
					});

				}
			}
		}
		// Completed and closed orders show only a status label; closed is matched with contains so
		// longer closed-result strings still match.
		if (bean.getResult().equals("交易完成")) {
			holder.now_start.setVisibility(View.GONE);
			holder.state.setVisibility(View.INVISIBLE);
			holder.tuikuan.setText(res.getString(R.string.order_tripover));
			holder.tuikuan.setBackground(null);
		}
		if (bean.getResult().contains("订单关闭")) {
			holder.now_start.setVisibility(View.GONE);
			holder.state.setVisibility(View.INVISIBLE);
			holder.tuikuan.setText(res.getString(R.string.order_orderclose));
			holder.tuikuan.setBackground(null);
		}

		// In-trip orders end with the password popup; the second button becomes a plain status
		// label.
		if (bean.getResult().contains("行程中")) {
			holder.now_start.setText(res.getString(R.string.order_tripover));
			holder.state.setVisibility(View.INVISIBLE);
			holder.tuikuan.setText(res.getString(R.string.order_triping));
			holder.tuikuan.setBackground(null);

			holder.now_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// showpop creates or reuses pop and binds its save button to this bean; the
					// soft-input settings are applied before showing so the popup resizes above
					// the keyboard, then the keyboard is toggled open.
					showpop(bean, holder.now_start);
					pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					popupInputMethodWindow();
				}
			});
		}


		// Tapping anywhere on the row opens the order details, passing the whole bean as a
		// Serializable with flag 0.
		holder.all_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Order_XiangqingAty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderinfo",
						bean);
				intent.putExtras(bundle);
				intent.putExtra("flag", 0);
				context.startActivity(intent);
			}
		});

		holder.daoyou_info_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, NewPeopleInfoAty.class);
				// If the order's second user id equals the logged-in user, the profile opens as
				// the user's own (who 1); otherwise it opens that other user (who 0).
				if (bean.getUserIdtwo().equals(String.valueOf(userId))) {
					i.putExtra("id", String.valueOf(userId));
					i.putExtra("who", 1);
				} else {
					i.putExtra("id", bean.getUserIdtwo());
					i.putExtra("who", 0);
				}

				context.startActivity(i);
			}
		});


		return view;
	}

	/**
	 * Loads localized refund reasons into selectData, builds a new bottom popup with a wheel over
	 * them and binds confirm to post the selected reason for this bean.
	 */
	private void initEducation(final OrderBean bean) {
		String sp = SharedPreferenceTools.getStringSP(context, "language");
		AssetManager assets = context.getAssets();
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is;
			// The "language" preference picks the asset: "tw" and "en" have their own files, any
			// other value uses the default file.
			if (sp.equals("tw")) {
				is = assets.open("tuikuanliyoutw.json");
			} else if(sp.equals("en")) {
				is = assets.open("tuikuanliyouen.json");
			}else {
				is = assets.open("tuikuanliyou.json");
			}

			// The stream is read in 1024-byte chunks, each decoded as UTF-8 and appended, then
			// parsed as one JSON object.
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "utf-8"));
			}
			is.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A new popup and view are built on every call, so listeners always capture the current
		// bean.
		tuiPop = new PopupWindow(context);
		View newView = LayoutInflater.from(context).inflate(R.layout.gender_select, null);
		TextView select_parent = (TextView) newView.findViewById(R.id.pop_cancel);
		RelativeLayout layout = (RelativeLayout) newView.findViewById(R.id.popup_into);
		Button button = (Button) newView.findViewById(R.id.pop_confirm);
		poptitle = (TextView) newView.findViewById(R.id.poptitle);
		tuiPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		tuiPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		tuiPop.setBackgroundDrawable(new BitmapDrawable());// 设置背景才可以监听外部点击
		tuiPop.setFocusable(true);
		tuiPop.setOutsideTouchable(true);
		tuiPop.setContentView(newView);
		poptitle.setText(res.getString(R.string.order_choictukuanliyou));
		select_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tuiPop.dismiss();
			}
		});
		// Same confirm button found at the earlier lookup; the click handler is attached here.
		Button btnConfirm = (Button) newView.findViewById(R.id.pop_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends inputName, which updateInput keeps in step with the wheel, then closes the
				// popup without waiting for the response.
				tuiKuan(inputName,bean);
				tuiPop.dismiss();
			}
		});

		// Expects an "educationlist" array whose entries carry the reason text under "p"; for
		// [{"p":"A"},{"p":"B"}] selectData becomes ["A","B"].
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("educationlist");
			selectData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);
				String year = jsonP.getString("p");
				selectData[i] = year;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Released after parsing; the next call reads the asset again.
		mJsonObj = null;

		mGender = (WheelView) newView.findViewById(R.id.id_popselect);
		mGender.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateInput();
			}
		});
		mGender.setViewAdapter(new ArrayWheelAdapter<String>(context, selectData));
		mGender.setVisibleItems(7);
		// Called once after the adapter is set so inputName holds the initial wheel item even if
		// the user confirms without scrolling.
		updateInput();




	}


	/**
	 * Copies the reason at the wheel's current index into inputName; selectData must have an entry
	 * at that index.
	 */
	private void updateInput() {
		int pCurrent = mGender.getCurrentItem();
		String inputName = selectData[pCurrent];
		this.inputName = inputName;
		Log.i("II", "inputname--" + inputName);
	}


	/**
	 * Binds the password popup's buttons to this order. showPopup returns the inflated view only
	 * on the first call and null afterwards, but the save listener is reattached each time, so the
	 * shared popup always acts on the order last tapped.
	 */
	private void showpop(final OrderBean bean, View now_start2) {
		conView = showPopup(now_start2);
		

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final ProgressDialog dialog = new ProgressDialog(context);
				dialog.setMessage(res.getString(R.string.queing));
				dialog.setCancelable(true);
				dialog.show();

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId + "");
				params.addBodyParameter("morderid", bean.getMorderid());
				// The typed password is posted with the order id to confirm ending the trip.
				params.addBodyParameter("password", word_edt.getText().toString());
				http.send(HttpRequest.HttpMethod.POST, Https.URL_REALTOPay,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
												  String msg) {
								// On network failure only the progress dialog is closed; the popup
								// stays open and no message is shown.
								dialog.dismiss();

							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {

								// The pay-message field of the response decides the outcome: the
								// wrong-password message clears the field and keeps the popup
								// open, "success" closes it and reloads the order screen, anything
								// else closes it and shows the server's message.
								String result = JsonTools.getPayMsg(info.result);

								dialog.dismiss();
								if (result.equals("密码错误")) {
									word_edt.setText("");
									Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
								} else if (result.equals("success")) {
									pop.dismiss();
									Toast.makeText(context, res.getString(R.string.quesuc), Toast.LENGTH_SHORT).show();
									OrderAty.instance.finish();

									Intent intent = new Intent(context, OrderAty.class);
									context.startActivity(intent);
								} else {
									pop.dismiss();
									Toast.makeText(context,
											JsonTools.getRelustMsg(info.result), Toast.LENGTH_SHORT)
											.show();
								}
							}
						});

			}
		});

		// These replace the identical listeners set in showPopup; both just dismiss the shared
		// popup.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		out_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}

	/**
	 * Posts a refund request with the chosen reason; a 200 status reloads the order screen, any
	 * other status shows the server message, and a network failure shows the library's message.
	 */
	private void tuiKuan(String content,OrderBean bean) {
		prograssdialog = new ProgressDialog(context);
		prograssdialog.setMessage(res.getString(R.string.chuliing));
		prograssdialog.setCanceledOnTouchOutside(true);
		prograssdialog.setCancelable(true);
		prograssdialog.show();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("morderid", bean.getMorderid());
		params.addBodyParameter("content",content);
		http.send(HttpRequest.HttpMethod.POST, Https.URL_ORDER_TUIKUAN,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						prograssdialog.dismiss();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						int status = JsonTools.getStatus(info.result);
						prograssdialog.dismiss();
						if (status == 200) {
							OrderAty.instance.finish();
							Intent intent = new Intent(context,
									OrderAty.class);
							context.startActivity(intent);

						} else {
							Toast.makeText(context,
									JsonTools.getRelustMsg(info.result),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Asks for confirmation with the given text, then posts a start-travel request for the order;
	 * a 200 status shows a toast and reloads the order screen.
	 */
	private void startTravel(String text, final OrderBean bean) {
		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button mSearchSure = (Button) sView.findViewById(R.id.btnSureCollect);
		Button mSearchExit = (Button) sView.findViewById(R.id.btnExitCollect);

		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(text);
		mSearchExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		mSearchSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog is dismissed before the request starts so only the
				// progress dialog stays on screen.
				dialog.dismiss();

				prograssdialog = new ProgressDialog(context);
				prograssdialog.setMessage(res.getString(R.string.chuliing));
				prograssdialog.setCanceledOnTouchOutside(true);
				prograssdialog.setCancelable(true);
				prograssdialog.show();

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId + "");
				params.addBodyParameter("morderid", bean.getMorderid());

				http.send(HttpRequest.HttpMethod.POST, Https.URL_STARTTRAVEL,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								prograssdialog.dismiss();
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								int status = JsonTools.getStatus(info.result);
								prograssdialog.dismiss();
								if (status == 200) {
									Toast.makeText(context, "行程已开始", Toast.LENGTH_SHORT).show();
									OrderAty.instance.finish();
									Intent intent = new Intent(context,
											OrderAty.class);
									context.startActivity(intent);

								} else {
									Toast.makeText(context,
											JsonTools.getRelustMsg(info.result),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});

		dialog.show();
	}


	/**
	 * Same confirmation flow as startTravel, but confirming posts to the order-cancel URL for an
	 * unpaid order.
	 */
	private void endTravel(String text, final OrderBean bean) {

		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button mSearchSure = (Button) sView.findViewById(R.id.btnSureCollect);
		Button mSearchExit = (Button) sView.findViewById(R.id.btnExitCollect);

		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(text);
		mSearchExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		mSearchSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				prograssdialog = new ProgressDialog(context);
				prograssdialog.setMessage(res.getString(R.string.chuliing));
				prograssdialog.setCanceledOnTouchOutside(true);
				prograssdialog.setCancelable(true);
				prograssdialog.show();

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId + "");
				params.addBodyParameter("morderid", bean.getMorderid());

				http.send(HttpRequest.HttpMethod.POST, Https.URL_ORDER_CANCLE,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
												  String msg) {
								prograssdialog.dismiss();
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								int status = JsonTools.getStatus(info.result);
								prograssdialog.dismiss();
								if (status == 200) {
									OrderAty.instance.finish();
									Intent intent = new Intent(context,
											OrderAty.class);
									context.startActivity(intent);

								} else {
									Toast.makeText(context,
											JsonTools.getRelustMsg(info.result),Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});

		dialog.show();
	}


	/**
	 * Creates the password popup once and caches its views in fields; later calls skip creation
	 * and return null, and callers then use only the fields.
	 */
	private View showPopup(View now_start2) {
		View view = null;
		if (pop == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.mima_pop, null);
			// The fixed height of 100 is replaced by WRAP_CONTENT below.
			pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					100, true);
			cancel = (TextView) view.findViewById(R.id.pop_cancel);
			poptitle = (TextView) view.findViewById(R.id.poptitle);
			save = (TextView) view.findViewById(R.id.save);
			word_edt = (EditText) view.findViewById(R.id.write_word);
			out_rl = (RelativeLayout) view.findViewById(R.id.out_rl);

			pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景才可以监听外部点击
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			word_edt.setFocusable(true);
			word_edt.requestFocus();
			pop.setContentView(view);

			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
			// Returning false lets every touch reach the popup's views normally.
			pop.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return false;
				}
			});

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});

			out_rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});

		}

		return view;
	}

	/**
	 * Plain holder for one row's views; getView creates a new one per row.
	 */
	public static class ViewHolder {
		ImageView head;
		ImageView levelImg;
		TextView daoyou_name;
		TextView kaishiriqi;
		TextView order_price;
		TextView peoNum;
		TextView ord_num;
		TextView time;
		TextView tuikuan;
		TextView now_start;
		TextView state;
		RelativeLayout daoyou_info_rl;
		LinearLayout all_ll;
	}

	/**
	 * Toggles the soft keyboard on the UI thread so it opens for the password field; the context
	 * must be an Activity or the cast fails.
	 */
	private void popupInputMethodWindow() {
		final  InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

}
