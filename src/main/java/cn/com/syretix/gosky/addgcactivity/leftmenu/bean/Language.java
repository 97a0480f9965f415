/*
 * Holds one display name, fixed at construction with no setter; the list shows it as given.
 */
package cn.com.syretix.gosky.addgcactivity.leftmenu.bean;

/**
 * One row of the language list: the name shown for it.
 */
public class Language {
    private String languageName;

    public Language(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageName() {
        return languageName;
    }
}
