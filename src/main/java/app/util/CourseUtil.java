package app.util;

import com.garrotec.lyjy.ui.common.model.SystemBean;
import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;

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
}
