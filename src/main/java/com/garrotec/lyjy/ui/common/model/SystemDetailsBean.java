/*
 * A system class as one Serializable object, so it can be passed between screens. Its resources
 * are the same Classifica items that SystemBean groups by type.
 */
package com.garrotec.lyjy.ui.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A system class: a bundle of live, recorded, question-bank and practice resources.
 */
public class SystemDetailsBean implements Serializable {
    private String name;
    private List<SystemBean.Classifica> resources;

    public String getName() {
        return name;
    }

    public List<SystemBean.Classifica> getResources() {
        return resources;
    }
}
