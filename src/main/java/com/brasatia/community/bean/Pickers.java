/*
 * Immutable label-and-id pair for a picker: both values are set once in the constructor and only
 * read afterwards.
 */
package com.brasatia.community.bean;

/**
 * 选择器的一项：显示的文字和它的 id
 */
public class Pickers {
    private String showContent;
    private String showId;

    public Pickers(String showContent, String showId) {
        this.showContent = showContent;
        this.showId = showId;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }
}
