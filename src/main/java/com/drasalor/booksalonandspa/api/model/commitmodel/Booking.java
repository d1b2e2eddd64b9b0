/*
 * Gson data holder that pairs a booking id string with its CommitBookModel, each read from and
 * written to the JSON key named in @SerializedName.
 */
package com.drasalor.booksalonandspa.api.model.commitmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Booking {
    /**
     * Has no default, so it stays null until a setter or parsed JSON supplies it.
     */
    @SerializedName("commitmodel")
    @Expose
    private CommitBookModel commitmodel;
    @SerializedName("bookid")
    @Expose
    private String bookid;

    public String getBookid() {
        return this.bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public CommitBookModel getCommitmodel() {
        return this.commitmodel;
    }

    public void setCommitmodel(CommitBookModel commitmodel) {
        this.commitmodel = commitmodel;
    }
}
