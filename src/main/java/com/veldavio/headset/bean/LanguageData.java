package com.veldavio.headset.bean;

/**
 * A language choice: its own name, its name in the current language, and whether it is chosen.
 */
public class LanguageData {
    private String local;
    private String translate;
    private boolean selected;

    public String getLocal() {
        return local;
    }

    public String getTranslate() {
        return translate;
    }

    public boolean isSelected() {
        return selected;
    }
}
