/*
 * Holder for one promotion rule: name, description, image, start and end time as text, a min and
 * max amount, and a list of per-level direct and indirect rates. Fields are public and the getters
 * return them as stored, so strings and the list may be null.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import java.util.List;

public class PromotionInfo {

     public List<LevelProportion> levelProportions;

     public String ruleDesc;

     /**
      * startTime and endTime are kept as raw text; no parsing or comparison happens in this class.
      */
     public String startTime;

     public String endTime;

     public String ruleName;

     /**
      * Both amounts are doubles that read 0.0 when unset; no ordering between them is enforced
      * here.
      */
     public double maxAmount;

     public double minAmount;

     public String imageUrl;
     
     /**
      * Non-static inner class, so each rate entry is tied to an enclosing PromotionInfo; level is
      * an int that reads 0 when unset.
      */
     public class LevelProportion {

           public int level;

           public double directRate;

           public double indirectRate;

           // Getter Methods

          public double getDirectRate() {
            return directRate;
          }

          public double getIndirectRate() {
            return indirectRate;
          }

          public int getLevel() {
            return level;
          }

          // Setter Methods 

          public void setDirectRate(double directRate) {
            this.directRate = directRate;
          }

          public void setIndirectRate(double indirectRate) {
            this.indirectRate = indirectRate;
          }

          public void setLevel(int level) {
            this.level = level;
          }
     }


    public String getRuleDesc() {
        return ruleDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // Getter Methods 

    public String getRuleName() {
        return ruleName;
    }

    public String getStartTime() {
        return startTime;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public List<LevelProportion> getLevelProportions() {
        return levelProportions;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    // Setter Methods 

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setLevelProportions(List<LevelProportion> levelProportions) {
        this.levelProportions = levelProportions;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

}
