/*
 * Keeps the language choice under two keys via the static helpers of BasePreferences, so
 * BasePreferences.init must have run before any of these calls.
 */
package cn.com.syretix.gosky.addgcactivity.utils;

import java.util.Locale;

public class SaveData extends BasePreferences {
    public static int getLanguageIndex() {
        return getValue("languageIndex", 0);
    }

    public static void setLanguageIndex(int index) {
        setValue("languageIndex", index);
    }



    public static String getSelectLanguages() {
        return getValue("selectLanguage", String.valueOf(Locale.getDefault()));
    }

    public static void setSelectLanguages(String selectLanguage) {
        setValue("selectLanguage", selectLanguage);
    }

}
