/*
 * Carries a group name and its Contact list as a Parcelable, so a whole group can travel in an
 * Intent extra. writeToParcel writes the name first and then the contacts as a typed list, and the
 * Parcel constructor reads them back in that same order.
 */
package com.velrefen.videoringtoneforincomingcall.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A named group of contacts, passed to GroupEdit as the "group" extra.
 */
public class Group implements Parcelable {

    private String gname;
    private ArrayList<Contact> contactList;

    public Group(String gname, ArrayList<Contact> contactList) {
        this.gname = gname;
        this.contactList = contactList;
    }

    protected Group(Parcel in) {
        gname = in.readString();
        // Each contact is rebuilt through Contact.CREATOR, and the read order must match
        // writeToParcel or the fields shift.
        contactList = in.createTypedArrayList(Contact.CREATOR);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String getGname() {
        return gname;
    }

    public ArrayList<Contact> getContactList() {
        return contactList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gname);
        dest.writeTypedList(contactList);
    }
}
