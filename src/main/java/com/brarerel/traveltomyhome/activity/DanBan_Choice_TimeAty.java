/*
 * Shows a scrolling calendar of twelve month panels, starting at the current month, and lets the
 * user pick either one date or a date range. onCreate inflates one panel per month, and initTime
 * fills each panel's day grid with a padded cell list, a Day_Adapter and a click listener. Clicks
 * write the shared selection fields (start_*, end_*, start_time, end_time). Every Day_Adapter
 * reads those same fields when it repaints, so a highlighted range can run across panels. With
 * type 1 or 2, the first valid click returns that date with result code 101. Otherwise the first
 * click fixes the start, later clicks set the end, and the ok button returns the range with result
 * code 3.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.AboutTimeTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 单程选择出发时间
 */

public class DanBan_Choice_TimeAty extends BaseAty implements View.OnClickListener{

    private TextView title, ok;
    private LinearLayout ll;
    private Calendar calendar;
    /**
     * today_mouth is 1-based (January is 1) because it is converted from Calendar.MONTH.
     */
    private int today_year,today_mouth,today_day;

    /**
     * start_time and end_time are positions in a month's grid cell list, not day numbers, so they
     * are only comparable within one month.
     */
    private int start_time = 88, end_time = 88,start_year=0,start_mouth=0;// 88表示尚未选择
    private String flagStr;
    private boolean flag;
    /**
     * start and end are yyyy-MM-dd strings, and both are assigned together only when an end date
     * is picked.
     */
    private String start,end;
    private Button back;
    private Resources res;
    /**
     * type comes from the launching intent: 1 or 2 picks one date and returns at once, and any
     * other value picks a range that the ok button confirms.
     */
    private int type;
    private int start_day;
    private int end_year,end_day,end_mouth;
    /**
     * Holds the result of AboutTimeTools.disDay(start, end) for the most recent range.
     */
    private int disDay;
    private int who;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daban_choice_time_ll);// 设置显示的UI界面
        res=getResources();
        // A missing extra gives 0, which falls into range mode with the ok button shown.
        type=getIntent().getIntExtra("com.brarerel.traveltomyhomeflightpage",0);
        title = (TextView) findViewById(R.id.title);
        back= (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        ok= (TextView) findViewById(R.id.yulan);
        ok.setText(res.getString(R.string.ok));
        if (type==1){
            ok.setVisibility(View.GONE);
            title.setText("出发日期");
        }else if (type==2){
            ok.setVisibility(View.GONE);
            title.setText("返程日期");
        }else{
            title.setText(res.getString(R.string.choicetime));
            ok.setVisibility(View.VISIBLE);

        }
        ok.setOnClickListener(this);
        back.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.daban_choic_time_ll_ll);// 网格控件，显示时间
        // The calendar is read once, so every cutoff and month label is relative to the moment the
        // screen opened.
        calendar = Calendar.getInstance();
        today_year = calendar.get(Calendar.YEAR);// 获得年月日
        today_mouth = (calendar.get(Calendar.MONTH) + 1);
        today_day = calendar.get(Calendar.DAY_OF_MONTH);
        // start_year defaults to the current year while start_mouth stays 0 until the first pick.
        start_year=today_year;
        back.setOnClickListener(this);

        // Twelve consecutive months are built. Only the first panel passes today_day, so earlier
        // days of the current month are greyed and unclickable, while later panels pass 0 and
        // every day in them is selectable.
        for (int i = 0; i < 12; i++) {
            View v = LayoutInflater.from(DanBan_Choice_TimeAty.this).inflate(R.layout.daban_choice_tiem_item, null);
            // 导入<第一层><TextView>控件
            TextView tv_time = (TextView) v.findViewById(R.id.da_choice_time_tvtime);
            // 导入<第一层><GridView>控件
            GridView week_gv = (GridView) v.findViewById(R.id.da_choice_time_week_gv);
            GridView day_gv = (GridView) v.findViewById(R.id.da_choice_time_day_gv);

            // When the current month is January, all twelve months fall in one year, so the else
            // branch simply adds i. Otherwise (today_mouth + i) % 12 wraps, with 0 meaning
            // December: for today_mouth 5, i = 7 gives 12 and month 0, shown as December this
            // year, and i = 8 gives 13 and month 1, shown as January next year.
            if (today_mouth > 1) {

                int month = (today_mouth + i) % 12;
                if (today_mouth + i > 12) {
                    if (month == 0) {
                        tv_time.setText((today_year + 1) + "年" + 12 + "月");
                        initTime(today_year + 1, 12, week_gv, day_gv, 0);
                    } else {
                        tv_time.setText((today_year + 1) + "年" + month + "月");
                        initTime(today_year + 1, month, week_gv, day_gv, 0);
                    }
                } else {

                    if (i == 0) {
                        if (month == 0) {
                            tv_time.setText(today_year + "年" + 12 + "月");
                            initTime(today_year, 12, week_gv, day_gv, today_day);
                        } else {
                            tv_time.setText((today_year) + "年" + month + "月");
                            initTime(today_year, month, week_gv, day_gv, today_day);
                        }

                    } else {

                        if (month == 0) {
                            tv_time.setText(today_year + "年" + 12 + "月");
                            initTime(today_year, 12, week_gv, day_gv, 0);
                        } else {
                            tv_time.setText((today_year) + "年" + month + "月");
                            initTime(today_year, month, week_gv, day_gv, 0);
                        }

                    }
                }

            } else {

                tv_time.setText((today_year) + "年" + (today_mouth + i) + "月");
                int nowMouth = today_mouth + i;
                if (i == 0) {
                    initTime(today_year, nowMouth, week_gv, day_gv, today_day);
                } else {
                    initTime(today_year, nowMouth, week_gv, day_gv, 0);
                }
            }
            // Panels are appended in loop order, so the layout lists the months chronologically.
            ll.addView(v);
        }
    }

    /**
     * 填入相对应的日期到<day_gv>
     */
    private List<Day_Adapter> adpList = new ArrayList<Day_Adapter>();
    /**
     * Builds one month panel. Each cell is "0" for padding before day 1 or after the last day, or
     * else the day number as a string. nowday is the first selectable day, and 0 allows every day.
     */
    private void initTime(int year, int mouth, GridView week_gv, GridView day_gv,
                          int nowday) {
        // Final copies let the anonymous click listener capture this panel's year, month and
        // cutoff day.
        final int now_day=nowday;
        final int now_year=year;
        final int now_mouth=mouth;
        final List<String> list = new ArrayList<String>();
        //用来计算出每月需要填充多少天
        int monthDay = AboutTimeTools.howDaysOfMouth(year, mouth);
        //用来计算出每月1号是处于第几列
        int weekDay = AboutTimeTools.weekDay(year, mouth);

        // 循环,将1号之前及月末之后的空格填充"0"
        int count = 1;
        int w = 1;
        int count_3 = 0; // 格子总数
        // The cell count is rounded up to whole weeks: 31 days with weekDay 3 gives 34, and 34 % 7
        // = 6, so w = 5 rows and count_3 = 35 cells.
        if ((monthDay + weekDay) % 7 == 0) {
            w = (monthDay + weekDay) / 7;
            count_3 = w * 7;
        } else {
            w = (monthDay + weekDay) / 7 + 1;
            count_3 = w * 7;
        }
        // i is 1-based, so the list position is i - 1. With weekDay 3, positions 0 to 2 are "0",
        // positions 3 to 33 hold "1" to "31", and position 34 is "0".
        for (int i = 1; i < count_3 + 1; i++) {
            if (i <= monthDay + weekDay && i > weekDay) {
                list.add("" + count);
                count++;
            } else {
                list.add("0");
            }
        }

        // 将列表导入week_gv
        week_gv.setAdapter(new WeekGridAdapter(DanBan_Choice_TimeAty.this));

        // 将列表导入day_gv
        final Day_Adapter adapter = new Day_Adapter(DanBan_Choice_TimeAty.this, list,
                year, mouth,nowday);
        // Every month's adapter is kept in adpList so that picking an end date can repaint all
        // panels.
        adpList.add(adapter);
        day_gv.setAdapter(adapter);

        // 设置OnItemClickListener监听--选择时间
        day_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String s=list.get(position);
                // Padding cells and days earlier than this panel's cutoff do nothing when clicked.
                if (!s.equals("0")&&Integer.parseInt(s)>=now_day){
                // The start is fixed by the first valid click and is never changed afterwards;
                // later clicks only move the end.
                if (start_time == 88) {// 开始时间未设置
                    start_year = now_year;
                    start_mouth = now_mouth;
                    start_day = Integer.parseInt(list.get(position));
                    start_time = position;
                    // In single-date mode the date goes back to the caller as strings under
                    // d_year, d_month and d_day with result code 101, and the screen closes. Types
                    // 1 and 2 return identically.
                    if(type==1) {
                        Intent intent=new Intent(DanBan_Choice_TimeAty.this, HomeFlightPageActivity.class);
                        intent.putExtra("d_year",String.valueOf(start_year));
                        intent.putExtra("d_month",String.valueOf(start_mouth));
                        intent.putExtra("d_day",s);
                        setResult(101, intent);
                        finish();
                    } else if(type==2) {
                        Intent intent=new Intent(DanBan_Choice_TimeAty.this, HomeFlightPageActivity.class);
                        intent.putExtra("d_year",String.valueOf(start_year));
                        intent.putExtra("d_month",String.valueOf(start_mouth));
                        intent.putExtra("d_day",s);
                        setResult(101, intent);
                        finish();
                    }
                    else{
                        // In range mode only this panel is repainted because the start lies in it,
                        // and a toast prompts for the end date.
                        ToastTools.showToast(DanBan_Choice_TimeAty.this, res.getString(R.string.startchoicenddate));
                        adapter.notifyDataSetChanged();
                    }

                } else {// 开始时间设置完毕--之后选择
                    // When the end is in the start's month, it is accepted only if its grid
                    // position is not before start_time. Positions order the days within one
                    // month, and an equal position gives a one-day range.
                    if (start_year==now_year&&start_mouth == now_mouth) {// 结束时间与开始时间同年同月
                        if (start_time <= position) {// 只能选择同月的且后一个可以等于

                            end_year=now_year;
                            end_mouth = now_mouth;
                            end_day=Integer.parseInt(s);
                            end_time = position;
                            // All panels are repainted because the highlighted range can cover
                            // several months.
                            for(int i=0;i<adpList.size();i++){
                                Day_Adapter dayadp=adpList.get(i);
                                dayadp.notifyDataSetChanged();
                            }
                            // Month and day are zero-padded to two digits, so month 3 and day 7
                            // become "03" and "07" in the yyyy-MM-dd strings.
                            String end_m,end_d,s_m,s_d;
                            if ( end_mouth<10){
                                end_m="0"+ end_mouth;
                            }else{
                                end_m=""+ end_mouth;
                            }
                            if ( end_day<10){
                                end_d="0"+ end_day;
                            }else{
                                end_d=""+ end_day;
                            }
                            if (start_mouth<10){
                                s_m="0"+ start_mouth;
                            }else{
                                s_m=""+ start_mouth;
                            }
                            if (start_day<10){
                                s_d="0"+ start_day;
                            }else{
                                s_d=""+ start_day;
                            }
                            start=""+start_year+"-"+s_m+"-"+s_d;
                            end=""+end_year+"-"+end_m+"-"+end_d;
                            // The day span is recomputed each time the end moves, so ok always
                            // returns the value for the latest pair.
                            disDay= AboutTimeTools.disDay(start,end);
                        }
                    } else if (now_year > start_year || (now_year == start_year && now_mouth > start_mouth)) {// 开始时间已确定,结束时间不同月
                        end_year=now_year;
                        end_mouth = now_mouth;
                        end_day=Integer.parseInt(s);
                        end_time = position;
                        for(int i=0;i<adpList.size();i++){
                            Day_Adapter dayadp=adpList.get(i);
                            dayadp.notifyDataSetChanged();
                        }
                        // The string building matches the same-month branch, so both branches
                        // produce identical formats.
                        String end_m,end_d,s_m,s_d;
                        if ( end_mouth<10){
                            end_m="0"+ end_mouth;
                        }else{
                            end_m=""+ end_mouth;
                        }
                        if ( end_day<10){
                            end_d="0"+ end_day;
                        }else{
                            end_d=""+ end_day;
                        }
                        if (start_mouth<10){
                            s_m="0"+ start_mouth;
                        }else{
                            s_m=""+ start_mouth;
                        }
                        if (start_day<10){
                            s_d="0"+ start_day;
                        }else{
                            s_d=""+ start_day;
                        }
                        start=""+start_year+"-"+s_m+"-"+s_d;
                        end=""+end_year+"-"+end_m+"-"+end_d;
                        disDay= AboutTimeTools.disDay(start,end);
                    }
                }}
            }
        });
    }

    /**
     * Supplies seven weekday labels with Sunday first. titles reads res when the adapter is
     * constructed, so it relies on res having been set in onCreate before initTime runs.
     */
    class WeekGridAdapter extends BaseAdapter {
        final String[] titles = {res.getString(R.string.sunday), res.getString(R.string.monday), res.getString(R.string.tuesday), res.getString(R.string.wednesday), res.getString(R.string.thursday), res.getString(R.string.friday), res.getString(R.string.saturday) };
        private Context mContext;

        public WeekGridAdapter(Context c) {
            super();
            mContext = c;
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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call, and convertView is not reused.
            TextView week = new TextView(mContext);
            AbsListView.LayoutParams week_params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
            week.setLayoutParams(week_params);
            week.setPadding(0, 0, 0, 0);
            week.setGravity(Gravity.CENTER);
            week.setFocusable(false);

            week.setBackgroundColor(Color.TRANSPARENT);
            // Positions 6 and 0 (Saturday and Sunday) are drawn red, and weekdays are drawn black.
            if (position == 6) {
                week.setTextColor(Color.parseColor("#FF3E3E"));
            } else if (position == 0) {
                week.setTextColor(Color.parseColor("#FF3E3E"));
            } else {
                week.setTextColor(Color.BLACK);
            }
            week.setText((String) getItem(position));
            return week;
        }
    }

    /**
     * 适配器类 [显示相对应的日期]
     */
    class Day_Adapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        /**
         * Each instance paints one month from the cell list made by initTime. year, mouth and
         * now_day identify the month and its cutoff, while the selection is read live from the
         * activity's fields.
         */
        private int year, mouth,now_day;

        public Day_Adapter(Context context, List<String> list, int year,
                           int mouth, int nowday) {
            this.context = context;
            this.list = list;
            this.year = year;
            this.mouth = mouth;
            this.now_day=nowday;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewH vh;
            // Holder pattern: a recycled cell keeps its ViewH in the tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.celender_day_item, null);
                vh = new ViewH(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewH) convertView.getTag();
            }
            // 设置图片背景资源
            // 选择时间
            if (list.get(position).equals("0")) {
                // Padding cells show no text on a white background.
                vh.day.setText("");
                vh.day.setBackgroundColor(Color.WHITE);
            } else {
                String s=list.get(position);
                int i=Integer.parseInt(s);
                // Days before now_day are drawn grey on white and get no range highlight; only the
                // first panel has such days.
                if (i>=now_day) {
                    // Once both ends exist, a cell is highlighted when its month lies between the
                    // start and end months. Positions are compared only in the start and end
                    // months themselves.
                    if (start_time != 88 && end_time != 88) {// 开始和结束都已选择
                        Log.i("II","mouth--"+mouth+"-start_mouth-"+start_mouth+"-end-"+end_mouth);
                        // Start and end in the same year as this panel. The branches cover four
                        // cases: this month is both ends, only the end, strictly between them, or
                        // only the start.
                        if (year==start_year&&year==end_year){
                            if (mouth>=start_mouth&&mouth<=end_mouth) {
                                if (mouth == start_mouth && mouth == end_mouth) {
                                    if (position >= start_time && position <= end_time) {// 在选择的区域内变色
                                        vh.day.setTextColor(Color.WHITE);
                                        vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                                    } else {
                                        vh.day.setTextColor(Color.BLACK);
                                        vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                                    }
                                }else if (mouth != start_mouth && mouth == end_mouth) {
                                    if (position <= end_time) {
                                        vh.day.setTextColor(Color.WHITE);
                                        vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                                    } else {
                                        vh.day.setTextColor(Color.BLACK);
                                        vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                                    }
                                } else if (mouth > start_mouth && mouth < end_mouth) {
                                    vh.day.setTextColor(Color.WHITE);
                                    vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                                } else if (mouth == start_mouth && mouth < end_mouth) {
                                    if (position >= start_time) {
                                        vh.day.setTextColor(Color.WHITE);
                                        vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                                    } else {
                                        vh.day.setTextColor(Color.BLACK);
                                        vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                                    }
                                }  else {
                                    vh.day.setTextColor(Color.BLACK);
                                    vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                                }
                            } else {
                                vh.day.setTextColor(Color.BLACK);
                                vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                            }
                        }else if (start_year==year&&year<end_year){
                            if (mouth== start_mouth){
                                if (position >= start_time) {
                                    vh.day.setTextColor(Color.WHITE);
                                    vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                                } else {
                                    vh.day.setTextColor(Color.BLACK);
                                    vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                                }
                            }else if(mouth> start_mouth){
                                vh.day.setTextColor(Color.WHITE);
                                vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                            } else {
                                vh.day.setTextColor(Color.BLACK);
                                vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                            }
                        }else if (year==end_year){
                            if (mouth< end_mouth){
                                vh.day.setTextColor(Color.WHITE);
                                vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                            }else if (mouth== end_mouth){
                                if (position<= end_time){
                                    vh.day.setTextColor(Color.WHITE);
                                    vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                                }else{
                                    vh.day.setTextColor(Color.BLACK);
                                    vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                                }
                            }else{
                                vh.day.setTextColor(Color.BLACK);
                                vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                            }
                        }else {
                            vh.day.setTextColor(Color.BLACK);
                            vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                        }
                    } else if (position == start_time) {
                        vh.day.setTextColor(Color.WHITE);
                        vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                    } else if (position == end_time) {
                        vh.day.setTextColor(Color.WHITE);
                        vh.day.setBackgroundResource(R.drawable.yuding_time_choice);
                    } else {
                        vh.day.setTextColor(Color.BLACK);
                        vh.day.setBackgroundResource(R.drawable.yuding_time_unchoice);
                    }
                }else{
                    vh.day.setTextColor(Color.GRAY);
                    vh.day.setBackgroundColor(Color.WHITE);
                }
                // The day text is set after the styling, so the label always matches the cell's
                // entry in the list.
                vh.day.setText(list.get(position));
            }
            return convertView;
        }

        class ViewH {
            TextView day;

            public ViewH(View v) {
                day = (TextView) v.findViewById(R.id.day_day);
            }
        }
    }

    // 日历功能以上

    @Override
    public void onClick(View v) {
        // The ok button (id yulan) acts only when start is non-empty. start is set only together
        // with end, so a non-empty start means the range is complete. It returns start, end and
        // disDay as the "all" string with result code 3.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.yulan:
                if (!TextUtils.isEmpty(start)){
                    Intent intent=new Intent(DanBan_Choice_TimeAty.this,TravelTogetherActivity.class);
                    intent.putExtra("start",start);
                    intent.putExtra("end",end);
                    intent.putExtra("all",disDay+"");
                    setResult(3,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Any message delivered to this handler closes the screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            finish();
        }
    };
}
