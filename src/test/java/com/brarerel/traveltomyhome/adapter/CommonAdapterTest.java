/*
 * Checks CommonAdapter through a small subclass that writes an AreaBean's country and city into
 * the search result row. getView inflates item_bean_list when no convert view is given, returns
 * the passed row otherwise, and calls convert to bind it through CommonViewHolder. A second test
 * drives setData, addData, removeData and clearData and reads the resulting list back through
 * getCount and getItem.
 */
package com.brarerel.traveltomyhome.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.AreaBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CommonAdapter inflates its row once per convert view and lets convert() bind it through CommonViewHolder. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    /** Binds the place name into the search result row, as SearchAdapter does. */
    static class PlaceAdapter extends CommonAdapter<AreaBean> {
        PlaceAdapter(Context context, List<AreaBean> datas) {
            // Hands the row layout to the base class, which inflates it for any getView call made
            // without a convert view.
            super(context, datas, R.layout.item_bean_list);
        }

        @Override
        public void convert(CommonViewHolder holder, AreaBean t, int position, List<AreaBean> data, View itemView) {
            // The parts are joined with no separator, so 中国 and 丽江 give the title 中国丽江.
            holder.setText(R.id.item_search_tv_title, t.getCountry() + t.getCity());
        }
    }

    private static AreaBean place(String country, String city) {
        AreaBean bean = new AreaBean();
        bean.setCountry(country);
        bean.setCity(city);
        return bean;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_search_tv_title)).getText().toString();
    }

    @Test
    public void rowsShowTheirBeanAndConvertViewIsReused() {
        Context context = RuntimeEnvironment.getApplication();
        PlaceAdapter adapter = new PlaceAdapter(context,
                new ArrayList<AreaBean>(Arrays.asList(place("中国", "丽江"), place("日本", "京都"))));
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        assertEquals("中国丽江", title(row));
        // Passing the first row back as the convert view for position 1 must return that same
        // View, now rebound to 日本京都.
        View reused = adapter.getView(1, row, parent);
        assertSame(row, reused);
        assertEquals("日本京都", title(reused));
    }

    @Test
    public void pagingReplacesAppendsAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        PlaceAdapter adapter = new PlaceAdapter(context, new ArrayList<AreaBean>());
        adapter.setData(new ArrayList<AreaBean>(Arrays.asList(place("中国", "丽江"))));
        adapter.addData(Arrays.asList(place("日本", "京都"), place("泰国", "清迈")));
        // One item set plus two appended gives a count of 3. Index 2 is the last item appended,
        // 清迈.
        assertEquals(3, adapter.getCount());
        assertEquals("清迈", adapter.getItem(2).getCity());
        // Removing index 0 drops 丽江, which shifts 京都 to the front.
        adapter.removeData(0);
        assertEquals("京都", adapter.getItem(0).getCity());
        adapter.clearData();
        // clearData empties the list, so the count falls to 0.
        assertEquals(0, adapter.getCount());
    }
}
