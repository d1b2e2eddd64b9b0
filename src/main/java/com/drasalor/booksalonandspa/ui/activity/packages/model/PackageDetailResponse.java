/*
 * Data is filled either by Gson from the reply or field by field through its setters, and each
 * Service is then updated in place as a professional, date and time are picked. Service has only
 * its implicit no-argument constructor, so Gson calls it and the defaults below (empty slot and
 * professional, DISABLE status, null selections) are set before JSON values are written. Unlike
 * PackageDetail1Response, none of these classes implements Serializable.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.model;

import com.drasalor.booksalonandspa.api.model.profdates.Date;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bought package to schedule: the packagedetails reply, or one that ServicePackageListActivity
 * builds from the package cart. Each service carries its scheduling state (status, chosen
 * professional, date, time and end time) while the user books it.
 */
public class PackageDetailResponse {

    /**
     * Scheduling state of a service in a booking: DISABLE = not yet reachable, ENABLE = the one to
     * schedule next, CONFIRM = scheduled.
     */
    public enum ServiceStatus {
        /**
         * ordinal() and compareTo follow this declaration order, so ENABLE sorts before DISABLE;
         * reordering the constants changes both.
         */
        ENABLE, DISABLE, CONFIRM
    }

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null until Gson or setData fills it.
     */
    public Data getData() {
        return data;
    }

    /**
     * Lets a response be built by hand, with no network reply.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so Gson and callers can create it without an outer PackageDetailResponse.
     */
    public static class Data {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("saloonId")
        @Expose
        private String saloonId;
        /**
         * Either JSON key fills saloonName; when both appear, the later one wins.
         */
        @SerializedName(value = "saloonName", alternate = {"saloon_name"})
        @Expose
        private String saloonName;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("address2")
        @Expose
        private String address2;
        @SerializedName("distance")
        @Expose
        private String distance;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        /**
         * setServices stores the caller's list itself, so later changes to that list show here and
         * the reverse.
         */
        @SerializedName("services")
        @Expose
        private List<Service> services;
        /**
         * Has no setter, so on a Data built through setters this stays null.
         */
        @SerializedName("userPackage")
        @Expose
        private UserPackage userPackage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSaloonId() {
            return saloonId;
        }

        public void setSaloonId(String saloonId) {
            this.saloonId = saloonId;
        }

        public String getSaloonName() {
            return saloonName;
        }

        public void setSaloonName(String saloonName) {
            this.saloonName = saloonName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public List<Service> getServices() {
            return services;
        }

        public void setServices(List<Service> services) {
            this.services = services;
        }

        public UserPackage getUserPackage() {
            return userPackage;
        }

        /**
         * The user's bought package: id is sent to v0.1/package/schedule.
         */
        public static class UserPackage {

            /**
             * The id to send when scheduling; null if the reply lacks it.
             */
            @SerializedName("id")
            @Expose
            private String id;
            /**
             * Kept as the reply's text; parse before any arithmetic.
             */
            @SerializedName("cartTotal")
            @Expose
            private String cartTotal;

            public String getId() {
                return id;
            }

            public String getCartTotal() {
                return cartTotal;
            }
        }

        /**
         * Holds annotated reply fields next to booking fields the reply never sends.
         */
        public static class Service {

            @SerializedName("serviceId")
            @Expose
            private String serviceId;
            @SerializedName("service")
            @Expose
            private String service;
            @SerializedName("subserviceId")
            @Expose
            private String subserviceId;
            @SerializedName("subservice")
            @Expose
            private String subservice;
            /**
             * Duration parts as text, each null if its key is missing; a caller turning them into
             * minutes must parse both and handle null.
             */
            @SerializedName("estimated_hour")
            @Expose
            private String estimatedHour;
            @SerializedName("estimated_minutes")
            @Expose
            private String estimatedMinutes;
            /**
             * Held as text: sorting on it as strings puts "10" before "2", so parse before
             * ordering.
             */
            @SerializedName("priority")
            @Expose
            private String priority;
            /**
             * The JSON key price fills servicePrice; it has a setter but no getter.
             */
            @SerializedName("price")
            @Expose
            private String servicePrice;
            /**
             * Not in the reply; an empty string rather than null until a slot is set.
             */
            private String slot = "";
            /**
             * Same default as slot: an empty string, not null.
             */
            private String professional = "";
            /**
             * Public and mutable with no setter; starts at DISABLE and changes only by direct
             * assignment.
             */
            public ServiceStatus serviceStatus = ServiceStatus.DISABLE;
            /**
             * Written with full package names because two different classes are both called Datum;
             * importing both would clash.
             */
            public com.drasalor.booksalonandspa.api.model.selectprofessional.Datum selectedProf = null;
            public com.drasalor.booksalonandspa.api.model.proftimepojo.Datum selectedTime = null;
            /**
             * Date here is the profdates model class from the import, not java.util.Date.
             */
            public Date selectedDate = null;
            /**
             * Empty until set, like slot and professional; nothing in this class computes it.
             */
            public String endtime = "";

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public String getService() {
                return service;
            }

            public void setService(String service) {
                this.service = service;
            }

            public String getSubserviceId() {
                return subserviceId;
            }

            public void setSubserviceId(String subserviceId) {
                this.subserviceId = subserviceId;
            }

            public String getSubservice() {
                return subservice;
            }

            public void setSubservice(String subservice) {
                this.subservice = subservice;
            }

            public String getEstimatedHour() {
                return estimatedHour;
            }

            public void setEstimatedHour(String estimatedHour) {
                this.estimatedHour = estimatedHour;
            }

            public String getEstimatedMinutes() {
                return estimatedMinutes;
            }

            public void setEstimatedMinutes(String estimatedMinutes) {
                this.estimatedMinutes = estimatedMinutes;
            }

            public String getPriority() {
                return priority;
            }

            public void setServicePrice(String servicePrice) {
                this.servicePrice = servicePrice;
            }

            public String getSlot() {
                return slot;
            }

            public void setSlot(String slot) {
                this.slot = slot;
            }

            public String getProfessional() {
                return professional;
            }

            public void setProfessional(String professional) {
                this.professional = professional;
            }
        }
    }
}
