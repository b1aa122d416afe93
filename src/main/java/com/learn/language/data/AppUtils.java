/*
 * Static helpers for a language-learning app. They map a language name to a short code and pick
 * that language's text from Category, Sentence or PhraseTranslations objects. They also open store
 * pages and a share chooser, schedule and cancel a repeating broadcast alarm, read screen size,
 * connectivity, colors and drawables, and load asset fonts into views. The text helpers share one
 * rule: the lowercase language name selects a field, and an unmatched name or a null field falls
 * back to the English text, which is trimmed before it is returned. Font loading runs
 * applyCustomFont, then setFont, then loadTypeface, which caches each Typeface in a shared table
 * of soft references.
 */
package com.learn.language.data;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.model.Category;
import com.learn.language.model.PhraseTranslations;
import com.learn.language.model.Sentence;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and one static font cache, so no instance is ever needed.
 */
public class AppUtils {

    /**
     * Maps a lowercase language name to a short language code by exact, case-sensitive match, so
     * "English" matches no case. Both "cantonese" and "chinese" give "zh", and "filipino" gives
     * "en". A null argument throws NullPointerException at the switch, because a string switch
     * calls hashCode on its value.
     */
    public static String getLanguageCode(String language) {
        String languageCode = null;
        switch (language){
            case "english":
                languageCode="en";
                break;
            case "spanish":
                languageCode="es";
                break;
            case "french":
                languageCode="fr";
                break;
            case "portuguese":
                languageCode="pt";
                break;
            case "indonesian":
                languageCode="id";
                break;
            case "italian":
                languageCode="it";
                break;
            case "danish":
                languageCode="da";
                break;
            case "czech":
                languageCode="cs";
                break;
            case "german":
                languageCode="de";
                break;
            case "filipino":
                languageCode="en";
                break;
            case "hungarian":
                languageCode="hu";
                break;
            case "korean":
                languageCode="ko";
                break;
            case "polish":
                languageCode="pl";
                break;
            case "romanian":
                languageCode="ro";
                break;
            case "russian":
                languageCode="ru";
                break;
            case "turkish":
                languageCode="tr";
                break;
            case "japan":
                languageCode="ja";
                break;
            case "cantonese":
                languageCode="zh";
                break;
            case "chinese":
                languageCode="zh";
                break;
            case "norwegian":
                languageCode="nn";
                break;
            case "vietnamese":
                languageCode="vi";
                break;
            case "swahili":
                languageCode="sw";
                break;
            case "persian":
                languageCode="fa";
                break;
            case "afrikaans":
                languageCode="af";
                break;
            case "swedish":
                languageCode="sv";
                break;
            case "hebrew":
                languageCode="he";
                break;
            case "arabic":
                languageCode="ar";
                break;
            case "dutch":
                languageCode="nl";
                break;
            case "finnish":
                languageCode="fi";
                break;
            case "hindi":
                languageCode="hi";
                break;
            case "thailand":
                languageCode="th";
                break;
            case "urdu":
                languageCode="ur";
                break;
            case "bulgarian":
                languageCode="bg";
                break;
            case "greek":
                languageCode="el";
                break;

        }
        // Default for names with no case, e.g. "latin" leaves languageCode null and returns "en".
        if(languageCode==null)
             languageCode="en";
        return languageCode;
    }

