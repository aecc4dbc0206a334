package com.syrino.android.data.json.body;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A contact from the device's address book, as a web page asks for it when inviting people.
 */
public class ContactBody implements Serializable
{
    @SerializedName("name") private final String name;
    @SerializedName("phone") private final String phone;

    public ContactBody(String name, String phone)
    {
        this.name = name;
        this.phone = phone;
    }

    public String getName()
    {
        return name;
    }

    public String getPhone()
    {
        return phone;
    }
}
