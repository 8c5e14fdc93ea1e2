/*
 * Data for the package detail screen, exposed through getters only. The nested config groups the
 * subject list, the per-subject prices (SkuBean) and the discount tiers. Teachers are TeacherBean
 * rows, whose expand flag is the only value a screen changes. Because nothing here sets a field, a
 * value missing from the source stays null or 0.
 */
package com.garrotec.lyjy.ui.combo.model;

import java.util.List;

/**
 * A course package: its sale data, teachers and, for packages sold by subject, the subject prices
 * and the discounts for buying several subjects.
 */
public class ComboDetailBean {
    private String id;
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    /**
     * The package price as a double. A missing price reads as 0.0.
     */
    private double cPrice;
    /**
     * Comma-separated selling points, e.g. "高清视频,名师答疑".
     */
    private String flags;
    /**
     * validity and detail are kept as the raw strings, with no parsing or checking here.
     */
    private String validity;
    private String detail;
    private String thirdId;
    /**
     * May be null or empty; this class never supplies an empty list in its place.
     */
    private List<TeacherBean> publicTeacherDtos;
    /**
     * Null when the source has no per-subject config, so callers must check it before reading
     * subjects or discounts.
     */
    private OrgMultiGroupPriceConfigDTO orgMultiGroupPriceConfig;

    /**
     * The package's subjects with their prices, and the discount tiers by number of subjects.
     */
    public static class OrgMultiGroupPriceConfigDTO {
        private List<SubjectsDTO> subjects;
        /**
         * Each entry prices one subject; it is matched to a subject by subjectId.
         */
        private List<SkuBean> comboPrices;
        /**
         * Nothing here sorts the tiers or checks them for duplicate counts, so callers get them as
         * stored.
         */
        private List<DiscountsDTO> discounts;

        public List<SubjectsDTO> getSubjects() {
            return subjects;
        }

        public List<SkuBean> getComboPrices() {
            return comboPrices;
        }

        public List<DiscountsDTO> getDiscounts() {
            return discounts;
        }

        public static class SubjectsDTO {
            private String id;
            private String subjectName;

            public String getId() {
                return id;
            }

            public String getSubjectName() {
                return subjectName;
            }
        }

        /**
         * amount off when at least count subjects are bought together.
         */
        public static class DiscountsDTO {
            /**
             * The least number of subjects that earns this tier.
             */
            private int count;
            private double amount;

            public int getCount() {
                return count;
            }

            public double getAmount() {
                return amount;
            }
        }
    }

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

    /**
     * The getter keeps the field's own cPrice spelling.
     */
    public double getCPrice() {
        return cPrice;
    }

    public String getFlags() {
        return flags;
    }

    public String getValidity() {
        return validity;
    }

    public String getDetail() {
        return detail;
    }

    public String getThirdId() {
        return thirdId;
    }

    public List<TeacherBean> getPublicTeacherDtos() {
        return publicTeacherDtos;
    }

    public OrgMultiGroupPriceConfigDTO getOrgMultiGroupPriceConfig() {
        return orgMultiGroupPriceConfig;
    }
}
