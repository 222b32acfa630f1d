package com.jalbevo.uspdhub.models.custommodules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Bulletins/BulletinCustomModuleDataByID.
 */
public class CustomModulesData {

    @SerializedName("CustomModules")
    @Expose
    private List<CustomModule> CustomModules = new ArrayList<>();

    public List<CustomModule> getCustomModules() {
        return CustomModules;
    }

    public void setCustomModules(List<CustomModule> customModules) {
        CustomModules = customModules;
    }
}
