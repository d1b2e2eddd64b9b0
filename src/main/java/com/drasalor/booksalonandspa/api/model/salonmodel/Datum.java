/*
 * Holds one salon record as Gson fills it from JSON, with most keys bound to a field by
 * @SerializedName and read back through plain getters and setters. Every field is a String except
 * overallrating, which is an Integer, so coordinates, distance and ratings arrive as text and
 * callers parse them themselves. The class has no logic and no state beyond its own fields, and a
 * key absent from the JSON leaves its field null.
 */
package com.drasalor.booksalonandspa.api.model.salonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

@SerializedName("safety")
@Expose
private String safety;

public String getSafety() {
return safety;
}

public void setSafety(String safety) {
this.safety = safety;
}

public String getHashTag() {
return hashTag;
}

public void setHashTag(String hashTag) {
this.hashTag = hashTag;
}
@SerializedName("hashTag")
@Expose
private String hashTag;

@SerializedName("clinic_name")
@Expose
private String clinicName;

@Expose
private String googleRating;
public String getClinicName() {
return clinicName;
}

public void setClinicName(String clinicName) {
this.clinicName = clinicName;
}

public String getGoogleRating() {
return googleRating;
}

public void setGoogleRating(String googleRating) {
this.googleRating = googleRating;
}

@SerializedName("days")
@Expose
private String days;

public String getDays() {
return days;
}

public void setDays(String days) {
this.days = days;
}
/**
 * The field keeps the JSON key's spelling cat_id, and its accessors getCat_id and setCat_id follow
 * that spelling rather than camel case.
 */
@SerializedName("cat_id")
@Expose
private String cat_id;

@SerializedName("id")
@Expose
private String id;

@SerializedName("incentive_program")
@Expose
private String incentiveProgram;

@SerializedName("name")
@Expose
private String name;

@SerializedName("address2")
@Expose
private String address2;

/**
 * bookmark is reached through two accessor pairs, getBookmark/setBookmark and
 * getbookmark/setbookmark, and both pairs read and write this one field, so a value set through
 * either is seen by both.
 */
@SerializedName("bookmark")
@Expose
private String bookmark;

@SerializedName("distance")
@Expose
private String distance;

@SerializedName("saloon_name")
@Expose
private String saloonName;

@SerializedName("image")
@Expose
private String image;
@SerializedName("bankDiscount")
@Expose
private String bankDiscount;

@SerializedName("offers")
@Expose
private String offers;

/**
 * instantBookingConfirm has a getter but no setter in this class, so its value comes only from
 * deserialization or reflection.
 */
public String getInstantBookingConfirm() {
return instantBookingConfirm;
}

@SerializedName("instantBookingConfirm")
@Expose
private String instantBookingConfirm;

public String getBankDiscount() {
return bankDiscount;
}

public void setBankDiscount(String bankDiscount) {
this.bankDiscount = bankDiscount;
}

public String getOffers() {
return offers;
}

public void setOffers(String offers) {
this.offers = offers;
}

@SerializedName("address")
@Expose
private String address;

/**
 * latitude and longitude stay Strings as sent; turning them into coordinates needs a parse such as
 * Double.parseDouble, which throws on null or on text that is not a number.
 */
@SerializedName("latitude")
@Expose
private String latitude;

@SerializedName("longitude")
@Expose
private String longitude;

@SerializedName("homeservice")
@Expose
private String homeservice;

@SerializedName("rating")
@Expose
private String rating;

@SerializedName("is_diamond")
@Expose
private String isDiamond;

@SerializedName("cat_name")
@Expose
private String catName;

/**
 * overallrating is an Integer rather than an int, so a missing or null key leaves it null, and
 * unboxing the result of getOverallrating() into an int would then throw NullPointerException.
 */
@SerializedName("overallrating")
@Expose
private Integer overallrating;

@SerializedName("availability")
@Expose
private String availability;

public String getOnline_booking() {
return online_booking;
}

public void setOnline_booking(String online_booking) {
this.online_booking = online_booking;
}

@SerializedName("online_booking")
@Expose
private String online_booking;

public String getCat_id() {
return cat_id;
}

public void setCat_id(String cat_id) {
this.cat_id = cat_id;
}

public String getAvailability() {
return availability;
}

public void setAvailability(String availability) {
this.availability = availability;
}

public String getBookmark() {
return bookmark;
}

public void setBookmark(String bookmark) {
this.bookmark = bookmark;
}

public String getIncentiveProgram() {
return incentiveProgram;
}

public void setIncentiveProgram(String incentiveProgram) {
this.incentiveProgram = incentiveProgram;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getAddress2() {
return address2;
}

public void setAddress2(String address2) {
this.address2 = address2;
}

/**
 * Lowercase twin of getBookmark; it returns the same bookmark field.
 */
public String getbookmark() {
return bookmark;
}

public void setbookmark(String bookmark) {
this.bookmark = bookmark;
}

public String getDistance() {
return distance;
}

public void setDistance(String distance) {
this.distance = distance;
}

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public String getSaloonName() {
return saloonName;
}

public void setSaloonName(String saloonName) {
this.saloonName = saloonName;
}

public String getImage() {
return image;
}

public void setImage(String image) {
this.image = image;
}

public String getAddress() {
return address;
}

public void setAddress(String address) {
this.address = address;
}

public String getLatitude() {
return latitude;
}

public void setLatitude(String latitude) {
this.latitude = latitude;
}

public String getLongitude() {
return longitude;
}

public void setLongitude(String longitude) {
this.longitude = longitude;
}

public String getHomeservice() {
return homeservice;
}

public void setHomeservice(String homeservice) {
this.homeservice = homeservice;
}

public String getRating() {
return rating;
}

public void setRating(String rating) {
this.rating = rating;
}

public String getIsDiamond() {
return isDiamond;
}

public void setIsDiamond(String isDiamond) {
this.isDiamond = isDiamond;
}

public String getCatName() {
return catName;
}

public void setCatName(String catName) {
this.catName = catName;
}

public Integer getOverallrating() {
return overallrating;
}

public void setOverallrating(Integer overallrating) {
this.overallrating = overallrating;
}

}
