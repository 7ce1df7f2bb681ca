/*
 * Gathers the HTTP endpoints the app calls, each public constant being a full URL made by joining
 * a base prefix with a server page path, to which request code adds its own query text. The
 * package-private prefixes ip, ip_user, ip_friends, ip_json and ip_travel are plain static fields.
 * Every URL built from them is therefore computed once, in textual order, when the class
 * initializes. URLs joined only from string literals, such as those on IMAGE_ADDRESSS, are
 * compile-time constants that the compiler copies into the classes that read them. Most URLs end
 * in "?" so callers can append key=value pairs directly; those without it need the caller to add
 * the separator.
 */
package com.brarerel.traveltomyhome.http;

/**
 * The class holds only static fields and declares no constructor, so code uses it through its
 * static members; the bitmap width is the one entry that is not a URL.
 */
public class Https {

    /**
     * 图片默认宽高
     */
    public static final int BITMAP_STANDRD_WIDTH = 50;


    /**
     * 地址ip
     */
    static String ip =    "http://app-server.example/json/scenic/";

    /**
     * Prefix for user-account pages. Like ip it is non-final, so assigning it later does not
     * change the URLs already joined from it when the class initialized.
     */
    static String ip_user =    "http://app-server.example/json/user/";

    /**
     * Prefix for the follow, fan and friend-search pages; its trailing slash lets page names
     * attach with no separator.
     */
    static String ip_friends =    "http://app-server.example/json/friends/";

    /**
     * Prefix for the largest group of endpoints here, among them login, registration codes,
     * groups, orders, payment and flights.
     */
    static String ip_json =    "http://app-server.example/json/json/";

    /**
     * Prefix for travel notes, travel maps and partner pages: every URL_PARTER_ constant and most
     * URL_TRIP_ constants are built on it, while URL_TRIP_ABROADHOME_CITY uses ip_json.
     */
    static String ip_travel =    "http://app-server.example/json/travel/";

    /**
     * Because this is a string literal, it and every constant joined only from it and other
     * literals are compile-time constants. Classes that read them hold their own copy of the text
     * and keep the old value until they are recompiled.
     */
    public static final String IMAGE_ADDRESSS = "http://app-server.example/";
    /**
     * A separate literal base with an explicit host and port 8080; the URL constants in this class
     * are joined to IMAGE_ADDRESSS, not to this one.
     */
    public static final String IMAGE_ADDRESSS1 = "http://192.168.1.82:8080/";
    /**
     * IMAGE_ADDRESSS followed by json/user/ spells the same text as ip_user, so this page sits
     * beside the ip_user pages. The URL already ends in userId=, so the caller appends only the
     * id: 42 gives userPersona1.html?userId=42.
     */
    public static final String USERDETAIL = IMAGE_ADDRESSS +"json/user/userPersona1.html?userId=";
    /**
     * A share page under allhtml rather than the json tree; it ends in ? so the caller supplies
     * the whole query string.
     */
    public static final String  URL_SHAREJIANJING= IMAGE_ADDRESSS +"allhtml/share/index.html?";
    /**
     * Another allhtml page on the root base, in the same ?-terminated form as the share URL above.
     */
    public static final String  URL_PURCHASESHARURL= IMAGE_ADDRESSS +"allhtml/home/index.html?";
    /**
     * Third allhtml share-style page, built like the two above.
     */
    public static final String  URL_SHAREDABAN= IMAGE_ADDRESSS +"allhtml/parner/index.html?";






    /**
     * First constant built from ip. Java rejects reading a static field by simple name in an
     * initializer that appears before that field's declaration, so the prefixes must stay above
     * their first use.
     */
    public static final String URL_SEND_SCENIC = ip+"scenic.html?";

    /**
     * Required-fields page on the scenic prefix, a separate page from scenic.html.
     */
    public static final String URL_SEND_SCENICREQUIRED = ip+"scenicRequired.html?";

    /**
     * Optional-fields page on the scenic prefix.
     */
    public static final String URL_SEND_SCENICOPTIONAL = ip+"scenicOptional.html?";

