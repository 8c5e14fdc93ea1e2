/*
 * Buckets courses by their group name in a LinkedHashMap, then turns each bucket into one titled
 * row, so rows follow the order in which each group first appears.
 */
package app.util;

import android.text.TextUtils;

import com.garrotec.lyjy.ui.combo.model.ComboListBean;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups package courses into list rows by the course group they belong to.
 */
public class ComboGroupUtils {

    /**
     * One row per course group, titled with the group's name, in the order the groups first
     * appear. A course that belongs to no group gets a row of its own, titled with its name.
     */
    public static List<ComboListBean> toComboList(List<CourseBean> courses) {
        Map<String, List<CourseBean>> groups = new LinkedHashMap<>();
        // A null list yields an empty result rather than null.
        if (courses != null) {
            for (CourseBean course : courses) {
                // A null or empty group name falls back to the course's own name, so a lone course
                // whose name equals a group's name joins that group's row. Example: A in G, B in
                // none, C in G gives rows G [A, C] and B [B].
                String key = TextUtils.isEmpty(course.getBelongGroupCourseName()) ? course.getName() : course.getBelongGroupCourseName();
                List<CourseBean> list = groups.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(key, list);
                }
                list.add(course);
            }
        }
        List<ComboListBean> rows = new ArrayList<>();
        for (Map.Entry<String, List<CourseBean>> entry : groups.entrySet()) {
            rows.add(new ComboListBean(entry.getKey(), entry.getValue()));
        }
        return rows;
    }
}
