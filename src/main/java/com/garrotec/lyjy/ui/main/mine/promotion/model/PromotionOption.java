/*
 * Label and value text pair whose getters and setters store and return each field unchanged, null
 * included.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

public class PromotionOption {

     public String label;
     
     public String value;

    // Getter Methods 
    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    // Setter Methods 

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
}
