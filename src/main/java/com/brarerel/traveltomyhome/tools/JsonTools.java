/*
 * Turns the JSON text of server responses into the app's bean objects, lists, strings and numbers,
 * with one static method per response shape. Most methods parse with org.json, step from the
 * top-level status or msg fields into the data object, and copy keys one by one into setters. They
 * use opt reads so that absent keys become 0, empty strings or null instead of errors, while get
 * reads mark the keys a response must contain. A handful of methods hand arrays to Gson instead,
 * and the flight parser also joins each flight with rows of a local SQLite table. Apart from the
 * integral-rule parser checking the status first, the methods are independent and can be called in
 * any order; several of them park their fresh result in a static field before returning it.
 * JSONException is mostly caught and printed, which leaves callers an empty, partly filled or null
 * result depending on where parsing stopped.
 */
package com.brarerel.traveltomyhome.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerel.traveltomyhome.beans.AreaBean;
import com.brarerel.traveltomyhome.beans.CountryModel;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.beans.DaBanCommBean;
import com.brarerel.traveltomyhome.beans.DaoYuoMenBeans;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.brarerel.traveltomyhome.beans.FlightHomeBean;
import com.brarerel.traveltomyhome.beans.FlightHomeTicketBean;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.beans.FriendLocation;
import com.brarerel.traveltomyhome.beans.GongLiuBean;
import com.brarerel.traveltomyhome.beans.HisMapBean;
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.beans.InsuranceBean;
import com.brarerel.traveltomyhome.beans.JiFenBean;
import com.brarerel.traveltomyhome.beans.OrderBean;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
import com.brarerel.traveltomyhome.beans.ProblemBean;
import com.brarerel.traveltomyhome.beans.PurchaseItemBean;
import com.brarerel.traveltomyhome.beans.RecommendBeans;
import com.brarerel.traveltomyhome.beans.RecommendCollBeans;
import com.brarerel.traveltomyhome.beans.RecommendOneBeans;
import com.brarerel.traveltomyhome.beans.RecommendUserBeans;
import com.brarerel.traveltomyhome.beans.ScenicCommBean;
import com.brarerel.traveltomyhome.beans.ScenicLandBean;
import com.brarerel.traveltomyhome.beans.SearchFinishBean;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.beans.TravelAgencyBean;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.beans.UserIntegralRuleBean;
import com.brarerel.traveltomyhome.beans.UserShenHe;
import com.brarerel.traveltomyhome.beans.YoujiBeans;
import com.brarerel.traveltomyhome.beans.YoujiDetailBean;
import com.brarerel.traveltomyhome.database.ChinaAircodeDBHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {
    private JSONObject jsonObject;
    /**
     * Holds the list most recently built by getHomeList. Each call assigns a new ArrayList before
     * filling it, so a list handed out earlier is not altered by later calls. The getHomeFind
     * parsers declare locals with this same name and leave the field alone.
     */
    private static List<StateBeans> list_state;//地点列表
    /**
     * Shared by eight place-list parsers: the four city grid and list parsers, getChinaList,
     * getStateGvList, getStateLvList and getCityGvListNew. Each of them replaces the field with a
     * new list, so the field only reflects the last of those calls.
     */
    private static List<PlaceBean> list_place;
    private static List<SearchFinishBean> list_search;//搜索结果列表
    /**
     * Written by getScenicCommResult with parsed comments and reset to an empty list by
     * getScenicCommFlag, which never fills it.
     */
    private static List<ScenicCommBean> list_scenic_comm;//搜索评论结果列表
    private static List<FriendBeans> list_friend;//好友列表
    private static List<DestinationBeans> list_destination;
    /**
     * Each of these static lists belongs to a single parser further down, which reassigns it on
     * entry and returns that same instance.
     */
    private static List<RecommendOneBeans> list_recommend_one;//好友攻略轮播列表
    private static List<RecommendBeans> recommend_list;//好友攻略列表
    private static List<RecommendUserBeans> recommend_user_one;//达人攻略轮播列表
    private static List<RecommendCollBeans> list_recommend;
    private static List<YoujiBeans> list_youji;
    private static List<OrderBean> list_order;
    /**
     * Reassigned to a new Gson by the integral-rule and area parsers; the three landing-list
     * parsers near the end use a local Gson of the same name instead.
     */
    private static Gson gson;

    /**
     * 判断网络请求
     * @param datas
     * @return
     */
    public static boolean getRequestStutus(String datas) {
        // Returns true only when the top-level status reads as 200. Because optInt also converts
        // numeric text, a status sent as "200" counts too. A missing status, any other code, or
        // text that is not a JSON object all give false, and the parse error is printed rather
        // than thrown.
        boolean flag = false;
        try {
            JSONObject j = new JSONObject(datas);
            int status = j.optInt("status");
            if (status == 200) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 他人的详情资料
     * @param json
     * @return
     */
    public static Map<String, Object> getUserDetail(String json) {
        // The map stays null when the text cannot be parsed. Otherwise it holds exactly three
        // keys, name, head and id, all taken from data.userV as strings, so a numeric userId such
        // as 42 comes back as "42".
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");
            // Expects data.userV to be an object. optJSONObject yields null for a missing key, and
            // the following optString call needs a real object.
            JSONObject userV = data.optJSONObject("userV");
            String head = userV.optString("head");
            String name = userV.optString("name");
            String id = userV.optString("userId");
            map = new HashMap<>();
            map.put("name",name);
            map.put("head",head);
            map.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取坐标
     * @param json
     * @return
     */
    public static FriendLocation getFriendLocation(String json){
        // Every element of haoyouweizhi replaces fl, so only the last element's coordinate is
        // returned. With three entries the result carries the third one's coordinate, and with an
        // empty array the method returns null.
        FriendLocation fl = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            JSONArray array = dataObj.optJSONArray("haoyouweizhi");
            for(int i = 0; i<array.length(); i++){
                JSONObject jObject2 = array.optJSONObject(i);
                fl = new FriendLocation();
                String coor = jObject2.optString("coordinate");
                fl.setCoor(coor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fl;
    }

    /**
     * 获取图片组id
     *
     * @param json
     * @return
     */
    public static List<Integer> getImageStr(String json) {
        // On a parse failure the list is replaced by null, so callers can tell invalid JSON (null)
        // apart from a data array with no elements (an empty list).
        List<Integer> ls = new ArrayList<Integer>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // optInt turns a missing id into 0 and numeric text such as "17" into 17, so each
                // element of data adds exactly one entry.
                int id = obj.optInt("id");
                ls.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ls = null;
        }
        return ls;
    }

    /**
     * 获得认证图片地址
     *
     * @param json
     * @return
     */
    public static List<String> getRenImageStr(String json) {
        // Same pattern as getImageStr, but each element contributes its imageAddress text; an
        // element without that key adds an empty string, and invalid JSON returns null.
        List<String> ls = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String imageAddress = obj.optString("imageAddress");
                ls.add(imageAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ls = null;
        }
        return ls;
    }


    /**
     * 我的游记
     *
     * @param json
     * @return
     */
    public static List<YoujiBeans> getYoujiList(String json) {
        // Starts the shared list_youji afresh and turns each element of data.travelsList into a
        // bean, keeping array order. If the outer text does not parse, the list is returned empty.
        list_youji = new ArrayList<YoujiBeans>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.optJSONObject("data");
            JSONArray array = object.optJSONArray("travelsList");
            for (int i = 0; i < array.length(); i++) {
                YoujiBeans youji = new YoujiBeans();
                JSONObject jsonObject2 = array.optJSONObject(i);
                int age = jsonObject2.optInt("age");
                youji.setAge(age);
                int commentCount = jsonObject2.optInt("commentCount");
                youji.setCommentCount(commentCount);
                int id = jsonObject2.optInt("id");
                youji.setId(id);
                int praiseCount = jsonObject2.optInt("praiseCount");
                youji.setPraiseCount(praiseCount);
                int sex = jsonObject2.optInt("sex");
                youji.setSex(sex);
                int userId = jsonObject2.optInt("userId");
                youji.setUserId(userId);
                String createTime = jsonObject2.optString("createTime");
                youji.setCreateTime(createTime);
                String head = jsonObject2.optString("head");
                youji.setHead(head);
                String image = jsonObject2.optString("image");
                youji.setImage(image);
                String name = jsonObject2.optString("name");
                youji.setName(name);
                String title = jsonObject2.optString("title");
                youji.setTitle(title);
                // travelstype is copied as text here, whereas getYoujiDetail reads the same key
                // with optInt, so a value like "2" becomes a string here and the number 2 there.
                String travelstype = jsonObject2.optString("travelstype");
                youji.setTravelsType(travelstype);
                list_youji.add(youji);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_youji;
    }
    /**
     * 判断是否点赞
     * @param json
     * @return
     */
    public static int getYoujiPar(String json) {
        // Returns data.praise as an int. The key being absent and the text failing to parse both
        // produce 0, so a 0 result cannot be told apart from a failed parse.
        int flag = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.optJSONObject("data");
            flag = object.optInt("praise");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断是否收藏
     * @param json
     * @return
     */
    public static int getYoujiColl(String json) {
        // Mirrors getYoujiPar for data.coll, with the same 0 default on absence or failure.
        int flag = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.optJSONObject("data");
            flag = object.optInt("coll");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 游记详情
     *
     * @param json
     * @return
     */
    public static YoujiDetailBean getYoujiDetail(String json) {
        // Fields come from data.travel first and from data.user afterwards. Because user is read
        // with getJSONObject, a response without it throws, and the catch then discards the
        // already filled bean by returning null.
        YoujiDetailBean ydb = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
            JSONObject object = jsonObject2.optJSONObject("travel");
            ydb = new YoujiDetailBean();
            int collectionCount = object.optInt("collectionCount");
            ydb.setCollectionCount(collectionCount);
            int commentCount = object.optInt("commentCount");
            ydb.setComentCount(commentCount);
            String content = object.optString("content");
            ydb.setContent(content);
            int id = object.optInt("id");
            ydb.setId(id);
            String image = object.optString("image");
            ydb.setImageAdd1(image);
            String imageAddress = object.optString("imageAddress");
            // image and imageAddress are stored in separate setters, both as raw strings; no
            // splitting of the address text happens here.
            ydb.setImgAdds(imageAddress);
            int praiseCount = object.optInt("praiseCount");
            ydb.setPraiseCount(praiseCount);
            String createTime = object.optString("createTime");
            ydb.setTime(createTime);
            String title = object.optString("title");
            ydb.setTitle(title);
            int travelstype = object.optInt("travelstype");
            ydb.setTravelstype(travelstype);
            int userId = object.optInt("userId");
            ydb.setUserId(userId);
            String userName = object.optString("userName");
            ydb.setName(userName);
            String userHead = object.optString("userHead");
            ydb.setHead(userHead);
            int fansCount = object.optInt("fansCount");
            ydb.setFansCount(fansCount);
            int followCount = object.optInt("followCount");
            ydb.setFollowCount(followCount);

            // This is the only required read in the method: travel uses optJSONObject, but user
            // must exist or the whole result becomes null.
            JSONObject user = jsonObject2.getJSONObject("user");
            int sex = user.optInt("sex");
            ydb.setSex(sex);
            int age = user.optInt("age");
            ydb.setAge(age);
            int usersign = user.optInt("usersign");
            ydb.setUsersign(usersign);
        } catch (JSONException e) {
            e.printStackTrace();
            ydb = null;
        }

        return ydb;
    }


    /**
     * 好友攻略详情
     *
     * @param json
     * @return
     */
    public static RecommendBeans getRecommendDetail(String json) {
        // The bean is created before parsing, and the catch resets it to null, so callers get
        // either a filled bean or null, never a partly filled one from a JSONException.
        RecommendBeans rb = null;
        try {
            rb = new RecommendBeans();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
            JSONObject object = jsonObject2.optJSONObject("recommendscenic");

            // The praise and coll flags sit on data itself, while every other field comes from
            // data.recommendscenic.
            rb.setPraFlag(jsonObject2.optInt("praise"));
            rb.setCollFlag(jsonObject2.optInt("coll"));
            rb.setCollectionCount(object.optInt("collectionCount"));
            rb.setContent(object.optString("content"));
            rb.setCreateTime(object.optString("createTime"));
            rb.setId(object.optInt("id"));
            rb.setTitleImag(object.optString("image"));
            rb.setImg(object.optString("imageAddress"));
            rb.setPraiseCount(object.optInt("praiseCount"));
            rb.setCoordinate(object.optString("scenicCoordinate"));
            rb.setTitleName(object.optString("title"));
            rb.setHead(object.optString("userHead"));
            rb.setUserId(object.optInt("userId"));
            rb.setName(object.optString("userName"));
            rb.setFollowCount(object.optInt("followCount"));
            rb.setFansCount(object.optInt("fansCount"));

        } catch (JSONException e) {
            e.printStackTrace();
            rb = null;
        }
        return rb;
    }

    /**
     * 地点详情
     *
     * @param json
     * @return
     */
    public static PlaceIntroductionBean getPlaceIntroList(String json) {
        // pib is created only after the outer text parses, so unparseable input returns null. A
        // parsed response yields a bean filled from data, from data.user and, when present, from
        // data.scenic.
        PlaceIntroductionBean pib = null;
        try {
            JSONObject jsonObject3 = new JSONObject(json);
            JSONObject job = jsonObject3.optJSONObject("data");
            pib = new PlaceIntroductionBean();
            // The praise and coll flags and the play, who, stay, eat, jiage and charteredCar ids
            // are read from data directly, not from the scenic object.
            int isZan = job.optInt("praise");
            pib.setIsZan(isZan);
            int isShou = job.optInt("coll");
            pib.setIsShou(isShou);
            String playimgID = job.optString("play");
            pib.setPlayimgID(playimgID);
            String whoimgID = job.optString("who");
            pib.setWhoimgID(whoimgID);
            String stayimgID = job.optString("stay");
            pib.setStayimgID(stayimgID);
            String eatimgID = job.optString("eat");
            pib.setEatimgID(eatimgID);
            String jiage = job.optString("jiage");
            pib.setJiage(jiage);
            String charteredCarId = job.optString("charteredCar");
            pib.setCharteredCarId(charteredCarId);

            // has() guards the cover id, so a response without image leaves the bean's existing
            // value instead of storing an empty string.
            if (job.has("image")) {
                String fengimgID = job.optString("image");
                pib.setFengimgID(fengimgID);
            }

            JSONObject joStr = job.optJSONObject("scenic");
            // data.user is read without a presence check, so callers are expected to pass
            // responses that include it.
            JSONObject user = job.optJSONObject("user");
            int age = user.optInt("age");
            pib.setAge(age);
            int sex = user.optInt("sex");
            pib.setSex(sex);
            int userSign = user.optInt("usersign");
            pib.setUsersign(userSign);
            String name = user.optString("name");
            pib.setName(name);
            int dengji = user.optInt("dengji");
            pib.setDengji(dengji);
            String head = user.optString("head");
            pib.setHead(head);

            // The scenic block is optional: when data.scenic is absent, only the data-level and
            // user fields above are set.
            if (joStr != null) {
                String address = joStr.optString("address");
                pib.setAddress(address);
                String city = joStr.optString("city");
                pib.setCity(city);
                int editstatus = joStr.optInt("editstatus");
                pib.setEditstatus(editstatus);
                int collectionCount = joStr.optInt("collectionCount");
                pib.setCollectionCount(collectionCount);
                int commentCount = joStr.optInt("commentCount");
                pib.setCommentCount(commentCount);
                String coordinate = joStr.optString("coordinate");
                pib.setCoordinate(coordinate);
                String country = joStr.optString("country");
                pib.setCountry(country);
                String createTime = joStr.optString("createTime");
                pib.setCreateTime(createTime);
                String eatContent = joStr.optString("eatContent");
                pib.setEatContent(eatContent);
                String eatImage = joStr.optString("eatImage");
                pib.setEatImage(eatImage);
                int id = joStr.optInt("id");
                pib.setId(id);
                String introduction = joStr.optString("introduction");
                pib.setIntroduction(introduction);
                String phone = joStr.optString("phone");
                pib.setPhone(phone);
                String playContent = joStr.optString("playContent");
                pib.setPlayContent(playContent);
                String playImage = joStr.optString("playImage");
                pib.setPlayImage(playImage);
                int praiseCount = joStr.optInt("praiseCount");
                pib.setPraiseCount(praiseCount);
                String qqNumber = joStr.optString("qqNumber");
                pib.setQqNumber(qqNumber);
                String stayContent = joStr.optString("stayContent");
                pib.setStayContent(stayContent);
                String stayImage = joStr.optString("stayImage");
                pib.setStayImage(stayImage);
                String takeImage = joStr.optString("takeImage");
                pib.setTakeImage(takeImage);
                String takecontent = joStr.optString("takecontent");
                pib.setTakecontent(takecontent);
                String title = joStr.optString("title");
                pib.setTitle(title);
                int userId = joStr.optInt("userId");
                pib.setUserId(userId);
                String whoImage = joStr.optString("whoImage");
                pib.setWhoImage(whoImage);
                String whoName = joStr.optString("whoName");
                pib.setWhoName(whoName);
                String zhusufei = joStr.optString("zhusufei");
                pib.setZhusufei(zhusufei);
                // The key zhusufeiD feeds setZhusufeiT, so a rename on either side has to keep
                // this pairing.
                String zhusufeiT = joStr.optString("zhusufeiD");
                pib.setZhusufeiT(zhusufeiT);
                String daoyoufei = joStr.optString("daoyoufei");
                pib.setDaoyoufei(daoyoufei);
                String daoyoufeiT = joStr.optString("daoyoufeiT");
                pib.setDaoyoufeiT(daoyoufeiT);
                String daoyouhuifei = joStr.optString("daoyoufeiYouhui");
                pib.setDaoyouhuifei(daoyouhuifei);
                // The scenic image is kept in setFengImg, separate from the data-level image
                // copied earlier into setFengimgID.
                String fengimg = joStr.optString("image");
                pib.setFengImg(fengimg);
                String fuwu = joStr.optString("fuwu");
                pib.setFuwu(fuwu);
                String charteredCar = joStr.optString("charteredCar");
                pib.setCharteredCar(charteredCar);
                String charteredCarImage = joStr.optString("charteredCarImage");
                pib.setCharteredCarImage(charteredCarImage);
                String qingChu = joStr.optString("introductionPersonality");
                pib.setIntroductionPersonality(qingChu);
                String fanYi = joStr.optString("translate");
                pib.setTranslate(fanYi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pib;
    }

    /**
     * 解析地点列表内容描述
     *
     * @param json
     * @return
     */
    public static PlaceBean getPlaceBean(String json) {
        // Reads data.jieshao into one bean. The bean is created only after the text parses, so
        // invalid JSON returns null.
        PlaceBean pb = null;
        try {
            JSONObject jsonObject3 = new JSONObject(json);
            JSONObject object = jsonObject3.optJSONObject("data");
            JSONObject jsonObject = object.optJSONObject("jieshao");
            pb = new PlaceBean();
            // The keys content, flag, country, english and traditional map onto the
            // country_content, countryFlag, country_chinese, conten_english and conten_fanti
            // setters.
            String content = jsonObject.optString("content");
            pb.setCountry_content(content);
            String flag = jsonObject.optString("flag");
            pb.setCountryFlag(flag);
            String country = jsonObject.optString("country");
            pb.setCountry_chinese(country);
            String english = jsonObject.optString("english");
            pb.setConten_english(english);
            String traditional = jsonObject.optString("traditional");
            pb.setConten_fanti(traditional);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return pb;
    }

    /**
     * CityGvActivity
     * 城市二级界面的中文数据
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getCityGvList(String json) {
        // Rebuilds the shared list_place from data.list2. Each entry fills the city name, image,
        // English and traditional names and the scenic count.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jsonObject3 = null;
        try {
            jsonObject3 = new JSONObject(json);
            JSONObject jObject3 = jsonObject3.optJSONObject("data");
            JSONArray array = jObject3.optJSONArray("list2");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("city");
                pb.setCity_chinese(city_chinese);
                String city_img = joStr.optString("countryImage");
                pb.setCountryImage(city_img);
                String city_eng = joStr.optString("english");
                pb.setCity_eng(city_eng);
                String traditional = joStr.optString("traditional");
                pb.setTraditional(traditional);
                int ScenCount = joStr.optInt("scenCount");
                pb.setScenCount(ScenCount);
                // guideFee is copied only when the key exists, so an entry without it leaves the
                // bean's default fee instead of an empty string.
                if (joStr.has("guideFee")) {
                    String guide = joStr.optString("guideFee");
                    pb.setGuideFee(guide);
                }
                list_place.add(pb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_place;
    }

    /**
     * CityGvActivity
     * 城市二级界面的国内数据
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getChinaCityGvList(String json) {
        // Same mapping as getCityGvList but reads data.listd. Like every place-list parser, it
        // overwrites list_place.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jsonObject3 = null;
        try {
            jsonObject3 = new JSONObject(json);
            JSONObject jObject3 = jsonObject3.optJSONObject("data");
            JSONArray array = jObject3.optJSONArray("listd");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("city");
                pb.setCity_chinese(city_chinese);
                String city_img = joStr.optString("countryImage");
                pb.setCountryImage(city_img);
                int scenCount = joStr.optInt("scenCount");
                pb.setScenCount(scenCount);
                String city_eng = joStr.optString("english");
                pb.setCity_eng(city_eng);
                String traditional = joStr.optString("traditional");
                pb.setTraditional(traditional);
                if (joStr.has("guideFee")) {
                    String guide = joStr.optString("guideFee");
                    pb.setGuideFee(guide);
                }
                list_place.add(pb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_place;
    }

    /**
     * CityGvActivity
     * 新旅
     * 解析城市二级界面的热门城市列表
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getCityNewLvList(String json) {
        // Reads the same listd key as getChinaCityGvList but copies no countryImage, so beans from
        // this parser keep the default image value.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jsonObject3 = null;
        try {
            jsonObject3 = new JSONObject(json);
            JSONObject jsonObject = jsonObject3.optJSONObject("data");
            JSONArray array = jsonObject.optJSONArray("listd");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("city");
                pb.setCity_chinese(city_chinese);
                String city_eng = joStr.optString("english");
                pb.setCity_eng(city_eng);
                int scenCount = joStr.optInt("scenCount");
                pb.setScenCount(scenCount);
                String traditional = joStr.optString("traditional");
                pb.setTraditional(traditional);
                if (joStr.has("guideFee")) {
                    String guide = joStr.optString("guideFee");
                    pb.setGuideFee(guide);
                }
                list_place.add(pb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_place;
    }

    /**
     * 解析城市二级界面的热门城市列表
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getCityLvList(String json) {
        // Reads data.listd2 with the city mapping of getCityNewLvList, again without an image.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jsonObject3 = null;
        try {
            jsonObject3 = new JSONObject(json);
            JSONObject jsonObject = jsonObject3.optJSONObject("data");
            JSONArray array = jsonObject.optJSONArray("listd2");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("city");
                pb.setCity_chinese(city_chinese);
                int scenCount = joStr.optInt("scenCount");
                pb.setScenCount(scenCount);
                String city_eng = joStr.optString("english");
                pb.setCity_eng(city_eng);
                String traditional = joStr.optString("traditional");
                pb.setTraditional(traditional);
                if (joStr.has("guideFee")) {
                    String guide = joStr.optString("guideFee");
                    pb.setGuideFee(guide);
                }
                list_place.add(pb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_place;
    }


    /**
     * StateGvActivity
     * 解析国内列表
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getChinaList(String json) {
        // Entries are treated as countries: country, english and flagaddress go to the country
        // setters, unlike the city parsers above, which fill the city setters.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jsonObject3 = null;
        try {
            jsonObject3 = new JSONObject(json);
            JSONObject jObject3 = jsonObject3.optJSONObject("data");
            JSONArray array = jObject3.optJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("country");
                pb.setCountry_chinese(city_chinese);
                String city_img = joStr.optString("countryImage");
                pb.setCountryImage(city_img);
                String city_eng = joStr.optString("english");
                pb.setCountry_eng(city_eng);
                String flag = joStr.optString("flagaddress");
                pb.setCountryFlag(flag);
                int ScenCount = joStr.optInt("scenCount");
                pb.setScenCount(ScenCount);
                list_place.add(pb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list_place;
    }

    /**
     * StateGvActivity
     * 国外列表
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getStateGvList(String json) {
        // Reads one of two possible list keys from data and maps each entry as a country, with
        // flag, image, English and traditional names.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jObject3 = null;
        try {
            jObject3 = new JSONObject(json).optJSONObject("data");
            JSONArray array = null;
            // list6 is preferred when both keys exist, and list is the fallback. A data object
            // with neither key leaves array null, so callers are expected to pass responses that
            // carry one of them.
            if (jObject3.has("list6")) {
                array = jObject3.optJSONArray("list6");
            } else if (jObject3.has("list")) {
                array = jObject3.optJSONArray("list");
            }
            JSONArray array2 = jObject3.optJSONArray("tcount");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("country");
                pb.setCountry_chinese(city_chinese);
                String city_img = joStr.optString("countryImage");
                pb.setCountryImage(city_img);
                String city_eng = joStr.optString("english");
                pb.setCountry_eng(city_eng);
                String flag = joStr.optString("flagaddress");
                pb.setCountryFlag(flag);
                int ScenCount = joStr.optInt("scenCount");
                pb.setScenCount(ScenCount);
                String traditional = joStr.optString("traditional");
                pb.setTraditional(traditional);
                list_place.add(pb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_place;
    }

    /**
     * StateGvActivity
     * 解析国外地点的热门国家
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getStateLvList(String json) {
        // Reads data.listq with the country mapping but without image or flag, keeping only names
        // and the scenic count.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jsonObject3 = null;
        try {
            jsonObject3 = new JSONObject(json);
            JSONObject jObject3 = jsonObject3.optJSONObject("data");
            JSONArray array = jObject3.optJSONArray("listq");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("country");
                pb.setCountry_chinese(city_chinese);
                String city_eng = joStr.optString("english");
                pb.setCountry_eng(city_eng);
                int scenCount = joStr.optInt("scenCount");
                pb.setScenCount(scenCount);
                String traditional = joStr.optString("traditional");
                pb.setTraditional(traditional);
                list_place.add(pb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_place;
    }

    /************************************************发现美好地点模块**************************************************/

    /**
     * 解析返回的结果状态码
     *
     * @param json
     * @return
     */
    public static int getStatus(String json) {

        // Unlike getRelustStatus, which returns the status text, this returns it as an int; 0
        // stands for both an absent status and unparseable input.
        int status = 0;

        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;

    }

    /**
     * 签到是否成功
     *
     * @param json
     * @return
     */
    public static int getQiandao(String json) {
        // Reads data.status, not the top-level status. getJSONObject makes a missing data object a
        // JSONException, which leaves the result at 0.
        int status = 0;
        try {
            JSONObject jObject2 = new JSONObject(json).getJSONObject("data");
            status = jObject2.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 解析地点列表数据
     *
     * @param json
     * @return
     */
    public static List<StateBeans> getHomeList(String json) {
        // Rebuilds the shared list_state from data.userlist, copying each place's fields. It also
        // reads up to four optional boolean arrays that run in step with userlist.
        list_state = new ArrayList<StateBeans>();

        try {
            JSONObject jsonObject2 = new JSONObject(json);
            JSONObject jObject2 = jsonObject2.optJSONObject("data");
            JSONArray array = jObject2.optJSONArray("userlist");
            JSONArray array1 = null;
            // The four flag arrays are each optional; every one that is present is read with the
            // same index i as userlist.
            if (jObject2.has("tlist")) {
                array1 = jObject2.optJSONArray("tlist");
            }
            JSONArray array2 = null;
            if (jObject2.has("wlist")) {
                array2 = jObject2.optJSONArray("wlist");
            }
            JSONArray array3 = null;
            if (jObject2.has("clist")) {
                array3 = jObject2.optJSONArray("clist");
            }
            JSONArray array4 = null;
            if (jObject2.has("wglist")) {
                array4 = jObject2.optJSONArray("wglist");
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.optJSONObject(i);
                StateBeans sb = new StateBeans();
                int id = j.optInt("id");
                sb.setId(id);
                String city = j.optString("city");
                sb.setCity(city);
                String playContent = j.optString("playContent");
                sb.setPlayContent(playContent);
                String coor = j.optString("coordinate");
                sb.setCoordinate(coor);
                String country = j.optString("country");
                sb.setCountry(country);
                String createTime = j.optString("createTime");
                sb.setCreateTime(createTime);
                int daoyoufeiYouhui = j.optInt("daoyoufeiYouhui");
                sb.setDaoyoufeiYouhui(daoyoufeiYouhui);
                int daoyoufeiT = j.optInt("daoyoufeiT");
                sb.setDaoyoufeiT(daoyoufeiT);
                String head = j.optString("head");
                sb.setHead(head);
                String name = j.optString("name");
                sb.setName(name);
                if (j.has("dengji")) {
                    int dengji = j.optInt("dengji");
                    sb.setDengji(dengji);
                }
                String playimg = j.optString("playImage");
                sb.setPlayImage(playimg);
                String fengimg = j.optString("image");
                sb.setFengimg(fengimg);
                String title = j.optString("title");
                sb.setTitle(title);
                String userHome = j.optString("userHome");
                sb.setUserHome(userHome);
                // userId is kept as text in this parser, so numeric ids arrive as their string
                // form.
                String userId = j.optString("userId");
                sb.setUserId(userId);
                String userName = j.optString("userName");
                sb.setUserName(userName);
                String userPhone = j.optString("userPhone");
                sb.setUserPhone(userPhone);
                int commentCount = j.optInt("commentCount");
                sb.setCommentCount(commentCount);
                int goCount = j.optInt("goCount");
                sb.setGoCount(goCount);
                int lookCount = j.optInt("lookCount");
                sb.setLookCount(lookCount);
                // The want count is read from the key wanCount, the same key the getHomeFind
                // parsers use.
                int wantCount = j.optInt("wanCount");
                sb.setWantCount(wantCount);
                int collectionCount = j.optInt("collectionCount");
                sb.setCollectionCount(collectionCount);
                int usersign = j.optInt("usersign");
                sb.setUsersign(usersign);
                int sex = j.optInt("sex");
                sb.setSex(sex);
                int age = j.optInt("age");
                sb.setAge(age);
                // getBoolean(i) throws when a flag array is shorter than userlist or holds a
                // non-boolean value, and the catch then ends the loop. With five places and a
                // three-entry tlist, the returned list has three beans.
                if (array1 != null) {
                    sb.setTlist(array1.getBoolean(i));
                }
                if (array2 != null) {
                    sb.setWlist(array2.getBoolean(i));
                }
                if (array3 != null) {
                    sb.setClist(array3.getBoolean(i));
                }
                if (array4 != null) {
                    sb.setWglist(array4.getBoolean(i));
                }
                list_state.add(sb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list_state;
    }

    /**
     * Takes imageAddress from the first element of the data array and ignores the rest; parse
     * failure returns the initial empty string.
     */
    public static String getImgUrl(String relust) {

        String url = "";
        try {
            JSONObject jsonObject2 = new JSONObject(relust);
            JSONArray array4 = jsonObject2.optJSONArray("data");
            JSONObject j = array4.optJSONObject(0);
            url = j.optString("imageAddress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the id of the first element of data, or 0 on parse failure; getRelustId below reads
     * the same key in the same way.
     */
    public static int getImgId(String relust) {
        int id = 0;
        try {
            JSONObject jsonObject2 = new JSONObject(relust);
            JSONArray array4 = jsonObject2.optJSONArray("data");
            JSONObject j = array4.optJSONObject(0);
            id = j.optInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取请求状态码
     *
     * @param relust
     * @return
     */
    public static String getRelustStatus(String relust) {
        // Keeps status as text, so 200 arrives as "200"; an absent status gives an empty string,
        // and invalid JSON leaves the initial empty string.
        String status = "";
        try {
            JSONObject jsonObject2 = new JSONObject(relust);
            status = jsonObject2.optString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取请求返回的第一个id
     *
     * @param relust
     * @return
     */
    public static int getRelustId(String relust) {
        // Identical in behaviour to getImgId: the first data element's id, or 0 when the text
        // fails to parse.
        int id = 0;
        try {
            JSONObject jsonObject2 = new JSONObject(relust);
            JSONArray array4 = jsonObject2.optJSONArray("data");
            JSONObject j = array4.optJSONObject(0);
            id = j.optInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取请求返回的msg
     *
     * @param relust
     * @return
     */
    public static String getRelustMsg(String relust) {
        // Returns the top-level msg text, or an empty string both when it is absent and when the
        // text fails to parse.
        String status = "";
        try {
            JSONObject jsonObject2 = new JSONObject(relust);
            status = jsonObject2.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /********************************************************************朋友/粉丝**************************************************************/

    /**
     * @param json
     * @param type 1是粉丝(朋友)；2是好基友；3是关注；4是被关注
     * @return
     */
    public static List<FriendBeans> getFriendList(String json, int type) {
        // Rebuilds the shared list_friend from data.fanslist. A missing fanslist leaves the list
        // empty through the null check below, and type decides which id fields each entry fills.
        list_friend = new ArrayList<FriendBeans>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jo = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jo.optJSONArray("fanslist");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.optJSONObject(i);
                    FriendBeans fb = new FriendBeans();
                    switch (type) {
                        case 1://朋友列表
                        // Types 1 and 2 share one mapping: userId, fuserId as friendsId, the
                        // required flag, age and country.
                        case 2://好基友
                            int userId = j.optInt("userId");
                            fb.setUserId(userId);
                            int friendsId = j.optInt("fuserId");
                            fb.setFriendsId(friendsId);
                            // getBoolean requires flag to exist. An entry without it throws, and
                            // the catch returns only the beans built before it.
                            boolean flag = j.getBoolean("flag");
                            fb.setFlag(flag);
                            int age = j.optInt("age");
                            fb.setAge(age);
                            String country = j.optString("country");
                            fb.setCountry(country);
                            break;
                        case 3://关注
                            // For type 3 the ids swap roles: fuserId becomes the bean's userId and
                            // userId becomes its friendsId.
                            int userId1 = j.optInt("fuserId");
                            fb.setUserId(userId1);
                            int friendsId1 = j.optInt("userId");
                            fb.setFriendsId(friendsId1);

                            break;
                        case 4://被关注
                            // Type 4 copies only userId and the required flag, with no friendsId.
                            int userId2 = j.optInt("userId");
                            fb.setUserId(userId2);
                            boolean flag1 = j.getBoolean("flag");
                            fb.setFlag(flag1);
                            break;
                        // Any other type skips the id fields, so its beans carry only the common
                        // fields set after the switch.
                        default:
                            break;
                    }
                    // These fields are set for every type, including unknown ones.
                    String head = j.optString("head");
                    fb.setHead(head);
                    String name = j.optString("name");
                    fb.setName(name);
                    int sex = j.optInt("sex");
                    fb.setSex(sex);
                    String signature = j.optString("signtxt");
                    fb.setSignature(signature);
                    if (j.has("dengji")) {
                        int dengji = j.optInt("dengji");
                        fb.setDengji(dengji);
                    }
                    list_friend.add(fb);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_friend;
    }


    /********************************************************************目的地/热门城市**************************************************************/

    /**
     * 目的地列表
     *
     * @param json
     * @param level
     * @return
     */
    public static List<DestinationBeans> getDestinationData(String json, int level) {
        // Rebuilds the shared list_destination. Levels 1 and 2 both read data.sceniclist, so they
        // produce identical lists for the same response; any other level leaves jsonArray null, so
        // only 1 and 2 are expected.
        list_destination = new ArrayList<DestinationBeans>();
        JSONObject jsonObject2;
        try {
            JSONArray jsonArray = null;
            JSONObject jsonObject = new JSONObject(json);
            jsonObject2 = jsonObject.optJSONObject("data");
            switch (level) {
                case 1://热门地点
                    jsonArray = jsonObject2.optJSONArray("sceniclist");
                    break;
                case 2://好友去过
                    jsonArray = jsonObject2.optJSONArray("sceniclist");
                    break;
                default:
                    break;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.optJSONObject(i);
                DestinationBeans db = new DestinationBeans();
                int getid = j.optInt("id");
                db.setId(getid);
                String user_head = j.optString("head");
                db.setUser_head(user_head);
                int user_age = j.optInt("age");
                db.setUser_age(user_age);
                String user_name = j.optString("userName");
                db.setUser_name(user_name);
                int user_sex = j.optInt("sex");
                db.setUser_sex(user_sex);
                // The coordinate text goes into the distance setter unchanged; no distance is
                // computed here.
                String people = j.optString("coordinate");
                db.setDistance(people);
                int collectionCount = j.optInt("collectionCount");
                db.setCollection_num(collectionCount);
                String destination_img = j.optString("playImage");
                db.setDestination_img(destination_img);
                // dengji, createTime and title are copied only when present, leaving the bean
                // defaults otherwise.
                if (j.has("dengji")) {
                    int dengji = j.optInt("dengji");
                    db.setDengji(dengji);
                }
                if (j.has("createTime")) {
                    String createTime = j.optString("createTime");
                    db.setCreateTime(createTime);
                }
                if (j.has("title")) {
                    String title = j.optString("title");
                    db.setTitle(title);
                }
                list_destination.add(db);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return list_destination;
    }

    /**
     * @param level 1是游记；2达人攻略列表；3好友攻略列表；4好友点亮；
     * @return
     */
    public static List<RecommendCollBeans> getRecommendData(String json, int level) {
        // Rebuilds the shared list_recommend. Levels 1 and 2 both read travelsList, 3 reads
        // rcomedsceniclist and 4 reads sceniclist; the per-entry mapping is the same for all four,
        // and any other level leaves jsonArray null.
        list_recommend = new ArrayList<RecommendCollBeans>();
        JSONObject jsonObject2;
        try {
            JSONArray jsonArray = null;
            JSONObject jsonObject = new JSONObject(json);
            jsonObject2 = jsonObject.optJSONObject("data");
            switch (level) {
                case 1://我的游记
                    jsonArray = jsonObject2.optJSONArray("travelsList");
                    break;
                case 2://达人收藏列表
                    jsonArray = jsonObject2.optJSONArray("travelsList");
                    break;
                case 3://好友攻略（好友攻略全部）
                    jsonArray = jsonObject2.optJSONArray("rcomedsceniclist");
                    break;
                case 4://好友点亮
                    jsonArray = jsonObject2.optJSONArray("sceniclist");
                    break;
                default:
                    break;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.optJSONObject(i);
                RecommendCollBeans rb = new RecommendCollBeans();
                int getid = j.optInt("id");
                rb.setId(getid);
                String head = j.optString("head");
                rb.setHead(head);
                String createTime = j.optString("createTime");
                rb.setCreateTime(createTime);
                String img = j.optString("image");
                rb.setImg(img);
                String title = j.optString("title");
                rb.setTitle(title);
                // name wins over userName when both exist; with neither key present, the name
                // setter is not called.
                if (j.has("name")) {
                    String name = j.optString("name");
                    rb.setName(name);
                } else if (j.has("userName")) {
                    String userName = j.optString("userName");
                    rb.setName(userName);

                }
                if (j.has("dengji")) {
                    int dengji = j.optInt("dengji");
                    rb.setDengji(dengji);
                }
                // The entry's userId is stored through setOtherId, not as an own-user id.
                int userId = j.optInt("userId");
                rb.setOtherId(userId);
                list_recommend.add(rb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_recommend;
    }

    /********************************************************************个人**************************************************************/

    /**
     * 登陆返回的个人信息
     *
     * @param json
     * @return
     */
    public static UserInfo getLoginInfo(String json, int i) {
        // ui starts non-null, so a JSONException, such as a response without data, yields an empty
        // UserInfo; only an i outside 1 to 3 returns null.
        UserInfo ui = new UserInfo();
        try {
            JSONObject j = new JSONObject(json).getJSONObject("data");
            JSONObject jo = null;
            if (i == 1) {//登陆
                // In login mode the three candidate keys are checked in order, and each later
                // match overwrites jo. When several are present, user beats userInfo, which beats
                // listuser.
                if (j.has("listuser")) {
                    jo = j.getJSONObject("listuser");
                }
                if (j.has("userInfo")) {
                    jo = j.getJSONObject("userInfo");
                }
                if (j.has("user")) {
                    jo = j.getJSONObject("user");
                }
            } else if (i == 2) {//个人信息
                // Modes 2 and 3 read the same data.user object and therefore produce the same bean
                // for the same response.
                jo = j.getJSONObject("user");
            } else if (i == 3) {//他人信息
                jo = j.getJSONObject("user");
            } else {
                return null;
            }
            String name = jo.optString("name");
            ui.setName(name);
            int age = jo.optInt("age");
            ui.setAge(age);
            String signtxt = jo.optString("signtxt");
            ui.setSigntxt(signtxt);
            int sex = jo.optInt("sex");
            ui.setSex(sex);
            String phone = jo.optString("phone");
            ui.setPhone(phone);
            String constellation = jo.optString("constellation");
            ui.setConstellation(constellation);
            String education = jo.optString("education");
            ui.setEducation(education);
            int fansCount = jo.optInt("fansCount");
            ui.setFansCount(fansCount);
            int followCount = jo.optInt("followCount");
            ui.setFollowCount(followCount);
            String head = jo.optString("head");
            ui.setHead(head);
            String hobby = jo.optString("hobby");
            ui.setHobby(hobby);
            String qqNumber = jo.optString("qqNumber");
            ui.setQqNumber(qqNumber);
            String weChatNumber = jo.optString("weChatNumber");
            ui.setWeChatNumber(weChatNumber);
            String toWhere = jo.optString("toWhere");
            ui.setToWhere(toWhere);
            String address = jo.optString("address");
            ui.setAddress(address);
            int userId = jo.optInt("userId");
            ui.setUserId(userId);
            int isguide = jo.optInt("isguide");
            ui.setIsguide(isguide);
            String phoneNum = jo.optString("phoneNum");
            ui.setPhoneNum(phoneNum);
            // accessToken and xiangYunbi are copied in every mode, so whichever object was chosen
            // supplies them; an absent token becomes an empty string.
            String accessToekn = jo.optString("accessToken");
            ui.setAccessToken(accessToekn);
            int xiangYunbi = jo.optInt("xiangYunbi");
            ui.setXiangyunbi(xiangYunbi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ui;
    }

    /**
     * 包括获取他人信息
     *
     * @param json
     * @return
     */
    public static UserInfo getOtherUserInfo(String json) {
        UserInfo ui = new UserInfo();
        try {
            JSONObject j = new JSONObject(json).getJSONObject("data");
            // starCount, level, starDetail and coor live on data itself and are each optional;
            // starDetail becomes a String array with the same length as the JSON array.
            if (j.has("starCount")) {
                int starCount = j.optInt("starCount");
                ui.setStarCount(starCount);
            }
            if (j.has("level")) {
                int level = j.optInt("level");
                ui.setLevel(level);
            }
            if (j.has("starDetail")) {
                JSONArray starDetail = j.getJSONArray("starDetail");
                String[] strings = new String[starDetail.length()];
                for (int i = 0; i < starDetail.length(); i++) {
                    strings[i] = starDetail.optString(i);
                }
                ui.setStarDetail(strings);
            }
            if (j.has("coor")) {
                String coor = j.optString("coor");
                ui.setCoordinate(coor);
            }

            JSONObject jo = null;
            // userV is preferred over user. One of them must exist, or getJSONObject throws and
            // the bean keeps only the data-level fields set above.
            if (j.has("userV")) {
                jo = j.getJSONObject("userV");
            } else {
                jo = j.getJSONObject("user");
            }

            String name = jo.optString("name");
            ui.setName(name);
            int age = jo.optInt("age");
            ui.setAge(age);
            String signtxt = jo.optString("signtxt");
            ui.setSigntxt(signtxt);
            int sex = jo.optInt("sex");
            ui.setSex(sex);
            String phone = jo.optString("phone");
            ui.setPhone(phone);
            String constellation = jo.optString("constellation");
            ui.setConstellation(constellation);
            String education = jo.optString("education");
            ui.setEducation(education);
            int fansCount = jo.optInt("fansCount");
            ui.setFansCount(fansCount);
            int followCount = jo.optInt("followCount");
            ui.setFollowCount(followCount);
            String head = jo.optString("head");
            ui.setHead(head);
            String hobby = jo.optString("hobby");
            ui.setHobby(hobby);
            String qqNumber = jo.optString("qqNumber");
            ui.setQqNumber(qqNumber);
            String weChatNumber = jo.optString("weChatNumber");
            ui.setWeChatNumber(weChatNumber);
            String toWhere = jo.optString("toWhere");
            ui.setToWhere(toWhere);
            String address = jo.optString("address");
            ui.setAddress(address);
            int userId = jo.optInt("userId");
            ui.setUserId(userId);
            // flag and floags are required booleans. If either is missing, the catch skips
            // editNameStatus, accessToken and the counts that follow, so the returned bean is
            // partly filled.
            boolean flag = jo.getBoolean("flag");
            ui.setFlag(flag);
            boolean floags = jo.getBoolean("floags");
            ui.setFloags(floags);
            int editNameStatus = jo.optInt("editNameStatus");
            ui.setEditname(editNameStatus);
            String accessToken = jo.optString("accessToken");
            ui.setAccessToken(accessToken);
            // goCount and wantCount are copied only when present; the want count goes through
            // setWantCout.
            if (jo.has("goCount")) {
                int goCount = jo.optInt("goCount");
                ui.setGoCount(goCount);
            }
            if (jo.has("wantCount")) {
                int wantCount = jo.optInt("wantCount");
                ui.setWantCout(wantCount);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ui;
    }

    /**
     * 获取验证码
     *
     * @param json
     * @return
     */
    public static String getCodeResult(String json) {
        // Returns data.result as text; empty when data is missing or the text does not parse.
        String result = "";
        try {
            JSONObject j = new JSONObject(json).getJSONObject("data");
            result = j.optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取个人中心的userId
     *
     * @param json
     * @return
     */
    public static int getUserId(String json) {
        int userid = 0;
        try {
            // Chains data.userInfo.userId; a missing level throws and leaves 0. The username and
            // head readers below use data.user instead of userInfo.
            userid = new JSONObject(json).getJSONObject("data").getJSONObject("userInfo").optInt("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userid;
    }

    /**
     * 获取个人中心的username
     *
     * @param json
     * @return
     */
    public static String getUsername(String json) {
        String userName = "";
        try {
            userName = new JSONObject(json).getJSONObject("data").getJSONObject("user").optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userName;
    }

    /**
     * 获取个人中心的头像
     *
     * @param json
     * @return
     */
    public static String getUserHead(String json) {
        // Starts from null, unlike getUsername's empty string, so a failed parse gives null here
        // while a present user without head gives an empty string.
        String userHead = null;
        try {
            userHead = new JSONObject(json).getJSONObject("data").getJSONObject("user").optString("head");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userHead;
    }


    /********************************************************************好友攻略**************************************************************/

    public static List<RecommendOneBeans> getRecommendOneList(String json) {
        // Rebuilds the shared list from data.Recommendlist, whose key starts with a capital R.
        // Each entry gives id, title, img and userId.
        list_recommend_one = new ArrayList<RecommendOneBeans>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jo = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jo.optJSONArray("Recommendlist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.optJSONObject(i);
                RecommendOneBeans rb = new RecommendOneBeans();
                int id = j.optInt("id");
                rb.setId(id);
                String title = j.optString("title");
                rb.setTitle(title);
                String img = j.optString("img");
                rb.setImg(img);
                int userId = j.optInt("userId");
                rb.setUserId(userId);
                list_recommend_one.add(rb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_recommend_one;
    }

    public static List<RecommendBeans> getRecommendTwoList(String json) {
        // Rebuilds recommend_list from data.rsList. title goes to titleName, userName to name and
        // userHead to head.
        recommend_list = new ArrayList<RecommendBeans>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jo = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jo.optJSONArray("rsList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.optJSONObject(i);
                RecommendBeans rb = new RecommendBeans();
                int id = j.optInt("id");
                rb.setId(id);
                String titleName = j.optString("title");
                rb.setTitleName(titleName);
                String name = j.optString("userName");
                rb.setName(name);
                String head = j.optString("userHead");
                rb.setHead(head);
                String img = j.optString("image");
                rb.setImg(img);
                String content = j.optString("content");
                rb.setContent(content);
                int userId = j.optInt("userId");
                rb.setUserId(userId);
                recommend_list.add(rb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recommend_list;
    }

    /********************************************************************达人攻略**************************************************************/
    public static List<RecommendUserBeans> getRecommendUserOneList(String json) {
        // Rebuilds recommend_user_one from data.recommendtitle, copying id, userName, userHead,
        // img and title into each bean.
        recommend_user_one = new ArrayList<RecommendUserBeans>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jo = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jo.optJSONArray("recommendtitle");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.optJSONObject(i);
                RecommendUserBeans rb = new RecommendUserBeans();
                int id = j.optInt("id");
                rb.setId(id);
                String name = j.optString("userName");
                rb.setName(name);
                String head = j.optString("userHead");
                rb.setHead(head);
                String img = j.optString("img");
                rb.setImg(img);
                String title = j.optString("title");
                rb.setTitle(title);
                recommend_user_one.add(rb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recommend_user_one;
    }

    /********************************************************************详情**************************************************************/
    public static User getMyhead(String json) {
        // Returns null only for unparseable text; otherwise it returns a User with head and id
        // taken from data.me.
        User me = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jObject2 = jsonObject.optJSONObject("data");
            JSONObject jObject3 = jObject2.optJSONObject("me");
            me = new User();
            String myHead = jObject3.optString("head");
            me.setHead(myHead);
            int myId = jObject3.optInt("userId");
            me.setId(myId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return me;
    }

    public static User getFriendHead(String json) {
        // Same as getMyhead but for data.friend, and it also copies the friend's name.
        User friend = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
            JSONObject jObject3 = jsonObject2.optJSONObject("friend");
            friend = new User();
            String head = jObject3.optString("head");
            friend.setHead(head);
            int id = jObject3.optInt("userId");
            friend.setId(id);
            String name = jObject3.optString("name");
            friend.setName(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return friend;
    }

    /**
     * 进入搜索后的界面的操作（目的地、好友、点亮地点、全部地点）
     *
     * @param json
     * @param level     1:目的地；2:好友；3:点亮地点；4:全部地点；
     * @return
     */
    public static List<SearchFinishBean> getSearchResult(String json, int level) {
        // Rebuilds the shared list_search. The level picks both the array to read and how each
        // entry is mapped.
        list_search = new ArrayList<SearchFinishBean>();
        try {
            JSONObject jsonObject2 = new JSONObject(json);
            JSONObject jObject3 = jsonObject2.optJSONObject("data");
            JSONArray wwwlist = null;
            JSONArray array = null;
            // Level 1 reads userlist, level 2 reads list, and every other level reads listp
            // together with an optional wlist flag array.
            if (level == 1) {
                array = jObject3.optJSONArray("userlist");
            } else if (level == 2) {
                array = jObject3.optJSONArray("list");
            } else {
                if (jObject3.has("wlist")) {
                    wwwlist = jObject3.optJSONArray("wlist");
                }
                array = jObject3.optJSONArray("listp");
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.optJSONObject(i);
                SearchFinishBean sfb = new SearchFinishBean();
                // Level 1 entries are mapped as people, with uid, sex and signature; all other
                // levels are mapped with title and author name, and the id is stored as sid.
                if (level == 1) {
                    int userId = j.optInt("userId");
                    sfb.setUid(userId);
                    String head = j.optString("head");
                    sfb.setHead(head);
                    String name = j.optString("name");
                    sfb.setName(name);
                    int sex = j.optInt("sex");
                    sfb.setSex(sex);
                    String sign = j.optString("signtxt");
                    sfb.setSignature(sign);
                    String playimg = j.optString("playImage");
                    sfb.setPlayimg(playimg);
                } else {
                    String title = j.optString("title");
                    sfb.setTitle(title);
                    String name = j.optString("userName");
                    sfb.setName(name);
                    int id = j.optInt("id");
                    sfb.setSid(id);
                    String head = j.optString("head");
                    sfb.setHead(head);
                    String playimg = j.optString("playImage");
                    sfb.setPlayimg(playimg);
                    // wlist is read in step with listp, so only levels 3 and up can set it. A
                    // shorter wlist throws at the first missing index, and the list keeps the
                    // entries before it.
                    if (wwwlist != null) {
                        sfb.setWlist(wwwlist.getBoolean(i));
                    }
                }
                list_search.add(sfb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return list_search;
    }

    /**
     * 页面评论数据
     *
     * @param json
     * @param level     1:一级评论;3:点赞评论;
     * @return
     */
    public static List<ScenicCommBean> getScenicCommResult(String json, int level) {
        // Rebuilds the shared list_scenic_comm from the array chosen by level.
        list_scenic_comm = new ArrayList<ScenicCommBean>();
        try {
            JSONObject jsonObject2 = new JSONObject(json);
            JSONObject jObject3 = jsonObject2.optJSONObject("data");
            JSONArray array = null;
            // Level 1 reads sclist, level 3 reads tulist and any other level reads listp. Only
            // levels 1 and 3 fill fields, so other levels return one empty bean per element.
            if (level == 1) {
                array = jObject3.optJSONArray("sclist");
            } else if (level == 3) {
                array = jObject3.optJSONArray("tulist");
            } else {
                array = jObject3.optJSONArray("listp");
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.optJSONObject(i);
                ScenicCommBean sfb = new ScenicCommBean();
                if (level == 1) {
                    String head = j.optString("userHead");
                    sfb.setHead(head);
                    String name = j.optString("userName");
                    sfb.setName(name);
                    int userId = j.optInt("userId");
                    sfb.setUid(userId);
                    int id = j.optInt("id");
                    sfb.setId(id);
                    int sid = j.optInt("scenicId");
                    sfb.setSid(sid);
                    String content = j.optString("content");
                    sfb.setContent(content);
                    String time = j.optString("createTime");
                    sfb.setTime(time);
                    int flag = j.optInt("flag");
                    sfb.setFlag(flag);
                    int userIdTwo = j.optInt("userIdtwo");
                    sfb.setUserTwoId(userIdTwo);
                    String userNameTwo = j.optString("userNametwo");
                    sfb.setUserTwoName(userNameTwo);
                    // dengji is optional in both branches; absent values leave the bean default.
                    if (j.has("dengji")) {
                        int dengji = j.optInt("dengji");
                        sfb.setDengji(dengji);
                    }
                } else if (level == 3) {
                    String head = j.optString("userHead");
                    sfb.setHead(head);
                    String name = j.optString("userName");
                    sfb.setName(name);
                    int userId = j.optInt("userId");
                    sfb.setUid(userId);
                    int id = j.optInt("id");
                    sfb.setId(id);
                    // For level 3 the sid comes from parentId instead of scenicId; otherwise the
                    // mapping matches level 1.
                    int sid = j.optInt("parentId");
                    sfb.setSid(sid);
                    String content = j.optString("content");
                    sfb.setContent(content);
                    String time = j.optString("createTime");
                    sfb.setTime(time);
                    int flag = j.optInt("flag");
                    sfb.setFlag(flag);
                    int userIdTwo = j.optInt("userIdtwo");
                    sfb.setUserTwoId(userIdTwo);
                    String userNameTwo = j.optString("userNametwo");
                    sfb.setUserTwoName(userNameTwo);
                    if (j.has("dengji")) {
                        int dengji = j.optInt("dengji");
                        sfb.setDengji(dengji);
                    }
                }
                list_scenic_comm.add(sfb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_scenic_comm;
    }

    public static boolean getScenicCommFlag(String json, int level) {
        // Answers whether the chosen array has any element: level 1 checks sclist, others check
        // listp. It also replaces the shared list_scenic_comm with an empty list.
        boolean flag = false;
        list_scenic_comm = new ArrayList<ScenicCommBean>();
        try {
            JSONObject jsonObject2 = new JSONObject(json);
            JSONObject jObject3 = jsonObject2.optJSONObject("data");
            JSONArray array = null;
            if (level == 1) {
                array = jObject3.optJSONArray("sclist");
            } else {
                array = jObject3.optJSONArray("listp");
            }
            if (array.length() != 0) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return flag;
    }




    /**
     * 第三方登录后的uid
     *
     * @param json
     * @return
     */
    public static int getThirdUserId(String json) {
        // Uses optJSONObject at each step, so only a parse failure of the text itself is caught;
        // data.user is expected to be present.
        int uid = 0;
        try {
            uid = new JSONObject(json).optJSONObject("data").optJSONObject("user").optInt("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * 获取地址（国家，城市）
     *
     * @param json
     * @return
     */
    public static CountryModel getCountyAndCity(String json) {
        // Walks the address components of the first result and returns a CountryModel whose code
        // holds the city name and whose name holds the country name.
        CountryModel cModel = new CountryModel();
        try {
            JSONArray address_components = new JSONObject(json).getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
            for (int i = 0; i < address_components.length(); i++) {
                JSONObject obj3 = address_components.getJSONObject(i);
                // Only the first entry of each types array is tested. For types ["locality",
                // "political"] the city is taken, but a component listing locality second is
                // skipped.
                String type = (String) obj3.getJSONArray("types").get(0);
                if (type.equals("locality")) {//城市
                    String city = obj3.optString("long_name");
                    // When several components match, the last one wins, because each match
                    // overwrites the previous value.
                    cModel.setCode(city);
                }
                if (type.equals("country")) {//国家
                    String coutry = obj3.optString("long_name");
                    cModel.setName(coutry);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cModel;
    }

    /**
     * 获取实名认证审核状态
     *
     * @param json
     * @return
     */
    public static UserShenHe getShenHeState(String json) {
        // Reads the three audit status codes and the advice text from data.auth; he stays null
        // when data or auth is missing.
        UserShenHe he = null;
        try {
            JSONObject auth = new JSONObject(json).getJSONObject("data").getJSONObject("auth");
            he = new UserShenHe();
            he.setAuditIDCardStatus(auth.optInt("auditIDCardStatus"));
            he.setAuditIDTourStatus(auth.optInt("auditIDTourStatus"));
            he.setAuditPassportStatus(auth.optInt("auditPassportStatus"));
            he.setAuditAdvice(auth.optString("auditAdvice"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return he;
    }

    /**
     * 热搜词组
     *
     * @param json
     * @return
     */
    public static String[] getHotWordJson(String json) {
        // Returns the historyList entries as a String array of equal length, or null when data or
        // historyList is missing. optString turns non-string elements into their text form.
        String[] str = null;
        JSONArray historyList = null;
        try {
            historyList = new JSONObject(json).getJSONObject("data").getJSONArray("historyList");
            str = new String[historyList.length()];
            for (int i = 0; i < historyList.length(); i++) {
                String content = historyList.optString(i);
                str[i] = content;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 他人详情
     *
     * @param json
     * @return
     */
    public static PeopleInfo getPeopleInfo(String json) {
        // info is returned even when parsing stops. Sections are filled in order (data counts,
        // user, fans, follows, travels, scenic, history, tags), and a missing required key ends
        // the fill at that point.
        PeopleInfo info = new PeopleInfo();
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            String perimg = data.optString("perImgid");
            info.setPerImgid(perimg);
            int tracount = data.optInt("travelcount");
            info.setTravelcount(tracount);

            int sceniccount = data.optInt("sceniccount");
            info.setSceniccount(sceniccount);
            int mescount = data.optInt("messagecount");
            info.setMessagecount(mescount);

            JSONObject user = data.getJSONObject("user");
            String address = user.optString("address");
            info.setAddress(address);
            int age = user.optInt("age");
            info.setAge(age);

            String constel = user.optString("constellation");
            info.setConstellation(constel);
            String education = user.optString("education");
            info.setEducation(education);
            String head = user.optString("head");
            info.setHead(head);
            String hobby = user.optString("hobby");
            info.setHobby(hobby);
            String name = user.optString("name");
            info.setName(name);
            String sex = user.optString("sex");
            info.setSex(sex);
            String city = user.optString("city");
            info.setCity(city);
            String signTxt = user.optString("signtxt");
            info.setSigntxt(signTxt);
            int userSign = user.optInt("usersign");
            info.setUsersign(userSign);
            // flag and floags are required; if either is missing, the lists and tags below stay
            // unset.
            boolean flag = user.getBoolean("flag");
            info.setFlag(flag);
            boolean floags = user.getBoolean("floags");
            info.setFloags(floags);
            String birthday = user.optString("birthday");
            info.setBirthday(birthday);
            String authentication = user.optString("authentication");
            info.setAuthentication(authentication);
            int marry = user.optInt("marry");
            info.setMarry(marry);
            String perImg = user.optString("personImg");
            info.setPersonImg(perImg);
            int fansCount = user.optInt("fansCount");
            info.setFansCount(fansCount);
            int followCount = user.optInt("followCount");
            info.setFollowCount(followCount);
            String country = user.optString("country");
            info.setCountry(country);
            int editname = user.optInt("editNameStatus");
            info.setEditname(editname);
            String phoneUserId = user.optString("phoneUserid");
            info.setPhoneUserid(phoneUserId);
            int sumjf = user.optInt("sumjf");
            info.setSumjf(sumjf);

            List<User> fanList = new ArrayList<User>();
            JSONArray fslist = data.getJSONArray("fslist");
            for (int i = 0; i < fslist.length(); i++) {
                User fans = new User();
                JSONObject fan = fslist.getJSONObject(i);
                String fansHead = fan.optString("head");
                fans.setHead(fansHead);
                // In fan entries fuserId becomes the User id and userId goes to scenicId; the
                // follow list below assigns these two keys the other way round.
                int fanId = fan.optInt("fuserId");
                fans.setId(fanId);
                int loginId = fan.optInt("userId");
                fans.setScenicId(loginId);
                fanList.add(fans);
            }
            info.setFans(fanList);


            List<User> guList = new ArrayList<User>();
            JSONArray gzlist = data.getJSONArray("gzlist");
            for (int i = 0; i < gzlist.length(); i++) {
                User guanZhu = new User();
                JSONObject guan = gzlist.getJSONObject(i);
                String guanHead = guan.optString("head");
                guanZhu.setHead(guanHead);
                int guanId = guan.optInt("userId");
                guanZhu.setId(guanId);
                int loginId = guan.optInt("fuserId");
                guanZhu.setScenicId(loginId);
                guList.add(guanZhu);
            }
            info.setGuanZhu(guList);


            List<User> traList = new ArrayList<User>();
            JSONArray travel = data.getJSONArray("travels");
            for (int i = 0; i < travel.length(); i++) {
                User travels = new User();
                JSONObject tra = travel.getJSONObject(i);
                // Travel content, not a title, is stored in the name setter, together with the
                // travel id.
                String traTitle = tra.optString("content");
                travels.setName(traTitle);
                int traId = tra.optInt("id");
                travels.setId(traId);
                traList.add(travels);
            }
            info.setYouji(traList);


            List<User> scList = new ArrayList<User>();
            JSONArray myscenic = data.getJSONArray("myscenic");
            for (int i = 0; i < myscenic.length(); i++) {
                User senci = new User();
                JSONObject scenic = myscenic.getJSONObject(i);
                // playContent goes into name and userName into nameTwo, so the User carries a
                // place entry here.
                String countryName = scenic.optString("playContent");
                senci.setName(countryName);
                int scenciId = scenic.optInt("id");
                senci.setId(scenciId);
                String userName = scenic.optString("userName");
                senci.setNameTwo(userName);
                scList.add(senci);
            }
            info.setJianjing(scList);

            List<User> lvList = new ArrayList<User>();
            JSONArray lv = data.getJSONArray("history");
            for (int i = 0; i < lv.length(); i++) {
                User senci = new User();
                JSONObject scenic = lv.getJSONObject(i);
                String countryName = scenic.optString("title");
                senci.setName(countryName);
                // History entries use travelId as their id and title as their name.
                int scenciId = scenic.optInt("travelId");
                senci.setId(scenciId);
                lvList.add(senci);
            }
            info.setHistory(lvList);

            // data.usertags is required; getJSONObject throws when it is missing, after every
            // earlier section has been filled.
            JSONObject usertags = data.getJSONObject("usertags");
            if (usertags == null) {
                info.setRenyuanStatus(0);
                info.setYanzhiStatus(0);
                info.setYouliStatus(0);
                info.setYuyanStatus(0);
                info.setCaihuaStatus(0);
                info.setXixinStatus(0);
                info.setQueqianStatus(0);
            } else {
                info.setRenyuanStatus(usertags.optInt("renyuanStatus"));
                info.setYanzhiStatus(usertags.optInt("yanzhiStatus"));
                info.setYouliStatus(usertags.optInt("youliStatus"));
                info.setYuyanStatus(usertags.optInt("yuyanStatus"));
                info.setCaihuaStatus(usertags.optInt("caihuaStatus"));
                info.setXixinStatus(usertags.optInt("xixinStatus"));
                info.setQueqianStatus(usertags.optInt("queqianStatus"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
    /**
     * 新的他人详情
     *
     * @param json
     * @return
     */
    public static PeopleInfo getNewPeopleInfo(String json) {
        // Fills a PeopleInfo from data and data.user in one pass, returning the bean even when
        // parsing stops partway.
        PeopleInfo info = new PeopleInfo();
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            // usertags is first kept as raw text; getJSONObject further down parses the same key
            // again as an object for the individual status values.
            if(data.has("usertags")) {
                String usertags = data.optString("usertags");
                info.setUsertags(usertags);
            }
            if(data.has("destination")) {
                String destination2 = data.optString("destination");
                info.setDestination(destination2);
            }
            int partnercount = data.optInt("partnercount");
            info.setPartnercount(partnercount);
            String perImgid = data.optString("perImgid");
            info.setPerImgid(perImgid);

            // data.user is required; every profile field after it is read from this object.
            JSONObject user = data.getJSONObject("user");
            int scenicStopsCount = user.optInt("scenicStopsCount");
            info.setScenicStopsCount(scenicStopsCount);
            int travelsCount = user.optInt("travelsCount");
            info.setTravelcount(travelsCount);
            int collTravelsCount = user.optInt("collTravelsCount");
            info.setCollTravelsCount(collTravelsCount);
            String address = user.optString("address");
            info.setAddress(address);
            String qqNumber = user.optString("qqNumber");
            info.setQqNumber(qqNumber);
            String sinaNumber4 = user.optString("sinaNumber");
            info.setSinaNumber(sinaNumber4);
            String weChatNumber2 = user.optString("weChatNumber");
            info.setWeChatNumber(weChatNumber2);
            String cardId5 = user.optString("cardId");
            info.setCardId(cardId5);
            String gowhere7 = user.optString("gowhere");
            info.setGowhere(gowhere7);
            String passport = user.optString("passport");
            info.setPassport(passport);
            String tourCardId = user.optString("tourCardId");
            info.setTourCardId(tourCardId);
            int isguide = user.optInt("isguide");
            info.setIsguide(isguide);
            String toWhere = user.optString("toWhere");
            info.setToWhere(toWhere);
            String intersting = user.optString("intersting");
            info.setIntersting(intersting);
            int age = user.optInt("age");
            info.setAge(age);
            String constel = user.optString("constellation");
            info.setConstellation(constel);
            String education = user.optString("education");
            info.setEducation(education);
            String head = user.optString("head");
            info.setHead(head);
            String hobby = user.optString("hobby");
            info.setHobby(hobby);
            String name = user.optString("name");
            info.setName(name);
            String sex = user.optString("sex");
            info.setSex(sex);
            String city = user.optString("city");
            info.setCity(city);
            String signTxt = user.optString("signtxt");
            info.setSigntxt(signTxt);
            int userSign = user.optInt("usersign");
            info.setUsersign(userSign);
            // flag and floags are required; a missing one leaves every later user field, the coin
            // balance and the tag statuses unset.
            boolean flag = user.getBoolean("flag");
            info.setFlag(flag);
            boolean floags = user.getBoolean("floags");
            info.setFloags(floags);
            String birthday = user.optString("birthday");
            info.setBirthday(birthday);
            String authentication = user.optString("authentication");
            info.setAuthentication(authentication);
            int marry = user.optInt("marry");
            info.setMarry(marry);
            String shareCode = user.optString("shareCode");
            info.setShareCode(shareCode);
            String perImg = user.optString("personImg");
            info.setPersonImg(perImg);
            int fansCount = user.optInt("fansCount");
            info.setFansCount(fansCount);
            int followCount = user.optInt("followCount");
            info.setFollowCount(followCount);
            String country = user.optString("country");
            info.setCountry(country);
            int editname = user.optInt("editNameStatus");
            info.setEditname(editname);
            String phoneUserId = user.optString("phoneUserid");
            info.setPhoneUserid(phoneUserId);
            int sumjf = user.optInt("sumjf");
            info.setSumjf(sumjf);
            String sound6 = user.optString("sound");
            info.setSound(sound6);
            String email3 = user.optString("email");
            info.setEmail(email3);
            String phoen1 = user.optString("phone");
            info.setPhone(phoen1);
            int dengji4 = user.optInt("dengji");
            info.setDengji(dengji4);
            String phoneNum5 = user.optString("phoneNum");
            info.setPhoneNum(phoneNum5);
            String realname6 = user.optString("realname");
            info.setRealname(realname6);
            // xiangYunbi is set only when present, so the bean keeps its default otherwise.
            if (user.has("xiangYunbi"))
            {
                int xiangYunbi = user.optInt("xiangYunbi");
                info.setXiangYunbi(xiangYunbi);
            }

            // A response without a usertags object throws here, after every user field has been
            // copied, so only the tag statuses are left unset.
            JSONObject usertags = data.getJSONObject("usertags");
            if (usertags == null) {
                info.setRenyuanStatus(0);
                info.setYanzhiStatus(0);
                info.setYouliStatus(0);
                info.setYuyanStatus(0);
                info.setCaihuaStatus(0);
                info.setXixinStatus(0);
                info.setQueqianStatus(0);
                info.setAiyundongStatus(0);
            } else {
                info.setRenyuanStatus(usertags.optInt("renyuanStatus"));
                info.setYanzhiStatus(usertags.optInt("yanzhiStatus"));
                info.setYouliStatus(usertags.optInt("youliStatus"));
                info.setYuyanStatus(usertags.optInt("yuyanStatus"));
                info.setCaihuaStatus(usertags.optInt("caihuaStatus"));
                info.setXixinStatus(usertags.optInt("xixinStatus"));
                info.setQueqianStatus(usertags.optInt("queqianStatus"));
                info.setAiyundongStatus(usertags.optInt("aiyundongStatus"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }



    /**
     * 他人粉丝列表
     * @param json
     * @param lv  1:他人查看粉丝列表
     * @return
     */
    public static List<User> getFansDeng(String json,int lv) {
        // lv 1 takes the id from fuserId, any other lv from userId; head and name are copied in
        // both cases. data.fanslist is required, and a failure returns the entries built so far.
        List<User> list = new ArrayList<User>();
        try {
            JSONObject peopleInfo = new JSONObject(json);
            JSONObject data = peopleInfo.getJSONObject("data");
            JSONArray fanslist = data.getJSONArray("fanslist");
            for(int i = 0; i<fanslist.length(); i++)
            {
                JSONObject userObj = fanslist.getJSONObject(i);
                User user = new User();
                String head = userObj.optString("head");
                user.setHead(head);
                if(lv==1)
                {
                    int fuserId = userObj.optInt("fuserId");
                    user.setId(fuserId);
                }else{
                    int id1 = userObj.optInt("userId");
                    user.setId(id1);
                }
                String name2 = userObj.optString("name");
                user.setName(name2);
                list.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取我的基本资料
     *
     * @param json
     * @return
     */
    public static UserInfo getMyInfor(String json) {
        // Counts come from data and profile fields from data.user; a missing user leaves only the
        // three counts set.
        UserInfo ui = new UserInfo();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");

            int travelcount = data.optInt("travelcount");
            ui.setTravelcount(travelcount);
            int messagecount = data.optInt("messagecount");
            ui.setMessagecount(messagecount);
            int scenicount = data.optInt("sceniccount");
            ui.setSceniccount(scenicount);

            JSONObject jo = data.getJSONObject("user");
            String name = jo.optString("name");
            ui.setName(name);
            int age = jo.optInt("age");
            ui.setAge(age);
            String signtxt = jo.optString("signtxt");
            ui.setSigntxt(signtxt);
            int sex = jo.optInt("sex");
            ui.setSex(sex);
            String phone = jo.optString("phone");
            ui.setPhone(phone);
            String constellation = jo.optString("constellation");
            ui.setConstellation(constellation);
            String education = jo.optString("education");
            ui.setEducation(education);
            int fansCount = jo.optInt("fansCount");
            ui.setFansCount(fansCount);
            int followCount = jo.optInt("followCount");
            ui.setFollowCount(followCount);
            String head = jo.optString("head");
            ui.setHead(head);
            String hobby = jo.optString("hobby");
            ui.setHobby(hobby);
            String qqNumber = jo.optString("qqNumber");
            ui.setQqNumber(qqNumber);
            String weChatNumber = jo.optString("weChatNumber");
            ui.setWeChatNumber(weChatNumber);
            String toWhere = jo.optString("toWhere");
            ui.setToWhere(toWhere);
            String address = jo.optString("address");
            ui.setAddress(address);
            int userId = jo.optInt("userId");
            ui.setUserId(userId);
            // flag and floags are required; if either is missing the remaining fields and tags
            // stay at their defaults.
            boolean flag = jo.getBoolean("flag");
            ui.setFlag(flag);
            boolean floags = jo.getBoolean("floags");
            ui.setFloags(floags);
            String perImg = jo.optString("personImg");
            ui.setPersonImg(perImg);
            int sumjf = jo.optInt("sumjf");
            ui.setSumjf(sumjf);
            int travelsCount = jo.optInt("travelsCount");
            ui.setTravelsCount(travelsCount);
            int marry = jo.optInt("marry");
            ui.setMarry(marry);
            int usersign = jo.optInt("usersign");
            ui.setUsersign(usersign);
            int editNameStatus = jo.optInt("editNameStatus");
            ui.setEditname(editNameStatus);
            String shareCode = jo.optString("shareCode");
            ui.setShareCode(shareCode);
            String city = jo.optString("city");
            ui.setCity(city);
            String phoneUserId = jo.optString("phoneUserid");
            ui.setPhoneUserid(phoneUserId);

            // Tags are optional here, unlike getPeopleInfo, where usertags is required.
            if (data.has("usertags")) {

                JSONObject usertags = data.getJSONObject("usertags");
                if (usertags == null) {
                    ui.setRenyuanStatus(0);
                    ui.setYanzhiStatus(0);
                    ui.setYouliStatus(0);
                    ui.setYuyanStatus(0);
                    ui.setCaihuaStatus(0);
                    ui.setQueqianStatus(0);
                    ui.setXixinStatus(0);
                } else {
                    ui.setRenyuanStatus(usertags.optInt("renyuanStatus"));
                    ui.setYanzhiStatus(usertags.optInt("yanzhiStatus"));
                    ui.setYouliStatus(usertags.optInt("youliStatus"));
                    ui.setYuyanStatus(usertags.optInt("yuyanStatus"));
                    ui.setCaihuaStatus(usertags.optInt("caihuaStatus"));
                    ui.setXixinStatus(usertags.optInt("xixinStatus"));
                    ui.setQueqianStatus(usertags.optInt("queqianStatus"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ui;
    }

    /**
     * 获取每次修改昵称的状态
     *
     * @param relust
     * @return
     */
    public static String getEditnameStatus(String relust) {
        // Returns data.state as text; an empty string both when it is absent and when data is
        // missing.
        String status = "";
        try {
            status = new JSONObject(relust).getJSONObject("data").optString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /********************************************************************消息**************************************************************/

    /**
     * 解析messagelist
     *
     * @param json
     * @return
     */
    public static List<GongLiuBean> getMesgList(String json) {
        // list is created only after data.messagelist is found, so a missing array returns null,
        // whereas an empty array returns an empty list.
        List<GongLiuBean> list = null;
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.optJSONObject("data");
            JSONArray msgList = data.getJSONArray("messagelist");
            list = new ArrayList<GongLiuBean>();
            for (int i = 0; i < msgList.length(); i++) {
                JSONObject obj2 = msgList.getJSONObject(i);
                GongLiuBean bean = new GongLiuBean();
                String content2 = obj2.optString("content");
                bean.setContent(content2);
                String head = obj2.optString("head");
                bean.setHead(head);
                String pushTime1 = obj2.optString("pushTime");
                bean.setPushTime(pushTime1);
                int msgid = obj2.optInt("msgid");
                bean.setMsgid(msgid);
                int pushuserid = obj2.optInt("pushuserid");
                bean.setPushuserid(pushuserid);
                int userid = obj2.optInt("userId");
                bean.setUserid(userid);
                String pushUserName = obj2.optString("pushusername");
                bean.setPushusername(pushUserName);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /********************************************************************导游**************************************************************/

    public static List<DaoYuoMenBeans> getDaoData(String json) {
        // Two-level parse: each alldata group gives a name and a guide array, which becomes a list
        // of PeopleInfo. Any JSONException, at any depth, makes the whole result null rather than
        // partial.
        List<DaoYuoMenBeans> list = null;
        try {
            JSONObject alldata = new JSONObject(json);
            JSONObject dataObj = alldata.getJSONObject("data");
            JSONArray dataSon = dataObj.getJSONArray("alldata");
            list = new ArrayList<DaoYuoMenBeans>();
            for (int i = 0; i < dataSon.length(); i++) {
                JSONObject object = dataSon.getJSONObject(i);
                DaoYuoMenBeans beans = new DaoYuoMenBeans();
                String name = object.optString("name");
                beans.setName(name);
                JSONArray guide = object.getJSONArray("guide");
                List<PeopleInfo> pList = new ArrayList<PeopleInfo>();
                for (int j = 0; j < guide.length(); j++) {
                    JSONObject guidDui = guide.getJSONObject(j);
                    PeopleInfo info = new PeopleInfo();
                    String name2 = guidDui.optString("name");
                    info.setName(name2);
                    String head = guidDui.optString("head");
                    info.setHead(head);
                    int age = guidDui.optInt("age");
                    info.setAge(age);
                    String sex = guidDui.optString("sex");
                    info.setSex(sex);
                    int userId = guidDui.optInt("userId");
                    info.setUserId(userId);
                    pList.add(info);
                }
                beans.setGuide(pList);
                list.add(beans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    /**
     * Catches every Exception and discards it without printing, so callers get whatever was built
     * before the failure, possibly an empty list.
     */
    public static List<PeopleInfo> kanDaoYouMen(String json) {
        List<PeopleInfo> list = new ArrayList<PeopleInfo>();
        try {
            JSONObject alldata = new JSONObject(json);
            JSONObject dataObj = alldata.getJSONObject("data");
            JSONArray user = dataObj.getJSONArray("user");
            for (int i = 0; i < user.length(); i++) {
                JSONObject perUser = user.getJSONObject(i);
                PeopleInfo info = new PeopleInfo();
                String name = perUser.optString("name");
                info.setName(name);
                int age = perUser.optInt("age");
                info.setAge(age);
                String sex = perUser.optString("sex");
                info.setSex(sex);
                String head = perUser.optString("head");
                info.setHead(head);
                int userId = perUser.optInt("userId");
                info.setUserId(userId);
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static List<User> seaDaoYouMen(String json) {
        // Returns null on a JSONException, including a missing data.list; the log line records how
        // many users were found before the loop.
        List<User> list = null;
        try {
            JSONObject alldata = new JSONObject(json);
            JSONObject dataObj = alldata.getJSONObject("data");
            JSONArray user = dataObj.getJSONArray("list");
            list = new ArrayList<User>();
            Log.i("II", " user.length()--" + user.length());
            for (int i1 = 0; i1 < user.length(); i1++) {
                JSONObject perUser = user.getJSONObject(i1);
                User info = new User();
                String name1 = perUser.optString("name");
                info.setName(name1);
                int userId2 = perUser.optInt("userId");
                info.setId(userId2);
                String head = perUser.optString("head");
                info.setHead(head);
                int dengji = perUser.optInt("dengji");
                info.setDengji(dengji);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    /********************************************************************城市**************************************************************/

    /**
     * CityGvActivity
     * 城市二级界面的中文数据
     *
     * @param json
     * @return
     */
    public static List<PlaceBean> getCityGvListNew(String json) {
        // Reads data.list and fills both country and city names per entry. The empty catch means a
        // parse failure silently returns whatever was added before it.
        list_place = new ArrayList<PlaceBean>();
        JSONObject jsonObject3 = null;
        try {
            jsonObject3 = new JSONObject(json);
            JSONObject jObject3 = jsonObject3.optJSONObject("data");
            JSONArray array = jObject3.optJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject joStr = array.optJSONObject(i);
                PlaceBean pb = new PlaceBean();
                String city_chinese = joStr.optString("country");
                pb.setCountry_chinese(city_chinese);
                String city_img = joStr.optString("countryImage");
                pb.setCountryImage(city_img);
                int scenCount = joStr.optInt("scenCount");
                pb.setScenCount(scenCount);
                String city_chinese_two = joStr.optString("city");
                pb.setCity_chinese(city_chinese_two);
                String city_eng = joStr.optString("english");
                pb.setCity_eng(city_eng);
                String traditional = joStr.optString("traditional");
                pb.setTraditional(traditional);
                list_place.add(pb);
            }
        } catch (JSONException e) {
        }
        return list_place;
    }

    /**
     * 获取团员的数量
     *
     * @param json
     * @return
     */
    public static int getGroupNumber(String json) {
        // Returns data.createGroupNumber, or 0 when data is missing, the key is absent or the text
        // fails to parse.
        int count = 0;
        try {
            JSONObject date2 = new JSONObject(json).getJSONObject("data");
            count = date2.optInt("createGroupNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 常见列表问题
     *
     * @param json
     * @return
     */
    public static List<ProblemBean> getProblemList(String json) {
        // Each data.problem element yields qid, question and answer. The log line after the try
        // runs on success and on failure alike.
        List<ProblemBean> list = new ArrayList<ProblemBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dateObject = jsonObject.getJSONObject("data");
            JSONArray array = dateObject.getJSONArray("problem");
            for (int i = 0; i < array.length(); i++) {
                ProblemBean bean = new ProblemBean();
                JSONObject probj = array.getJSONObject(i);
                int qid = probj.optInt("qid");
                bean.setQid(qid);
                String question = probj.optString("question");
                bean.setQuestion(question);
                String answer = probj.optString("answer");
                bean.setAnswer(answer);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("wp", "getProblemList: test");
        return list;
    }

    /**
     * 获取积分成长
     *
     * @param json
     * @return
     */
    public static List<User> getJiFen(String json) {
        // Reuses User as a carrier: type goes into name, count into id and number into head, so
        // readers must use those getters for these values.
        List<User> list = new ArrayList<User>();
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            JSONArray jifen = data.getJSONArray("jifen");
            for (int i = 0; i < jifen.length(); i++) {
                JSONObject jifenDui = jifen.getJSONObject(i);
                User user = new User();
                String type = jifenDui.optString("type");
                user.setName(type);
                int count = jifenDui.optInt("count");
                user.setId(count);
                String num = jifenDui.optString("number");
                user.setHead(num);
                list.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取国家图
     *
     * @param json
     * @return
     */
    public static CountryModel getCountryImg(String json) {
        // Returns null only when data is missing or the text is invalid; the flag value goes into
        // countryimg.
        CountryModel countryModel = null;
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            countryModel = new CountryModel();
            countryModel.setCountryimg(data.optString("flag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countryModel;
    }

    /**
     * 获取签到ID
     *
     * @param json
     * @return
     */
    public static String getJianjingResult(String json) {
        // Returns data.result as text, empty on any failure.
        String st = "";
        try {
            st = new JSONObject(json).getJSONObject("data").optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return st;
    }

    /**
     * 获取邀请码
     *
     * @param json
     * @return
     */
    public static String getYaoMa(String json) {
        // Returns data.shareCode as text, empty on any failure.
        String code = "";
        try {
            code = new JSONObject(json).getJSONObject("data").optString("shareCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取搜索过国家或景点
     *
     * @param json
     * @return
     */
    public static List<User> getQuGuo(String json) {
        // Reads data.list into Users with name, userId as id and head; a failure keeps the entries
        // built so far.
        List<User> list = new ArrayList<User>();
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                User user = new User();
                JSONObject js = jsonArray.getJSONObject(i);
                String name = js.optString("name");
                user.setName(name);
                int userId = js.optInt("userId");
                user.setId(userId);
                String head = js.optString("head");
                user.setHead(head);
                list.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取关于聊天信息
     * @param json
     * @return
     */
    public static List<FriendBeans> getGuanTi(String json)
    {
        // FriendBeans are reused for chat items: pushUserName goes to name, pushcontent to
        // signature and pushcreatetime to country.
        List<FriendBeans> list = new ArrayList<FriendBeans>();
        try {
            JSONObject dateObject = new JSONObject(json);
            JSONObject jObject = dateObject.getJSONObject("data");
            JSONArray listArrat = jObject.getJSONArray("list");
            for(int i =0; i<listArrat.length(); i++)
            {
                JSONObject obj = listArrat.getJSONObject(i);
                FriendBeans info = new FriendBeans();
                String pushUserName = obj.optString("pushUserName");
                info.setName(pushUserName);
                int userId2 = obj.optInt("pushUserId");
                info.setUserId(userId2);
                String head = obj.optString("head");
                info.setHead(head);
                String content = obj.optString("pushcontent");
                info.setSignature(content);
                String time = obj.optString("pushcreatetime");
                info.setCountry(time);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取订单 （意向、点亮、付款等等）
     * @param json
     * @return
     */
    public static List<OrderBean> getOrder(String json){
        // Rebuilds the shared list_order from data.orderlist. Ids such as scenicId, morderid and
        // userid are kept as strings, and dengji is copied only when present.
        list_order = new ArrayList<OrderBean>();
            try {
                JSONArray orderjson = new JSONObject(json).getJSONObject("data").getJSONArray("orderlist");
                for (int i =0; i<orderjson.length(); i++)
                {
                    JSONObject  obj = orderjson.getJSONObject(i);
                    OrderBean info = new OrderBean();
                    int amount = obj.optInt("amount");
                    info.setAmount(amount);
                    String beginTime = obj.optString("beginTime");
                    info.setBeginTime(beginTime);
                    String contacts2 = obj.optString("contacts");
                    info.setContacts(contacts2);
                    String contactsPhone3 = obj.optString("contactsPhone");
                    info.setContactsPhone(contactsPhone3);
                    String createTime5 = obj.optString("createTime");
                    info.setCreateTime(createTime5);
                    String email6 = obj.optString("email");
                    info.setEmail(email6);
                    String endTime7 = obj.optString("endTime");
                    info.setEndTime(endTime7);
                    String head8 = obj.optString("head");
                    info.setHead(head8);
                    String image9 = obj.optString("image");
                    info.setImage(image9);
                    String playContent = obj.optString("playContent");
                    info.setPlayContent(playContent);
                    String name10 = obj.optString("name");
                    info.setName(name10);
                    int number11 = obj.optInt("number");
                    info.setNumber(number11);
                    String payType = obj.optString("payType");
                    info.setPayType(payType);
                    String result = obj.optString("result");
                    info.setResult(result);
                    String scenicId = obj.optString("scenicId");
                    info.setScenicId(scenicId);
                    String title = obj.optString("title");
                    info.setTitle(title);
                    String unit = obj.optString("unit");
                    info.setUnit(unit);
                    String userIdtwo = obj.optString("userIdtwo");
                    info.setUserIdtwo(userIdtwo);
                    String morderid = obj.optString("morderid");
                    info.setMorderid(morderid);
                    String userid = obj.optString("userid");
                    info.setUserId(userid);
                    String refundState = obj.optString("refundState");
                    info.setRefundState(refundState);
                    if(obj.has("dengji")) {
                        int dengji = obj.optInt("dengji");
                        info.setDengji(dengji);
                    }
                    list_order.add(info);
                }
            } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_order;
    }

    /**
     * 首页轮播图
     * @param json
     * @return
     */
    public static List<User> getLunBao(String json){
        // Uses getString, so a banner lacking linkAddress, bannerImage or bannerTitle makes the
        // whole result null. The link goes into name, the image into head and the title into
        // nameTwo.
        List<User> list = new ArrayList<User>();
        try {
            JSONObject date = new JSONObject(json);
            JSONObject date2 = date.getJSONObject("data");
            JSONArray shouye = date2.getJSONArray("banners");
            for(int i = 0; i <shouye.length(); i++){
                User user = new User();
                String linkAddress = shouye.getJSONObject(i).getString("linkAddress");
                user.setName(linkAddress);
                String img = shouye.getJSONObject(i).getString("bannerImage");
                user.setHead(img);
                String title = shouye.getJSONObject(i).getString("bannerTitle");
                user.setNameTwo(title);
                list.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 支付返回状态
     * @param json
     * @return
     */
    public static String getPayMsg(String json){
        // The "error" default survives only when the text fails to parse; parsed text without msg
        // gives an empty string.
        String msg = "error";
        try {
            JSONObject obj = new JSONObject(json);
            msg = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 游记详情地图
     * @param json
     * @return
     */
    public static HisMapBean getHisDetail(String json){
        // bean exists before parsing and is not cleared on failure. A response missing data.travel
        // returns an empty HisMapBean, and one missing data.user returns a bean with only the
        // travel fields.
        HisMapBean bean = null;
        try {
            bean = new HisMapBean();
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            JSONObject travel = data.getJSONObject("travel");
            // imageID sits on data, not inside travel, and travelId is stored through setHid.
            String imageID = data.optString("imageID");
            bean.setImageID(imageID);
            String begintime = travel.optString("begintime");
            bean.setBegintime(begintime);
            String cityImage = travel.optString("cityImage");
            bean.setCityImage(cityImage);
            String citys = travel.optString("citys");
            bean.setCitys(citys);
            String country = travel.optString("country");
            bean.setCountry(country);
            String createTime = travel.optString("createTime");
            bean.setCreateTime(createTime);
            String endtime = travel.optString("endtime");
            bean.setEndtime(endtime);
            int tid = travel.optInt("travelId");
            bean.setHid(tid);
            String image = travel.optString("image");
            bean.setImage(image);
            String introduction = travel.optString("introduction");
            bean.setIntroduction(introduction);
            String title = travel.optString("title");
            bean.setTitle(title);
            int userId = travel.optInt("userId");
            bean.setUserId(userId);
            int dreamway = travel.optInt("dreamway");
            bean.setDreamway(dreamway);
            String content = travel.optString("content");
            bean.setContent(content);
            int level = travel.optInt("level");
            bean.setLevel(level);
            String yearMonth = travel.optString("yearMonth");
            bean.setYearMonth(yearMonth);
            JSONObject user = data.getJSONObject("user");
            String head = user.optString("head");
            bean.setHead(head);
            String name = user.optString("name");
            bean.setName(name);
            int age = user.optInt("age");
            bean.setAge(age);
            int sex = user.optInt("sex");
            bean.setSex(sex);
            int usersign = user.optInt("usersign");
            bean.setUsersign(usersign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 获取积分规则
     * @param json
     * @return
     */
    public static List<UserIntegralRuleBean> getIntegralRuleData(String json) throws JSONException {
        // Declares JSONException instead of catching it, so callers must handle a missing
        // data.list. A response whose status is not 200 returns null without touching data.
        gson = new Gson();
        List<UserIntegralRuleBean> integralRules = null;
        if(getRequestStutus(json)) {
            JSONArray list = new JSONObject(json).getJSONObject("data").getJSONArray("list");
            Type type = new TypeToken<ArrayList<UserIntegralRuleBean>>() {
            }.getType();
            // Gson maps the list's JSON text into UserIntegralRuleBean objects by field name; the
            // TypeToken keeps the generic element type that erasure would otherwise lose.
            integralRules = gson.fromJson(list.toString(), type);

        }
        return integralRules;
    }

    /**
     * 获取国内的地区数据
     *
     * @param datas
     * @return
     */
    public static List<AreaBean> getInternalData(String datas) {
        // Gson converts data.list directly into AreaBean objects; a JSONException replaces the
        // result with null.
        gson = new Gson();
        List<AreaBean> guoNei = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(datas).getJSONObject("data").getJSONArray("list");
            Type type = new TypeToken<ArrayList<AreaBean>>() {
            }.getType();
            guoNei = gson.fromJson(list.toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
            guoNei = null;
        }
        return guoNei;
    }

    /**
     * 获取国外的地区数据
     *
     * @param datas
     * @return
     */
    public static List<AreaBean> getAboradData(String datas) {
        gson = new Gson();
        List<AreaBean> guoNei = new ArrayList<>();
        List<AreaBean> guoWai = null;


        try {
            List<String> continentList = new ArrayList<>();
            guoNei = new ArrayList<>();
            JSONObject dataObj = new JSONObject(datas).getJSONObject("data");

            // continent names and country groups are parallel arrays: entry i of country is the
            // group for continent i, so continent needs at least as many entries.
            JSONArray continentArray = dataObj.getJSONArray("continent");
            for (int i = 0; i < continentArray.length(); i++) {
                String continent = continentArray.optString(i);
                continentList.add(continent);
            }
            JSONArray countryArray = dataObj.getJSONArray("country");
            // guoWai is reassigned for each group; only guoNei accumulates the output.
            guoWai = new ArrayList<>();
            for (int i = 0; i < countryArray.length(); i++) {
                // Each country entry is itself a JSON array; optString returns its JSON text,
                // which Gson then parses into a list.
                String arrayStr = countryArray.optString(i);
                guoWai = gson.fromJson(arrayStr, new TypeToken<ArrayList<AreaBean>>() {
                }.getType());
                // A header bean marked as continent precedes its group, flattening both levels
                // into one list: continents [A, B] with groups [[x, y], [z]] give A, x, y, B, z.
                AreaBean continentBean = new AreaBean();
                continentBean.setContinent(continentList.get(i));
                continentBean.setIsContinent(true);

                guoNei.add(continentBean);
                guoNei.addAll(guoWai);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            guoNei = null;
        }
        return guoNei;
    }

    /**
     * 获取2级城市
     *
     * @param datas
     * @return
     */
    public static List<AreaBean> getSecondLevelData(String datas) {
        // The result starts with a header bean built from jieshao.country and marked as continent,
        // followed by the data.list entries that Gson parses, so position 0 is always the header.
        gson = new Gson();
        List<AreaBean> pareseBean = null;
        try {
            JSONObject data = new JSONObject(datas).getJSONObject("data");
            JSONObject jieshao = data.getJSONObject("jieshao");
            pareseBean = new ArrayList<>();
            String county = jieshao.optString("country");
            AreaBean areaBean = new AreaBean();
            areaBean.setIsContinent(true);
            areaBean.setContinent(county);
            pareseBean.add(areaBean);

            JSONArray list = data.getJSONArray("list");
            Type type = new TypeToken<ArrayList<AreaBean>>() {
            }.getType();
            List<AreaBean> parseBean = gson.fromJson(list.toString(), type);
            pareseBean.addAll(parseBean);
        } catch (JSONException e) {
            e.printStackTrace();
            pareseBean = null;
        }
        return pareseBean;
    }


    /**
     * 轨迹列表
     * @param json
     * @return
     */
    public static List<HisMapBean> getHisMapList(String json){
        // imageID is read in step with list by index. optString returns an empty string when
        // imageID is shorter, so later entries get no image id instead of failing.
        List<HisMapBean> hList = new ArrayList<HisMapBean>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray imageID = data.getJSONArray("imageID");
            JSONArray list = data.getJSONArray("list");
            for(int i =0; i<list.length(); i++){
                HisMapBean bean = new HisMapBean();
                String img = imageID.optString(i);
                bean.setImageID(img);
                JSONObject obj2 = list.getJSONObject(i);
                String begintime3 = obj2.optString("begintime");
                bean.setBegintime(begintime3);
                String cityImage4 = obj2.optString("cityImage");
                bean.setCityImage(cityImage4);
                String citys = obj2.optString("citys");
                bean.setCitys(citys);
                String country = obj2.optString("country");
                bean.setCountry(country);
                String createTime7 = obj2.optString("createTime");
                bean.setCreateTime(createTime7);
                String endtime8 = obj2.optString("endtime");
                bean.setEndtime(endtime8);
                int hid = obj2.optInt("travelId");
                bean.setHid(hid);
                String image12 = obj2.optString("image");
                bean.setImage(image12);
                String introduction13 = obj2.optString("introduction");
                bean.setIntroduction(introduction13);
                String title15 = obj2.optString("title");
                bean.setTitle(title15);
                int userId16 = obj2.optInt("userId");
                bean.setUserId(userId16);
                String content21 = obj2.optString("content");
                bean.setContent(content21);
                int type22 = obj2.optInt("type");
                bean.setType(type22);
                int dreamway = obj2.optInt("dreamway");
                bean.setDreamway(dreamway);
                int level = obj2.optInt("level");
                bean.setLevel(level);
                String yearMonth = obj2.optString("yearMonth");
                bean.setYearMonth(yearMonth);
                hList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hList;
    }

    /**
     * 首页地图加载
     * @param json
     * @return
     */
    public static List<HisMapBean> getMapList(String json){
        // Three arrays are used in step: imageID through optString, and list and users through
        // getJSONObject. users must be at least as long as list, or the loop stops at the first
        // missing user and returns the beans built so far.
        List<HisMapBean> beanList = new ArrayList<HisMapBean>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray imageID = data.getJSONArray("imageID");
            JSONArray list = data.getJSONArray("list");
            JSONArray users = data.getJSONArray("users");
            for(int i =0; i<list.length(); i++){
                HisMapBean bean = new HisMapBean();
                String img = imageID.optString(i);
                bean.setImageID(img);
                JSONObject obj2 = list.getJSONObject(i);
                String begintime3 = obj2.optString("begintime");
                bean.setBegintime(begintime3);
                String cityImage4 = obj2.optString("cityImage");
                bean.setCityImage(cityImage4);
                String citys = obj2.optString("citys");
                bean.setCitys(citys);
                String country = obj2.optString("country");
                bean.setCountry(country);
                String createTime7 = obj2.optString("createTime");
                bean.setCreateTime(createTime7);
                String endtime8 = obj2.optString("endtime");
                bean.setEndtime(endtime8);
                int hid = obj2.optInt("travelId");
                bean.setHid(hid);
                String image12 = obj2.optString("image");
                bean.setImage(image12);
                String introduction13 = obj2.optString("introduction");
                bean.setIntroduction(introduction13);
                String title15 = obj2.optString("title");
                bean.setTitle(title15);
                int userId16 = obj2.optInt("userId");
                bean.setUserId(userId16);
                String content21 = obj2.optString("content");
                bean.setContent(content21);
                int type = obj2.optInt("type");
                bean.setType(type);
                int dreamway = obj2.optInt("dreamway");
                bean.setDreamway(dreamway);
                String yearMonth = obj2.optString("yearMonth");
                bean.setYearMonth(yearMonth);
                int level = obj2.optInt("level");
                bean.setLevel(level);

                JSONObject userJson = users.getJSONObject(i);
                String head = userJson.optString("head");
                bean.setHead(head);
                String name = userJson.optString("name");
                bean.setName(name);
                int age = userJson.optInt("age");
                bean.setAge(age);
                int sex = userJson.optInt("sex");
                bean.setSex(sex);
                int usersign = userJson.optInt("usersign");
                bean.setUsersign(usersign);
                beanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * 追踪者积分等级
     * @param json
     * @return
     */
    public static List<JiFenBean> getJifenRu(String json){
        // The total sumjf from data is copied into every bean, so any element can report it
        // alongside its own count, number and type.
        List<JiFenBean> list = new ArrayList<JiFenBean>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            int sumjf = data.optInt("sumjf");
            JSONArray jifen = data.getJSONArray("jifen");
            for(int i=0; i<jifen.length(); i++){
                JiFenBean bean = new JiFenBean();
                JSONObject dange = jifen.getJSONObject(i);
                int count = dange.optInt("count");
                bean.setCount(count);
               int number = dange.optInt("number");
                bean.setNumber(number);
                String type = dange.optString("type");
                bean.setType(type);
                bean.setSumjf(sumjf);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Reads data.list into TripItemBean objects. getJSONObject(i) is evaluated once per field and
     * returns the same element each time.
     */
    public static List<TripItemBean> getPublishTripLists(String json) {
        List<TripItemBean> list = new ArrayList<>();

        try {
            JSONArray listJson = new JSONObject(json).getJSONObject("data").getJSONArray("list");

            for (int i = 0; i < listJson.length(); i++) {
                TripItemBean tripItemBean = new TripItemBean();
                tripItemBean.setCity(listJson.getJSONObject(i).optString("city"));
                tripItemBean.setCityImage(listJson.getJSONObject(i).optString("cityImage"));
                tripItemBean.setContent(listJson.getJSONObject(i).optString("content"));
                tripItemBean.setCountry(listJson.getJSONObject(i).optString("country"));
                tripItemBean.setCreateTime(listJson.getJSONObject(i).optString("createTime"));
                tripItemBean.setHead(listJson.getJSONObject(i).optString("head"));
                tripItemBean.setImage(listJson.getJSONObject(i).optString("image"));
                tripItemBean.setLevel(listJson.getJSONObject(i).optInt("level"));
                tripItemBean.setMusic(listJson.getJSONObject(i).optString("music"));
                tripItemBean.setTid(listJson.getJSONObject(i).optInt("tid"));
                tripItemBean.setTitle(listJson.getJSONObject(i).optString("title"));
                tripItemBean.setUserId(listJson.getJSONObject(i).optInt("userId"));

                list.add(tripItemBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Uses exactly the same keys and setters as getPublishTripLists, so the two responses map onto
     * TripItemBean identically.
     */
    public static List<TripItemBean> getCollectTripLists(String json) {
        List<TripItemBean> list = new ArrayList<>();

        try {
            JSONArray listJson = new JSONObject(json).getJSONObject("data").getJSONArray("list");

            for (int i = 0; i < listJson.length(); i++) {
                TripItemBean tripItemBean = new TripItemBean();
                tripItemBean.setCity(listJson.getJSONObject(i).optString("city"));
                tripItemBean.setCityImage(listJson.getJSONObject(i).optString("cityImage"));
                tripItemBean.setContent(listJson.getJSONObject(i).optString("content"));
                tripItemBean.setCountry(listJson.getJSONObject(i).optString("country"));
                tripItemBean.setCreateTime(listJson.getJSONObject(i).optString("createTime"));
                tripItemBean.setHead(listJson.getJSONObject(i).optString("head"));
                tripItemBean.setImage(listJson.getJSONObject(i).optString("image"));
                tripItemBean.setLevel(listJson.getJSONObject(i).optInt("level"));
                tripItemBean.setMusic(listJson.getJSONObject(i).optString("music"));
                tripItemBean.setTid(listJson.getJSONObject(i).optInt("tid"));
                tripItemBean.setTitle(listJson.getJSONObject(i).optString("title"));
                tripItemBean.setUserId(listJson.getJSONObject(i).optInt("userId"));

                list.add(tripItemBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }
    /**
     * 功能描述: 发起的搭伴
     */
    public static List<DaBanBean> getPublishDabanLists(String json) {
        // data.user is a single object here, so every partner entry receives the same publisher
        // name, id, head, age and level.
        List<DaBanBean> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray listJson = data.getJSONArray("list");
            JSONObject user = data.getJSONObject("user");

            for (int i = 0; i < listJson.length(); i++) {
                DaBanBean bean = new DaBanBean();
                JSONObject dange = listJson.getJSONObject(i);
                String address4 = dange.optString("address");
                bean.setAddress(address4);
                String begintime5 = dange.optString("begintime");
                bean.setBegintime(begintime5);
                int collectionCount6 = dange.optInt("collectionCount");
                bean.setCollectionCount(collectionCount6);
                int commentCount7 = dange.optInt("commentCount");
                bean.setCommentCount(commentCount7);
                String content8 = dange.optString("content");
                bean.setContent(content8);
                String contentcht = dange.optString("contentcht");
                bean.setContentcht(contentcht);
                String contenten = dange.optString("contenten");
                bean.setContenten(contenten);
                int count = dange.optInt("count");
                bean.setCount(count);
                String createTime = dange.optString("createTime");
                bean.setCreateTime(createTime);
                String destination = dange.optString("destination");
                bean.setDestination(destination);
                String endtime = dange.optString("endtime");
                bean.setEndtime(endtime);
                String image = dange.optString("image");
                bean.setImage(image);
                int joinCount = dange.optInt("joinCount");
                bean.setJoinCount(joinCount);
                int likeCount = dange.optInt("likeCount");
                bean.setLikeCount(likeCount);
                int payway = dange.optInt("payway");
                bean.setPayway(payway);
                int pid = dange.optInt("pid");
                bean.setPid(pid);
                String tags = dange.optString("tags");
                bean.setTags(tags);
                // sex comes from the partner entry, whereas age and the other user fields come
                // from data.user.
                int sex = dange.optInt("sex");
                bean.setSex(sex);

                String userName = user.optString("name");
                bean.setName(userName);
                int userId = user.optInt("userId");
                bean.setUserId(userId);
                String userhead = user.optString("head");
                bean.setHead(userhead);
                int age = user.optInt("age");
                bean.setAge(age);
                if (user.has("dengji")) {
                    int dengj = user.optInt("dengji");
                    bean.setDengji(dengj);
                }

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * 功能描述: 搭伴列表
     */
    public static List<DaBanBean> getDaBanList(String json) {
        // partner, user, collection, like and join are parallel arrays indexed by i. A shorter
        // companion array throws at the first missing index, and the result keeps only the earlier
        // entries.
        List<DaBanBean> list = new ArrayList<>();

        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray listJson = data.getJSONArray("partner");
            JSONArray user = data.getJSONArray("user");
            JSONArray collection = data.getJSONArray("collection");
            JSONArray like = data.getJSONArray("like");
            JSONArray join = data.getJSONArray("join");
            for (int i = 0; i < listJson.length(); i++) {
                DaBanBean bean = new DaBanBean();
                JSONObject dange = listJson.getJSONObject(i);

                String address = dange.optString("address");
                bean.setAddress(address);
                String content = dange.optString("content");
                bean.setContent(content);
                String contentcht7 = dange.optString("contentcht");
                bean.setContentcht(contentcht7);
                String contenten = dange.optString("contenten");
                bean.setContenten(contenten);
                String createTime = dange.optString("createTime");
                bean.setCreateTime(createTime);
                String begintime5 = dange.optString("begintime");
                bean.setBegintime(begintime5);

                String destination = dange.optString("destination");
                bean.setDestination(destination);
                String endtime6 = dange.optString("endtime");
                bean.setEndtime(endtime6);
                String image8 = dange.optString("image");
                bean.setImage(image8);

                int count = dange.optInt("count");
                bean.setCount(count);
                int payway10 = dange.optInt("payway");
                bean.setPayway(payway10);
                int pid11 = dange.optInt("pid");
                bean.setPid(pid11);
                String tags12 = dange.optString("tags");
                bean.setTags(tags12);

                int commentCount13 = dange.optInt("commentCount");
                bean.setCommentCount(commentCount13);
                int collectionCount = dange.optInt("collectionCount");
                bean.setCollectionCount(collectionCount);
                int likeCount = dange.optInt("likeCount");
                bean.setLikeCount(likeCount);
                int joinCount = dange.optInt("joinCount");
                bean.setJoinCount(joinCount);

                JSONObject userJso = user.getJSONObject(i);
                int sex = userJso.optInt("sex");
                bean.setSex(sex);
                int userId = userJso.optInt("userId");
                bean.setUserId(userId);

                String name = userJso.optString("name");
                bean.setName(name);
                int age = userJso.optInt("age");
                bean.setAge(age);
                String head = userJso.optString("head");
                bean.setHead(head);
                int usersign = userJso.optInt("usersign");
                bean.setUsersign(usersign);
                if (userJso.has("dengji")) {
                    int dengj = userJso.optInt("dengji");
                    bean.setDengji(dengj);
                }

                // The collection flag is stored through setShou, next to the like and join flags
                // for the same index.
                boolean shou = collection.getBoolean(i);
                bean.setShou(shou);
                boolean isLike = like.getBoolean(i);
                bean.setLike(isLike);
                boolean isJoin = join.getBoolean(i);
                bean.setJoin(isJoin);

                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * 功能描述: 参加的搭伴
     */
    public static List<DaBanBean> getJoinDaBanList(String json) {
        // Catches any Exception, not only JSONException, and keeps partial results. dengji is read
        // without a presence check, so its absence gives 0.
        List<DaBanBean> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray partnerData = data.getJSONArray("partner");
            JSONArray user = data.getJSONArray("user");

            for (int i = 0; i < partnerData.length(); i++) {
                DaBanBean bean = new DaBanBean();
                JSONObject dange = partnerData.getJSONObject(i);

                String address4 = dange.optString("address");
                bean.setAddress(address4);
                String begintime5 = dange.optString("begintime");
                bean.setBegintime(begintime5);
                int collectionCount6 = dange.optInt("collectionCount");
                bean.setCollectionCount(collectionCount6);
                int commentCount7 = dange.optInt("commentCount");
                bean.setCommentCount(commentCount7);
                String content8 = dange.optString("content");
                bean.setContent(content8);
                String contentcht = dange.optString("contentcht");
                bean.setContentcht(contentcht);
                String contenten = dange.optString("contenten");
                bean.setContenten(contenten);
                int count = dange.optInt("count");
                bean.setCount(count);
                String createTime = dange.optString("createTime");
                bean.setCreateTime(createTime);
                String destination = dange.optString("destination");
                bean.setDestination(destination);
                String endtime = dange.optString("endtime");
                bean.setEndtime(endtime);
                String image = dange.optString("image");
                bean.setImage(image);
                int joinCount = dange.optInt("joinCount");
                bean.setJoinCount(joinCount);
                int likeCount = dange.optInt("likeCount");
                bean.setLikeCount(likeCount);
                int payway = dange.optInt("payway");
                bean.setPayway(payway);
                int pid = dange.optInt("pid");
                bean.setPid(pid);
                String tags = dange.optString("tags");
                bean.setTags(tags);

                JSONObject userJso = user.getJSONObject(i);
                int age = userJso.optInt("age");
                bean.setAge(age);
                String head = userJso.optString("head");
                bean.setHead(head);
                int marry = userJso.optInt("marry");
                bean.setMarry(marry);
                String name = userJso.optString("name");
                bean.setName(name);
                int sex = userJso.optInt("sex");
                bean.setSex(sex);
                int userId = userJso.optInt("userId");
                bean.setUserId(userId);
                int usersign = userJso.optInt("usersign");
                bean.setUsersign(usersign);
                int dengji7 = userJso.optInt("dengji");
                bean.setDengji(dengji7);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }
    /**
     * 功能描述: 收藏的搭伴
     */
    public static List<DaBanBean> getCollectDaBanList(String json) {
        // partner, join and user are read in step by index; unlike getDaBanList there are no
        // collection or like arrays.
        List<DaBanBean> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray partnerData = data.getJSONArray("partner");
            JSONArray joinArray = data.getJSONArray("join");
            JSONArray userArray = data.getJSONArray("user");

            for (int i = 0; i < partnerData.length(); i++) {
                DaBanBean bean = new DaBanBean();
                JSONObject dange = partnerData.getJSONObject(i);

                String address4 = dange.optString("address");
                bean.setAddress(address4);
                String begintime5 = dange.optString("begintime");
                bean.setBegintime(begintime5);
                int collectionCount6 = dange.optInt("collectionCount");
                bean.setCollectionCount(collectionCount6);
                int commentCount7 = dange.optInt("commentCount");
                bean.setCommentCount(commentCount7);
                String content8 = dange.optString("content");
                bean.setContent(content8);
                String contentcht = dange.optString("contentcht");
                bean.setContentcht(contentcht);
                String contenten = dange.optString("contenten");
                bean.setContenten(contenten);
                int count = dange.optInt("count");
                bean.setCount(count);
                String createTime = dange.optString("createTime");
                bean.setCreateTime(createTime);
                String destination = dange.optString("destination");
                bean.setDestination(destination);
                String endtime = dange.optString("endtime");
                bean.setEndtime(endtime);
                String image = dange.optString("image");
                bean.setImage(image);
                int joinCount = dange.optInt("joinCount");
                bean.setJoinCount(joinCount);
                int likeCount = dange.optInt("likeCount");
                bean.setLikeCount(likeCount);
                int payway = dange.optInt("payway");
                bean.setPayway(payway);
                int pid = dange.optInt("pid");
                bean.setPid(pid);
                String tags = dange.optString("tags");
                bean.setTags(tags);
                boolean isjoin = joinArray.getBoolean(i);
                bean.setJoin(isjoin);

                JSONObject userObject = userArray.getJSONObject(i);
                int age = userObject.optInt("age");
                bean.setAge(age);
                String head = userObject.optString("head");
                bean.setHead(head);
                int marry = userObject.optInt("marry");
                bean.setMarry(marry);
                String name = userObject.optString("name");
                bean.setName(name);
                int sex = userObject.optInt("sex");
                bean.setSex(sex);
                int userId = userObject.optInt("userId");
                bean.setUserId(userId);
                int usersign = userObject.optInt("usersign");
                bean.setUsersign(usersign);
                int dengji7 = userObject.optInt("dengji");
                bean.setDengji(dengji7);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 功能描述: 搭伴评论列表
     */
    public static List<DaBanCommBean> getDaBanPingList(String json) {
        // Each data.parcomment element becomes a DaBanCommBean, with the reply target in userIdtwo
        // and userNametwo, and dengji copied only when present.
        List<DaBanCommBean> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray parcomment = data.getJSONArray("parcomment");
            for (int i = 0; i < parcomment.length(); i++) {
                DaBanCommBean bean = new DaBanCommBean();
                JSONObject dange = parcomment.getJSONObject(i);

                int sex = dange.optInt("sex");
                bean.setSex(sex);
                int commentId = dange.optInt("commentId");
                bean.setCommentId(commentId);
                String content = dange.optString("content");
                bean.setContent(content);
                String createTime = dange.optString("createTime");
                bean.setCreateTime(createTime);
                int flag = dange.optInt("flag");
                bean.setFlag(flag);
                int pcid = dange.optInt("pcid");
                bean.setPcid(pcid);
                int pid = dange.optInt("pid");
                bean.setPid(pid);
                int sex2 = dange.optInt("sex");
                bean.setSex(sex2);
                String userHead = dange.optString("userHead");
                bean.setUserHead(userHead);
                int userId = dange.optInt("userId");
                bean.setUserId(userId);
                int userIdtwo = dange.optInt("userIdtwo");
                bean.setUserIdtwo(userIdtwo);
                String userName8 = dange.optString("userName");
                bean.setUserName(userName8);
                String userNametwo9 = dange.optString("userNametwo");
                bean.setUserNametwo(userNametwo9);
                if (dange.has("dengji")) {
                    int dengji = dange.optInt("dengji");
                    bean.setDengji(dengji);
                }

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 功能描述: 搭伴的参与人员
     */
    public static List<User> getDaBanRenList(String json) {
        // Each paruser entry gives head, userId as id and partnerId through setScenicId.
        List<User> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray paruser = data.getJSONArray("paruser");
            for (int i = 0; i < paruser.length(); i++) {
                User bean = new User();
                JSONObject dange = paruser.getJSONObject(i);
                String head = dange.optString("head");
                bean.setHead(head);
                int userid = dange.optInt("userId");
                bean.setId(userid);
                int partnerId = dange.optInt("partnerId");
                bean.setScenicId(partnerId);
                // dengji is copied only when present and non-empty as text, so an empty string
                // leaves the bean default instead of becoming 0 through optInt.
                if(dange.has("dengji")&&!TextUtils.isEmpty(dange.optString("dengji")))
                {
                    int dengji = dange.optInt("dengji");
                    bean.setDengji(dengji);
                }
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 功能描述: 搭伴详情
     */
    public static DaBanBean getDaBan(String json) {
        // Four required booleans are read first; if any is missing, the catch returns a bean with
        // none of the partner fields.
        DaBanBean bean = new DaBanBean();
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");

            boolean guan = data.getBoolean("guanzhu");
            bean.setGuan(guan);
            boolean join = data.getBoolean("join");
            bean.setJoin(join);
            boolean shou = data.getBoolean("collection");
            bean.setShou(shou);
            boolean isLike = data.getBoolean("like");
            bean.setLike(isLike);

            // Only the level is taken from data.user; userId and sex come from data.partner below.
            JSONObject user = data.getJSONObject("user");
            if (user.has("dengji")) {
                int dengji = user.optInt("dengji");
                bean.setDengji(dengji);
            }

            JSONObject dange = data.getJSONObject("partner");
            String address4 = dange.optString("address");
            bean.setAddress(address4);
            String content8 = dange.optString("content");
            bean.setContent(content8);
            String contentcht = dange.optString("contentcht");
            bean.setContentcht(contentcht);
            String contenten = dange.optString("contenten");
            bean.setContenten(contenten);
            String createTime = dange.optString("createTime");
            bean.setCreateTime(createTime);
            // 出发时间
            String begintime = dange.optString("begintime");
            bean.setBegintime(begintime);
            // 目的地
            String destination = dange.optString("destination");
            bean.setDestination(destination);
            // 返回时间
            String endtime = dange.optString("endtime");
            bean.setEndtime(endtime);
            // 图片
            String image = dange.optString("image");
            bean.setImage(image);
            int count = dange.optInt("count");
            bean.setCount(count);
            int payway = dange.optInt("payway");
            bean.setPayway(payway);
            // 搭伴id
            int pid = dange.optInt("pid");
            bean.setPid(pid);
            // 搭伴内的标签
            String tags = dange.optString("tags");
            bean.setTags(tags);
            // 性别
            int sex = dange.optInt("sex");
            bean.setSex(sex);
            // 用户id
            int userId = dange.optInt("userId");
            bean.setUserId(userId);

            int commentCount13 = dange.optInt("commentCount");
            bean.setCommentCount(commentCount13);
            int collectionCount = dange.optInt("collectionCount");
            bean.setCollectionCount(collectionCount);
            int likeCount = dange.optInt("likeCount");
            bean.setLikeCount(likeCount);
            int joinCount = dange.optInt("joinCount");
            bean.setJoinCount(joinCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 功能描述: 获得领队列表
     */
    public static List<UserInfo> getGuideLists(String json) {
        // user, guanzhu and usertags are parallel. guanzhu must match user in length because
        // getBoolean throws, while a shorter usertags only gives empty tag text.
        List<UserInfo> users = new ArrayList<>();

        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");

            JSONArray userArray = data.getJSONArray("user");
            JSONArray noticeArray = data.getJSONArray("guanzhu");
            JSONArray usertags = data.getJSONArray("usertags");

            for (int i = 0; i < userArray.length(); i++) {
                UserInfo userInfo = new UserInfo();

                JSONObject userObject = userArray.optJSONObject(i);

                String address = userObject.optString("address");
                userInfo.setAddress(address);
                int age = userObject.optInt("age");
                userInfo.setAge(age);
                String coordinate = userObject.optString("coordinate");
                userInfo.setCoordinate(coordinate);
                String head = userObject.optString("head");
                userInfo.setHead(head);
                int marry = userObject.optInt("marry");
                userInfo.setMarry(marry);
                String name = userObject.optString("name");
                userInfo.setName(name);
                int sex = userObject.optInt("sex");
                userInfo.setSex(sex);
                int userId = userObject.optInt("userId");
                userInfo.setUserId(userId);
                int usersign = userObject.optInt("usersign");
                userInfo.setUsersign(usersign);

                boolean notice = noticeArray.getBoolean(i);
                // The guanzhu value for the same index is stored as the bean's flag.
                userInfo.setFlag(notice);
                if (userObject.has("dengji")) {
                    int dengji = userObject.optInt("dengji");
                    userInfo.setDengji(dengji);
                }
                userInfo.setUsertags(usertags.optString(i));
                users.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * 功能描述: 获得一个人的语音地址
     */
    public static String getSoudAdress(String json) {
        // Here data is an array, and the first element's soundAddress is returned. An empty array
        // or a missing key gives an empty string.
        String adree = "";

        try {
            adree = new JSONObject(json).getJSONArray("data").getJSONObject(0).optString("soundAddress");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adree;
    }
    /**
     * 功能描述: 获得关注我的人列表
     */
    public static List<UserInfo> getReadPersonsLists(String json) {
        List<UserInfo> list = new ArrayList<>();

        try {
            JSONArray user = new JSONObject(json).getJSONObject("data").getJSONArray("user");

            for (int i = 0; i < user.length(); i++) {
                UserInfo bean = new UserInfo();
                JSONObject jsonObject = user.getJSONObject(i);

                // age passes through a string and back: optInt gives 25, that becomes "25", and
                // parseInt returns 25, so the value is unchanged.
                String age = jsonObject.optInt("age") + "";
                bean.setAge(Integer.parseInt(age));
                String coordinate = jsonObject.optString("coordinate");
                bean.setCoordinate(coordinate);
                String head = jsonObject.optString("head");
                bean.setHead(head);
                int marry = jsonObject.optInt("marry");
                bean.setMarry(marry);
                String name = jsonObject.optString("name");
                bean.setName(name);
                int sex = jsonObject.optInt("sex");
                bean.setSex(sex);
                int userId = jsonObject.optInt("userId");
                bean.setUserId(userId);
                if (jsonObject.has("dengji")) {
                    int dengji = jsonObject.optInt("dengji");
                    bean.setDengji(dengji);
                }
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 功能描述: 获得领队的列表
     */
    public static List<UserInfo> getLandGuideList(String jsonString) {
        List<UserInfo> infos = new ArrayList<>();
        //json转成list,需要用到google的gson包
        Gson gson=new Gson();
        // Gson reads the whole text as a top-level JSON array of UserInfo, not as the status and
        // data envelope the other parsers expect. Gson's parse errors are unchecked and propagate
        // to the caller.
        infos=gson.fromJson(jsonString,new TypeToken<List<UserInfo>>(){}.getType());
        return infos;
    }

    /**
     * 功能描述: 获得景区的列表
     */
    public static List<ScenicLandBean> getLandScenicList(String jsonString) {
        List<ScenicLandBean> infos = new ArrayList<>();
        //json转成list,需要用到google的gson包
        Gson gson=new Gson();
        // Same direct Gson conversion as getLandGuideList, producing ScenicLandBean objects from a
        // top-level array.
        infos=gson.fromJson(jsonString,new TypeToken<List<ScenicLandBean>>(){}.getType());
        return infos;
    }

    /**
     * 功能描述: 获得搜索的城市列表
     */
    public static List<HotCityBean> getLandLists(String jsonString) {
        List<HotCityBean> infos = new ArrayList<>();
        //json转成list,需要用到google的gson包
        Gson gson=new Gson();
         // Same direct Gson conversion again, producing HotCityBean objects from a top-level
         // array.
         infos=gson.fromJson(jsonString,new TypeToken<List<HotCityBean>>(){}.getType());
        return infos;
    }

    /**
     * 功能描述: 攻略列表
     */
    public static List<HotCityBean> getStrategyList(String json) {
        // island and isbuy are parallel by index. image goes into countryImage and yuanprice into
        // oldprice, and a shorter isbuy stops the loop at its end.
        List<HotCityBean> list = new ArrayList<>();

        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray island = data.getJSONArray("island");
            JSONArray isbuy = data.getJSONArray("isbuy");

            for (int i = 0; i < island.length(); i++) {
                HotCityBean bean = new HotCityBean();
                JSONObject isObj = island.getJSONObject(i);
                boolean bol = isbuy.getBoolean(i);
                bean.setIsbuy(bol);
                String address = isObj.optString("city");
                bean.setCity(address);
                String coordinate2 = isObj.optString("image");
                bean.setCountryImage(coordinate2);
                int id = isObj.optInt("id");
                bean.setId(id);
                int price4 = isObj.optInt("price");
                bean.setPrice(price4);
                int yuanprice5 = isObj.optInt("yuanprice");
                bean.setOldprice(yuanprice5);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 功能描述: 订单列表
     */
    public static List<PurchaseItemBean> getPurchaselist(String json) {
        // citys is gathered first, and the same list instance is attached to every purchase item,
        // so changing it through one bean affects them all.
        List<PurchaseItemBean> list = new ArrayList<>();

        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray houses = data.getJSONArray("houses");
            JSONArray citys = data.getJSONArray("citys");
            List<String> citylist = new ArrayList<>();
            for (int i = 0; i < citys.length(); i++) {
                String city = citys.optString(i);
                citylist.add(city);
            }

            for (int i = 0; i < houses.length(); i++) {
                PurchaseItemBean bean = new PurchaseItemBean();
                JSONObject obj = houses.getJSONObject(i);
                String city = obj.optString("city");
                bean.setCity(city);
                String country = obj.optString("country");
                bean.setCountry(country);
                String createTime = obj.optString("createTime");
                bean.setCreateTime(createTime);
                int hid6 = obj.optInt("hid");
                bean.setHid(hid6);
                String image = obj.optString("image");
                bean.setImage(image);
                String title = obj.optString("title");
                bean.setTitle(title);
                bean.setCitys(citylist);
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 功能描述: 获取推荐的人列表（谁看过我，推荐好友，4 达人获赞）
     */
    public static List<UserInfo> getUserList(String json) {
        // dengji is read without a presence check, so an absent level gives 0 rather than leaving
        // a prior value.
        List<UserInfo> list = new ArrayList<>();

        try {
            JSONArray userList = new JSONObject(json).getJSONObject("data").getJSONArray("userList");
            for (int i = 0; i < userList.length(); i++) {
                JSONObject obj = userList.getJSONObject(i);
                UserInfo userInfo = new UserInfo();
                String name = obj.optString("name");
                userInfo.setName(name);
                String head = obj.optString("head");
                userInfo.setHead(head);
                int dengji = obj.optInt("dengji");
                userInfo.setDengji(dengji);
                int age = obj.optInt("age");
                userInfo.setAge(age);
                int sex = obj.optInt("sex");
                userInfo.setSex(sex);
                int userId = obj.optInt("userId");
                userInfo.setUserId(userId);
                list.add(userInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }



    /************************************************发现美好地点模块**************************************************/

    /**
     * 解析发现美好地点的海外列表
     *
     * @param json
     * @return
     */
    public static List<StateBeans> getHomeFindOverseaList(String json) {
        // The local list_state shadows the static field of the same name, so this method leaves
        // the field alone. It reads data.abroad, in a variable named china.
        List<StateBeans> list_state = new ArrayList<>();//地点列表
        try {
            JSONArray china = new JSONObject(json).optJSONObject("data").optJSONArray("abroad");
            for (int i = 0; i < china.length(); i++ ){
                JSONObject j = china.optJSONObject(i);
                StateBeans sb = new StateBeans();
                int id = j.optInt("id");
                sb.setId(id);
                String city = j.optString("city");
                sb.setCity(city);
                String playContent = j.optString("playContent");
                sb.setPlayContent(playContent);
                String coor = j.optString("coordinate");
                sb.setCoordinate(coor);
                String country = j.optString("country");
                sb.setCountry(country);
                String createTime = j.optString("createTime");
                sb.setCreateTime(createTime);
                int daoyoufeiYouhui = j.optInt("daoyoufeiYouhui");
                sb.setDaoyoufeiYouhui(daoyoufeiYouhui);
                int daoyoufeiT = j.optInt("daoyoufeiT");
                sb.setDaoyoufeiT(daoyoufeiT);
                String head = j.optString("head");
                sb.setHead(head);
                String name = j.optString("name");
                sb.setName(name);
                if (j.has("dengji")) {
                    int dengji = j.optInt("dengji");
                    sb.setDengji(dengji);
                }
                String playimg = j.optString("playImage");
                sb.setPlayImage(playimg);
                String fengimg = j.optString("image");
                sb.setFengimg(fengimg);
                String title = j.optString("title");
                sb.setTitle(title);
                String userHome = j.optString("userHome");
                sb.setUserHome(userHome);
                String userId = j.optString("userId");
                sb.setUserId(userId);
                String userName = j.optString("userName");
                sb.setUserName(userName);
                String userPhone = j.optString("userPhone");
                sb.setUserPhone(userPhone);
                int commentCount = j.optInt("commentCount");
                sb.setCommentCount(commentCount);
                int goCount = j.optInt("goCount");
                sb.setGoCount(goCount);
                int lookCount = j.optInt("lookCount");
                sb.setLookCount(lookCount);
                int wantCount = j.optInt("wanCount");
                sb.setWantCount(wantCount);
                int collectionCount = j.optInt("collectionCount");
                sb.setCollectionCount(collectionCount);
                int usersign = j.optInt("usersign");
                sb.setUsersign(usersign);
                int sex = j.optInt("sex");
                sb.setSex(sex);
                int age = j.optInt("age");
                sb.setAge(age);
                list_state.add(sb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list_state;
    }


    /**
     * 解析国内地点列表内容描述
     *
     * @param json
     * @return
     */
    public static List<StateBeans> getHomeFindHomeList(String json) {
        List<StateBeans> list_state = new ArrayList<>();//地点列表
        try {

            // Reads data.china, in a variable named abroad, with the same per-entry mapping as the
            // overseas parser.
            JSONArray abroad = new JSONObject(json).optJSONObject("data").optJSONArray("china");
            for (int i = 0; i < abroad.length(); i++ ){
                JSONObject j = abroad.optJSONObject(i);
                StateBeans sb = new StateBeans();
                int id = j.optInt("id");
                sb.setId(id);
                String city = j.optString("city");
                sb.setCity(city);
                String playContent = j.optString("playContent");
                sb.setPlayContent(playContent);
                String coor = j.optString("coordinate");
                sb.setCoordinate(coor);
                String country = j.optString("country");
                sb.setCountry(country);
                String createTime = j.optString("createTime");
                sb.setCreateTime(createTime);
                int daoyoufeiYouhui = j.optInt("daoyoufeiYouhui");
                sb.setDaoyoufeiYouhui(daoyoufeiYouhui);
                int daoyoufeiT = j.optInt("daoyoufeiT");
                sb.setDaoyoufeiT(daoyoufeiT);
                String head = j.optString("head");
                sb.setHead(head);
                String name = j.optString("name");
                sb.setName(name);
                if (j.has("dengji")) {
                    int dengji = j.optInt("dengji");
                    sb.setDengji(dengji);
                }
                String playimg = j.optString("playImage");
                sb.setPlayImage(playimg);
                String fengimg = j.optString("image");
                sb.setFengimg(fengimg);
                String title = j.optString("title");
                sb.setTitle(title);
                String userHome = j.optString("userHome");
                sb.setUserHome(userHome);
                String userId = j.optString("userId");
                sb.setUserId(userId);
                String userName = j.optString("userName");
                sb.setUserName(userName);
                String userPhone = j.optString("userPhone");
                sb.setUserPhone(userPhone);
                int commentCount = j.optInt("commentCount");
                sb.setCommentCount(commentCount);
                int goCount = j.optInt("goCount");
                sb.setGoCount(goCount);
                int lookCount = j.optInt("lookCount");
                sb.setLookCount(lookCount);
                int wantCount = j.optInt("wanCount");
                sb.setWantCount(wantCount);
                int collectionCount = j.optInt("collectionCount");
                sb.setCollectionCount(collectionCount);
                int usersign = j.optInt("usersign");
                sb.setUsersign(usersign);
                int sex = j.optInt("sex");
                sb.setSex(sex);
                int age = j.optInt("age");
                sb.setAge(age);
                list_state.add(sb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list_state;
    }

    /**
     * 查看更多解析
     *
     * @param json
     * @return
     */
    public static List<StateBeans> getHomeFindMoreList(String json) {

        List<StateBeans> list_state = new ArrayList<>();//地点列表
        try {

            // Reads data.userlist with the getHomeList mapping but without the four flag arrays.
            JSONArray userlist = new JSONObject(json).optJSONObject("data").optJSONArray("userlist");

            for (int i = 0; i < userlist.length(); i++ ){
                JSONObject j = userlist.optJSONObject(i);
                StateBeans sb = new StateBeans();
                int id = j.optInt("id");
                sb.setId(id);
                String city = j.optString("city");
                sb.setCity(city);
                String playContent = j.optString("playContent");
                sb.setPlayContent(playContent);
                String coor = j.optString("coordinate");
                sb.setCoordinate(coor);
                String country = j.optString("country");
                sb.setCountry(country);
                String createTime = j.optString("createTime");
                sb.setCreateTime(createTime);
                int daoyoufeiYouhui = j.optInt("daoyoufeiYouhui");
                sb.setDaoyoufeiYouhui(daoyoufeiYouhui);
                int daoyoufeiT = j.optInt("daoyoufeiT");
                sb.setDaoyoufeiT(daoyoufeiT);
                String head = j.optString("head");
                sb.setHead(head);
                String name = j.optString("name");
                sb.setName(name);
                if (j.has("dengji")) {
                    int dengji = j.optInt("dengji");
                    sb.setDengji(dengji);
                }
                String playimg = j.optString("playImage");
                sb.setPlayImage(playimg);
                String fengimg = j.optString("image");
                sb.setFengimg(fengimg);
                String title = j.optString("title");
                sb.setTitle(title);
                String userHome = j.optString("userHome");
                sb.setUserHome(userHome);
                String userId = j.optString("userId");
                sb.setUserId(userId);
                String userName = j.optString("userName");
                sb.setUserName(userName);
                String userPhone = j.optString("userPhone");
                sb.setUserPhone(userPhone);
                int commentCount = j.optInt("commentCount");
                sb.setCommentCount(commentCount);
                int goCount = j.optInt("goCount");
                sb.setGoCount(goCount);
                int lookCount = j.optInt("lookCount");
                sb.setLookCount(lookCount);
                int wantCount = j.optInt("wanCount");
                sb.setWantCount(wantCount);
                int collectionCount = j.optInt("collectionCount");
                sb.setCollectionCount(collectionCount);
                int usersign = j.optInt("usersign");
                sb.setUsersign(usersign);
                int sex = j.optInt("sex");
                sb.setSex(sex);
                int age = j.optInt("age");
                sb.setAge(age);
                list_state.add(sb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list_state;
    }

    /**
     * 热搜词汇
     *
     * @param json
     * @return
     */
    public static List<String> getHomeFindMoreStrList(String json) {
        // Logs the full response text before parsing, then returns the data.hotplace strings in
        // order.
        Log.i("II", "阶级--" + json);
        List<String> list_state = new ArrayList<>();//地点列表
        try {
            JSONArray userlist = new JSONObject(json).getJSONObject("data").getJSONArray("hotplace");
            for (int i = 0; i < userlist.length(); i++ ){
                String string = userlist.optString(i);
                list_state.add(string);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list_state;
    }

    /*** 获取国际航班 **/

    public static List<FlightHomeBean> getHomeFlight(String result,Context context){
        // The helper prepares the local airport database before parsing. An IOException from
        // createDataBase is printed, and the method still opens the database.
        ChinaAircodeDBHelper dbHelper = new ChinaAircodeDBHelper(context);
        try {
            dbHelper.createDataBase();

        } catch (IOException e) {
            e.printStackTrace();

        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<FlightHomeBean> homeBeen = new ArrayList<>();
        try {

            JSONObject json = new JSONObject(result);
            JSONObject data = json.getJSONObject("data");
            // data.result holds either a message or the flight list encoded as JSON text, which is
            // parsed a second time below; text containing the no-flight marker yields an empty
            // list.
            String jieguo = data.optString("result");
            if(!jieguo.contains("无航班")){
                JSONArray arry = new JSONArray(jieguo);
                for(int i=0; i<arry.length(); i++){
                    FlightHomeBean bean = new FlightHomeBean();
                    JSONObject obj = arry.getJSONObject(i);

                    String Sdate = obj.optString("Sdate");
                    bean.setsData(Sdate);


                    String Stime = obj.optString("Stime");
                    bean.setsTime(Stime);


                    String Etime = obj.optString("Etime");
                    bean.seteTime(Etime);

                    // The whole international_city table is scanned once per flight. Column 2 is
                    // compared with the flight's Scity and Ecity values, and on a match columns 1
                    // and 4 fill the city and name; if several rows match, the last one wins.
                    Cursor cursor = db.rawQuery("select * from international_city",null);
                    while (cursor.moveToNext()){
                        if(cursor.getString(2).equals(obj.optString("Scity"))){
                            bean.setsCity(cursor.getString(1));
                            bean.setsName(cursor.getString(4));
                        }
                        if(cursor.getString(2).equals(obj.optString("Ecity"))){
                            bean.seteCity(cursor.getString(1));
                            bean.seteName(cursor.getString(4));
                        }
                    }
                    // The cursor is closed after each flight, so every scan releases its cursor
                    // before the next query.
                    cursor.close();


                    String FlightNo = obj.optString("FlightNo");
                    bean.setAirLine(FlightNo);

                    int Stop = obj.optInt("Stop");
                    bean.setStop(Stop);


                    String AirTerminal = obj.optString("AirTerminal");
                    bean.setAirTerminal(AirTerminal);

                    int AirTax = obj.optInt("AirTax");
                    bean.setAirTax(AirTax);

                    int Fees = obj.optInt("Fees");
                    bean.setFees(Fees);


                    // Cabin may be an array or a single object. The array form is tried first, and
                    // the catch below handles the object form.
                    try {
                        JSONArray Cabin = obj.getJSONArray("Cabin");
                        List<FlightHomeTicketBean> beanList = new ArrayList<>();
                        for(int k = 0; k<Cabin.length(); k++){
                            FlightHomeTicketBean ticketBean = new FlightHomeTicketBean();
                            JSONObject cabinobj = Cabin.getJSONObject(k);
                            String C = cabinobj.optString("C");
                            ticketBean.setChangwei(C);

                            String L = cabinobj.optString("L");
                            ticketBean.setChangLevel(L);

                            int D = cabinobj.optInt("D");
                            ticketBean.setZhe(D);

                            String N = cabinobj.optString("N");
                            ticketBean.setChangweiNum(N);

                            int T = cabinobj.optInt("T");
                            ticketBean.setIsTe(T);

                            String K = cabinobj.optString("K");
                            ticketBean.setDotNum(K);


                            // A cabin is kept only when it has P; with three cabins of which one
                            // lacks P, the flight gets two tickets.
                            if(cabinobj.has("P")) {
                                int P = cabinobj.optInt("P");
                                ticketBean.setPrice(P);
                                beanList.add(ticketBean);
                            }
                        }


                        bean.setTicketBean(beanList);
                    } catch (JSONException e) {
                        // If Cabin is absent or in neither form, the getJSONObject call below
                        // throws past this handler to the outer catch, which returns the flights
                        // added so far.
                        e.printStackTrace();
                        // Cabin 不是数组时按单个对象解析
                        JSONObject cabinObj = obj.getJSONObject("Cabin");
                        List<FlightHomeTicketBean> beanList = new ArrayList<>();
                        FlightHomeTicketBean ticketBean = new FlightHomeTicketBean();

                        // The single-object path copies the same keys as the array path except K.
                        String C = cabinObj.optString("C");
                        ticketBean.setChangwei(C);

                        String L = cabinObj.optString("L");
                        ticketBean.setChangLevel(L);

                        int D = cabinObj.optInt("D");
                        ticketBean.setZhe(D);

                        String N = cabinObj.optString("N");
                        ticketBean.setChangweiNum(N);

                        int T = cabinObj.optInt("T");
                        ticketBean.setIsTe(T);

                        if(cabinObj.has("P")) {
                            int P = cabinObj.optInt("P");
                            ticketBean.setPrice(P);
                            beanList.add(ticketBean);
                        }
                        bean.setTicketBean(beanList);
                    }


                    homeBeen.add(bean);
                }
                }

        } catch (JSONException e) {
            e.printStackTrace();
            // Besides printing, the exception text is logged; homeBeen still holds the flights
            // added before the failure.
            Log.i("II","异常--"+e.toString());
        }
        return homeBeen;
    }

    /**
     * 国内保险
     * @param json
     * @return
     */
    public static List<InsuranceBean> getBaoXian(String json){
        // Each data.insurance element becomes an InsuranceBean, with productCode, category and
        // insuranceCost read as ints.
        List<InsuranceBean> list = new ArrayList<>();
        try {
            JSONArray arry = new JSONObject(json).getJSONObject("data").getJSONArray("insurance");
            for(int i=0; i<arry.length(); i++){
                InsuranceBean bean = new InsuranceBean();
                JSONObject object = arry.getJSONObject(i);
                int productCode = object.optInt("productCode");
                bean.setProductCode(productCode);
                String insuranceCategory = object.optString("insuranceCategory");
                bean.setInsuranceCategory(insuranceCategory);
                int id = object.optInt("id");
                bean.setId(id);
                String beCareful = object.optString("beCareful");
                bean.setBeCareful(beCareful);
                int category = object.optInt("category");
                bean.setCategory(category);
                int insuranceCost = object.optInt("insuranceCost");
                bean.setInsuranceCost(insuranceCost);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }



    /*****************************************生成订单号*/

    /**
     * 国内方案订单
     * @param json
     * @return
     */
    public static String getPlanOrderData(String json){
        // data.result is itself JSON text and is parsed again to take OrderNo; a result that is
        // not a JSON object leaves the empty string.
        String s="";
        try {
            String result = new JSONObject(json).getJSONObject("data").optString("result");
            s = new JSONObject(result).optString("OrderNo");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 国内机票
     * @param json
     * @return
     */
    public static String getHomeFlightOrderNum(String json){
        // Returns data.charge re-serialised as JSON text, so the caller receives the whole charge
        // object rather than a single number.
        String s = "";
        try {
           JSONObject charge = new JSONObject(json).getJSONObject("data").getJSONObject("charge");
            s = charge.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 元旦跨年城市
     * @param json
     * @return
     */
    public static List<StateBeans> getYuanDan(String json){
        // Each data.citys entry gives id, content, city and title, with image stored through
        // setPlayImage.
        List<StateBeans> list = new ArrayList<>();
        try {
            JSONArray citys = new JSONObject(json).getJSONObject("data").getJSONArray("citys");
            for(int i=0; i<citys.length(); i++){
                JSONObject cityObj = citys.getJSONObject(i);
                StateBeans beans = new StateBeans();
                beans.setId(cityObj.optInt("id"));
                beans.setContent(cityObj.optString("content"));
                beans.setCity(cityObj.optString("city"));
                beans.setTitle(cityObj.optString("title"));
                beans.setPlayImage(cityObj.optString("image"));
                list.add(beans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取之前的领队
     * @param json
     * @return
     */
    public static List<User> getHomeGuid(String json){
        // Each data.guide entry gives userId as id, name, dengji and head; a failure keeps the
        // entries built so far.
        List<User> list = new ArrayList<>();
        try {
            JSONArray guide = new JSONObject(json).getJSONObject("data").getJSONArray("guide");
            for(int i =0; i<guide.length();i++){
                JSONObject cityObj = guide.getJSONObject(i);
                User beans = new User();
                beans.setId(cityObj.optInt("userId"));
                beans.setName(cityObj.optString("name"));
                beans.setDengji(cityObj.optInt("dengji"));
                beans.setHead(cityObj.optString("head"));
                list.add(beans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     *预约旅行社列表
     */
    public static List<TravelAgencyBean> getTravelAgencyList(String json)
    {
        // city goes to address and dengji to level. specialService feeds both setFeatureSpot and
        // setSpecialService, so the two hold the same text.
        List<TravelAgencyBean> list=new ArrayList<>();
        try {

            JSONArray travel= new JSONObject(json).getJSONObject("data").getJSONArray("travelAgencyScenic");
            for (int i = 0;i < travel.length();i++)
            {
                JSONObject preTravel=travel.getJSONObject(i);
                TravelAgencyBean bean=new TravelAgencyBean();
                bean.setAddress(preTravel.optString("city"));
                bean.setCreateTime(preTravel.optString("createTime"));
                bean.setConcent(preTravel.optString("concent"));
                bean.setConcentImage(preTravel.optString("concentImage"));
                bean.setDate(preTravel.optString("date"));
                bean.setPrice(preTravel.optInt("price"));
                bean.setTitle(preTravel.optString("title"));
                bean.setTravelAgencyId(preTravel.optInt("travelAgencyId"));
                bean.setTravelName(preTravel.optString("travelName"));
                bean.setUserId(preTravel.optInt("userId"));
                bean.setCountry(preTravel.optString("country"));
                bean.setLevel(preTravel.optInt("dengji"));
                bean.setHead(preTravel.optString("head"));
                bean.setPhone(preTravel.optString("phone"));
                bean.setFeatureSpot(preTravel.optString("specialService"));
                bean.setLivingCondition(preTravel.optString("livingCondition"));
                bean.setDiet(preTravel.optString("diet"));
                bean.setSpecialService(preTravel.optString("specialService"));

                list.add(bean);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }



}