    /**
     * Despite sharing the OPTIONAL prefix in its name, this joins ip with scenic4.html, not
     * scenicOptional.html.
     */
    public static final String URL_SEND_SCENICOPTIONAL_TWO = ip+"scenic4.html?";

    /**
     * This upload URL already carries typeId=1 and userId=54 in its query, so any extra parameter
     * must be appended starting with & rather than ?. Sending a different typeId or userId
     * requires the bare form in URL_UPLOAD_IMGAGE.
     */
    public static final String URL_UPLOAD_IMG = IMAGE_ADDRESSS +"upload?typeId=1&userId=54";

    /**
     * Same upload path as above but with an empty query, so the caller writes every parameter
     * itself.
     */
    public static final String URL_UPLOAD_IMGAGE = IMAGE_ADDRESSS +"upload?";

    /**
     * Sound uploads go to a root-level page like image uploads, not under a json prefix.
     */
    public static final String URL_UPLOAD_SOUND = IMAGE_ADDRESSS +"sound?";

    /**
     * Upload page on ip_json, separate from the root-level upload? endpoint above.
     */
    public static final String URL_UPLOAD_IMG_FIRST = ip_json+"upload_image.html?";

    /**
     * A different ip_json page from upload_image.html, though both handle images.
     */
    public static final String URL_UPLOAD_IMG_SECOND = ip_json+"addImage.html?";
    /**
     * Distance page kept under the friends prefix rather than ip_json.
     */
    public static final String URL_SPACE_JULI = ip_friends+"juli.html?";
    /**
     * Travel-note list; the single-note detail below shares the ip_travel prefix.
     */
    public static final String URL_YOUJI_LIST = ip_travel+"travelsList.html?";

    public static final String URL_YOUJI_DETAIL = ip_travel+"oneTravel.html?";

    /**
     * Resolves to exactly the same URL as URL_GET_VERIFICATION_CODE, since both join ip_json with
     * code.html?.
     */
    public static final String URL_REGISTER_PHONE_CODE = ip_json+"code.html?";

    /**
     * Email path of registration; it sends to a different page than the phone code above.
     */
    public static final String URL_REGISTER_EMAIL_CODE = ip_json+"sendActivationMail.html?";

    /**
     * Phone registration, a separate page from the email verification below.
     */
    public static final String URL_REGISTER_PHONE = ip_json+"phoneregister.html?";

    public static final String URL_REGISTER_EMAIL = ip_json+"verificationEmail.html?";

    /**
     * A different page from userRegister.html, which URL_REGISTERSECOND uses.
     */
    public static final String URL_REGISTER_USER_INFORMATION = ip_json+"register.html?";

    /**
     * Friend list page under ip_friends.
     */
    public static final String URL_GET_FRIEND_LIST = ip_friends+"queryFriends.html?";

    /**
     * fansMe and meFans are distinct pages: this constant uses fansMe, and URL_GET_ATTENTION_LIST
     * uses meFans.
     */
    public static final String URL_GET_FANS_LIST = ip_friends+"fansMe.html?";


    public static final String URL_GET_ATTENTION_LIST = ip_friends+"meFans.html?";


    /**
     * User search sits under the friends prefix, not ip_user.
     */
    public static final String URL_FIND_FRIENDS = ip_friends+"searchUser.html?";

    /**
     * The two home list variants, listScenic and listScenic1, both join ip and both take query
     * text.
     */
    public static final String URL_HOME_LIST = ip+"listScenic.html?";
    public static final String URL_HOME_LISTNEW = ip+"listScenic1.html?";

    /**
     * Same page as URL_SEND_SCENIC but with no trailing ?, so a caller adding query text must
     * insert the ? itself.
     */
    public static final String URL_PUBLISH_SCENIC = ip+"scenic.html";

    /**
     * Identical string to URL_SELECTGUOJIA, since both join ip_json with selectDistance.html?.
     */
    public static final String URL_PLACE_STATE = ip_json+"selectDistance.html?";

    /**
     * One of three place pages on ip_json; city and detail lookups below move to the scenic
     * prefix.
     */
    public static final String URL_PLACE_CHINA_PRIVICE = ip_json+"seleCh.html?";

    public static final String URL_PLACE_COUNTRY = ip_json+"selectCity.html?";

