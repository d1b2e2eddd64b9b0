/*
 * Holds one country's flag path, name, phone code and sort name. Each setter takes a non-null
 * string, but every getter may return null, because all four fields start as null.
 */
package com.drasalor.booksalonandspa.api.model

class CountryData {
    private var flag_path: String? = null
    private var name: String? = null
    private var phonecode: String? = null
    private var sortname: String? = null

    fun setSortName(sortName: String) {
        sortname = sortName
    }

    /**
     * Returns the value stored by setSortName, which is the only method that writes sortname.
     */
    fun getShortName(): String? {
        return sortname
    }

    fun setName(Name: String) {
        name = Name
    }

    fun getName(): String? {
        return name
    }

    fun setPhoneCode(phoneCode: String) {
        phonecode = phoneCode
    }

    fun getPhoneCode(): String? {
        return phonecode
    }

    fun getFlagPath(): String? {
        return flag_path
    }

    fun setFlagPath(flatPath: String) {
        flag_path = flatPath
    }
}
