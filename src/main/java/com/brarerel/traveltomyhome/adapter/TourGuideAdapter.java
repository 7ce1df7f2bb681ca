/*
 * Renders a group of one to seven guide users as a single list row, each user shown as a round
 * avatar with a level badge, and opens a profile screen when an avatar is tapped. The adapter
 * always reports one row. getView picks one of seven fixed layouts by the size of the datas list,
 * and falls back to an empty layout for zero users or more than seven. Avatars load through the
 * ImageLoader singleton from a fixed URL prefix plus each user's head value, and each badge
 * follows that user's getDengji value. The adapter is the click listener for every avatar: onClick
 * maps the tapped view's id back to a list index, compares that user's id with the one stored
 * under reg_userid, and launches NewPeopleInfoAty. Callers replace or empty the list through
 * setDatas and clearData, and both trigger a redraw.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One instance is both the data source and the single OnClickListener, so onClick has to recognise
 * the avatar ids of all seven layouts. Index n of datas, counting from zero, always feeds the
 * avatar and badge whose id carries the number word for n+1, in every layout. For example, index 2
 * pairs with ivthree and index 6 pairs with ivserven.
 */
public class TourGuideAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used once to build the inflater and again on every tap as the source of the Intent and the
     * object that calls startActivity. The context given to the constructor is therefore the one
     * that launches the profile screen.
     */
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up at the next
     * redraw or tap. Its size picks the layout in getView. The same list is indexed again in
     * onClick when an avatar is tapped.
     */
    private List<UserInfo> datas;

    private String sp;
    /**
     * Id of the current user, read only once in the constructor. onClick compares each tapped
     * user's id with it to set the who extra. If the stored preference changes later, this field
     * does not change; a new adapter has to be built to pick up the new value.
     */
    private int userId;
    /**
     * Scratch field that every avatar tap overwrites with the tapped user's id. It keeps only the
     * most recent tap, and each case in onClick sets it before reading it.
     */
    private int otherId;
    private boolean loginFlag;
    /**
     * Created once from the constructor's context and reused by every getView call, so no call has
     * to look up the inflation service again.
     */
    private LayoutInflater mInflater;

    /**
     * Stores the caller's list as given, without copying it. Reads the current user's id straight
     * away from the shared preferences, so the value under reg_userid has to be written before the
     * adapter is built for the comparison in onClick to see it.
     */
    public TourGuideAdapter(Context context, List<UserInfo> datas) {
        this.context = context;
        this.datas = datas;
        // The key reg_userid must match the key the writer of this preference uses. A different
        // spelling here would read some other entry.
        userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns whatever setLoginFlag stored last. A new adapter reports false, because a boolean
     * field starts at its Java default.
     */
    public boolean isLoginFlag() {
        return this.loginFlag;
    }

    /**
     * Only records the value. Unlike setDatas, it does not call notifyDataSetChanged, so the row
     * is not redrawn because of it.
     */
    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * Always exactly one row, however many users datas holds, because every user is drawn inside
     * the single view that getView builds. An empty list still gives one row, and that row shows
     * the empty layout.
     */
    @Override
    public int getCount() {
        return 1;
    }


    /**
     * Replaces the list by reference and asks the attached list view to call getView again. This
     * is how the layout changes when the number of users changes. For example, passing a two-user
     * list after a four-user one swaps the guide_item_four layout for guide_item_two on the
     * redraw.
     */
    public void setDatas(List<UserInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place rather than replacing it. Because datas is the same object
     * the caller passed in, the caller's own list loses its elements too. The redraw that follows
     * finds size 0 and inflates the empty layout.
     */
    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * No item object is exposed for the single row. The users can be reached only through the list
     * handed to the constructor or to setDatas.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Uses the position itself as the id. With getCount fixed at 1, the only position ever asked
     * for is 0, so the id is always 0.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the single row from scratch each time. Neither position nor convertView is used, so
     * every call inflates a new view and queues every image load again. The branch depends only on
     * datas.size(), and each branch reads indices below that size: the seven-user layout reads
     * indices 0 to 6 and the one-user layout reads only index 0.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The size is read once here and decides everything below. The list must not shrink while
        // this call runs, or a later get(index) could go past the end.
        int size = datas.size();

        // Logs the user count under the tag info each time the row is built. For three users the
        // message is //+3, which shows which layout branch ran.
        Log.i("info", "//+" + size);

        // Largest supported group: seven avatars and seven badges. This branch sets the badges
        // before wiring clicks and loading images, while the smaller branches do it the other way
        // round. The order has no effect on the result, because the three steps touch different
        // views.
        if (size == 7) {
            // Inflated with a null parent, so the view is not attached here. The list view
            // attaches the view that getView returns.
            view = mInflater.inflate(R.layout.guide_item_seven, null);

            // Avatar slots are looked up in order one through seven. The seventh id is spelled
            // ivserven, and onClick matches that exact spelling.
            RoundImageView imageViewone = (RoundImageView) view.findViewById(R.id.guide_item_seven_ivone);
            RoundImageView imageViewtwo = (RoundImageView) view.findViewById(R.id.guide_item_seven_ivtwo);
            RoundImageView imageViewthree = (RoundImageView) view.findViewById(R.id.guide_item_seven_ivthree);
            RoundImageView imageViewFour = (RoundImageView) view.findViewById(R.id.guide_item_seven_ivfour);
            RoundImageView imageViewFive = (RoundImageView) view.findViewById(R.id.guide_item_seven_ivfive);
            RoundImageView imageViewSix = (RoundImageView) view.findViewById(R.id.guide_item_seven_ivsix);
            RoundImageView imageViewSeven = (RoundImageView) view.findViewById(R.id.guide_item_seven_ivserven);

            /*判断向导等级 数据添加*/
            ImageView oneImageView = (ImageView) view.findViewById(R.id.guide_item_seven_onelevel);
            ImageView twoImageView = (ImageView) view.findViewById(R.id.guide_item_seven_twolevel);
            ImageView threeImageView = (ImageView) view.findViewById(R.id.guide_item_seven_threelevel);
            ImageView fourImageView = (ImageView) view.findViewById(R.id.guide_item_seven_fourlevel);
            ImageView fiveImageView = (ImageView) view.findViewById(R.id.guide_item_seven_fivelevel);
            ImageView sixImageView = (ImageView) view.findViewById(R.id.guide_item_seven_sixlevel);
            ImageView sevenImageView = (ImageView) view.findViewById(R.id.guide_item_seven_sevenlevel);

            // Badge rule used for every user in every branch. A getDengji of 1, 2 or 3 shows
            // drawable v1, v2 or v3. A value of 4 shows v0. Any other value hides the badge with
            // GONE, so it takes no space in the layout. For example, a user at 4 shows the v0
            // badge, while a user at 0 or 5 shows no badge.
            if (datas.get(0).getDengji() == 1) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(0).getDengji() == 2) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(0).getDengji() == 3) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(0).getDengji() == 4) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                oneImageView.setVisibility(View.GONE);
            }

            // The chain is written out once per user in every branch: 7+6+5+4+3+2+1, or 28 copies
            // in all. Changing the mapping, for example giving level 5 a badge, means editing each
            // of those copies.
            if (datas.get(1).getDengji() == 1) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(1).getDengji() == 2) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(1).getDengji() == 3) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(1).getDengji() == 4) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                twoImageView.setVisibility(View.GONE);
            }

            // getDengji is called again for each comparison, up to four times per user. A getter
            // that returned different values between calls could match none of the branches.
            if (datas.get(2).getDengji() == 1) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(2).getDengji() == 2) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(2).getDengji() == 3) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(2).getDengji() == 4) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                threeImageView.setVisibility(View.GONE);
            }

            // Index 3 badge. A getDengji of 2 here shows v2 on the fourth badge and leaves the
            // other six untouched.
            if (datas.get(3).getDengji() == 1) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(3).getDengji() == 2) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(3).getDengji() == 3) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(3).getDengji() == 4) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                fourImageView.setVisibility(View.GONE);
            }

            // Index 4 badge. Each badge's visibility is set in every case, either VISIBLE or GONE,
            // so the result does not depend on what visibility the inflated layout starts with.
            if (datas.get(4).getDengji() == 1) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(4).getDengji() == 2) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(4).getDengji() == 3) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(4).getDengji() == 4) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                fiveImageView.setVisibility(View.GONE);
            }

            if (datas.get(5).getDengji() == 1) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(5).getDengji() == 2) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(5).getDengji() == 3) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(5).getDengji() == 4) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                sixImageView.setVisibility(View.GONE);
            }

            // Index 6 badge, the last slot and the highest index any branch reads.
            if (datas.get(6).getDengji() == 1) {
                sevenImageView.setVisibility(View.VISIBLE);
                sevenImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(6).getDengji() == 2) {
                sevenImageView.setVisibility(View.VISIBLE);
                sevenImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(6).getDengji() == 3) {
                sevenImageView.setVisibility(View.VISIBLE);
                sevenImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(6).getDengji() == 4) {
                sevenImageView.setVisibility(View.VISIBLE);
                sevenImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                sevenImageView.setVisibility(View.GONE);
            }

            // All seven avatars share this adapter as their listener. onClick tells them apart
            // only by view id.
            imageViewone.setOnClickListener(this);
            imageViewtwo.setOnClickListener(this);
            imageViewthree.setOnClickListener(this);
            imageViewFour.setOnClickListener(this);
            imageViewFive.setOnClickListener(this);
            imageViewSix.setOnClickListener(this);
            imageViewSeven.setOnClickListener(this);

            // Fixed base prefix. The image address is this prefix followed directly by the user's
            // head value, with no separator added. For example, a head of a/b.png gives the prefix
            // followed by a/b.png.
            final String ICON_URL = "http://assets.example/";
            // displayImage queues an asynchronous load into the view and returns at once, so
            // getView does not wait for downloads. A null head becomes the literal text null in
            // the address, through string concatenation.
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(0).getHead(), imageViewone);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(1).getHead(), imageViewtwo);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(2).getHead(), imageViewthree);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(3).getHead(), imageViewFour);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(4).getHead(), imageViewFive);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(5).getHead(), imageViewSix);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(6).getHead(), imageViewSeven);

        } else if (size == 6) {
            // Six users: the same steps as the seven-user case, using the guide_item_six ids. Here
            // images are loaded and clicks are wired before the badges are set.
            view = mInflater.inflate(R.layout.guide_item_six, null);

            RoundImageView imageViewone = (RoundImageView) view.findViewById(R.id.guide_item_six_ivone);
            RoundImageView imageViewtwo = (RoundImageView) view.findViewById(R.id.guide_item_six_ivtwo);
            RoundImageView imageViewthree = (RoundImageView) view.findViewById(R.id.guide_item_six_ivthree);
            RoundImageView imageViewFour = (RoundImageView) view.findViewById(R.id.guide_item_six_ivfour);
            RoundImageView imageViewFive = (RoundImageView) view.findViewById(R.id.guide_item_six_ivfive);
            RoundImageView imageViewSix = (RoundImageView) view.findViewById(R.id.guide_item_six_ivsix);

            // The prefix is declared again with the same text in each of the seven branches.
            // Changing the image base means editing all seven copies.
            final String ICON_URL = "http://assets.example/";
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(0).getHead(), imageViewone);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(1).getHead(), imageViewtwo);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(2).getHead(), imageViewthree);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(3).getHead(), imageViewFour);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(4).getHead(), imageViewFive);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(5).getHead(), imageViewSix);

            // Six avatar listeners. The matching guide_item_six cases in onClick map ivone to
            // index 0 through ivsix to index 5.
            imageViewone.setOnClickListener(this);
            imageViewtwo.setOnClickListener(this);
            imageViewthree.setOnClickListener(this);
            imageViewFour.setOnClickListener(this);
            imageViewFive.setOnClickListener(this);
            imageViewSix.setOnClickListener(this);

            /*判断向导等级 数据添加*/
            ImageView oneImageView = (ImageView) view.findViewById(R.id.guide_item_six_ivonelevel);
            // Badge ids in the six layout and the smaller ones have iv before the number word, as
            // in ivtwolevel. The seven layout uses twolevel without it.
            ImageView twoImageView = (ImageView) view.findViewById(R.id.guide_item_six_ivtwolevel);
            ImageView threeImageView = (ImageView) view.findViewById(R.id.guide_item_six_ivthreelevel);
            ImageView fourImageView = (ImageView) view.findViewById(R.id.guide_item_six_ivfourlevel);
            ImageView fiveImageView = (ImageView) view.findViewById(R.id.guide_item_six_ivfivelevel);
            ImageView sixImageView = (ImageView) view.findViewById(R.id.guide_item_six_ivsixlevel);

            // Example: if the first user's getDengji is 2, the v2 badge is made visible. If it is
            // -1, the badge is set to GONE.
            if (datas.get(0).getDengji() == 1) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(0).getDengji() == 2) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(0).getDengji() == 3) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(0).getDengji() == 4) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                oneImageView.setVisibility(View.GONE);
            }

            if (datas.get(1).getDengji() == 1) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(1).getDengji() == 2) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(1).getDengji() == 3) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(1).getDengji() == 4) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                twoImageView.setVisibility(View.GONE);
            }


            if (datas.get(2).getDengji() == 1) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(2).getDengji() == 2) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(2).getDengji() == 3) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(2).getDengji() == 4) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                threeImageView.setVisibility(View.GONE);
            }

            if (datas.get(3).getDengji() == 1) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(3).getDengji() == 2) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(3).getDengji() == 3) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(3).getDengji() == 4) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                fourImageView.setVisibility(View.GONE);
            }

            if (datas.get(4).getDengji() == 1) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(4).getDengji() == 2) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(4).getDengji() == 3) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(4).getDengji() == 4) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                fiveImageView.setVisibility(View.GONE);
            }

            // Last of the six chains, reading index 5, the highest index this branch touches.
            if (datas.get(5).getDengji() == 1) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(5).getDengji() == 2) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(5).getDengji() == 3) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(5).getDengji() == 4) {
                sixImageView.setVisibility(View.VISIBLE);
                sixImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                sixImageView.setVisibility(View.GONE);
            }

        } else if (size == 5) {
            // Five users. Index 4 is the last one read, so a list of exactly five never reads past
            // its end.
            view = mInflater.inflate(R.layout.guide_item_five, null);

            RoundImageView imageViewone = (RoundImageView) view.findViewById(R.id.guide_item_five_ivone);
            RoundImageView imageViewtwo = (RoundImageView) view.findViewById(R.id.guide_item_five_ivtwo);
            RoundImageView imageViewthree = (RoundImageView) view.findViewById(R.id.guide_item_five_ivthree);
            RoundImageView imageViewFour = (RoundImageView) view.findViewById(R.id.guide_item_five_ivfour);
            RoundImageView imageViewFive = (RoundImageView) view.findViewById(R.id.guide_item_five_ivfive);

            // ImageLoader.getInstance returns the one shared loader. The library expects it to be
            // initialised before displayImage is first called.
            final String ICON_URL = "http://assets.example/";
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(0).getHead(), imageViewone);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(1).getHead(), imageViewtwo);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(2).getHead(), imageViewthree);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(3).getHead(), imageViewFour);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(4).getHead(), imageViewFive);

            // Listeners are bound to the avatar views, not to the images, so a tap opens the
            // profile even before that avatar's image has arrived.
            imageViewone.setOnClickListener(this);
            imageViewtwo.setOnClickListener(this);
            imageViewthree.setOnClickListener(this);
            imageViewFour.setOnClickListener(this);
            imageViewFive.setOnClickListener(this);

            /*判断向导等级 数据添加*/
            ImageView oneImageView = (ImageView) view.findViewById(R.id.guide_item_five_ivonelevel);
            ImageView twoImageView = (ImageView) view.findViewById(R.id.guide_item_five_ivtwolevel);
            ImageView threeImageView = (ImageView) view.findViewById(R.id.guide_item_five_ivthreelevel);
            ImageView fourImageView = (ImageView) view.findViewById(R.id.guide_item_five_ivfourlevel);
            ImageView fiveImageView = (ImageView) view.findViewById(R.id.guide_item_five_ivfivelevel);

            // First badge of the five layout. A getDengji of 1 shows v1.
            if (datas.get(0).getDengji() == 1) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(0).getDengji() == 2) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(0).getDengji() == 3) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(0).getDengji() == 4) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                oneImageView.setVisibility(View.GONE);
            }

            if (datas.get(1).getDengji() == 1) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(1).getDengji() == 2) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(1).getDengji() == 3) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(1).getDengji() == 4) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                twoImageView.setVisibility(View.GONE);
            }

            if (datas.get(2).getDengji() == 1) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(2).getDengji() == 2) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(2).getDengji() == 3) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(2).getDengji() == 4) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                threeImageView.setVisibility(View.GONE);
            }

            if (datas.get(3).getDengji() == 1) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(3).getDengji() == 2) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(3).getDengji() == 3) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(3).getDengji() == 4) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                fourImageView.setVisibility(View.GONE);
            }

            // Index 4 badge, the fifth and last slot of this layout.
            if (datas.get(4).getDengji() == 1) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(4).getDengji() == 2) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(4).getDengji() == 3) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(4).getDengji() == 4) {
                fiveImageView.setVisibility(View.VISIBLE);
                fiveImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                fiveImageView.setVisibility(View.GONE);
            }

        } else if (size == 4) {
            // Four users, built from the guide_item_four layout and its ids.
            view = mInflater.inflate(R.layout.guide_item_four, null);

            RoundImageView imageViewone = (RoundImageView) view.findViewById(R.id.guide_item_four_ivone);
            RoundImageView imageViewtwo = (RoundImageView) view.findViewById(R.id.guide_item_four_ivtwo);
            RoundImageView imageViewthree = (RoundImageView) view.findViewById(R.id.guide_item_four_ivthree);
            RoundImageView imageViewFour = (RoundImageView) view.findViewById(R.id.guide_item_four_ivfour);

            final String ICON_URL = "http://assets.example/";
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(0).getHead(), imageViewone);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(1).getHead(), imageViewtwo);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(2).getHead(), imageViewthree);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(3).getHead(), imageViewFour);

            // onClick maps guide_item_four_ivone to index 0 through guide_item_four_ivfour to
            // index 3.
            imageViewone.setOnClickListener(this);
            imageViewtwo.setOnClickListener(this);
            imageViewthree.setOnClickListener(this);
            imageViewFour.setOnClickListener(this);

            /*判断向导等级 数据添加*/
            ImageView oneImageView = (ImageView) view.findViewById(R.id.guide_item_four_ivonelevel);
            ImageView twoImageView = (ImageView) view.findViewById(R.id.guide_item_four_ivtwolevel);
            ImageView threeImageView = (ImageView) view.findViewById(R.id.guide_item_four_ivthreelevel);
            ImageView fourImageView = (ImageView) view.findViewById(R.id.guide_item_four_ivfourlevel);

            // Example for the four layout: a first user at level 3 gets v3, and a second user at 4
            // gets v0 on the next badge.
            if (datas.get(0).getDengji() == 1) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(0).getDengji() == 2) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(0).getDengji() == 3) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(0).getDengji() == 4) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                oneImageView.setVisibility(View.GONE);
            }

            if (datas.get(1).getDengji() == 1) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(1).getDengji() == 2) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(1).getDengji() == 3) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(1).getDengji() == 4) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                twoImageView.setVisibility(View.GONE);
            }


            if (datas.get(2).getDengji() == 1) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(2).getDengji() == 2) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(2).getDengji() == 3) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(2).getDengji() == 4) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                threeImageView.setVisibility(View.GONE);
            }

            // Last chain here, reading index 3.
            if (datas.get(3).getDengji() == 1) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(3).getDengji() == 2) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(3).getDengji() == 3) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(3).getDengji() == 4) {
                fourImageView.setVisibility(View.VISIBLE);
                fourImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                fourImageView.setVisibility(View.GONE);
            }

        } else if (size == 3) {
            // Three users: three avatars and three badges from guide_item_three.
            view = mInflater.inflate(R.layout.guide_item_three, null);

            RoundImageView imageViewone = (RoundImageView) view.findViewById(R.id.guide_item_three_ivone);
            RoundImageView imageViewtwo = (RoundImageView) view.findViewById(R.id.guide_item_three_ivtwo);
            RoundImageView imageViewthree = (RoundImageView) view.findViewById(R.id.guide_item_three_ivthree);

            final String ICON_URL = "http://assets.example/";
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(0).getHead(), imageViewone);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(1).getHead(), imageViewtwo);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(2).getHead(), imageViewthree);

            // Each of the three avatars is wired to this adapter, so the matching guide_item_three
            // cases in onClick run on a tap.
            imageViewone.setOnClickListener(this);
            imageViewtwo.setOnClickListener(this);
            imageViewthree.setOnClickListener(this);

            /*判断向导等级 数据添加*/
            ImageView oneImageView = (ImageView) view.findViewById(R.id.guide_item_three_ivonelevel);
            ImageView twoImageView = (ImageView) view.findViewById(R.id.guide_item_three_ivtwolevel);
            ImageView threeImageView = (ImageView) view.findViewById(R.id.guide_item_three_ivthreelevel);

            // Badge for index 0 of the three layout. The mapping is the same as in every other
            // branch.
            if (datas.get(0).getDengji() == 1) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(0).getDengji() == 2) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(0).getDengji() == 3) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(0).getDengji() == 4) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                oneImageView.setVisibility(View.GONE);
            }

            if (datas.get(1).getDengji() == 1) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(1).getDengji() == 2) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(1).getDengji() == 3) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(1).getDengji() == 4) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                twoImageView.setVisibility(View.GONE);
            }


            if (datas.get(2).getDengji() == 1) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(2).getDengji() == 2) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(2).getDengji() == 3) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(2).getDengji() == 4) {
                threeImageView.setVisibility(View.VISIBLE);
                threeImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                threeImageView.setVisibility(View.GONE);
            }

        } else if (size == 2) {
            // Two users from guide_item_two, reading indices 0 and 1 only.
            view = mInflater.inflate(R.layout.guide_item_two, null);

            RoundImageView imageViewone = (RoundImageView) view.findViewById(R.id.guide_item_two_ivone);
            RoundImageView imageViewtwo = (RoundImageView) view.findViewById(R.id.guide_item_two_ivtwo);

            final String ICON_URL = "http://assets.example/";
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(0).getHead(), imageViewone);
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(1).getHead(), imageViewtwo);

            imageViewone.setOnClickListener(this);
            imageViewtwo.setOnClickListener(this);

            /*判断向导等级 数据添加*/
            ImageView oneImageView = (ImageView) view.findViewById(R.id.guide_item_two_ivonelevel);
            ImageView twoImageView = (ImageView) view.findViewById(R.id.guide_item_two_ivtwolevel);

            // A first user with a getDengji outside 1 to 4, such as 0, gets no badge, while the
            // second badge is set independently below.
            if (datas.get(0).getDengji() == 1) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(0).getDengji() == 2) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(0).getDengji() == 3) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(0).getDengji() == 4) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                oneImageView.setVisibility(View.GONE);
            }

            if (datas.get(1).getDengji() == 1) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(1).getDengji() == 2) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(1).getDengji() == 3) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(1).getDengji() == 4) {
                twoImageView.setVisibility(View.VISIBLE);
                twoImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                twoImageView.setVisibility(View.GONE);
            }

        } else if (size == 1) {
            // One user: only index 0 is read.
            view = mInflater.inflate(R.layout.guide_item_one, null);

            RoundImageView imageViewone = (RoundImageView) view.findViewById(R.id.guide_item_one_ivone);

            final String ICON_URL = "http://assets.example/";
            ImageLoader.getInstance().displayImage(ICON_URL + datas.get(0).getHead(), imageViewone);
            // Tapping this avatar reaches the guide_item_one_ivone case in onClick.
            imageViewone.setOnClickListener(this);

            /*判断向导等级 数据添加*/
            ImageView oneImageView = (ImageView) view.findViewById(R.id.guide_item_one_ivonelevel);

            // Same badge rule for the lone user. A value of 4 still shows v0, not a fourth-level
            // drawable.
            if (datas.get(0).getDengji() == 1) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v1);
            } else if (datas.get(0).getDengji() == 2) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v2);
            } else if (datas.get(0).getDengji() == 3) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v3);
            } else if (datas.get(0).getDengji() == 4) {
                oneImageView.setVisibility(View.VISIBLE);
                oneImageView.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                oneImageView.setVisibility(View.GONE);
            }

        } else {
            // Reached for size 0 and for any size above 7. This code loads no images and sets no
            // listeners on the empty layout. For example, a list of eight users shows this layout
            // rather than seven avatars.
            view = mInflater.inflate(R.layout.guide_item_empty, null);
        }
        return view;
    }

    /**
     * Handles taps from every avatar. It builds a fresh Intent for NewPeopleInfoAty, matches the
     * view id to a list index, and adds two extras. The id extra holds the tapped user's id as a
     * decimal string. The who extra is 1 when that id equals the stored current-user id and 0
     * otherwise. A view id that matches no case starts nothing.
     */
    @Override
    public void onClick(View v) {

        // Built before the switch. A view id that matches no case simply leaves this Intent
        // unused.
        Intent intent = new Intent(context, NewPeopleInfoAty.class);

        // The index comes from the number word in the id, not from the layout: ivtwo means index 1
        // in every layout that has it. The prefix of the id only tells which layout produced the
        // view.
        switch (v.getId()) {
            // Five layout: ivone through ivfive read indices 0 to 4.
            case R.id.guide_item_five_ivone:
                // The user is looked up in datas as it stands at tap time, not as it was when the
                // row was drawn.
                otherId = datas.get(0).getUserId();
                // Appending an empty string turns the int into text, so 42 becomes "42". The
                // receiving screen reads id as a String extra, not an int.
                intent.putExtra("id", otherId + "");
                // who marks whether the tapped user is the current user. With a stored id of 42,
                // tapping user 42 sends 1 and tapping user 7 sends 0.
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                // Starts the profile screen from the adapter's context. The break that follows
                // keeps this case from falling into the next one.
                context.startActivity(intent);
                break;
            case R.id.guide_item_five_ivtwo:
                otherId = datas.get(1).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_five_ivthree:
                otherId = datas.get(2).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_five_ivfour:
                otherId = datas.get(3).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_five_ivfive:
                otherId = datas.get(4).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // Four layout: ivone through ivfour read indices 0 to 3, the same indexing as the five
            // layout.
            case R.id.guide_item_four_ivone:
                otherId = datas.get(0).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_four_ivtwo:
                otherId = datas.get(1).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_four_ivthree:
                otherId = datas.get(2).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_four_ivfour:
                otherId = datas.get(3).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // The one layout has a single case, and it reads index 0.
            case R.id.guide_item_one_ivone:
                otherId = datas.get(0).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // Seven layout: seven cases covering indices 0 to 6.
            case R.id.guide_item_seven_ivone:
                otherId = datas.get(0).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_seven_ivtwo:
                otherId = datas.get(1).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_seven_ivthree:
                otherId = datas.get(2).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_seven_ivfour:
                otherId = datas.get(3).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_seven_ivfive:
                otherId = datas.get(4).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_seven_ivsix:
                otherId = datas.get(5).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // The seventh avatar id is ivserven, the same spelling getView uses to find the view.
            // Renaming it in the layout means renaming it in both places.
            case R.id.guide_item_seven_ivserven:
                otherId = datas.get(6).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // Six layout: ivone through ivsix read indices 0 to 5.
            case R.id.guide_item_six_ivone:
                otherId = datas.get(0).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_six_ivtwo:
                otherId = datas.get(1).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_six_ivthree:
                otherId = datas.get(2).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_six_ivfour:
                otherId = datas.get(3).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_six_ivfive:
                otherId = datas.get(4).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_six_ivsix:
                otherId = datas.get(5).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // Three layout: indices 0 to 2.
            case R.id.guide_item_three_ivone:
                otherId = datas.get(0).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_three_ivtwo:
                otherId = datas.get(1).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            case R.id.guide_item_three_ivthree:
                otherId = datas.get(2).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // Two layout: indices 0 and 1.
            case R.id.guide_item_two_ivone:
                otherId = datas.get(0).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
            // Last case. After it the switch ends, and any other clicked id leaves the Intent
            // unused.
            case R.id.guide_item_two_ivtwo:
                otherId = datas.get(1).getUserId();
                intent.putExtra("id", otherId + "");
                if (userId == otherId) {
                    intent.putExtra("who", 1);
                } else
                    intent.putExtra("who", 0);
                context.startActivity(intent);
                break;
        }
    }

}
