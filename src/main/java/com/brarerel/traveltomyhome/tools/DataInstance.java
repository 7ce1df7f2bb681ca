/*
 * Supplies fixed sample lists, each built lazily on its getter's first call and cached in a static
 * field. A getter that fills its list adds ten identical entries. Later calls return that same
 * list object, so any change a caller makes to it is seen by every later caller. getCommList is an
 * instance method, but it reads and writes the same static state as the static getters.
 */
package com.brarerel.traveltomyhome.tools;

import com.brarerel.traveltomyhome.beans.CommBean;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.beans.RecommendBeans;
import com.brarerel.traveltomyhome.beans.SpaceBeans;
import com.brarerel.traveltomyhome.beans.WorkBeans;

import java.util.ArrayList;
import java.util.List;

public class DataInstance {
    /**
     * Each list stays null until its getter first runs; the null check in each getter is what
     * triggers the build.
     */
    private static List<CommBean> list_comm = null;
    private static List<SpaceBeans> list_space = null;
    private static List<WorkBeans> list_work = null;
    private static List<RecommendBeans> list_recomm = null;
    private static List<DestinationBeans> list_destination = null;
    private static List<PlaceBean> list_place = null;

    /**
     * Although callers must create an instance to use it, the cache is static, so every
     * DataInstance returns the same list.
     */
    public List<CommBean> getCommList() {
        if (list_comm == null) {
            list_comm = new ArrayList<CommBean>();
            // Adds ten entries with identical literal values, so a view shows the same row ten
            // times.
            for (int i = 0; i < 10; i++) {
                list_comm.add(new CommBean(
                        "[真心话]一不留神走上吊车司机之路",
                        "还记得那是09年的夏天，楼主中考结束后，父亲说反正假期长，来工地上锻炼一个月吧...",
                        "欧伦森",
                        "13分钟",
                        "38"));
            }
        }
        return list_comm;
    }

    /**
     * The list is built once and then reused, so later calls return the same ten SpaceBeans
     * objects rather than fresh copies.
     */
    public static List<SpaceBeans> getSpaceList() {
        if (list_space == null) {
            list_space = new ArrayList<SpaceBeans>();
            for (int i = 0; i < 10; i++) {
                list_space.add(new SpaceBeans(
                        1,
                        "柚子茶",
                        "22岁",
                        "下跌见啊圣诞节的身份感觉是东风公司将豆腐烧烤老地方和数据库分隔符数据库等方式",
                        "泰国",
                        "曼谷",
                        "距离你3.2km"));
            }
        }
        return list_space;
    }

    public static List<WorkBeans> getWorkList() {
        if (list_work == null) {
            list_work = new ArrayList<WorkBeans>();
            for (int i = 0; i < 10; i++) {
                list_work.add(new WorkBeans(
                        1,
                        "亚马逊之旅",
                        "是肯定少缴费和圣诞节咖啡壶额外送积分多喝水胫腓骨额外粉红色飓风桑迪恢复规划"));
            }
        }
        return list_work;
    }

    @SuppressWarnings("unused")
    public static List<DestinationBeans> getDestinationList() {
        if (list_destination == null) {
            list_destination = new ArrayList<DestinationBeans>();
            for (int i = 0; i < 10; i++) {
            }
        }
        return list_destination;
    }

    /**
     * Holds no state of its own; all data lives in the static fields.
     */
    public DataInstance() {
        super();
    }

}
