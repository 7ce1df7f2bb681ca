/*
 * Holds id, title and content set by its only constructor; no accessors and no no-argument
 * constructor exist.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class WorkBeans implements Serializable {
    private int id;
    private String title;
    private String content;

    public WorkBeans(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }


}
