package com.velrefen.videoringtoneforincomingcall.contact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a contact. id is the contact id as text. type 0 marks the first row of a
 * letter section (its header bar is shown), type 1 any other row.
 */
public class Contact implements Parcelable {

    private String id;
    private String name;
    private String number;
    private int type;

    public Contact(String id, String name, String number, int type) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.type = type;
    }

    protected Contact(Parcel in) {
        id = in.readString();
        name = in.readString();
        number = in.readString();
        type = in.readInt();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeInt(type);
    }
}
