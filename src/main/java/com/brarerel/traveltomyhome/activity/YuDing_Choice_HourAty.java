/*
 * Shows a month calendar from which the user picks a booking day and then sees a dialog of start
 * and end times. initTime builds one string per grid cell for the displayed month, with "0"
 * marking blank padding, and hands the list to dayAdp; WeekGridAdapter fills a fixed Sunday-first
 * header above it. The arrow clicks move now_year/now_mouth and rebuild the grid, and the back
 * arrow stops at the current month. Tapping an open day stores it in the start_* fields and the
 * cell position in start_time, which dayAdp reads to draw the highlight.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.AboutTimeTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择开始结束时间的
 */
public class YuDing_Choice_HourAty extends BaseAty implements
		OnClickListener {
	private ImageView img_back, img_next;
	private TextView title, tv_time;
	private Button back;
	private GridView week_gv, day_gv;
	private dayAdp dayAdp;
	private ArrayList<String> list;
	private Calendar calendar;
	/**
	 * today_* stay fixed at the creation date and now_* are the shown month. now_day is the first
	 * day that can be picked: today's day in the current month, otherwise 1. start_* hold the
	 * tapped date.
	 */
	private int today_year, today_mouth, today_day, weekDay, now_mouth,
			now_day, now_year, start_mouth, start_day, start_year;
	private int start_hour, start_min, end_hour, end_min;

	private TimePickerDialog start_diglog, end_dialog;
	// 选择的小时时间
	private int start_time = 22 * 4;// 开始的默认的颜色的亮点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuding_choice_time);
		intiView();
	}

	/**
	 * 初始化控件
	 */
	private void intiView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("选择日期");
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		tv_time = (TextView) findViewById(R.id.choice_time_tvtime);
		img_back = (ImageView) findViewById(R.id.choice_time_back_img);
		img_next = (ImageView) findViewById(R.id.choice_time_next_img);
		week_gv = (GridView) findViewById(R.id.choice_time_week_gv);
		day_gv = (GridView) findViewById(R.id.choice_time_day_gv);
		img_back.setOnClickListener(this);
		img_next.setOnClickListener(this);
		back.setOnClickListener(this);
		calendar = Calendar.getInstance();
		today_year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to get 1–12, the range that initTime and
		// the December/January wrap in onClick expect.
		today_mouth = calendar.get(Calendar.MONTH) + 1;
		today_day = calendar.get(Calendar.DATE);
		now_day = today_day;
		now_mouth = today_mouth;
		// start_mouth keeps its default 0 here, so no month matches it and no cell is highlighted
		// until a day is tapped.
		now_year = start_year = today_year;
		tv_time.setText(today_year + "年" + today_mouth + "月");

		start_hour = calendar.get(Calendar.HOUR_OF_DAY);
		start_min = calendar.get(Calendar.MINUTE);

		initTime(today_year, today_mouth);
	}

	/**
	 * 弹出的时间框
	 */
	private void showTimeDialog() {
		// onTimeSet copies the picked hour and minute into start_hour/start_min. The picker opens
		// at the time held by calendar, which is read once in intiView and not updated afterwards.
		start_diglog = new TimePickerDialog(YuDing_Choice_HourAty.this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
						start_hour = arg1;
						start_min = arg2;
						ToastTools.showToast(YuDing_Choice_HourAty.this, "时间"
								+ start_hour + "-" + start_min);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true);
		start_diglog.setButton(TimePickerDialog.BUTTON_POSITIVE, "取消",
				start_diglog);
		start_diglog.setButton(TimePickerDialog.BUTTON_NEGATIVE, "确定了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastTools.showToast(YuDing_Choice_HourAty.this, "确定了"
								+ which);
					}
				});
		start_diglog.setTitle("选择开始时间");
		start_diglog.show();
	}

	/**
	 * Inflates choice_hour_time with a start and an end TimePicker, switches both to 24-hour
	 * display, and shows the dialog. The grid click handler opens it after a day is picked.
	 */
	private void showEndTimeDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.choice_hour_time, null);

		TextView ok = (TextView) view.findViewById(R.id.choice_hour_time_ok);
		TextView cancle = (TextView) view
				.findViewById(R.id.choice_hour_time_cancle);
		TimePicker start_time = (TimePicker) view
				.findViewById(R.id.choice_hour_time_start);
		TimePicker end_time = (TimePicker) view
				.findViewById(R.id.choice_hour_time_end);
		start_time.setIs24HourView(true);
		end_time.setIs24HourView(true);
		alertDialog.setView(view);
		alertDialog.show();
		
	}

	/**
	 * Cell count rounds weekDay plus the month's days up to whole weeks. Example: weekDay 3 and 30
	 * days give 33, which is not a multiple of 7, so 35 cells: indices 0–2 are "0", 3–32 hold days
	 * 1–30, and 33–34 are "0". With weekDay 0 and 28 days, exactly 28 cells are made.
	 */
	private void initTime(int year, int mouth) {
		// A new list is made on every call; the click listener reads this field, so it always sees
		// the month now shown.
		list = new ArrayList<String>();

		int daysOfMouth = AboutTimeTools.howDaysOfMouth(year, mouth);// 得到每月的天数
		weekDay = AboutTimeTools.weekDay(year, mouth);// 得到第一天的星期 值1表示 星期一 以此类推

		int temp = 1;
		int allDays = 0;// 表示总的楼格子
		// 得到第一天 星期几 和总天数的相加 /7
		if ((weekDay + daysOfMouth) % 7 == 0) {
			// 确定个数
			allDays = ((weekDay + daysOfMouth) / 7) * 7;
		} else {
			allDays = (((weekDay + daysOfMouth) / 7) + 1) * 7;

		}
		for (int i = 1; i < allDays + 1; i++) {

			// The leading blanks line up with the Sunday-first header: weekDay 1 (Monday) leaves
			// one blank, so day 1 sits under 周一.
			if (i > weekDay && i <= weekDay + daysOfMouth) {
				list.add("" + temp);
				temp++;
			} else {
				list.add("" + 0);
			}

		}
		week_gv.setAdapter(new WeekGridAdapter(this));
		dayAdp = new dayAdp(YuDing_Choice_HourAty.this, list);
		day_gv.setAdapter(dayAdp);
		day_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the grid position. Padding cells and days before now_day are ignored, so
				// past days of the current month cannot be picked.
				String value = list.get(arg2);
				if (!value.equals("0")) {
					if (Integer.parseInt(value) >= now_day) {
						start_year = now_year;
						start_mouth = now_mouth;
						start_day = Integer.parseInt(value);
						start_time = arg2;
						// Redraws the grid so dayAdp moves the highlight to the new start_time.
						dayAdp.notifyDataSetChanged();

						showEndTimeDialog();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.choice_time_back_img:
			// Going back stops at today's month, so earlier months are never shown.
			if (now_year == today_year && now_mouth == today_mouth) {
				return;
			}

			// January wraps to December of the previous year. now_day resets to 1 because every
			// day of a month other than the current one can be picked.
			if (now_mouth == 1) {
				now_year--;
				now_mouth = 12;
				now_day = 1;
			} else {
				now_mouth--;
				now_day = 1;
			}
			// Coming back to today's month restores today_day as the limit, so past days grey out
			// again, and the back arrow image turns grey.
			if (now_year == today_year && now_mouth == today_mouth) {
				now_day = today_day;
				img_back.setImageResource(R.drawable.yuding_time_back_gray);
			}
			tv_time.setText(now_year + "年" + now_mouth + "月");
			initTime(now_year, now_mouth);
			break;

		case R.id.choice_time_next_img:
			if (now_mouth == 12) {
				now_year++;
				now_mouth = 1;
				now_day = 1;
			} else {
				now_mouth++;
				now_day = 1;
			}
			tv_time.setText(now_year + "年" + now_mouth + "月");
			// Moving forward has no upper limit, and it always shows the active back arrow.
			img_back.setImageResource(R.drawable.yuding_time_back);
			initTime(now_year, now_mouth);
			break;
		default:
			break;
		}
	}

	class WeekGridAdapter extends BaseAdapter {
		private Context mContext;
		final String[] titles = new String[] { "周日", "周一", "周二", "周三", "周四",
				"周五", "周六" };

		public WeekGridAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on each call; convertView is not reused for the seven header
			// cells.
			TextView iv = new TextView(mContext);
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(params);
			iv.setPadding(0, 0, 0, 0);
			iv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			iv.setFocusable(false);
			iv.setBackgroundColor(Color.TRANSPARENT);
			// Positions 6 and 0 are Saturday and Sunday, drawn in the accent colour; weekdays are
			// black.
			if (position == 6) {
				iv.setTextColor(Color.parseColor("#B04E5C"));
			} else if (position == 0) {
				iv.setTextColor(Color.parseColor("#B04E5C"));
			} else {
				iv.setTextColor(Color.BLACK);
			}
			iv.setText(getItem(position) + "");
			return iv;
		}
	}

	class dayAdp extends BaseAdapter {
		private Context context;
		private List<String> list;

		public dayAdp(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int pos, View arg1, ViewGroup arg2) {
			final ViewH h;
			// The ViewH holder is stored in the tag, so recycled rows skip findViewById.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(context).inflate(
						R.layout.celender_day_item, null);
				h = new ViewH(arg1);
				arg1.setTag(h);
			} else {
				h = (ViewH) arg1.getTag();
			}
			// A "0" cell is padding and shows as a blank white square.
			if (list.get(pos).equals("0")) {
				h.day.setText("");
				h.day.setBackgroundColor(Color.WHITE);
			} else {

				// 得到了日期
				String time = list.get(pos);
				int day = Integer.parseInt(time);

				// Each branch sets both background and text colour, because a recycled view may
				// still carry the previous cell's style.
				if (day >= now_day) {

					// The highlight shows only when the stored selection is in the displayed
					// month. Example: after tapping position 10 in May, June's position 10 is not
					// highlighted, since start_mouth 5 differs from now_mouth 6.
					if (start_year == now_year && start_mouth == now_mouth) {
						if (pos == start_time) {
							h.day.setTextColor(Color.WHITE);
							h.day.setBackgroundResource(R.drawable.yuding_time_choice);
						} else {
							h.day.setTextColor(Color.BLACK);
							h.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
						}
					} else {
						h.day.setTextColor(Color.BLACK);
						h.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
					}

				} else {
					// 没有点击
					h.day.setTextColor(Color.GRAY);
					h.day.setBackgroundColor(Color.WHITE);
				}
				h.day.setText(list.get(pos));
			}
			return arg1;
		}

		class ViewH {
			TextView day;

			public ViewH(View view) {
				day = (TextView) view.findViewById(R.id.day_day);
			}

		}

	}

}
