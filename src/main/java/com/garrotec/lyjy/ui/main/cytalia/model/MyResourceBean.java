/*
 * Recursive tree node: each node carries child nodes of its own type plus the resources attached
 * at its own level. Gathering every resource therefore means recursing through child and
 * collecting resources at every depth. No field has a setter or initializer, so either list can be
 * null, and a walk must check both before iterating.
 */
package com.garrotec.lyjy.ui.main.cytalia.model;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;

import java.util.List;

/**
 * A node of the user's resource tree (subject, category, group): its child nodes and the bought
 * resources that hang on it.
 */
public class MyResourceBean {
    private List<MyResourceBean> child;
    private List<ResourcesDTO> resources;

    public List<MyResourceBean> getChild() {
        return child;
    }

    public List<ResourcesDTO> getResources() {
        return resources;
    }

    /**
     * One bought resource. thirdId and multiGroupId are set for third-party courses of a multi
     * group.
     */
    public static class ResourcesDTO {
        private String id;
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        /**
         * resourceTypeEnum is a raw int code, not a Java enum, and an unset value reads as 0.
         */
        private int resourceTypeEnum;
        private String thirdId;
        private String multiGroupId;
        /**
         * studyRecord is a separate nested object with no default, so it can be null; check it
         * before reading its counts.
         */
        private StudyRecordDTO studyRecord;
        private List<TeacherBean> publicTeacher;

        public String getId() {
            return id;
        }

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public int getResourceTypeEnum() {
            return resourceTypeEnum;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getMultiGroupId() {
            return multiGroupId;
        }

        public StudyRecordDTO getStudyRecord() {
            return studyRecord;
        }

        public List<TeacherBean> getPublicTeacher() {
            return publicTeacher;
        }
    }

    /**
     * The user's progress in a resource: lessons completed of all, and when last studied.
     */
    public static class StudyRecordDTO {
        /**
         * lastModificationTime is an unparsed string; comparing or formatting it is up to the
         * reader.
         */
        private String lastModificationTime;
        /**
         * Both counts are plain ints that default to 0, so a caller dividing completeCount by
         * courseCount must handle a courseCount of 0. For example, 3 of 12 gives 25%.
         */
        private int completeCount;
        private int courseCount;

        public String getLastModificationTime() {
            return lastModificationTime;
        }

        public int getCompleteCount() {
            return completeCount;
        }

        public int getCourseCount() {
            return courseCount;
        }
    }
}
