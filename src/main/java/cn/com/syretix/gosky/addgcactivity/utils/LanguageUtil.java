/*
 * Chooses the app's display locale from a saved language code or a list index and applies it to a
 * context's resources. Codes are stored through SaveData and mapped to a Locale by the same chain
 * of comparisons in changeAppLanguage and getLocaleByLanguage, with CurrentLanguage as the
 * fallback for null or unknown codes. switchLanguage applies a locale by index and saves its
 * string form, which those mappings later read back. saveSystemCurrentLanguage should run before
 * any of them, or the fallback stays English.
 */
package cn.com.syretix.gosky.addgcactivity.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/*
 * @Description: 应用内切换语言的代码
 */
public class LanguageUtil {
    public static String TAG = "LanguageUtil";
    /**
     * Fallback locale for null codes, unrecognized codes and index 0; English until
     * saveSystemCurrentLanguage replaces it with the device language.
     */
    private static Locale CurrentLanguage = Locale.ENGLISH;
    




    //  app语言切换
    public static void changeAppLanguage(Context context) {
        Log.d(TAG, "contextLanguage2222 ====" + context + "====");
        Resources resources = context.getResources();
        Log.d(TAG, "contextLanguage4444 ====" + resources + "====");

        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // When nothing was saved this is the device locale's string form, so a value such as
        // "en_US" matches no branch and ends in the final else.
        String contextLanguage = SaveData.getSelectLanguages();

        Log.d(TAG, "contextLanguage333 ====" + contextLanguage + "====");
        // The null check must come first, because the later branches call contextLanguage.equals,
        // which would throw on null.
        if (contextLanguage == null) {
            configuration.locale = CurrentLanguage;
        } else if ("en".equals(contextLanguage)) {
            configuration.locale = Locale.ENGLISH;
        } else if ("zh".equals(contextLanguage)) {
            configuration.locale = Locale.CHINESE;
        } else if ("zh_TW".equals(contextLanguage)) {
            configuration.locale = Locale.TAIWAN;
        }else if (contextLanguage.equals("de")){
            configuration.locale = Locale.GERMAN;
        }else if (contextLanguage.equals("ja")){
            configuration.locale = Locale.JAPANESE;
        }else if (contextLanguage.equals("fr") || contextLanguage.equals("fr_FR")){
            // Accepting "fr_FR" matters because switchLanguage saves
            // String.valueOf(Locale.FRANCE), which is "fr_FR"; likewise Locale.TAIWAN is saved as
            // "zh_TW".
            configuration.locale = Locale.FRANCE;
        }else if (contextLanguage.equals("it")){
            configuration.locale = Locale.ITALIAN;
        }else if (contextLanguage.equals("es")){
            configuration.locale = new Locale("es");
        }else if (contextLanguage.equals("ko")){
            configuration.locale = Locale.KOREAN;
        }else if (contextLanguage.equals("ru")){
            configuration.locale = new Locale("ru");
        }else if (contextLanguage.equals("th")){
            configuration.locale = new Locale("th");
        } else {
            configuration.locale = CurrentLanguage;
        }

        Log.d(TAG, "changeAppLanguage ====" + contextLanguage + "==== config.locale ====" + configuration.locale + "==== config ====" + configuration);
        // Pushes the changed locale into this context's Resources, so later string lookups through
        // these resources use it.
        resources.updateConfiguration(configuration, dm);
    }







    // 保存设置
    private static void saveLanguageSetting(Context context, String selectLanguages) {
        SaveData.setSelectLanguages(selectLanguages);
        Log.d(TAG, "saveLanguageSetting     === selectLanguages ==== " + selectLanguages);
    }










    