    public static final String URL_PLACE_CHINA = ip_json+"selectChina.html?";

    /**
     * City lookup joins ip, unlike the country and China lookups above, which join ip_json.
     */
    public static final String URL_PLACE_CITY = ip+"cityScenic.html?";

    /**
     * Place detail on the scenic prefix.
     */
    public static final String URL_PLACE_DETAIL = ip+"selelctScenic.html?";

    /**
     * User lookup; the next constant points at userPersonal.html instead.
     */
    public static final String URL_USER_SELECT_USER = ip_user+"selectUser.html?";
    /**
     * Same URL as URL_LOOKPEOPEL further down, since both join ip_user with userPersonal.html?.
     */
    public static final String URL_USER_SELECT_USER_T = ip_user+"userPersonal.html?";

    /**
     * Integral rule page; the detail list on the next constant matches URL_JIFENLIST exactly.
     */
    public static final String URL_USER_INTEGRAL_RULE = ip_user+"IntegralRule.html?";

    /**
     * Same string as URL_JIFENLIST, since both join ip_user with jifenList.html?.
     */
    public static final String URL_USER_INTEGRAL_DETAIL = ip_user+"jifenList.html?";

    /**
     * Phone login on ip_json; the third-party login and binding pages follow on the same prefix.
     */
    public static final String URL_USER_LOGIN = ip_json+"logPhone.html?";

    public static final String URL_THIRD_LOGIN = ip_json+"logThird.html?";

    /**
     * Code page for third-party binding, a separate page from code.html.
     */
    public static final String URL_THIRD_BIND_CODE = ip_json+"thirdCode.html?";

    /**
     * Binding page that follows the third-party code step.
     */
    public static final String URL_THIRD_BIND = ip_json+"binding.html?";

    /**
     * Profile update on ip_user.
     */
    public static final String URL_USER_INFORMATION_UPDATE = ip_user+"update_Thirdparty.html?";

    /**
     * Destination collection list on the scenic prefix.
     */
    public static final String URL_MY_DESTINATION_LIST = ip+"collUserscenic.html?";

    /**
     * Travel-note insert page on ip_travel.
     */
    public static final String URL_INSERT_YOUJI = ip_travel+"Travels.html?";

    /**
     * Password recovery spans two ip_user pages, newpwdone and the newpwdtwo page on the next
     * constant.
     */
    public static final String URL_FIND_PASS_FIRST = ip_user+"newpwdone.html?";

    public static final String URL_FIND_PASS_SECOND = ip_user+"newpwdtwo.html?";

    /**
     * Follow action on ip_friends; the cancel action below is a separate page.
     */
    public static final String URL_FRIENDS_GUANZHU = ip_friends+"fan2.html?";

    public static final String URL_FRIENDS_CANCEL_GUANZHU = ip_friends+"cancelfans.html?";

    /**
     * Lists of the user's own travels and collected travels both join ip_travel.
     */
    public static final String URL_MY_TRAVELS_LIST = ip_travel+"userReleasetravel.html?";

    public static final String URL_MY_COLLECTION_TRAVELS = ip_travel+"collUsertravels.html?";

    /**
     * Collected recommendations join ip_json, not ip_travel.
     */
    public static final String URL_MY_COLLECTION_JIANJING = ip_json+"collUserrecommend.html?";

    /**
     * The user's released scenic list on ip.
     */
    public static final String URL_MY_SCENIC_LIST = ip+"releaseScenic.html?";

    /**
     * First recommendation list page on ip_json.
     */
    public static final String URL_JIANJING_ONE_LIST = ip_json+"recommscenlist.html?";

    /**
     * Recommendation title lookup on ip_json.
     */
    public static final String URL_USER_JIANJING_ONE = ip_json+"selectRecommendTitle.html?";

    /**
     * Second-level recommendation list on ip_json.
     */
    public static final String URL_JIANJING_TOW_LIST = ip_json+"selectRecommendScenicList.html?";

    /**
     * Removes a scenic collection on ip.
     */
    public static final String URL_SCENIC_CANCEL_CILLECTION = ip+"delCollection.html?";

