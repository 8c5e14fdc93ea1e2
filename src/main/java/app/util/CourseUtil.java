/*
 * Reshapes two course payloads. A system class's resources are bucketed by resource type into
 * titled sections. A resource's marketing entries become one activity object with a slot per kind.
 * Both keep input order, the first through a LinkedHashMap keyed by type and the second by walking
 * the list once.
 */
package app.util;

import com.garrotec.lyjy.ui.common.model.ShareEarnBean;
import com.garrotec.lyjy.ui.common.model.SystemBean;
import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns course payloads into the shapes their screens list.
 */
public class CourseUtil {

    /**
     * One section per resource type of the system class, in the order the types first appear;
     * recorded types 1 and 4 share a section.
     */
    public static List<SystemBean> toSystemBeans(SystemDetailsBean details) {
        Map<Integer, List<SystemBean.Classifica>> sections = new LinkedHashMap<>();
        if (details != null && details.getResources() != null) {
            for (SystemBean.Classifica item : details.getResources()) {
                // Type 4 is folded into 1 before bucketing, so its items land in the same section
                // and take that section's title. Example: types 2, 4, 1, 3 give sections 2, then 1
                // (holding the 4 and the 1 item), then 3.
                int type = item.getResourceTypeEnum() == 4 ? 1 : item.getResourceTypeEnum();
                List<SystemBean.Classifica> list = sections.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    sections.put(type, list);
                }
                list.add(item);
            }
        }
        List<SystemBean> beans = new ArrayList<>();
        for (Map.Entry<Integer, List<SystemBean.Classifica>> entry : sections.entrySet()) {
            beans.add(new SystemBean(sectionName(entry.getKey()), entry.getKey(), entry.getValue()));
        }
        return beans;
    }

    private static String sectionName(int type) {
        // Every type other than 1, 2 and 3 falls through to the default title.
        switch (type) {
            case 1:
                return "录播课程";
            case 2:
                return "直播课程";
            case 3:
                return "题库";
            default:
                return "实训";
        }
    }

    /**
     * Sorts a resource's activities by marketingTypeEnum: 0 share-to-earn, 1 group buy, 2
     * seckill, 3 limited offer, 4 coupon. Each entry keeps its own detail object, read here as the
     * detail class of its kind. Returns null when there is no activity at all.
     */
    public static AcitivtyBean toActivityBean(List<ShareEarnBean> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        AcitivtyBean bean = new AcitivtyBean();
        List<AcitivtyBean.Coupon> coupons = new ArrayList<>();
        for (ShareEarnBean item : list) {
            // Each entry is turned into a JSON tree and read back as its kind's detail class, so
            // fields are matched by name and fields the target lacks are dropped.
            JsonElement json = gson.toJsonTree(item);
            switch (item.getMarketingTypeEnum()) {
                case 0:
                    // Kinds 0 to 3 hold one object each, so a later entry of the same kind
                    // replaces an earlier one; only coupons accumulate.
                    bean.setShare(gson.fromJson(json, AcitivtyBean.Share.class));
                    break;
                case 1:
                    bean.setGroups(gson.fromJson(json, AcitivtyBean.Group.class));
                    break;
                case 2:
                    bean.setSeckill(gson.fromJson(json, AcitivtyBean.Seckill.class));
                    break;
                case 3:
                    bean.setLimiteds(gson.fromJson(json, AcitivtyBean.Limited.class));
                    break;
                case 4:
                    coupons.add(gson.fromJson(json, AcitivtyBean.Coupon.class));
                    break;
                // Unknown kinds are skipped, so a non-empty list holding only unknown kinds still
                // returns an empty bean, not null.
                default:
                    break;
            }
        }
        // The coupon list is set only when at least one coupon was found, leaving the field
        // untouched otherwise.
        if (!coupons.isEmpty()) {
            bean.setCoupons(coupons);
        }
        return bean;
    }
}
