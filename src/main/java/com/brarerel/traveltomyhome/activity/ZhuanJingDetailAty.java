/*
 * Shows one scenic item handed over by the list screen. onCreate reads the serialized Food under
 * "zhuantiDetails", makes the header image half as tall as the screen is wide, and fills in the
 * title, the text and the image; Universal Image Loader fetches the image from a fixed base
 * address plus the item's image path. Scrolling the PersonScrollView fades in the green title bar
 * through onPerScrollChanged, and the back image closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.Food;
import com.brarerel.traveltomyhome.inter.MyScrollViewLis;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.view.MyScrollView;
import com.brarerel.traveltomyhome.view.PersonScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZhuanJingDetailAty extends BaseAty implements View.OnClickListener, MyScrollViewLis {

    private TextView title, content_tv;
    private ImageView back, img;
    private PersonScrollView sc;
    private RelativeLayout title_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhuanjing_detail);

        // The caller must put a Food under this key; without it getSerializableExtra returns null
        // and the setText calls below throw.
        Food food = (Food) getIntent().getSerializableExtra("zhuantiDetails");

        back = (ImageView) findViewById(R.id.zhuanjing__title_back_img);

        title = (TextView) findViewById(R.id.zhuanjing_title_tv);

        img = (ImageView) findViewById(R.id.zhuanjing_detail_img);

        content_tv = (TextView) findViewById(R.id.zhuanjing_detail_content);

        title_rl = (RelativeLayout) findViewById(R.id.zhuanjing_title_rl);
        sc = (PersonScrollView) findViewById(R.id.zhuanjing_detail_sc);
        // The image height is half the screen width, giving a 2:1 box; for example a 1080 px wide
        // screen gives a 540 px tall image.
        int screenWidth = SystemTools.screenWidth(this);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2);
        img.setLayoutParams(ll);

        // Registering here is what routes this scroll view's events to onPerScrollChanged.
        sc.setScrollViewListener(this);

        back.setOnClickListener(this);


        content_tv.setText(food.getFood());
        ImageLoader.getInstance().displayImage("http://img-host.example/" + food.getFoodImage(), img);
        title.setText(food.getFoodTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuanjing__title_back_img:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Events from MyScrollView are ignored; only the PersonScrollView drives the title bar.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onPerScrollChanged(PersonScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The green background is set again on every scroll event, before its alpha is changed.
        title_rl.setBackgroundColor(getResources().getColor(R.color.green));
        // Alpha follows the scroll offset within the 0 to 255 range of Drawable.setAlpha.
        // Scrolling down from oldy 100 to y 120 sets 100, and scrolling up from 120 to 50 sets 50.
        // Once the offset is past 255, no alpha is set.
        if (y > oldy && oldy <= 255) {
            title_rl.getBackground().setAlpha(oldy);
        } else if (y < oldy && y <= 255) {
            title_rl.getBackground().setAlpha(y);
        }
    }
}