    /**
     * Praise and collection for travels share ip_travel; cancelling a collection is its own page.
     */
    public static final String URL_TRAVELS_PRAISE = ip_travel+"travelPraise.html?";

    public static final String URL_TRAVELS_COLLETION = ip_travel+"travelCollection.html?";

    public static final String URL_CANCEL_TRAVELS_COLLETION = ip_travel+"deltravelCollection.html?";

    /**
     * Cancelling a recommendation collection joins ip_json, unlike travel collections.
     */
    public static final String URL_CANCEL_RECOMMEND_COLLETION = ip_json+"delRecomendCollection.html?";

    /**
     * Logout page on ip_user.
     */
    public static final String URL_USER_LOG_OUT = ip_user+"logOut.html?";

    /**
     * Recommendation detail, praise and collection all join ip_json.
     */
    public static final String URL_SELECT_RECOMMEND_SCENIC = ip_json+"selectRecommendScenic.html?";

    public static final String URL_RECOMMEND_PRAISE = ip_json+"Recommendpraise.html?";

    public static final String URL_RECOMMEND_COLLETION = ip_json+"RecommendColl.html?";

    /**
     * Same string as URL_REGISTER_PHONE_CODE.
     */
    public static final String URL_GET_VERIFICATION_CODE = ip_json+"code.html?";
    /**
     * Code verification page, separate from sending the code.
     */
    public static final String URL_CONFIRM_VERIFICATION_CODE = ip_json+"verifyCode.html?";
    /**
     * Password setting page on ip_json, distinct from the ip_user recovery pages.
     */
    public static final String URL_SET_USER_PASSWORD = ip_json+"setPwd.html?";

    /**
     * Same string as URL_SUGGESTION, so both names lead to messageboard.html.
     */
    public static final String URL_MEASSAGE_BOARD = ip_user + "messageboard.html?";

    /**
     * Scenic search page; URL_SEARCHALL points at the separate searchScenic1.html.
     */
    public static final String URL_SEARCH_SCENIC = ip + "searchScenic.html?";

    /**
     * Comment list for scenic spots; sending a comment and replying use separate pages.
     */
    public static final String URL_SELECT_SCENIC_COMM = ip + "select_comment.html?";

    public static final String URL_SEND_SCENIC_COMM = ip + "scenicComment.html?";

    /**
     * Reply page for scenic comments on ip.
     */
    public static final String URL_SEND_SCENIC_COMM_HUIFU = ip + "scenicReply.html?";

    /**
     * Travel-note counterparts to the scenic comment pages, all on ip_travel.
     */
    public static final String URL_SELECT_YOUJI_COMM = ip_travel + "select_Travles.html?";

    public static final String URL_SEND_YOUJI_COMM = ip_travel + "travelComment.html?";

    /**
     * Reply page for travel comments on ip_travel.
     */
    public static final String URL_SEND_YOUJI_COMM_HUIFU = ip_travel + "travelReply.html?";

    //水墨我想去
    public static final String URL_WANTO = ip + "clickWant.html?";
    //水墨遇到过

