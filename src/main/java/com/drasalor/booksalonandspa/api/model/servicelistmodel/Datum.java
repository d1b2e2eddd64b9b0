/*
 * Represents one bookable service from a service-list response and also carries the choices made
 * for it during booking. The annotated fields are filled by Gson from JSON keys, while the
 * unannotated public fields, slot and professional start at the defaults written here and are
 * changed through setters or direct field access. Gson builds the object through the implicit
 * no-argument constructor, so initializers such as offerApplied = "No" run first and a key absent
 * from the JSON keeps that default instead of becoming null. Prices appear both as Strings (price,
 * oldPrice, the hair-length prices) and as doubles (selectedPrice, normalPrice, offerPrice,
 * servicePrice).
 */
package com.drasalor.booksalonandspa.api.model.servicelistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse;

public class Datum {

@SerializedName("id")
@Expose
public String id;

@SerializedName("service")
@Expose
private String service;

@SerializedName("estimated_hour")
@Expose
private String estimatedHour;

@SerializedName("estimated_minutes")
@Expose
private String estimatedMinutes;

@SerializedName("currency")
@Expose
private String currency;

@SerializedName("price")
@Expose
private String price;

@SerializedName("homeserviceprice")
@Expose
private String homeserviceprice;

@SerializedName("longhairCheck")
@Expose
private String longhairCheck;

/**
 * percentage is an Integer read through the lowercase getpercentage; an absent key gives null, so
 * unboxing it into an int needs a null check first.
 */
@SerializedName("percentage")
@Expose
private Integer percentage;

public Integer getpercentage() {
return percentage;
}

public void setpercentage(Integer percentage) {
this.percentage = percentage;
}

@SerializedName("mediumprice")
@Expose
private String mediumprice;

@SerializedName("shortprice")
@Expose
private String shortprice;

@SerializedName("longprice")
@Expose
private String longprice;

@SerializedName("extralongprice")
@Expose
private String extralongprice;

@SerializedName("notes")
@Expose
private String notes;

@SerializedName("priority")
@Expose
private String priority;

@SerializedName("catid")
@Expose
public String catid;

@SerializedName("catname")
@Expose
public String catname;

/**
 * hairlength (an int under the key hairlength) and hairLength (a String, declared further down)
 * are separate fields whose names differ only by case, so writing one never changes the other.
 */
@SerializedName("hairlength")
@Expose
public int hairlength = 0;

/**
 * The field isHairVisible and the method isHairVisible() share a name, which Java allows; the
 * matching setter is setHairVisible.
 */
@SerializedName("isHairVisible")
@Expose
public boolean isHairVisible = false;

/**
 * offerApplied defaults to "No" and discountPercent to "", so a response without these keys yields
 * those values rather than null; the offerApplied accessors are the lowercase getofferApplied and
 * setofferApplied.
 */
@SerializedName("offerApplied")
@Expose
private String offerApplied = "No";

public String getDiscountPercent() {
return discountPercent;
}

public void setDiscountPercent(String discountPercent) {
this.discountPercent = discountPercent;
}

@SerializedName("discountPercent")
@Expose
private String discountPercent = "";

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public String getService() {
return service;
}

public void setService(String service) {
this.service = service;
}

public String getofferApplied() {
return offerApplied;
}

public void setofferApplied(String offerApplied) {
this.offerApplied = offerApplied;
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

public String getCurrency() {
return currency;
}

public void setCurrency(String currency) {
this.currency = currency;
}

public String getPrice() {
return price;
}

public void setPrice(String price) {
this.price = price;
}

public String getHomeserviceprice() {
return homeserviceprice;
}

public void setHomeserviceprice(String homeserviceprice) {
this.homeserviceprice = homeserviceprice;
}

public String getLonghairCheck() {
return longhairCheck;
}

public void setLonghairCheck(String longhairCheck) {
this.longhairCheck = longhairCheck;
}

public String getMediumprice() {
return mediumprice;
}

public void setMediumprice(String mediumprice) {
this.mediumprice = mediumprice;
}

public String getShortprice() {
return shortprice;
}

public void setShortprice(String shortprice) {
this.shortprice = shortprice;
}

public String getLongprice() {
return longprice;
}

public void setLongprice(String longprice) {
this.longprice = longprice;
}

public String getExtralongprice() {
return extralongprice;
}

public void setExtralongprice(String extralongprice) {
this.extralongprice = extralongprice;
}

public String getNotes() {
return notes;
}

public void setNotes(String notes) {
this.notes = notes;
}

public String getPriority() {
return priority;
}

public void setPriority(String priority) {
this.priority = priority;
}

public String getCatid() {
return catid;
}

public void setCatid(String catid) {
this.catid = catid;
}

public String getCatname() {
return catname;
}

public void setCatname(String catname) {
this.catname = catname;
}

public int getHairlength() {
return hairlength;
}

public void setHairlength(int hairlength) {
this.hairlength = hairlength;
}


@SerializedName("isSelected")
@Expose
private boolean isSelected = false;

@SerializedName("selectedPrice")
@Expose
private double selectedPrice = 0;

public boolean isSelected() {
return isSelected;
}

public void setSelected(boolean selected) {
isSelected = selected;
}

public double getSelectedPrice() {
return selectedPrice;
}

public void setSelectedPrice(double selectedPrice) {
this.selectedPrice = selectedPrice;
}

/**
 * slot and professional have no Gson annotations and start as empty strings; a Gson built with
 * excludeFieldsWithoutExposeAnnotation skips them, otherwise they are matched by field name.
 */
private String slot = "", professional = "";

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

/**
 * setProfessionalId writes the public professionalId field declared further down; there is no
 * matching getter, so readers use the field directly.
 */
public void setProfessionalId(String professionalId) {
this.professionalId = professionalId;
}

@SerializedName("offerExpired")
@Expose
private String offerExpired;

/**
 * normalPrice, servicePrice and offerPrice are primitive doubles defaulting to 0, so a missing key
 * reads as 0.0 and cannot be told apart from a real zero price.
 */
@SerializedName("normalPrice")
@Expose
private double normalPrice = 0;

public String getOfferExpired() {
return offerExpired;
}

public void setOfferExpired(String offerExpired) {
this.offerExpired = offerExpired;
}

public double getNormalPrice() {
return normalPrice;
}

public void setNormalPrice(double normalPrice) {
this.normalPrice = normalPrice;
}

public boolean isHairVisible() {
return isHairVisible;
}

public void setHairVisible(boolean hairVisible) {
isHairVisible = hairVisible;
}

public String getOfferId() {
return offerId;
}

public void setOfferId(String offerId) {
this.offerId = offerId;
}

@SerializedName("offerId")
@Expose
private String offerId;

@SerializedName("servicePrice")
@Expose
private double servicePrice = 0;

public double getServicePrice() {
return servicePrice;
}

public void setServicePrice(double servicePrice) {
this.servicePrice = servicePrice;
}

@SerializedName("oldPrice")
@Expose
private String oldPrice;

@SerializedName("offerPrice")
@Expose
private double offerPrice = 0;

@SerializedName("offerType")
@Expose
private String offerType = "";

public double getOfferPrice() {
return offerPrice;
}

public void setOfferPrice(double offerPrice) {
this.offerPrice = offerPrice;
}

public String getOfferType() {
return offerType;
}

public void setOfferType(String offerType) {
this.offerType = offerType;
}

@SerializedName("errorcheck")
@Expose
private String errorcheck;

public String getErrorcheck() {
return errorcheck;
}

public void setErrorcheck(String errorcheck) {
this.errorcheck = errorcheck;
}

/**
 * serviceStatus starts as PackageDetailResponse.ServiceStatus.DISABLE and holds that value until
 * code assigns another status.
 */
public PackageDetailResponse.ServiceStatus serviceStatus = PackageDetailResponse.ServiceStatus.DISABLE;

public double selectedfixedPrice = 0.0;
/**
 * selectedProf and selectedTime name their Datum types from the selectprofessional and
 * proftimepojo packages in full because this class is itself called Datum; both start null, so
 * readers must check before use.
 */
public com.drasalor.booksalonandspa.api.model.selectprofessional.Datum selectedProf = null;
public com.drasalor.booksalonandspa.api.model.proftimepojo.Datum selectedTime = null;
public double modifiedTotal = 0.0;

public String selectedProfID = "";
public String selectedProfIDPrice = "";
public String endtime = "";
public String neTime = "";
public String nsTime = "";


/**
 * These public strings all start empty and have no accessors; professionalId is also written
 * through setProfessionalId, and hairLength is distinct from the int hairlength above.
 */
public String serviceId = "";
public String subServiceId = "";
public String hairLength = "";
public String professionalId = "";
public String professional_Price = "";
public String start_time = "";
public String end_time = "";

/**
 * oldPrice is a String while offerPrice and normalPrice are doubles, so comparing them means
 * parsing oldPrice first, which fails on null or on text that is not a number.
 */
public String getOldPrice() {
return oldPrice;
}

public void setOldPrice(String oldPrice) {
this.oldPrice = oldPrice;
}
}
