/*
 * Holds one article as a serializable bean: id, title, creation date, image, author, body,
 * channel, outline, tag, a read count and a local image path. Each getter and setter reads or
 * writes its own field with no check or conversion, so unset strings stay null and unset ints stay
 * 0.
 */
package com.belderex.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing members breaks reading forms saved before.
 */
public class ArticleInfo implements Serializable {

    private String Outline;
    private String Tag;
    private int Articleid;
    private String Articletitle;
    private String Articlecreatedate;
    private String Articleimg;
    private String ArticleAuthor;
    private String articleContent;
    private int Articlechannel;
    /**
     * Kept apart from Articleimg; setting one leaves the other as it is.
     */
    private String imageLocalPath;
    /**
     * Held as a string, not an int, so the count is stored as received with no parsing.
     */
    private String Rcount;

    public String getOutline() {
        return Outline;
    }

    public void setOutline(String outline) {
        Outline = outline;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getRcount() {
        return Rcount;
    }

    public void setRcount(String rcount) {
        Rcount = rcount;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    /**
     * Package-private, so new ArticleInfo() can be called only from com.belderex.bean.
     */
    ArticleInfo() {
    }

    public int getArticleid() {
        return Articleid;
    }

    public void setArticleid(int articleid) {
        Articleid = articleid;
    }

    public String getArticletitle() {
        return Articletitle;
    }

    public void setArticletitle(String articletitle) {
        Articletitle = articletitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public int getArticlechannel() {
        return Articlechannel;
    }

    public void setArticlechannel(int articlechannel) {
        Articlechannel = articlechannel;
    }

    public String getArticlecreatedate() {
        return Articlecreatedate;
    }

    public void setArticlecreatedate(String articlecreatedate) {
        Articlecreatedate = articlecreatedate;
    }

    public String getArticleimg() {
        return Articleimg;
    }

    public void setArticleimg(String articleimg) {
        Articleimg = articleimg;
    }

    public String getArticleAuthor() {
        return ArticleAuthor;
    }

    public void setArticleAuthor(String articleAuthor) {
        ArticleAuthor = articleAuthor;
    }
}
