/*
 * Holds one titled, identified group of services from a salon's detail data, together with a
 * shouldFocus flag that is fixed at construction and has no setter.
 */
package com.drasalor.booksalonandspa.salon_detail;

import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList;

import java.util.ArrayList;

public class ServiceModel {
    private ArrayList<ServiceList> serviceLists;
    private String title,id;
    /**
     * The constructor always overwrites the false initializer, and it may store null because the
     * type is boxed.
     */
    private Boolean shouldFocus=false;

    public ServiceModel(String id,String title,ArrayList<ServiceList> serviceLists, Boolean shouldFocus) {
        this.title = title;
        this.id = id;
        // The list reference is kept as passed, so later changes to that list show through
        // getServiceLists.
        this.serviceLists = serviceLists;
        this.shouldFocus=shouldFocus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ServiceList> getServiceLists() {
        return serviceLists;
    }

    public void setServiceLists(ArrayList<ServiceList> serviceLists) {
        this.serviceLists = serviceLists;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getShouldFocus() {
        return shouldFocus;
    }
}