    public static final String URL_QUGUO = ip + "clickToHere.html?";
    //水墨围观
    public static final String URL_WEIGUAN = ip + "clickLook.html?";
    //取消围观
    public static final String URL_QUXIAO = ip + "cancleStatus.html?";
    //用户认证上传图片
    public static final String URL_RENIMG_UPLOAD = ip_user + "authentication.html?";
    //上传时间记录
    public static final String URL_SENDTIME = ip_user + "rankRecord.html?";
    //检查用户认证
    public static final String URL_USERCHECKREN = ip_user + "authenticationDetail.html?";
    //点击自己进去列表
    public static final String URL_CHECKME = ip_json + "personPage.html?";
    //查看别的用户个人主页
    public static final String URL_LOOKPEOPEL = ip_user + "userPersonal.html?";
    //支付接口支付宝微信返回签名
    public static final String URL_ZHIFU = ip_json + "pay.html?";
    //计算当前用户有多少圈子
    public static final String URL_GROUPNUMBER = ip_json + "groupCount.html?";
    //创建群组
    public static final String URL_SAVEGROUP = ip_json + "createGroup.html?";
    //修改群组
    public static final String URL_UPDATEGROUP = ip_json + "updateGroup.html?";
    //删除群组
    public static final String URL_REMOVEGROUP = ip_json + "removeGroup.html?";
    //查看群成员列表
    public static final String URL_GROUPMEMBER_LIST = ip_json + "GroupUserList.html?";
    //热词搜索
    public static final String URL_HOT_WORD = ip + "historyList.html?";
    //用户注册之后填写详细信息
    public static final String URL_REGISTERSECOND = ip_json + "userRegister.html?";
    //景点收藏
    public static final String URL_JIANJINGCOLLECT = ip + "scenicCollec.html?";
    //提交联系我验证信息
    public static final String URL_ADDMSG = ip_json + "addMessage.html?";
    //撩了列表
    public static final String URL_LIULIE = ip_json + "messageList.html?";
    //获取七牛token
    public static final String URL_GETU = ip_json + "uploadPersonImg.html?";
    //完善个人信息和修改资料
    public static final String URL_WANSHANINFO = ip_json + "editUserPage.html?";
    //检测用户名是否存在
    public static final String URL_USERNAMEPANDUAN = ip_json + "checkName.html?";
    //拉黑用户
    public static final String URL_LAHEI = ip_user + "blackUser.html?";
    //编辑个性签名
    public static final String URL_USERSIGN = ip_json + "editSigntxt.html?";
    //导游门接口
    public static final String URL_DAOYOUMEN = ip_json + "guideList.html?";
    //导游门根据国家筛选
    public static final String URL_SELECTDAOYOU = ip_json + "selectByCountry.html?";
    //国内目的地
    public static final String URL_GUONEIMUDI = ip + "destinationList.html?";
    //国内景点
    public static final String URL_SHENSHIMUDI = ip + "scenicList.html?";
    //意见建议
    public static final String URL_SUGGESTION = ip_user + "messageboard.html?";
    //看问题描述的链接
    public static final String URL_PROBLEMHTML = IMAGE_ADDRESSS + "userhelp.html";
    /**
     * Like URL_PROBLEMHTML above, this has no trailing ?, but it joins ip_user and so is set at
     * class initialization. The help page uses the literal root and is a compile-time constant.
     */
    public static final String  URL_PRO = ip_user +"question.html";
    //搜索自己的国家
    public static final String URL_SERACHDAOYOU = ip_json + "searchGuide.html?";
    //点击签到按钮
    public static final String URL_QIANDAO = ip_user + "qiandaoRecord.html?";
    //获取个人积分列表
    public static final String URL_JIFENLIST = ip_user + "jifenList.html?";
    //兑换流量
    public static final String URL_DUIHUANLIULIANG = ip_json + "exchangeFlux.html?";
    //检查token合法性
    public static final String URL_CHECKTOKEN = ip_user + "checkToken.html?";
    //旅途分享
    public  static final String URL_SHAREJING =ip_json+ "share.html?";
    //切换国家目的地
    public  static final String URL_SELECTGUOJIA =ip_json+ "selectDistance.html?";
    //检测当前景点是否存在
    public  static final String URL_PANDUANJIANJING =ip_user+ "scenicCount.html?";
    //点赞景点
    public static final String URI_JIAN_ZAN = ip + "scenPraise.html?";
    //收藏景点
    public static final String URL_JIAN_SHOU = ip + "scenicCollec.html?";
    //景点国家图鉴
    public static final String URL_COUNTRYIMG = ip_json + "countryFlag.html?";
    //个人设置，邀请好友
    public static final String URL_YAOQINGMA = ip_user + "shareCode.html?";
    //个人设置，用户举报
    public static final String URL_JUBAO = ip_user + "jubao.html?";
    //景点到此
    public static final String URL_LOOKHERE = ip + "lookHere.html?";
    //景点想去
    public static final String URL_LOOKWANG = ip + "wanthere.html?";
    //景点去过
    public static final String URL_QUGUOHERE = ip + "tohere.html?";
    //更新bmob传的deviceId
    public static final String  URL_UPPHONEUSERID = ip_json +"updatePhoneId.html?";
    //关注推送列表
    public  static final String URL_GUAN_TIXING = ip_json +"pushmessageList.html?";
    //我的订单
    public static final String URL_MYORDER = ip_json+"orderList.html?";
    //删除订单
    public static final String URL_DELETEORDER = ip_json +"delorder.html?";
    //评价
    public static final String URL_PINGJIAORDER = ip +"pingjia.html?";
    // 帅选仙界祖岛，香格里拉
    public static final String URL_GETVPDATA = ip +"shouYe2.html?";

