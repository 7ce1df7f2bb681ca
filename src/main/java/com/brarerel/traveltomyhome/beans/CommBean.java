/*
 * Carries five display strings that are fixed at construction and read through getters. num and
 * minute are strings, so any arithmetic on them needs parsing first.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class CommBean implements Serializable {
    private String title;
    private String content;
    private String name;
    private String minute;
    private String num;

    /**
     * Arguments follow the field order title, content, name, minute, num. Because all five are
     * Strings, swapping two of them still compiles.
     */
    public CommBean(String title, String content, String name, String minute, String num) {
        this.title = title;
        this.content = content;
        this.name = name;
        this.minute = minute;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getMinute() {
        return minute;
    }

    public String getNum() {
        return num;
    }
}
