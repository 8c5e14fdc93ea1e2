/*
 * Stores each subject under its own key, the prefix plus its id, so saving a list overwrites only
 * those ids and leaves others in place.
 */
package app.util;

import android.text.TextUtils;

import com.garrotec.lyjy.ui.common.model.Subject;
import com.google.gson.Gson;

import java.util.List;

/**
 * The subjects of the course tree by id, kept in the settings as JSON so their names can be shown
 * before the tree loads again.
 */
public class SubjectCache {
    private static final String KEY_PREFIX = "SUBJECT_CACHE_";

    public static void save(List<Subject> subjects) {
        Gson gson = new Gson();
        for (Subject subject : subjects) {
            SpUtils.putString(KEY_PREFIX + subject.getId(), gson.toJson(subject));
        }
    }

    public static String getSubjectJson(String id) {
        return SpUtils.getString(KEY_PREFIX + id);
    }

    public static boolean hasSubject(String id) {
        // A missing entry reads as "" from SpUtils, so an empty string means not cached.
        return !TextUtils.isEmpty(getSubjectJson(id));
    }
}
