/*
 * Serializable promotion settings: three on/off flags and a list of promoter levels, each with a
 * level number, direct and indirect proportions, and a list of text/value entries. The nested
 * classes are inner and also Serializable, so serializing a level also writes its enclosing
 * config. getPromoterLevelTextDto substitutes one default entry when a level has no texts.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromotionConfig implements Serializable {

    private boolean enable;

    private boolean recruitEnable;

    private boolean enableChild;

    /**
     * Returned as stored by its getter, so it may be null when never set.
     */
    private List<PromoterLevel> promoterLevelOptionsClient;
    
    public class PromoterLevel implements Serializable {

        private int level;

        /**
         * Proportions are plain doubles with no range check in this class.
         */
        private double directProportion;

        private double indirectProportion;

        private List<LevelText> promoterLevelTextDto;

        // Setter Methods

        public void setDirectProportion(double directProportion) {
            this.directProportion = directProportion;
        }

        public void setIndirectProportion(double indirectProportion) {
            this.indirectProportion = indirectProportion;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPromoterLevelTextDto(List<LevelText> promoterLevelTextDto) {
            this.promoterLevelTextDto = promoterLevelTextDto;
        }

        public double getDirectProportion() {
            return directProportion;
        }

        public double getIndirectProportion() {
            return indirectProportion;
        }

        public int getLevel() {
            return level;
        }

        public List<LevelText> getPromoterLevelTextDto() {
            List<LevelText> levelTexts = new ArrayList<>();
            // The stored list must not be null, since size() is called on it; an empty list yields
            // a new one-entry list holding a default text with value "0", while a non-empty list
            // is returned itself, not copied.
            if (promoterLevelTextDto.size() == 0) {
                // Created with this level as its enclosing instance, since LevelText is an inner
                // class.
                LevelText text = new LevelText();
                text.setText("用户成为推广员时，默认是该等级。");
                text.setValue("0");
                levelTexts.add(text);
            } else {
                levelTexts = promoterLevelTextDto;
            }
            return levelTexts;
        }

        public class LevelText implements Serializable {

            /**
             * value is text even in the default entry, where it is "0".
             */
            private String text;

            private String value;

            // Setter Methods

            public void setText(String text) {
                this.text = text;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getText() {
                return text;
            }

            public String getValue() {
                return value;
            }
        }
    }

    // Getter Methods

    public boolean getEnable() {
        return enable;
    }

    public boolean getEnableChild() {
        return enableChild;
    }

    public boolean getRecruitEnable() {
        return recruitEnable;
    }

    // Setter Methods

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnableChild(boolean enableChild) {
        this.enableChild = enableChild;
    }

    public void setPromoterLevelOptionsClient(List<PromoterLevel> promoterLevelOptionsClient) {
        this.promoterLevelOptionsClient = promoterLevelOptionsClient;
    }

    public void setRecruitEnable(boolean recruitEnable) {
        this.recruitEnable = recruitEnable;
    }

    public List<PromoterLevel> getPromoterLevelOptionsClient() {
        return promoterLevelOptionsClient;
    }
}
