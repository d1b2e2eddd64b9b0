package com.drasalor.booksalonandspa.api.model.bookingstatusmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved card from v0.1/fetch/user/cards. The payment screens also use it for their own rows
 * (the header row and the "new card" row), so selected and cardEnable are screen state, not
 * reply fields. referenceNumber is appended to the gateway URL when paying with the card.
 */
public class CardData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("cardNo")
    @Expose
    private String cardNo;
    @SerializedName("referenceNumber")
    @Expose
    private String referenceNumber;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("cardImage")
    @Expose
    private String cardImage;
    private boolean selected = false;
    private boolean cardEnable = false;

    public String getId() {
        return id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getType() {
        return type;
    }

    public String getCardImage() {
        return cardImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCardEnable() {
        return cardEnable;
    }

    /**
     * Same value as isCardEnable(); Kotlin callers write the flag as the property cardEnable.
     */
    public boolean getCardEnable() {
        return cardEnable;
    }

    public void setCardEnable(boolean cardEnable) {
        this.cardEnable = cardEnable;
    }
}