    /**
     * Tries the store app first through the market: scheme. If no installed activity handles that
     * scheme, startActivity throws ActivityNotFoundException and the same publisher search opens
     * as a web page instead. The fallback call is not wrapped, so an exception from it reaches the
     * caller.
     */
    public static void openDeveloperPage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub: ExampleDeveloper")));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub: ExampleDeveloper")));
        }
    }

    /**
     * Same two-step approach as openDeveloperPage, with appPackage appended as the id of the app's
     * details page, in the store app first and then on the web.
     */
    public static void openPlayStore(Context context, String appPackage) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    /**
     * Returns the Category's text for the given language, trimmed. Languages with no case here,
     * such as "danish" or "swedish", fall back to the English field, as do languages whose field
     * is null. The English field must be non-null, or trim throws NullPointerException.
     */
    public static String getWord(String language, Category word) {
        String word_tr = null;
        switch (language) {
            case "english":
                word_tr = word.english;
                break;
            case "spanish":
                word_tr = word.spanish;
                break;
            case "french":
                word_tr = word.french;
                break;
            case "german":
                word_tr = word.german;
                break;
            case "italian":
                word_tr = word.italian;
                break;
            case "indonesian":
                word_tr = word.indonesian;
                break;
            case "korean":
                word_tr = word.korean;
                break;
            case "japan":
                word_tr = word.japanese;
                break;
            case "romanian":
                word_tr = word.romanian;
                break;
            case "russian":
                word_tr = word.russian;
                break;
            case "portuguese":
                word_tr = word. portuguese;
                break;
            case "turkish":
                word_tr = word. turkish;
                break;
            case "finnish":
                word_tr = word. finnish;
                break;
            case "hebrew":
                word_tr = word. hebrew;
                break;
            case "persian":
                word_tr = word. persian;
                break;
            case "hungarian":
                word_tr = word. hungarian;
                break;
            case "czech":
                word_tr = word. czech;
                break;
            case "chinese":
                word_tr = word. chinese;
                break;
            case "norwegian":
                word_tr = word. norwegian;
                break;
            case "vietnamese":
                word_tr = word. vietnamese;
                break;
            case "swahili":
                word_tr = word. swahili;
                break;
            case "afrikaans":
                word_tr = word. afrikaans;
                break;
            case "cantonese":
                word_tr = word. cantonese;
                break;
            case "hindi":
                word_tr = word. hindi;
                break;
            case "filipino":
                word_tr = word. filipino;
                break;
            case "polish":
                word_tr = word. polish;
                break;

        }
        // if tag is not supported, set it to default tag English
        if(word_tr == null) {
            word_tr = word.english;
        }

        // Strips surrounding whitespace, e.g. " hola " becomes "hola".
        return word_tr.trim();
    }

    /**
     * Picks the Sentence text for a language. For italian, romanian, portuguese, turkish, finnish,
     * hungarian, norwegian, vietnamese and polish, alter chooses the alternate field; for every
     * other language alter is ignored. This switch covers more names than getWord and getPhrase,
     * including swedish, urdu, arabic, bulgarian, dutch, greek and danish.
     */
    public static String getSentence(String language, Sentence sentence, boolean alter) {
        String sentence_tr = null;
        switch (language) {
            case "english":
                sentence_tr = sentence.english;
                break;
            case "spanish":
                sentence_tr = sentence.spanish;
                break;
            case "french":
                sentence_tr = sentence.french;
                break;
            case "german":
                sentence_tr = sentence.german;
                break;
            case "italian":
                // Example: ("italian", s, true) with s.italianAlt null leaves sentence_tr null, so
                // the English text is returned, not s.italian.
                if(alter) {
                    sentence_tr = sentence.italianAlt;
                }else {
                    sentence_tr = sentence.italian;
                }
                break;
            case "indonesian":
                sentence_tr = sentence.indonesian;
                break;
            case "korean":
                sentence_tr = sentence.korean;
                break;
            case "japan":
                sentence_tr = sentence.japanese;
                break;
            case "romanian":
                if(alter) {
                    sentence_tr = sentence.romanianAlt;
                }else {
                    sentence_tr = sentence.romanian;
                }
                break;
            case "russian":
                sentence_tr = sentence.russian;
                break;
            case "portuguese":
                if(alter) {
                    sentence_tr = sentence. portugueseAlt;
                }else {
                    sentence_tr = sentence. portuguese;
                }
                break;
            case "turkish":
                if(alter) {
                    sentence_tr = sentence.turkishAlt;
                }else {
                    sentence_tr = sentence.turkish;
                }
                break;
            case "finnish":
                if(alter) {
                    sentence_tr = sentence.finnishAlt;
                }else {
                    sentence_tr = sentence.finnish;
                }
                break;
            case "hebrew":
                sentence_tr = sentence. hebrew;
                break;
            case "persian":
                sentence_tr = sentence. persian;
                break;
            case "hungarian":
                if(alter) {
                    sentence_tr = sentence.hungarianAlt;
                }else {
                    sentence_tr = sentence.hungarian;
                }
                break;
            case "czech":
                sentence_tr = sentence. czech;
                break;
            case "danish":
                sentence_tr = sentence. danish;
                break;
            case "chinese":
                sentence_tr = sentence. chinese;
                break;
            case "norwegian":
                if(alter) {
                    sentence_tr = sentence.norwegianAlt;
                }else {
                    sentence_tr = sentence.norwegian;
                }
                break;
            case "vietnamese":
                if(alter) {
                    sentence_tr = sentence.vietnameseAlt;
                }else {
                    sentence_tr = sentence.vietnamese;
                }
                break;
            case "swahili":
                sentence_tr = sentence. swahili;
                break;
            case "afrikaans":
                sentence_tr = sentence. afrikaans;
                break;
            case "cantonese":
                sentence_tr = sentence. cantonese;
                break;
            case "hindi":
                sentence_tr = sentence. hindi;
                break;
            case "filipino":
                sentence_tr = sentence. filipino;
                break;
            case "polish":
                if(alter) {
                    sentence_tr = sentence.polishAlt;
                }else {
                    sentence_tr = sentence.polish;
                }
                break;
            case "swedish":
                sentence_tr = sentence. swedish;
                break;
            case "urdu":
                sentence_tr = sentence. urdu;
                break;
            case "arabic":
                sentence_tr = sentence. arabic;
                break;
            case "bulgarian":
                sentence_tr = sentence. bulgarian;
                break;
            case "dutch":
                sentence_tr = sentence. dutch;
                break;
            case "thailand":
                // The language name "thailand" reads the field named thai.
                sentence_tr = sentence. thai;
                break;
            case "greek":
                sentence_tr = sentence. greek;
                break;
        }
        // if tag is not supported, set it to default tag English
        if(sentence_tr == null) {
            sentence_tr = sentence.english;
        }

        return sentence_tr.trim();
    }

    /**
     * Same lookup as getWord over the same language names, applied to a PhraseTranslations object.
     * Unlisted names such as "swedish" get the English text, which must be non-null for trim to
     * succeed.
     */
    public static String getPhrase(String language, PhraseTranslations phrase) {
        String message = null;
        switch (language) {
            case "english":
                message = phrase.english;
                break;
            case "spanish":
                message = phrase.spanish;
                break;
            case "french":
                message = phrase.french;
                break;
            case "german":
                message = phrase.german;
                break;
            case "italian":
                message = phrase.italian;
                break;
            case "indonesian":
                message = phrase.indonesian;
                break;
            case "korean":
                message = phrase.korean;
                break;
            case "japan":
                message = phrase.japanese;
                break;
            case "romanian":
                message = phrase.romanian;
                break;
            case "russian":
                message = phrase.russian;
                break;
            case "portuguese":
                message = phrase.portuguese;
                break;
            case "turkish":
                message = phrase.turkish;
                break;
            case "finnish":
                message = phrase.finnish;
                break;
            case "hebrew":
                message = phrase.hebrew;
                break;
            case "persian":
                message = phrase.persian;
                break;
            case "hungarian":
                message = phrase.hungarian;
                break;
            case "czech":
                message = phrase.czech;
                break;
            case "chinese":
                message = phrase.chinese;
                break;
            case "norwegian":
                message = phrase.norwegian;
                break;
            case "vietnamese":
                message = phrase.vietnamese;
                break;
            case "swahili":
                message = phrase.swahili;
                break;
            case "afrikaans":
                message = phrase.afrikaans;
                break;
            case "cantonese":
                message = phrase.cantonese;
                break;
            case "hindi":
                message = phrase.hindi;
                break;
            case "filipino":
                message = phrase.filipino;
                break;
            case "polish":
                message = phrase.polish;
                break;

        }
        // if tag is not supported, set it to default tag English
        if(message == null) {
            message = phrase.english;
        }
        return message.trim();
    }

    /**
     * Builds a share chooser. It asks the package manager for every activity that accepts a
     * plain-text ACTION_SEND, then builds a separate intent aimed at each activity whose package
     * name passes the substring filter. Any exception anywhere in the method is caught and only
     * printed, so the caller gets no signal that sharing failed.
     */
    public static void shareApp(Context context, String shareText) {
        try{
            // Built from the running app's own package name, so the link points at whichever app
            // runs this code.
            final String storeLink =  "https://play.google.com/store/apps/details?id="+context.getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sharingIntent.setType("text/plain");
            List<Intent> shareAppIntentsList = new ArrayList<>();
            // Flags 0 means no extra match filtering; if no activity accepts the intent, the list
            // is empty and the loop adds nothing.
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sharingIntent, 0);
            Iterator<ResolveInfo> resIterator = resInfo.iterator();
            while (resIterator.hasNext()) {
                ResolveInfo ri = resIterator.next();
                String packageName = ri.activityInfo.packageName;
                // A plain substring test on the package name, so "gm" matches any package whose
                // name contains those two letters anywhere.
                if (packageName.contains("facebook") || packageName.contains("twitter") || packageName.contains("mail") || packageName.contains("gm") || packageName.contains("sms")) {
                    Intent intent = new Intent();
                    // Setting both the component and the package pins the intent to this one
                    // activity, so it appears as a single entry in the chooser.
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    // The targeted intents send the store link as their text and put shareText
                    // into the subject. The general sharingIntent above lists the candidate
                    // activities, and is shared itself when none of them matches.
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareText+ " 9000 words and phrases");
                    intent.putExtra(Intent.EXTRA_TEXT, storeLink);
                    intent.putExtra(Intent.EXTRA_STREAM, context.getString(R.string.app_name));
                    intent.setType("text/plain");
                    intent.setPackage(packageName);
                    shareAppIntentsList.add(intent);
                }
            }

            // If no installed package matched the filter, the chooser offers the general
            // sharingIntent. Otherwise the first match becomes the chooser's main target and the
            // rest are offered as extra initial targets.
            Intent openInChooser = Intent.createChooser(shareAppIntentsList.isEmpty() ? sharingIntent : shareAppIntentsList.remove(0), "Share");
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareAppIntentsList.toArray(new Parcelable[]{}));
            context.startActivity(openInChooser);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Height in pixels from getDisplayMetrics, so the context must be an Activity.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }


    /**
     * Width in pixels, with the same Activity requirement as getScreenHeight.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }

    /**
     * Schedules a wake-up broadcast with a fixed action: the first one is due at 7:00 of the
     * current day in the device's time zone, then it repeats every repeatTimes minutes. Request
     * code 0 and FLAG_CANCEL_CURRENT mean each call replaces any earlier PendingIntent built from
     * the same action and request code. cancelAlarm depends on rebuilding that same pair.
     */
    public static void scheduleRepeatingAlarm(Context context, final int  repeatTimes) {
        System.out.println("repeatTime " + repeatTimes);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.garmedor.learnspainish.alarmaction"), PendingIntent.FLAG_CANCEL_CURRENT | Intent.FILL_IN_DATA);

        // AlarmManager.INTERVAL_HOUR is 3,600,000 ms, so the interval passed to setRepeating is
        // one minute in milliseconds times repeatTimes. For repeatTimes 30 that is 3,600,000 × 30
        // / 60 = 1,800,000 ms, half an hour. The multiplication happens in long arithmetic before
        // the division, so whole minutes come out exact.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        /* Set the alarm to start at approximately 7:00 a.m. */
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only hour, minute and second are changed; the date stays today even when 7:00 has
        // already passed, and milliseconds keep their value from the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        // repeatTimes is the interval in minutes
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),	AlarmManager.INTERVAL_HOUR*repeatTimes/60, pendingIntent);

        System.out.println("setAlarm");
    }

    /**
     * Rebuilds a broadcast PendingIntent with the same action and request code 0 as
     * scheduleRepeatingAlarm, so AlarmManager.cancel matches the scheduled alarm by intent
     * equality. Any exception is caught and printed rather than thrown.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.garmedor.learnspainish.alarmaction"), PendingIntent.FLAG_CANCEL_CURRENT | Intent.FILL_IN_DATA);

        try {
            alarmManager.cancel(pendingIntent);
            System.out.println( "AlarmManager update canceled. ");
        } catch (Exception e) {
            System.out.println( "AlarmManager update was not canceled. " + e.toString());
        }

    }

    /**
     * Casts the context to Activity to reach its window manager, so passing an application or
     * service context throws ClassCastException. The metrics are filled in place on a fresh
     * DisplayMetrics.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }




    /**
     * True only when there is an active network and it reports being connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false. That call needs the
     * network-state permission.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }


    /**
     * From API 23 the two-argument overload is used with a null theme; older versions only have
     * the single-argument form.
     */
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(id, null);
        } else {
            return context.getResources().getColor(id);
        }
    }


    /**
     * Same version split as getColor, at API 21 for the theme-aware drawable overload; a null
     * theme means no theme attributes are resolved.
     */
    public static  Drawable getDrawable(Context context, int id){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return context.getResources().getDrawable(id, null);
        } else {
            return context.getResources().getDrawable(id);
        }
    }



    /**
     * Maps an asset path under fonts/ to its loaded Typeface. Soft references let the garbage
     * collector drop fonts under memory pressure, after which loadTypeface reloads them.
     */
    private static final Hashtable<String, SoftReference<Typeface>> fontCache =
            new Hashtable<>();

    /**
     * Returns a cached Typeface when its reference is still alive, and otherwise loads it from
     * assets and caches it. The whole check-and-load runs under the table's lock, so two threads
     * asking for the same path never both create it.
     */
    public static Typeface loadTypeface(Context context, String assetPath) {
        synchronized (fontCache) {
            // A key can still be present after its Typeface was collected; that case falls through
            // to reload and overwrite the stale reference.
            if (fontCache.get(assetPath) != null) {
                SoftReference<Typeface> ref = fontCache.get(assetPath);
                if (ref.get() != null) {
                    return ref.get();
                }
            }

            Typeface typeface;

            // Create a custom typeface.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetPath);

            fontCache.put(assetPath, new SoftReference<>(typeface));

            return typeface;
        }

    }
    /**
     * Reads the font name from the string attribute at index attrId of the styled attributes and
     * applies it through setFont. setFont's boolean result is dropped, so a failed load leaves the
     * view's typeface unchanged with no signal.
     */
    public static void applyCustomFont(final View view, final Context context, AttributeSet attrs, int[] attributeSet,  int attrId) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs, attributeSet);
        setFont(view, context, attributeArray.getString(attrId));
        // The TypedArray must be recycled after its last read and not used afterwards; the font
        // name was already copied out by getString.
        attributeArray.recycle();
    }
    /**
     * Treats null, the empty string and the literal text "null" as empty. A string of spaces
     * counts as non-empty, e.g. " " returns false.
     */
    public static boolean isNullOrEmpty(final String value) {
        try {
            return value == null || "".equals(value) || "null".equals(value);
        } catch (final Exception e) {

            return true;
        }
    }

    /**
     * True on API 16 and above.
     */
    public static boolean supportsJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Applies the named asset font to a TextView, or to the view cast to Button otherwise. A null
     * or empty name skips loading entirely. Any exception, from loading the asset or from a view
     * that is not a TextView failing the Button cast, is caught and gives false.
     */
    private static boolean setFont(final View view, final Context context, final String typefaceStr) {
        if (!TextUtils.isEmpty(typefaceStr)) {

            try {
                final Typeface typeface = loadTypeface(context, typefaceStr);

                if (view instanceof TextView)
                    ((TextView) view).setTypeface(typeface);
                else
                    ((Button) view).setTypeface(typeface);

                return true;
            } catch (final Exception e) {
                // can't load font assets
            }
        }

        // Reached when the name is empty or null, or when loading or applying the font threw.
        return false;
    }

}
