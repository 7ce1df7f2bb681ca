/*
 * Shows a one-month calendar grid and lets the user tap a start day and then an end day, which may
 * fall in a later month. onCreate fixes today's date and draws the current month, onClick moves
 * between months without going before today's month, and initTime rebuilds the day grid and its
 * tap handler for each month shown. A first tap stores the start; a second valid tap stores the
 * end, builds zero-padded yyyy-MM-dd strings and the day count from AboutTimeTools.disDay, and
 * sets a result picked from the launch extras. The activity then finishes after a short delay. The
 * day adapter reads the shared start/end fields to decide which cells are drawn as selected.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.AboutTimeTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Yuding_Choice_TimeAty extends BaseAty implements View.OnClickListener {

	/**
	 * Cell strings for the month shown: "0" marks a blank padding cell, any other value is the day
	 * number. Replaced on every initTime call, and the tap listener reads this field, so taps
	 * always index the current grid.
	 */
	private ArrayList<String> list;
	private ImageView img_back, img_next;
	private GridView week_gv, day_gv;
	private int today_year, today_mouth, today_day;
	/**
	 * now_day is the lowest selectable day in the shown month: today's day in today's month, 1 in
	 * every later month.
	 */
	private int now_year, now_mouth, now_day;
	private int end_year, end_mouth, end_day;
	private TextView title, tv_time;
	private Calendar calendar;
	private Button back;
	/**
	 * 88 means "not chosen yet". A grid holds at most 6 rows of 7 cells, so it never matches a
	 * real cell position.
	 */
	private int start_time = 88;
	private int end_time = 88;
	private int start_year = 0, start_mouth = 0;
	private int start_day, weekDay;
	private dayAdp dayAdp;
	private int who;
	private Resources res;
	private boolean flag;
	private String flagStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuding_choice_time);
		res = getResources();
		// These three extras decide only which result is returned once a range is complete; "flag"
		// is read both as a boolean and as a string.
		who = getIntent().getIntExtra("who", 0);
		flag = getIntent().getBooleanExtra("flag", false);
		flagStr = getIntent().getStringExtra("flag");
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.choicstartdate));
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
		today_mouth = calendar.get(Calendar.MONTH) + 1;
		today_day = calendar.get(Calendar.DAY_OF_MONTH);
		now_day = today_day;
		now_mouth = today_mouth;
		start_year = now_year = today_year;
		tv_time.setText("" + today_year + "年" + today_mouth + "月");
		// Today's month is drawn first with now_day = today_day, so earlier days in it cannot be
		// picked.
		initTime(today_year, today_mouth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();

				break;
			case R.id.choice_time_back_img:// 上一月
				// Today's month is the earliest reachable month, so the back arrow does nothing
				// there.
				if (now_year == today_year && now_mouth == today_mouth) {
					return;
				} else {
					if (now_mouth == 1) {
						now_year = now_year - 1;
						now_mouth = 12;
						now_day = 1;
					} else {
						now_mouth = now_mouth - 1;
						now_day = 1;
					}

					// On returning to today's month, days before today become unselectable again,
					// and the arrow is greyed to show there is no earlier month.
					if (now_year == today_year && now_mouth == today_mouth) {
						now_day = today_day;
						img_back.setImageResource(R.drawable.yuding_time_back_gray);
					}
					tv_time.setText(now_year + "年" + now_mouth + "月");
					initTime(now_year, now_mouth);
					break;

				}

			case R.id.choice_time_next_img:// 下一月
				// December rolls over to January of the next year; there is no upper limit on how
				// far forward the user can go.
				if (now_mouth == 12) {
					now_year = now_year + 1;
					now_mouth = 1;
					now_day = 1;
				} else {
					now_mouth = now_mouth + 1;
					now_day = 1;
				}
				tv_time.setText("" + now_year + "年" + now_mouth + "月");
				img_back.setImageResource(R.drawable.yuding_time_back);
				initTime(now_year, now_mouth);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the padded cell list for a month. Example: weekDay 3, 30 days gives 33 cells, and 33
	 * % 7 = 5, so allDay = (4+1)*7 = 35. Cells 0–2 are "0", cells 3–32 are days 1–30, and cells
	 * 33–34 are "0".
	 */
	private void initTime(int year, int mouth) {
		list = new ArrayList<>();
		int daysOfMouth = AboutTimeTools.howDaysOfMouth(year, mouth);
		weekDay = AboutTimeTools.weekDay(year, mouth);
		int howDay = 1;
		int allDay;
		// Rounds weekDay + daysOfMouth up to a whole number of weeks.
		if ((weekDay + daysOfMouth) % 7 == 0) {
			allDay = (weekDay + daysOfMouth) / 7 * 7;
		} else {
			allDay = ((weekDay + daysOfMouth) / 7 + 1) * 7;
		}
		// i is 1-based, so the cell at list index i-1 holds a day only when weekDay < i <= weekDay
		// + daysOfMouth.
		for (int i = 1; i < allDay + 1; i++) {
			if (i <= weekDay + daysOfMouth && i > weekDay) {
				list.add("" + howDay);
				howDay++;
			} else {
				list.add("0");
			}
		}
		// Both adapters and the listener are created again for every month shown; the listener
		// closes over the activity fields, not over this call's arguments.
		week_gv.setAdapter(new WeekGridAdapter(this));
		dayAdp = new dayAdp(Yuding_Choice_TimeAty.this, list);
		day_gv.setAdapter(dayAdp);
		day_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String choice = list.get(position);
				// Blank cells and days before now_day ignore taps.
				if (!choice.equals("0")) {
					// Without a start, the tap becomes the start: its year, month, day and grid
					// position are saved, and the title switches to the end-date prompt.
					if (Integer.parseInt(choice) >= now_day) {
						/** 点第一个日期 */
						if (start_time == 88) {
							start_year = now_year;
							start_mouth = now_mouth;
							start_day = Integer.parseInt(choice);
							start_time = position;
							title.setText(res.getString(R.string.choicenddate));
							ToastTools.showToast(Yuding_Choice_TimeAty.this, res.getString(R.string.startchoicenddate));
							dayAdp.notifyDataSetChanged();
						} else if (start_year == now_year && start_mouth == now_mouth) {
							/** 同月、同年  直接选结束时间 */
							if (start_time <= position) {
								// In the start's own month, the end is accepted only at or after
								// the start cell; an earlier tap is ignored and the start is kept.
								end_year = now_year;
								end_mouth = now_mouth;
								end_day = Integer.parseInt(choice);
								end_time = position;
								dayAdp.notifyDataSetChanged();
								// Month and day are padded to two digits, so May 3 of 2024 becomes
								// "2024-05-03", the form passed to disDay and returned to the
								// caller.
								String end_m = "";
								if (end_mouth < 10) {
									end_m = "0" + end_mouth;
								} else {
									end_m = "" + end_mouth;
								}
								String end_d = "";
								if (end_day < 10) {
									end_d = "0" + end_day;
								} else {
									end_d = "" + end_day;
								}
								String s_m = "";
								if (start_mouth < 10) {
									s_m = "0" + start_mouth;
								} else {
									s_m = "" + start_mouth;
								}
								String s_d = "";
								if (start_day < 10) {
									s_d = "0" + start_day;
								} else {
									s_d = "" + start_day;
								}
								String start = start_year + "-" + s_m + "-" + s_d;
								String end = end_year + "-" + end_m + "-" + end_d;
								int disDay = AboutTimeTools.disDay(start, end);
								// "togethergobacktime" takes priority over the boolean flag. Both
								// return RESULT_OK, while the default path returns 5 when "who"
								// was non-zero and 1 otherwise.
								if ("togethergobacktime".equals(flagStr)) {
									Intent intent = new Intent(Yuding_Choice_TimeAty.this, TravelTogetherActivity.class);
									intent.putExtra("start", start);
									intent.putExtra("end", end);
									intent.putExtra("all", disDay + "");
									setResult(RESULT_OK, intent);
								} else if (flag) {
									Intent intent = new Intent(Yuding_Choice_TimeAty.this, MyCustomizedActivitry.class);
									intent.putExtra("start", start);
									intent.putExtra("end", end);
									intent.putExtra("all", disDay + "");
									setResult(RESULT_OK, intent);
								} else {
									Intent intent = new Intent(Yuding_Choice_TimeAty.this, Jianjing_YuDingAty.class);
									intent.putExtra("start", start);
									intent.putExtra("end", end);
									intent.putExtra("all", disDay + "");
									if (who != 0) {
										setResult(5, intent);
									} else {
										setResult(1, intent);
									}

								}
								// Closing is delayed 1.5 s, so the redrawn range stays on screen
								// briefly before finish().
								handler.sendEmptyMessageDelayed(1, 1500);
							}
						} else if (now_year > start_year || (now_year == start_year && now_mouth > start_mouth)) {
							// An end in any month after the start's month is accepted at any
							// selectable day. If the start lies in a later month than the one
							// shown, the tap is ignored.
							end_year = now_year;
							end_mouth = now_mouth;
							end_day = Integer.parseInt(choice);
							end_time = position;
							dayAdp.notifyDataSetChanged();
							String end_m = "";
							if (end_mouth < 10) {
								end_m = "0" + end_mouth;
							} else {
								end_m = "" + end_mouth;
							}
							String end_d = "";
							if (end_day < 10) {
								end_d = "0" + end_day;
							} else {
								end_d = "" + end_day;
							}
							String s_m = "";
							if (start_mouth < 10) {
								s_m = "0" + start_mouth;
							} else {
								s_m = "" + start_mouth;
							}
							String s_d = "";
							if (start_day < 10) {
								s_d = "0" + start_day;
							} else {
								s_d = "" + start_day;
							}
							String start = start_year + "-" + s_m + "-" + s_d;
							String end = end_year + "-" + end_m + "-" + end_d;
							int disDay = AboutTimeTools.disDay(start, end);
							if ("togethergobacktime".equals(flagStr)) {
								Intent intent = new Intent(Yuding_Choice_TimeAty.this, TravelTogetherActivity.class);
								intent.putExtra("start", start);
								intent.putExtra("end", end);
								intent.putExtra("all", disDay + "");
								setResult(RESULT_OK, intent);
							} else if (flag) {
								Intent intent = new Intent(Yuding_Choice_TimeAty.this, MyCustomizedActivitry.class);
								intent.putExtra("start", start);
								intent.putExtra("end", end);
								intent.putExtra("all", disDay + "");
								setResult(RESULT_OK, intent);
							} else {
								Intent intent = new Intent(Yuding_Choice_TimeAty.this, Jianjing_YuDingAty.class);
								intent.putExtra("start", start);
								intent.putExtra("end", end);
								intent.putExtra("all", disDay + "");
								if (who != 0) {
									setResult(5, intent);
								} else {
									setResult(1, intent);
								}
							}

							handler.sendEmptyMessageDelayed(1, 1500);
						}
					}
				}
			}
		});
	}

	/**
	 * Any message closes the activity; only the delayed message 1 is sent to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	/**
	 * Seven weekday headers starting with Sunday. A new TextView is built for every call, with no
	 * reuse of convertView.
	 */
	class WeekGridAdapter extends BaseAdapter {
		final String[] titles = {res.getString(R.string.sunday), res.getString(R.string.monday), res.getString(R.string.tuesday), res.getString(R.string.wednesday), res.getString(R.string.thursday), res.getString(R.string.friday), res.getString(R.string.saturday)};
		private Context mContext;

		public WeekGridAdapter(Context context) {
			this.mContext = context;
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

			TextView week = new TextView(mContext);
			AbsListView.LayoutParams week_params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			week.setLayoutParams(week_params);
			week.setPadding(0, 0, 0, 0);
			week.setGravity(Gravity.CENTER);
			week.setFocusable(false);
			week.setBackgroundColor(Color.TRANSPARENT);
			// Saturday (6) and Sunday (0) are drawn in red, all other days in black.
			if (position == 6) {
				week.setTextColor(Color.parseColor("#FF3E3E"));
			} else if (position == 0) {
				week.setTextColor(Color.parseColor("#FF3E3E"));
			} else {
				week.setTextColor(Color.BLACK);
			}
			week.setText(getItem(position) + "");
			return week;
		}
	}

	/**
	 * Draws day cells. A cell's look depends on the shown month (now_year/now_mouth) and on the
	 * shared start/end fields, so notifyDataSetChanged is called after each change to them.
	 */
	class dayAdp extends BaseAdapter {
		private Context context;
		private List<String> list;

		public dayAdp(Context context, List<String> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewH holder;
			// The holder caches the day TextView, so a recycled row is not searched again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.celender_day_item, null);
				holder = new ViewH(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewH) convertView.getTag();
			}
			// Padding cells are cleared because a recycled view may still hold an earlier day's
			// text.
			if (list.get(position).equals("0")) {
				holder.day.setText("");
				holder.day.setBackgroundColor(Color.WHITE);
			} else {// 控制日期颜色

				String choice = list.get(position);
				int dayInt = Integer.parseInt(choice);
				// Days before now_day are grey on white no matter what has been chosen.
				if (dayInt >= now_day) {
					if (start_year == now_year && start_mouth == now_mouth) {
						// With both ends chosen, the start's month highlights from the start cell
						// onward when the end lies in another month. When the end month number
						// matches, only cells between start and end are highlighted.
						if (start_time != 88 && end_time != 88) {
							if (position >= start_time && now_mouth != end_mouth) {
								holder.day.setTextColor(Color.WHITE);
								holder.day.setBackgroundResource(R.drawable.yuding_time_choice);
							} else if (now_mouth == end_mouth) {
								if (position >= start_time && position <= end_time) {
									holder.day.setTextColor(Color.WHITE);
									holder.day.setBackgroundResource(R.drawable.yuding_time_choice);
								} else {
									holder.day.setTextColor(Color.BLACK);
									holder.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
								}
							} else {
								holder.day.setTextColor(Color.BLACK);
								holder.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
							}
						} else {
							// Only a start so far: just the start cell is highlighted; end_time is
							// still 88 here, so it matches no cell.
							if (position == start_time) {
								holder.day.setTextColor(Color.WHITE);
								holder.day.setBackgroundResource(R.drawable.yuding_time_choice);
							} else if (position == end_time) {
								holder.day.setTextColor(Color.WHITE);
								holder.day.setBackgroundResource(R.drawable.yuding_time_choice);
							} else {
								holder.day.setTextColor(Color.BLACK);
								holder.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
							}
						}
					} else if (end_time != 88 && end_year == now_year && end_mouth == now_mouth) {
						// In the end's month (when it differs from the start's), every selectable
						// day up to the end cell is highlighted. Months between start and end use
						// the plain style below.
						if (position <= end_time) {
							holder.day.setTextColor(Color.WHITE);
							holder.day.setBackgroundResource(R.drawable.yuding_time_choice);
						} else {
							holder.day.setTextColor(Color.BLACK);
							holder.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
						}

					} else {
						holder.day.setTextColor(Color.BLACK);
						holder.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
					}
				} else {
					holder.day.setTextColor(Color.GRAY);
					holder.day.setBackgroundColor(Color.WHITE);
				}
				holder.day.setText(list.get(position));
			}
			return convertView;
		}

		/**
		 * Holder kept in the row's tag, holding the inflated day TextView.
		 */
		class ViewH {
			TextView day;

			public ViewH(View view) {
				day = (TextView) view.findViewById(R.id.day_day);
			}

		}
	}

}
