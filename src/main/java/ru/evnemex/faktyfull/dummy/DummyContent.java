/*
 * Plain data holder for one content row: a numeric id plus four strings for the displayed title,
 * the text name, a photo reference and a read marker, each with a getter and a setter.
 */
package ru.evnemex.faktyfull.dummy;

/**
 * Content entity
 */
public class DummyContent {
    private int id;
    private String content;
    private String text_name;
    private String photoId;
    private String read;

    /**
     * Leaves id at 0 and every string field null until the setters run.
     */
    public DummyContent() {
    }

    public DummyContent(int id, String content, String text_name, String photoId, String read) {
        this.id = id;
        this.content = content;
        this.text_name = text_name;
        this.photoId = photoId;
        this.read = read;
    }

    /**
     * Returns only the title string, so a default-constructed object prints as null.
     */
    @Override
    public String toString() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getText_name() {
        return text_name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setText_name(String text_name) {
        this.text_name = text_name;
    }

    public void setPhotoId(String id) {
        this.photoId = id;
    }
}
