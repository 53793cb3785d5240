package ebook.bean;

/**
 * An e-book of the book list.
 */
public class BookInfo {
}