    //检查版本号
    public static final String URL_CHECKBANBEN = ip_json+"updateApk.html?";
    //去付款
    public static final String URL_REALTOPay = ip_json+"enterOrder.html?";
    //去取消付款
    public static final String URL_QUEZHIFU = ip_json+"quzhifu.html?";
    //修改简介
    public static final String URL_EDITJIANJING = ip+"editScenic1.html?";
    //根据国外城市获取对应的祖宅
    public  static final  String URL_REQUESTCITY = ip_travel+"abroadPlace.html";
    //根据国内城市获取对应的祖宅
    public  static final  String URL_INTERNAL_PLACE = ip_travel+"chinaPlace.html";

    //制旅行图
    public  static final String URL_MAKE_HIS_MAP =ip_travel+"makeTravel1.html?";
    //旅行图详情
    public  static final String URL_LOOK_HIS_MAP_DETAIL=ip_travel+"selectHdtravel1.html?";
    //获取旅行图背景图片
    public  static final String URL_CHOICE_BG_IMG =ip_travel+"backImage.html?";
    //我的旅行图列表
    public  static final String URL_HISTRIP_LIST =ip_travel+"listMytravel1.html?";
    //新首页的旅行图列表
    public  static final String URL_ALL_MAP_LIST =ip_travel+"listAlltravel1.html?";

    //删除旅行图
    public static final String URL_DELETE_MYTRIP = ip_travel+"deleteTravel.html?";
    //新首页推荐导游信息
    public static final String URL_RECOMMEND_NEW_GUIDE_LIST = ip_json+"guideNewTuijian.html?";
    //新首页推荐导游列表
    public static final String URL_RECOMMEND_NEW_GUIDE_MORE = ip_json+"moreNewTuijian.html?";
    //修改旅行图
    public static final String URL_EDITTRIPMAP = ip_travel+"editTravel.html?";

    //检查景点id的表是否存在
    public static final String URI_CHECK_TRIPCOUNT = ip_travel+"checkCount.html?";

    //提交定制
    public static final String URL_CUSTOM_BOOK = ip_json+"Costum.html?";
    //定制旅行列表
    public static final String URL_CUSTOM_BOOKLIST = ip_json+"listCostum.html?";
    //高级认证
    public static final String URL_AUTHENTIVATION_URL = ip_user+"authentication1.html?";

    //发布大伴，拼车
    public static final String URL_TOURPARTHER_PUBLISH = ip_travel+"publishPartner.html?";

    //大伴列表
    public static final String URL_DABANLIST = ip_travel+"listPartner.html?";

    //大伴详情
    public static final String URL_DABANDETAIL = ip_travel+"selectPartner.html?";
    //大搬详情评论
    public static final String URL_DABAN_DETAIL_PING = ip_travel+"partnerComment.html?";
    //大搬详情回复
    public static final String URL_DABAN_DETAIL_PINGHUI = ip_travel+"partnerReply.html?";
    //大搬详情点赞
    public static final String URL_DABABLIKE = ip_travel+"likePartner.html?";
    //大搬详情收藏
    public static final String URL_DABABCOLLECT = ip_travel+"partnerCollec.html?";
    //加入大伴
    public static final String URL_DABABJOINDABAN = ip_travel+"joinPartner.html?";

    //大搬搜索
    public static final String URL_PARTER_SELECT = ip_travel+"searchPartner.html?";

    //我发布的大搬列表
    public static final String URL_PARTER_PUBLISH = ip_travel+"listMyPartner.html?";

    //我加入的大搬列表
    public static final String URL_PARTER_JOIN = ip_travel+"listJoinPartner.html?";

    //我收藏的大搬列表
    public static final String URL_PARTER_COLLECT = ip_travel+"listCollPartner.html?";

