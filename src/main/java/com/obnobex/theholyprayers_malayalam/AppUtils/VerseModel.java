/*
 * Holds one verse as four strings (image URL, verse text, book name and text colour). The
 * constructor sets them once and there are no setters, only getters. VerseUtils builds it from the
 * server's JSON.
 */
package com.obnobex.theholyprayers_malayalam.AppUtils;

public class VerseModel {

    private String imgUrl;
    private String contentText;
    private String bookName;
    /**
     * Kept as the raw string received; nothing here parses or checks it as a colour.
     */
    private String contentColor;

    public VerseModel(String imgUrl, String contentText, String bookName, String contentColor) {
        this.imgUrl = imgUrl;
        this.contentText = contentText;
        this.bookName = bookName;
        this.contentColor = contentColor;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContentText() {
        return contentText;
    }

    public String getBookName() {
        return bookName;
    }

    public String getContentColor() {
        return contentColor;
    }
}
