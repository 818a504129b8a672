package ru.evnemex.faktyfull.dummy;

/**
 * The text of one article together with the name of the file it was read from.
 */
public class TempData {
    private String name;
    private String content;

    public TempData(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
