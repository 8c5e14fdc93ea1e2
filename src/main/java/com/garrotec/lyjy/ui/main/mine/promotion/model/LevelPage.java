/*
 * Page of level entries with a total count; each LevelItem carries display text, images, counters
 * and one nested ConditionInfo. Their getters shield callers from nulls: the list getter gives an
 * empty list and every String getter in the two nested classes gives an empty string, while int
 * fields and the condition object come back as stored. Both nested classes are inner, not static,
 * so each instance is bound to an enclosing object.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import java.util.ArrayList;
import java.util.List;

public class LevelPage {

    /**
     * May be null when unset; read it through getLevelItems to avoid a null check.
     */
    public List<LevelItem> levelItems;

    /**
     * total is stored on its own and is not derived from the size of levelItems.
     */
    public int total;

    public List<LevelItem> getLevelItems() {
        // A null list yields a new empty list on each call and that list is not stored, so items
        // added to it are lost; a non-null list is returned itself, so changes to it reach this
        // page.
        return levelItems == null ? new ArrayList<>() : levelItems;
    }

    public int getTotal() {
        return total;
    }

    // Setter Methods

    public void setLevelItems(List<LevelItem> levelItems) {
        this.levelItems = levelItems;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Non-static inner class: building one in code needs an enclosing page, as in page.new
     * LevelItem().
     */
    public class LevelItem {

        public String colorCode;

        /**
         * sortOrder, minTeamCount and status are primitives, so an unset value reads as 0.
         */
        public int sortOrder;

        public String description;

        public String subtitle;

        /**
         * Unlike the String fields, getCondition returns this as stored, so it may be null.
         */
        public ConditionInfo condition;

        public String creator;

        public String updateTime;

        public int minTeamCount;

        public String modifier;

        public String bannerUrl;

        public String ruleDesc;

        public String createTime;

        public String iconUrl;

        public String tagText;

        public int status;

        public String levelName;

        // Getter Methods

        public int getSortOrder() {
            return sortOrder;
        }

        public ConditionInfo getCondition() {
            return condition;
        }

        public String getBannerUrl() {
            // Null becomes an empty string here and in each other String getter of this class.
            return bannerUrl == null ? "" : bannerUrl;
        }

        public String getSubtitle() {
            return subtitle == null ? "" : subtitle;
        }

        public String getLevelName() {
            return levelName == null ? "" : levelName;
        }

        public String getRuleDesc() {
            return ruleDesc == null ? "" : ruleDesc;
        }

        public String getTagText() {
            return tagText == null ? "" : tagText;
        }

        public String getIconUrl() {
            return iconUrl == null ? "" : iconUrl;
        }

        public String getColorCode() {
            return colorCode == null ? "" : colorCode;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public int getMinTeamCount() {
            return minTeamCount;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime == null ? "" : updateTime;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public String getCreator() {
            return creator == null ? "" : creator;
        }

        public String getModifier() {
            return modifier == null ? "" : modifier;
        }

        // Setter Methods

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setCondition(ConditionInfo condition) {
            this.condition = condition;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setRuleDesc(String ruleDesc) {
            this.ruleDesc = ruleDesc;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMinTeamCount(int minTeamCount) {
            this.minTeamCount = minTeamCount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        /**
         * Inner class of LevelItem; every field, value included, is text, so a numeric threshold
         * must be parsed by the caller, and each getter maps null to an empty string.
         */
        public class ConditionInfo {

            public String operator;

            public String value;

            public String unit;

            public String label;

            public String ruleName;

            // Getter Methods

            public String getLabel() {
                return label == null ? "" : label;
            }

            public String getValue() {
                return value == null ? "" : value;
            }

            public String getUnit() {
                return unit == null ? "" : unit;
            }

            public String getOperator() {
                return operator == null ? "" : operator;
            }

            public String getRuleName() {
                return ruleName == null ? "" : ruleName;
            }

            // Setter Methods

            public void setLabel(String label) {
                this.label = label;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public void setRuleName(String ruleName) {
                this.ruleName = ruleName;
            }
        }
    }
}