    // 兼容 7.0以上
    public static Context attachBaseContext(Context context, String contextLanguage) {
        Log.d(TAG, "attachBaseContext: "+Build.VERSION.SDK_INT);
        if (  Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, contextLanguage);
        }
        // Below Android 7.0 the context comes back unchanged, so there the locale has to be
        // applied by changeAppLanguage or switchLanguage instead.
        return context;
    }
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The one-entry LocaleList replaces the list of preferred locales as well as the primary
        // locale.
        configuration.setLocales(new LocaleList(locale));
        // Returns a new context built on the changed configuration; the caller must use this
        // return value for the locale to take effect.
        return context.createConfigurationContext(configuration);
    }

    public static Locale getLocaleByLanguage(String contextLanguage) {
        // Every branch below reassigns locale, so this device default is never what gets returned.
        Locale locale = Locale.getDefault();
        if(contextLanguage == null)  {
            locale = CurrentLanguage;
        }   else  if  ("en".equals(contextLanguage))  {
            locale = Locale.ENGLISH;
        }   else  if  ("zh".equals(contextLanguage))  {
            locale = Locale.CHINESE;
        }   else if ("zh_TW".equals(contextLanguage)) {
            locale = Locale.TAIWAN;
        }else if (contextLanguage.equals("de")){
            locale = Locale.GERMAN;
        }else if (contextLanguage.equals("ja")){
            locale = Locale.JAPANESE;
        }else if (contextLanguage.equals("fr") || contextLanguage.equals("fr_FR")){
            locale = Locale.FRANCE;
        }else if (contextLanguage.equals("it")){
            locale = Locale.ITALIAN;
        }else if (contextLanguage.equals("es")){
            locale = new Locale("es");
        }else if (contextLanguage.equals("ko")){
            locale = Locale.KOREAN;
        }else if (contextLanguage.equals("ru")){
            locale = new Locale("ru");
        }else if (contextLanguage.equals("th")){
            locale = new Locale("th");
        } else{
            locale = CurrentLanguage;
        }

        Log.d(TAG, "getLocaleByLanguage ====" + locale.getLanguage() + "====");
        return locale;
    }

    // 切换
    public static void switchLanguage(Context context, Integer index){
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // index is an Integer that is unboxed here, so a null index throws NullPointerException;
        // values outside 0 to 11 fall to CurrentLanguage just as 0 does.
        if (index == 0){
            configuration.setLocale(CurrentLanguage);
        }else if (index == 1){
            configuration.setLocale(Locale.ENGLISH);
        }else if (index == 2){
            configuration.setLocale(Locale.CHINESE);
        }else if (index == 3){
            configuration.setLocale(Locale.TAIWAN);
        }else if (index == 4){
            configuration.setLocale(Locale.GERMAN);
        }else if (index == 5){
            configuration.setLocale(Locale.JAPANESE);
        }else if (index == 6){
            configuration.setLocale(Locale.FRANCE);
        }else if (index == 7){
            configuration.setLocale(Locale.ITALIAN);
        }else if (index == 8){
            configuration.setLocale(new Locale("es"));
        }else if (index == 9){
            configuration.setLocale(Locale.KOREAN);
        }else if (index == 10){
            configuration.setLocale(new Locale("ru"));
        }else if (index == 11){
            configuration.setLocale(new Locale("th"));
        }else {
            configuration.setLocale(CurrentLanguage);
        }

        // The saved string is Locale.toString(): index 3 saves "zh_TW", index 6 saves "fr_FR", and
        // index 0 saves the system locale, for example "en_US", which the code mappings do not
        // list and so map back to CurrentLanguage.
        String selectedLocale = String.valueOf(configuration.locale);
        Log.d(TAG, "switchLanguage ====" + selectedLocale + "====" + selectedLocale + "==== dm ====" + displayMetrics +"==== config.locale = "+configuration.locale);
        resources.updateConfiguration(configuration, displayMetrics);
        // Saving after applying lets the next changeAppLanguage call restore the same locale from
        // the stored code.
        saveLanguageSetting(context,selectedLocale);

    }


    // 保存系统当前语言
    public static void saveSystemCurrentLanguage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0有多语言设置获取顶部的语言
            CurrentLanguage = LocaleList.getDefault().get(0);
        } else {
            CurrentLanguage = Locale.getDefault();
        }
        Log.d(TAG, "switchLanguage:                 系统默认语言  CurrentLanguage = "+CurrentLanguage);
    }
    
}