    //大搬删除
    public static final String URL_PARTER_DELETE = ip_travel+"deletePartner.html?";

    //大搬取消结伴
    public static final String URL_PARTER_CACELJOIN = ip_travel+"cancelJoin.html?";
    //大搬取消收藏
    public static final String URL_PARTER_CACELCOLLECT = ip_travel+"cancelCollec.html?";
    //大搬取消点赞
    public static final String URL_PARTER_CACELLIKE = ip_travel+"cancellike.html?";

    //上传头像
    public static final String URL_UPLOADHEAD = ip_user+"upload_head.html?";
    //导游列表
    public static final String URL_GUIDE_LIST = ip_json+"listGuide.html?";
    //选中的导游
    public static final String URL_GUIDE_SELECT = ip_json+"selectGuide.html?";
    //开始行程接口
    public static final String URL_STARTTRAVEL = ip_json+"startTrip.html?";
    //取消导游退款接口
    public static final String URL_ORDER_TUIKUAN = ip_json+"refund.html?";
    //体验过后关闭页面
    public static final String URL_ORDER_CANCLE = ip_json+"orderClose.html?";
    //导游导牌接口
    public static final String URL_DAOPAI = ip_json+"topGuide.html?";

    //国内国外热门城市接口
    public static final String URL_TRIP_INOUTCITY = ip_travel+"hotCity.html?";
    //国内制旅行图接口
    public static final String URL_TRIP_MAKE = ip_travel+"makeTravel.html?";
    //国内制旅行图背景音乐接口
    public static final String URL_TRIP_MAKE_BGMUSIC = ip_travel+"travelMusic.html?";
    //旅行图列表
    public static final String URL_TRIP_LIST = ip_travel+"listAlltravel.html?";
    //旅行图我的列表
    public static final String URL_TRIP_MYLIST = ip_travel+"listMytravel.html?";
    //首页我的收藏列表
    public static final String URL_TRIP_MYCOLLECTLIST = ip_travel+"myColltravel.html?";
    //旅行图删除
    public static final String URL_TRIP_DELETE = ip_travel+"deleteTravel.html?";
    //旅行图详情
    public static final String URL_TRIP_DETAI = ip_travel+"selectHdtravel.html?";
    //旅行图更新
    public static final String URL_TRIP_UPDATE = ip_travel+"editTravel.html?";

    //旅行图收藏
    public static final String URL_TRIP_COLLECT = ip_travel+"collTravel.html?";

    //旅行图取消收藏
    public static final String URL_TRIP_CACELCOLLECT = ip_travel+"canceltravelcoll.html?";

    //搜索旅行图
    public static final String URL_TRIP_SEARCHCITY = ip_travel+"searchTravel.html?";

    //旅行图趣味
    public static final String URL_TRIP_PRAISE = ip_travel+"praiseTravel.html?";

    //趣味收藏列表
    public static final String URL_TRIP_COLLPRIASELIST = ip_travel+"collpriaseList.html?";

    //分享到微信的列表
    public static final String URL_TRIP_SHAREPEOPLELIST = ip_travel+"shareList.html?";
    //国外城市列表
    public static final String URL_TRIP_ABROADHOME_CITY = ip_json+"hotcity.html?";
    //岛屿详情
    public static final String URL_LAND_DETAIL = ip_json+"selectIsland.html?";
    // 购买的详情
    public static final String URL_LAND_ISBUY_DETAIL = ip_json+"selectIsland1.html?";

     //航班查询
     public static final String URL_AIRFLIGHT=ip_json+"serachFlight.html";
     //添加乘机人
     public static final String URL_ADD_FLIGHT_USER=ip_json+"takeplaneUser.html";
     //查询乘机人
     public static final String URL_ADD_FLIGHT_USERLIST=ip_json+"takeplaneList.html?";
     //首页删除乘机人
     public static final String URL_HOMEFLIGHT_DELETE_PASSENGER=ip_json+"deletePassengers.html?";
     //首页更新乘机人
     public static final String URL_HOMEFLIGHT_UPDATE_PASSENGER=ip_json+"editPassengers.html?";


    //攻略列表
    public static final String URL_STRATEGYLIST=ip_json+"isLandList.html?";

