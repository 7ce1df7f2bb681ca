/*
 * Shows a question-and-answer list, fetched once by POST from URL_PRO when the activity is
 * created, with each answer able to expand under its question. The response is parsed into
 * ProblemBean items that MyAdp binds. Each bean carries its own open flag, so the expanded state
 * survives row recycling. Tapping a question row flips that flag and updates the answer's
 * visibility and the arrow's rotation directly on the held views.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.ProblemBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ProblemAty extends BaseAty implements  View.OnClickListener{
    private ListView lv;
    private Button back;

    /**
     * Starts empty and is replaced by the parsed list on success; MyAdp reads this field, so the
     * adapter sees whichever list was assigned last.
     */
    private List<ProblemBean> list = new ArrayList<ProblemBean>();

    private MyAdp adp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        initView();
        ask();

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.probleam_aty_lv);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
            break;
        }
    }


    private void ask(){
        HttpUtils http = new HttpUtils();
        // On failure the list view gets no adapter and the user sees no message.
        http.send(HttpRequest.HttpMethod.POST, Https.URL_PRO, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                Log.i("II", "result" + result);
                // The parsed list replaces the field and a new adapter is set, so the rows show
                // only this response.
                list = JsonTools.getProblemList(result);
                adp = new MyAdp();
                lv.setAdapter(adp);
            }
        });
    }

    class MyAdp extends BaseAdapter{

        @Override
        public int getCount() {
            // A null parse result gives zero rows rather than an exception.
            return list != null ? list.size() : 0;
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
            ViewHol hol = null;
            if(convertView == null) {
                // A row is inflated only when no recycled view is offered; the holder is stored as
                // the tag, so later binds skip the findViewById lookups.
                convertView = LayoutInflater.from(ProblemAty.this).inflate(R.layout.problem_aty_item, null);
                hol = new ViewHol(convertView);
                convertView.setTag(hol);
            }else{
                hol = (ViewHol) convertView.getTag();
            }

            final ProblemBean bean = list.get(position);
            hol.qusTv.setText(bean.getQuestion());
            hol.askTv.setText(bean.getAnswer());

            // Visibility and rotation are set from the bean on every bind, because a recycled view
            // may still show an earlier item's state. Open shows the answer with the arrow at 90
            // degrees; closed hides it with the arrow at -90.
            if(bean.isOpen()){
                hol.askRl.setVisibility(View.VISIBLE);
                hol.img.setRotation(90);
            }else{
                hol.askRl.setVisibility(View.GONE);
                hol.img.setRotation(-90);
            }
            // The click listener is replaced on each bind and captures this position's bean and
            // holder, so a tap toggles the item the row currently shows.
            final ViewHol finalHol = hol;
            hol.queRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written to the bean as well as to the views, so scrolling the
                    // row away and back restores the same state.
                    if(bean.isOpen()){
                        bean.setOpen(false);
                        finalHol.askRl.setVisibility(View.GONE);
                        finalHol.img.setRotation(-90);
                    }else{
                        finalHol.img.setRotation(90);
                        bean.setOpen(true);
                        finalHol.askRl.setVisibility(View.VISIBLE);
                    }

                }
            });

            return convertView;


        }

        /**
         * Holds one row's question and answer texts, the arrow image, the tappable question layout
         * and the toggled answer layout, looked up once per inflated view.
         */
        class ViewHol{
            private TextView qusTv , askTv;
            private ImageView img ;
            private RelativeLayout queRl , askRl;
            public ViewHol(View view){
                qusTv = (TextView) view.findViewById(R.id.problem_item_ask_tv);
                askTv = (TextView) view.findViewById(R.id.problem_item_ans_tv);
                img = (ImageView) view.findViewById(R.id.problem_item_ask_imgimg);
                queRl = (RelativeLayout) view.findViewById(R.id.problem_item_ask_rl);
                askRl = (RelativeLayout) view.findViewById(R.id.problem_item_ans_rl);
            }
        }
    }
}
