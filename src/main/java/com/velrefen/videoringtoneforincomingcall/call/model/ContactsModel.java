package com.velrefen.videoringtoneforincomingcall.call.model;

import java.util.Objects;

/**
 * One phone contact: a display name and a number. Two models with the same name and number are
 * equal, so Contacts can skip duplicate rows.
 */
public class ContactsModel {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactsModel that = (ContactsModel) o;
        return Objects.equals(name, that.name) && Objects.equals(number, that.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, number);
    }
}