    //攻略支付接口
    public static final String URL_BUYSTRATEGY=ip_json+"buyisland.html?";

    //编辑个人信息
    public static final String URL_EDITPERSONAL = ip_user+"editInformation.html?";

    //编辑个人兴趣爱好
    public static final String URL_EDITINFO_INTERESTING  = ip_user+"editInterested.html?";
    //群公告
    public static final String URL_GROUP_NOTICE = ip_json+"updateNotice.html?";
    //群信息
    public static final String URL_GROUP_SELECT = ip_json+"selectGroup.html?";

    /**
     * 买房接口开始
     */
    //发布房产
    public static final String URL_FABUFANG = ip_json+"house.html?";
    //查询国外有房的地方
    public static final String URL_CHECKCOUNTRYFANG = ip_json+"countryHouse.html?";

    //查询国外有房的地方详情
    public static final String URL_CHECKFANGDETAIL = ip_json+"selectHouse.html?";
    //查询国外有房的地方详情
    public static final String URL_LOOKHOMETOWNDETAIL = ip_json+"selectHometown.html?";
    //查看用户名是否被注册过
    public static final String  URL_LOOKUSERFORNAME =ip_user+"selectUserName.html?";

    //买房更多
    public static final String URL_BUYHOUSEMORE =ip_json+"listHouse.html?";


    //发现类型的标签
    public static final String URL_HOMEFIND = ip_json+"hotDynamic3.html?";
    //上海本地查看更多
    public static final String URL_HOMEMORE = ip+"hotMorelist.html?";

    /**
     * 添加乘机人
     */
    public static final String URL_HOMEFLIGHT_ADD_PASSENGER = ip_json+"takeplaneUser.html?";

    /**
     * 已有的乘机人
     */
    public static final String URL_HOMEFLIGHT_LIST_PASSENGER = ip_json+"takeplaneList.html?";

    //查询航班信息

    public  static final String URL_HOMEFLIGHTLIST =ip_json+"getFlightList.html?";

    //创建机票订单
    public  static final String URL_HOMEFLIGHTCREATORDER =ip_json+"createOrderByPnr.html?";
    //调用支付接口
    public  static final String URL_HOMEFLIGHTPAYORDER =ip_json+"autoPayOrder.html?";


    //保险
    public  static final String URL_FLIGHTBAOXIAN =ip_json+"getInsurance.html?";
    //生成订单
    public  static final String URL_FLIGHT_CREATE_ORDER =ip_json+"createOrder.html";
    // 添加报销地址
    public  static final String URL_FLIGHT_INVOICE_SELECT_ADDRESS =ip_json+"addInvoice.html";
    // 查询报销地址
    public  static final String URL_FLIGHT_INVOICE_ADD_ADDRESS =ip_json+"selectInvoice.html";
    //更新报销地址
    public  static final String URL_FLIGHT_INVOICE_UPDATE_ADDRESS =ip_json+"updateInvoice.html";
    //删除报销地址
    public  static final String URL_FLIGHT_INVOICE_DELETE_ADDRESS =ip_json+"deleteInvoice.html";
    //海外机票支付
    public  static final String URL_FLIGHT_ABROAD_ADDRESS =ip_json+"payTicket.html?";



    //支付已到付款通知商家
    public static final String URL_HOMEORERPAYJIEKOU = ip_json+ "autoPayOrder.html?";

    //修改个性标签
    public static final String URL_EDITPERSONBIAOQIAN = ip_user+"editUserTag.html?";

    //仙云币兑换功德
    public static final String URL_XIANGYUNBIDUIGONG = ip_json+ "xybChange.html?";

    //获取当前时间剩余的生命长度
    public static final String URL_GETSHENGTREE = ip_json+ "getActivityLcon.html?";

    //点击搜索的时候查询地点目的地社交
    public static final String URL_SEARCHALL = ip+ "searchScenic1.html?";

    //景点添加到旅行社
    public static final String URL_EDITORLVXINGSHE = ip+ "saveTravelAgencyScenic2.html?";

    //查询用户景点列表
    public static final String URL_TRAVELAGENCYLIST = ip+ "selectTravelAgencyScenic.html?";
}
