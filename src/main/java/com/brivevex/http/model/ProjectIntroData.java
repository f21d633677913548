/*
 * Wraps one EstBuilding under data; unlike the other holders it does not implement Serializable.
 */
package com.brivevex.http.model;

public class ProjectIntroData {
    private EstBuilding data;

    public EstBuilding getData() {
        return data;
    }

    public void setData(EstBuilding data) {
        this.data = data;
    }
}
